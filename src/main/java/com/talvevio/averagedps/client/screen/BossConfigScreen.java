/*
 * Lets the player browse the registered entity types, filter them by name or mod, preview one, and
 * give it a boss tier or remove it from the boss list. m_7856_ builds the list, search box and
 * buttons, snapshots the entity registry into sorted, pre-normalised cache records, and fills
 * EntityListWidget from that cache. Clicking an Entry creates a client-side entity instance and
 * passes it to onEntitySelected, which loads the stored tier from BossConfig and enables the
 * action buttons. Save and Remove send a BossConfigPacket to the server, change the local
 * BossConfig straight away and then rebuild the list. Rendering records the on-screen bounds of
 * the entity ID each frame, and the click handler reads those bounds to copy the ID.
 */
package com.talvevio.averagedps.client.screen;

import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossTier;
import com.talvevio.averagedps.network.DPSNetworking;
import com.talvevio.averagedps.network.packets.BossConfigPacket;
import com.mojang.blaze3d.vertex.PoseStack;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Screen for managing the boss list with entity preview and selection.
 */
@OnlyIn(Dist.CLIENT)
public class BossConfigScreen extends Screen {
    /**
     * Screen that m_7379_ returns to, so Back and closing both land on the screen this one was
     * opened from.
     */
    private final Screen parent;
    private EditBox searchBox;
    private EntityListWidget entityList;
    private Button backButton;
    private Button syncButton;
    private Button saveButton;
    private Button removeButton;
    private Button tierSButton;
    private Button tierAButton;
    private Button tierBButton;
    private Button tierCButton;
    private Button tierDButton;
    private Button tierEButton;
    private Button tierFButton;

    /**
     * Instance drawn in the preview; it can be null while selectedEntityType is set if creating
     * the entity failed or gave a non-living entity, and then only the hint text is shown.
     */
    private LivingEntity selectedEntity = null;
    private EntityType<?> selectedEntityType = null;
    /**
     * Tier applied on Save; it is D whenever the selection has no stored tier.
     */
    private BossTier selectedTier = BossTier.D;
    private int lastMouseX = 0;
    private int lastMouseY = 0;
    /**
     * Bounds of the clickable ID text. Render resets them to -1/0 at the start of every frame and
     * renderEntityPreview sets them again only when a preview is drawn, so hover and click tests
     * fail when nothing is selected.
     */
    private int entityIdTextX = -1;
    private int entityIdTextY = -1;
    private int entityIdTextWidth = 0;
    /**
     * Fixed at 9 pixels and never recomputed; only X, Y and width change per frame.
     */
    private int entityIdTextHeight = 9;
    private String copiedEntityId = null;
    /**
     * Counts down once per tick from 40 after a copy; the "Copied ID" text shows while it is above
     * zero.
     */
    private int copiedEntityIdToastTicks = 0;

    /**
     * Holds both the display strings and their normalised forms, so each keystroke in the search
     * box only does substring checks instead of normalising every name again.
     */
    private record CachedEntityEntry(EntityType<?> type, String displayName, String normalizedName, String modName, String normalizedModName) {
    }
    
    // UI Constants
    private static final int LIST_WIDTH = 180;
    private static final int PANEL_GAP = 20;
    private static final int PREVIEW_WIDTH = 220;
    private static final int TOP_MARGIN = 45;
    private static final int BOTTOM_MARGIN = 55;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_SPACING = 8;
    private static final int ITEM_HEIGHT = 36;
    private static final int TIER_BUTTON_WIDTH = 26;
    private static final int TIER_BUTTON_HEIGHT = 20;
    private static final int TIER_BUTTON_SPACING = 4;
    private static final float NORMAL_ENTITY_SCALE = 26.0F;
    private static final float LARGE_ENTITY_SCALE = 19.0F;
    /**
     * Rebuilt from the registry on every m_7856_ call and read by every populateEntityList call.
     */
    private final List<CachedEntityEntry> allSearchableEntities = new ArrayList<>();
    
    public BossConfigScreen(Screen parent) {
        super(Component.m_237115_("screen.averagedps.boss_config.title"));
        this.parent = parent;
    }
    
    private int getTotalPanelWidth() {
        return LIST_WIDTH + PANEL_GAP + PREVIEW_WIDTH;
    }
    
    /**
     * Centres the 420-pixel panel, e.g. (854 - 420) / 2 = 217; the result goes negative when the
     * screen is narrower than 420.
     */
    private int getPanelStartX() {
        return (this.f_96543_ - getTotalPanelWidth()) / 2;
    }
    
    private int getListX() {
        return getPanelStartX();
    }

    private int getPreviewX() {
        return getPanelStartX() + LIST_WIDTH + PANEL_GAP;
    }
    
    /**
     * Vertical space left after both margins, e.g. 480 - 45 - 55 = 380.
     */
    private int getPanelHeight() {
        return this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN;
    }
    
    private int getPanelY() {
        return TOP_MARGIN;
    }
    
    private int getPreviewCenterX() {
        return getPreviewX() + (PREVIEW_WIDTH / 2);
    }

    private int getTierButtonsTotalWidth() {
        // Seven tier buttons (S to F) with six gaps: 7 * 26 + 6 * 4 = 206 pixels.
        return (7 * TIER_BUTTON_WIDTH) + (6 * TIER_BUTTON_SPACING);
    }

    private int getTierButtonsStartX() {
        // Centres the tier row inside the preview column: (220 - 206) / 2 = 7 pixels in from
        // previewX.
        return getPreviewX() + ((PREVIEW_WIDTH - getTierButtonsTotalWidth()) / 2);
    }

    private int getTierButtonsY() {
        // Tier buttons sit 19 pixels above the bottom margin, and their label (getTierLabelY) 14
        // pixels higher, at 33 above the margin.
        return this.f_96544_ - BOTTOM_MARGIN - 19;
    }

    private int getTierLabelY() {
        return this.f_96544_ - BOTTOM_MARGIN - 33;
    }

    private int getBottomButtonsY() {
        // Bottom action row, 35 pixels from the bottom edge, which leaves room below it for the
        // help line at height - 12.
        return this.f_96544_ - 35;
    }
    
    @Override
    protected void m_7856_() {
        // Search text, selection and tier are captured first because this method replaces
        // searchBox and entityList and resets the list contents; on the first call searchBox is
        // null, so the search starts empty.
        String previousSearch = this.searchBox != null ? this.searchBox.m_94155_() : "";
        EntityType<?> previousSelectedType = selectedEntityType;
        BossTier previousSelectedTier = selectedTier;

        int listHeight = getPanelHeight();
        int listX = getListX();
        int listY = getPanelY();

        // The list spans from TOP_MARGIN down to the panel bottom; render repeats the X placement
        // and calls updateHeight every frame, so these values only hold until the first frame.
        entityList = new EntityListWidget(
            this.f_96541_,
            LIST_WIDTH,
            listHeight,
            listY,
            listY + listHeight,
            ITEM_HEIGHT,
            this
        );
        entityList.m_93507_(listX);
        entityList.m_93488_(false);
        entityList.m_93496_(false);
        this.m_142416_(entityList);
        
        // Search box sits at fixed Y 15 above the panel, aligned with the list column and as wide
        // as it.
        searchBox = new EditBox(this.f_96547_, listX, 15, LIST_WIDTH, 20, Component.m_237115_("screen.averagedps.boss_config.search"));
        searchBox.m_94151_(this::onSearchChanged);
        searchBox.m_94144_(previousSearch);
        this.m_142416_(searchBox);
        
        initButtons();

        // The cache must be built before populateEntityList, because the list is filled only from
        // allSearchableEntities.
        buildEntityCache();
        populateEntityList(previousSearch);

        // Restores the pending tier pick, but when the earlier selection already has a stored tier
        // (boss or blacklisted) that stored tier wins.
        this.selectedTier = previousSelectedTier;

        if (previousSelectedType != null) {
            selectedEntityType = previousSelectedType;
            if (BossConfig.isBoss(previousSelectedType) || BossConfig.isBlacklisted(previousSelectedType)) {
                this.selectedTier = BossConfig.getBossTier(previousSelectedType);
            }
            entityList.restoreSelection(previousSelectedType);
        }

        // Runs after the selection is restored so Save, Remove and the tier buttons match it; with
        // no selection they all stay disabled.
        updateActionButtons();
        
        // Focus goes to the search box so typing filters immediately; keyPressed and charTyped
        // only forward to it while it reports focus.
        searchBox.m_93692_(true);
        this.m_7522_(searchBox);
    }
    
    private void initButtons() {
        int buttonY = getBottomButtonsY();
        // Four buttons of 90 plus three 8-pixel gaps = 384; with width 854 the row starts at (854
        // - 384) / 2 = 235.
        int totalButtonsWidth = (BUTTON_WIDTH * 4) + (BUTTON_SPACING * 3);
        int startX = (this.f_96543_ - totalButtonsWidth) / 2;
        
        backButton = Button.m_253074_(
            Component.m_237115_("gui.back"),
            button -> this.m_7379_()
        )
        .m_252794_(startX, buttonY)
        .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT)
        .m_253136_();
        this.m_142416_(backButton);

        syncButton = Button.m_253074_(
            Component.m_237115_("screen.averagedps.boss_config.sync"),
            button -> requestSyncFromServer()
        )
        .m_252794_(startX + BUTTON_WIDTH + BUTTON_SPACING, buttonY)
        .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT)
        .m_253136_();
        this.m_142416_(syncButton);

        removeButton = Button.m_253074_(
            Component.m_237115_("screen.averagedps.boss_config.remove"),
            button -> onRemoveClicked()
        )
        .m_252794_(startX + (BUTTON_WIDTH + BUTTON_SPACING) * 2, buttonY)
        .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT)
        .m_253136_();
        this.m_142416_(removeButton);
        
        saveButton = Button.m_253074_(
            Component.m_237115_("screen.averagedps.boss_config.save"),
            button -> onSaveClicked()
        )
        .m_252794_(startX + (BUTTON_WIDTH + BUTTON_SPACING) * 3, buttonY)
        .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT)
        .m_253136_();
        this.m_142416_(saveButton);

        // Tier buttons are created last, and updateActionButtons then sets their labels and
        // enabled state.
        initTierButtons();
        updateActionButtons();
    }

    private void initTierButtons() {
        int startX = getTierButtonsStartX();
        int y = getTierButtonsY();

        tierSButton = createTierButton(startX, y, BossTier.S);
        tierAButton = createTierButton(startX + TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING, y, BossTier.A);
        tierBButton = createTierButton(startX + (TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING) * 2, y, BossTier.B);
        tierCButton = createTierButton(startX + (TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING) * 3, y, BossTier.C);
        tierDButton = createTierButton(startX + (TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING) * 4, y, BossTier.D);
        tierEButton = createTierButton(startX + (TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING) * 5, y, BossTier.E);
        tierFButton = createTierButton(startX + (TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING) * 6, y, BossTier.F);
    }

    private Button createTierButton(int x, int y, BossTier tier) {
        // Clicking a tier only changes selectedTier on this screen; nothing is sent or stored
        // until Save.
        Button button = Button.m_253074_(
            Component.m_237115_(tier.translationKey()),
            b -> {
                selectedTier = tier;
                updateTierButtons();
                updateActionButtons();
            }
        )
        .m_252794_(x, y)
        .m_253046_(TIER_BUTTON_WIDTH, TIER_BUTTON_HEIGHT)
        .m_253136_();
        this.m_142416_(button);
        return button;
    }

    private void updateButtonPositions() {
        // Returns early until initButtons has created the bottom row; the tier buttons are
        // null-checked one by one for the same reason.
        if (backButton == null || syncButton == null || removeButton == null || saveButton == null) {
            return;
        }

        // Same layout formulas as initButtons and initTierButtons; change both places together or
        // the buttons jump when render repositions them.
        int buttonY = getBottomButtonsY();
        int totalButtonsWidth = (BUTTON_WIDTH * 4) + (BUTTON_SPACING * 3);
        int startX = (this.f_96543_ - totalButtonsWidth) / 2;

        backButton.m_264152_(startX, buttonY);
        syncButton.m_264152_(startX + BUTTON_WIDTH + BUTTON_SPACING, buttonY);
        removeButton.m_264152_(startX + (BUTTON_WIDTH + BUTTON_SPACING) * 2, buttonY);
        saveButton.m_264152_(startX + (BUTTON_WIDTH + BUTTON_SPACING) * 3, buttonY);

        int tierY = getTierButtonsY();
        int tierX = getTierButtonsStartX();
        int step = TIER_BUTTON_WIDTH + TIER_BUTTON_SPACING;
        if (tierSButton != null) tierSButton.m_264152_(tierX, tierY);
        if (tierAButton != null) tierAButton.m_264152_(tierX + step, tierY);
        if (tierBButton != null) tierBButton.m_264152_(tierX + step * 2, tierY);
        if (tierCButton != null) tierCButton.m_264152_(tierX + step * 3, tierY);
        if (tierDButton != null) tierDButton.m_264152_(tierX + step * 4, tierY);
        if (tierEButton != null) tierEButton.m_264152_(tierX + step * 5, tierY);
        if (tierFButton != null) tierFButton.m_264152_(tierX + step * 6, tierY);
    }

    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        // Search text, selection and tier are read before super.m_6574_ and m_7856_ rebuild the
        // widgets, so they survive the new size.
        String previousSearch = this.searchBox != null ? this.searchBox.m_94155_() : "";
        EntityType<?> previousSelected = this.selectedEntityType;
        BossTier previousTier = this.selectedTier;

        super.m_6574_(mc, width, height);
        this.m_169413_();
        this.m_7856_();

        if (this.searchBox != null) {
            this.searchBox.m_94144_(previousSearch);
            populateEntityList(previousSearch);
        }

        this.selectedEntityType = previousSelected;
        // Reapplies the pre-resize tier after m_7856_, so an unsaved tier pick is kept instead of
        // being replaced by the tier stored in BossConfig.
        this.selectedTier = previousTier;

        if (this.entityList != null && previousSelected != null) {
            this.entityList.restoreSelection(previousSelected);
        }

        updateActionButtons();
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        // Translucent tint so the world stays visible behind the panel.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x80000000);
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        // ID bounds are cleared before anything is drawn; only renderEntityPreview sets them
        // again, so a stale hit area from an earlier selection cannot be clicked.
        entityIdTextX = -1;
        entityIdTextY = -1;
        entityIdTextWidth = 0;

        int listX = getListX();
        int previewX = getPreviewX();
        int panelY = getPanelY();
        int panelHeight = getPanelHeight();

        // List and search box are repositioned every frame, which keeps them aligned with the
        // centred panel after the window changes size.
        if (entityList != null) {
            entityList.m_93507_(listX);
            entityList.updateHeight(panelY, panelY + panelHeight);
        }
        if (searchBox != null) {
            searchBox.m_252865_(listX);
        }
        updateButtonPositions();

        // Background
        m_280273_(guiGraphics);
        
        // Title
        int titleWidth = this.f_96547_.m_92852_(this.f_96539_);
        // Title centred horizontally at Y 5, above the search box at Y 15.
        int titleX = (this.f_96543_ - titleWidth) / 2;
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, titleX, 5, 0xFFFFFF, false);
        
        // Draw unified panel background
        renderUnifiedPanel(guiGraphics, listX, previewX, panelY, panelHeight);
        
        // Render widgets
        if (entityList != null) {
            entityList.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
        if (searchBox != null) {
            searchBox.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
        
        // Render selected entity preview
        if (selectedEntity != null && selectedEntityType != null) {
            renderEntityPreview(guiGraphics, previewX, panelY, panelHeight, mouseX, mouseY);
        } else {
            // No entity selected hint
            int centerX = getPreviewCenterX();
            int centerY = panelY + panelHeight / 2;
            guiGraphics.m_280653_(this.f_96547_, 
                Component.m_237115_("screen.averagedps.boss_config.select_entity"), 
                centerX, centerY - 5, 0xAAAAAA);
        }
        
        // Render buttons
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Help text
        guiGraphics.m_280614_(this.f_96547_, 
            Component.m_237115_("screen.averagedps.boss_config.help"),
            10, this.f_96544_ - 12, 0xAAAAAA, false);

        // The green copy notice is right-aligned 10 pixels from the edge on the help-text line and
        // disappears when tick clears copiedEntityId.
        if (copiedEntityIdToastTicks > 0 && copiedEntityId != null) {
            Component copiedText = Component.m_237113_("Copied ID: " + copiedEntityId).m_130940_(ChatFormatting.GREEN);
            int copiedWidth = this.f_96547_.m_92852_(copiedText);
            guiGraphics.m_280614_(this.f_96547_, copiedText, this.f_96543_ - copiedWidth - 10, this.f_96544_ - 12, 0x55FF55, false);
        }
    }
    
    private void renderUnifiedPanel(GuiGraphics guiGraphics, int listX, int previewX, int panelY, int panelHeight) {
        // Unified background for both panels
        int panelLeft = listX - 5;
        int panelRight = previewX + PREVIEW_WIDTH + 5;
        int panelTop = panelY - 5;
        int panelBottom = panelY + panelHeight + 5;

        // Tinted backdrops behind the list and the preview.
        int leftPanelRight = listX + LIST_WIDTH + 5;
        guiGraphics.m_280509_(panelLeft, panelTop, leftPanelRight, panelBottom, 0x80000000);
        guiGraphics.m_280509_(leftPanelRight, panelTop, panelRight, panelBottom, 0xAA111111);
        
        // Outer border
        int borderColor = 0xFF666666;
        guiGraphics.m_280509_(panelLeft, panelTop, panelRight, panelTop + 1, borderColor);
        guiGraphics.m_280509_(panelLeft, panelBottom - 1, panelRight, panelBottom, borderColor);
        guiGraphics.m_280509_(panelLeft, panelTop, panelLeft + 1, panelBottom, borderColor);
        guiGraphics.m_280509_(panelRight - 1, panelTop, panelRight, panelBottom, borderColor);
        
        // Inner divider
        int separatorX = listX + LIST_WIDTH + PANEL_GAP / 2;
        guiGraphics.m_280509_(separatorX, panelTop + 5, separatorX + 1, panelBottom - 5, 0xFF444444);
    }
    
    private void renderEntityPreview(GuiGraphics guiGraphics, int previewX, int previewY, int panelHeight, int mouseX, int mouseY) {
        int centerX = getPreviewCenterX();
        // Config text is anchored 124 pixels above the panel bottom; with panelY 45 and height
        // 380, configHeaderY = 301 and infoBaseY = 315.
        int configHeaderY = previewY + panelHeight - 110 - 14;
        int infoBaseY = configHeaderY + 14;
        
        // Title
        guiGraphics.m_280653_(this.f_96547_, 
            Component.m_237115_("screen.averagedps.boss_config.preview_title"), 
            centerX, previewY + 8, 0xFFFFFF);

        // Render area between the title and the configuration section.
        int renderTop = previewY + 28;
        // Model area runs from 28 below the preview top to 12 above the config header: with the
        // numbers above, 73 to 289, height 216, centre 181.
        int renderBottom = configHeaderY - 12;
        // The 54-pixel floor keeps a usable model area on short windows, even though the model
        // then reaches into the config text.
        int renderHeight = Math.max(54, renderBottom - renderTop);
        int renderCenterY = renderTop + renderHeight / 2;
        
        // Render the entity centered in the available area.
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        try {
            // Entities whose m_20206_() is above 2.5 use the smaller scale, 19 instead of 26, so
            // tall models stay inside the area.
            float scale = selectedEntity.m_20206_() > 2.5f ? LARGE_ENTITY_SCALE : NORMAL_ENTITY_SCALE;
            // The model is anchored 8 pixels above the bottom of the render area, and the two
            // offsets are measured from that point and from a point 26 pixels above it to the last
            // mouse position, so the model turns toward the cursor.
            InventoryScreen.m_274545_(
                guiGraphics,
                centerX,
                renderCenterY + renderHeight / 2 - 8,
                (int)scale,
                centerX - lastMouseX,
                renderCenterY + renderHeight / 2 - 26 - lastMouseY,
                selectedEntity
            );
        } catch (Exception e) {
            // Fallback if rendering fails
            guiGraphics.m_280653_(this.f_96547_, 
                Component.m_237115_("screen.averagedps.boss_config.preview_unavailable"), 
                centerX, renderCenterY, 0xFF5555);
        } finally {
            // The pose is popped in finally so the push at 435 is always balanced, even when
            // rendering throws and the fallback text is drawn.
            poseStack.m_85849_();
        }
        
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(selectedEntityType);
        // A type missing from the registry still gets a printable ID, though save, remove and copy
        // ignore such types.
        String entityId = id != null ? id.toString() : "unknown:unknown";

        boolean isBoss = BossConfig.isBoss(selectedEntityType);
        boolean isBlacklisted = BossConfig.isBlacklisted(selectedEntityType);
        Component rankValue;
        // A rank is only shown for types in BossConfig; blacklisted types also show the tier
        // returned by getBossTier.
        if (!isBoss && !isBlacklisted) {
            rankValue = Component.m_237115_("screen.averagedps.boss_config.none").m_130940_(ChatFormatting.GRAY);
        } else {
            rankValue = Component.m_237115_(BossConfig.getBossTier(selectedEntityType).translationKey())
                .m_130940_(BossConfig.getBossTier(selectedEntityType).color());
        }

        Component trackerValue;
        // Blacklist is checked before boss, so a type that is both shows BLACKLIST.
        if (isBlacklisted) {
            trackerValue = Component.m_237113_("BLACKLIST").m_130940_(ChatFormatting.DARK_RED);
        } else if (isBoss) {
            trackerValue = Component.m_237115_("screen.averagedps.boss_config.true").m_130940_(ChatFormatting.GREEN);
        } else {
            trackerValue = Component.m_237115_("screen.averagedps.boss_config.false").m_130940_(ChatFormatting.RED);
        }

        // Config section label (always visible)
        guiGraphics.m_280653_(
            this.f_96547_,
            Component.m_237115_("screen.averagedps.boss_config.configuration"),
            centerX,
            configHeaderY,
            0xCCCCCC
        );

        Component idLabel = Component.m_237113_("ID: ").m_130940_(ChatFormatting.GRAY);
        MutableComponent idValue = Component.m_237113_(entityId);
        Component fullIdLine = Component.m_237119_().m_7220_(idLabel).m_7220_(idValue);
        int idLineWidth = this.f_96547_.m_92852_(fullIdLine);
        int idLineX = centerX - (idLineWidth / 2);
        int idLineY = infoBaseY + 12;
        // Hit area covers only the ID value, not the "ID: " label: its X is the centred line start
        // plus the label width, e.g. 430 - 100 / 2 + 18.
        entityIdTextX = idLineX + this.f_96547_.m_92852_(idLabel);
        entityIdTextY = idLineY;
        entityIdTextWidth = this.f_96547_.m_92852_(idValue);
        // Coloured once its bounds are known, so the hover check can see them
        idValue.m_130940_(isMouseOverEntityId(mouseX, mouseY) ? ChatFormatting.AQUA : ChatFormatting.YELLOW);
        guiGraphics.m_280614_(this.f_96547_, fullIdLine, idLineX, idLineY, 0xFFFFFF, false);

        guiGraphics.m_280653_(
            this.f_96547_,
            Component.m_237110_("screen.averagedps.boss_config.rank_value", rankValue),
            centerX,
            infoBaseY + 26,
            0xFFFFFF
        );

        guiGraphics.m_280653_(
            this.f_96547_,
            Component.m_237113_("Status: ").m_130940_(ChatFormatting.GRAY).m_7220_(trackerValue),
            centerX,
            infoBaseY + 38,
            0xFFFFFF
        );

        // "Click to copy" appears 14 pixels below the status line only while the cursor is over
        // the ID value.
        if (isMouseOverEntityId(mouseX, mouseY)) {
            guiGraphics.m_280653_(
                this.f_96547_,
                Component.m_237113_("Click to copy").m_130940_(ChatFormatting.DARK_AQUA),
                centerX,
                infoBaseY + 52,
                0x55FFFF
            );
        }
        // Drawn at a fixed height above the tier buttons, and only while a preview is shown, so
        // the label disappears with no selection.
        guiGraphics.m_280653_(
            this.f_96547_,
            Component.m_237115_("screen.averagedps.boss_config.cache_tier_label")
                .m_130940_(ChatFormatting.DARK_GRAY),
            centerX,
            getTierLabelY(),
            0x777777
        );
    }

    private boolean isMouseOverEntityId(double mouseX, double mouseY) {
        // Bounds are inclusive on every side; the entityIdTextX >= 0 check rejects the reset state
        // set at the start of each frame.
        return entityIdTextX >= 0 && mouseX >= entityIdTextX && mouseX <= entityIdTextX + entityIdTextWidth
            && mouseY >= entityIdTextY && mouseY <= entityIdTextY + entityIdTextHeight;
    }
    
    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }
    
    @Override
    public boolean m_7043_() {
        return false;
    }
    
    private void onSearchChanged(String searchText) {
        populateEntityList(searchText);
    }
    
    public void onEntitySelected(EntityType<?> type, LivingEntity entity) {
        // Called by Entry after it sets the list's own selection; entity may be null when the type
        // could not be created as a living entity.
        this.selectedEntityType = type;
        this.selectedEntity = entity;

        // Sync tier from config when selecting an entity
        if (type != null && (BossConfig.isBoss(type) || BossConfig.isBlacklisted(type))) {
            selectedTier = BossConfig.getBossTier(type);
        } else {
            selectedTier = BossTier.D;
        }

        if (entityList != null) {
            entityList.restoreSelection(type);
        }
        updateActionButtons();
    }
    
    private boolean isEntityAlreadyBoss(EntityType<?> type) {
        // Blacklisted types that are not bosses count as false here, so Remove stays disabled for
        // them.
        return type != null && BossConfig.isBoss(type);
    }
    
    private void onSaveClicked() {
        if (selectedEntityType == null) return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(selectedEntityType);
        // Types missing from the registry are silently ignored, because the packet and the local
        // config both need the string ID.
        if (id == null) return;

        String entityId = id.toString();
        // Sends ADD_OR_UPDATE with the tier's enum name, e.g. "S", and also updates the local
        // BossConfig at once, so list badges and buttons show the change without waiting for the
        // server.
        DPSNetworking.CHANNEL.send(
            PacketDistributor.SERVER.noArg(),
            new BossConfigPacket(BossConfigPacket.Action.ADD_OR_UPDATE, entityId, selectedTier.name())
        );
        BossConfig.addOrUpdateBoss(entityId, selectedTier);

        // The list is rebuilt with the current search text so the entry badges show the new tier;
        // the selection is restored inside populateEntityList.
        populateEntityList(searchBox != null ? searchBox.m_94155_() : "");
        updateActionButtons();

        // The chat confirmation is skipped when there is no player, e.g. when opened from a menu
        // without a world.
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(
                Component.m_237110_(
                    "message.averagedps.boss_tier_saved",
                    getEntityDisplayName(selectedEntityType),
                    Component.m_237115_(selectedTier.translationKey())
                ).m_130940_(ChatFormatting.GREEN),
                false
            );
        }
    }

    private void onRemoveClicked() {
        if (selectedEntityType == null) return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(selectedEntityType);
        if (id == null) return;

        String entityId = id.toString();
        // REMOVE carries an empty tier string; the local entry is removed at once, and the chat
        // text reports it as blacklisted.
        DPSNetworking.CHANNEL.send(
            PacketDistributor.SERVER.noArg(),
            new BossConfigPacket(BossConfigPacket.Action.REMOVE, entityId, "")
        );
        BossConfig.removeBossEntityId(entityId);

        populateEntityList(searchBox != null ? searchBox.m_94155_() : "");
        updateActionButtons();

        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(
                Component.m_237113_(getEntityDisplayName(selectedEntityType) + " added to blacklist.")
                    .m_130940_(ChatFormatting.RED),
                false
            );
        }
    }

    private void requestSyncFromServer() {
        // Only sends the REQUEST_SYNC packet with empty fields; this method changes nothing on the
        // screen itself.
        DPSNetworking.CHANNEL.send(
            PacketDistributor.SERVER.noArg(),
            new BossConfigPacket(BossConfigPacket.Action.REQUEST_SYNC, "", "")
        );
    }
    
    @Override
    public void m_86600_() {
        if (searchBox != null) {
            // Calls m_94120_ on the search box every tick.
            searchBox.m_94120_();
        }

        // When the preview entity reports m_213877_() true, the whole selection is dropped, the
        // tier returns to D and the buttons are disabled.
        if (selectedEntity != null && selectedEntity.m_213877_()) {
            selectedEntity = null;
            selectedEntityType = null;
            selectedTier = BossTier.D;
            updateActionButtons();
        }

        // Toast lifetime is 40 ticks; at zero the ID is cleared, which also hides the notice in
        // render.
        if (copiedEntityIdToastTicks > 0) {
            copiedEntityIdToastTicks--;
            if (copiedEntityIdToastTicks <= 0) {
                copiedEntityId = null;
            }
        }
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The ID copy is checked first so it takes the click before the search box or other
        // widgets; the bounds come from the last rendered frame.
        if (isMouseOverEntityId(mouseX, mouseY) && selectedEntityType != null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(selectedEntityType);
            if (id != null && this.f_96541_ != null && this.f_96541_.f_91068_ != null) {
                String entityId = id.toString();
                this.f_96541_.f_91068_.m_90911_(entityId);
                copiedEntityId = entityId;
                // Starts the 40-tick countdown that tick uses to hide the copied-ID notice.
                copiedEntityIdToastTicks = 40;

                if (Minecraft.m_91087_().f_91074_ != null) {
                    Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("Copied entity ID: " + entityId).m_130940_(ChatFormatting.AQUA),
                        false
                    );
                }
                return true;
            }
        }
        // The search box is offered the click directly and made the focused element, so typing
        // goes to it after clicking it.
        if (searchBox != null && searchBox.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(searchBox);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Typed characters go to the search box only while it reports focus; otherwise they go to
        // the default handling.
        if (searchBox != null && searchBox.m_93696_()) {
            if (searchBox.m_5534_(codePoint, modifiers)) {
                return true;
            }
        }
        return super.m_5534_(codePoint, modifiers);
    }
    
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys go to the search box first while it is focused; unhandled keys such as Escape fall
        // through to super.
        if (searchBox != null && searchBox.m_93696_()) {
            if (searchBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void updateActionButtons() {
        boolean hasSelection = selectedEntityType != null;
        // Save needs any selection, while Remove also needs the type to be a boss already.
        boolean isBoss = hasSelection && isEntityAlreadyBoss(selectedEntityType);

        if (saveButton != null) {
            saveButton.f_93623_ = hasSelection;
        }
        if (removeButton != null) {
            removeButton.f_93623_ = isBoss;
        }
        // Tier buttons are refreshed here too, so their enabled state always follows the
        // selection.
        updateTierButtons();
    }

    private void updateTierButtons() {
        updateTierButtonMessage(tierSButton, BossTier.S);
        updateTierButtonMessage(tierAButton, BossTier.A);
        updateTierButtonMessage(tierBButton, BossTier.B);
        updateTierButtonMessage(tierCButton, BossTier.C);
        updateTierButtonMessage(tierDButton, BossTier.D);
        updateTierButtonMessage(tierEButton, BossTier.E);
        updateTierButtonMessage(tierFButton, BossTier.F);
    }

    private void updateTierButtonMessage(Button button, BossTier tier) {
        if (button == null) {
            return;
        }

        boolean selected = selectedTier == tier;
        // The selected tier uses a different translation key so its button reads differently;
        // every label keeps the tier's colour.
        String key = selected
            ? "screen.averagedps.boss_config.tier_button_selected"
            : "screen.averagedps.boss_config.tier_button";

        button.m_93666_(Component.m_237110_(key, Component.m_237115_(tier.translationKey())).m_130940_(tier.color()));
        // Tier buttons are clickable only while a type is selected.
        button.f_93623_ = selectedEntityType != null;
    }

    private void buildEntityCache() {
        allSearchableEntities.clear();

        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id == null) {
                continue;
            }

            // Types without a category or in MobCategory.MISC are left out, and so are types with
            // no registry key.
            if (type.m_20674_() == null || type.m_20674_() == MobCategory.MISC) {
                continue;
            }

            String displayName = getEntityDisplayName(type);
            String modName = getModDisplayName(id);

            allSearchableEntities.add(new CachedEntityEntry(
                type,
                displayName,
                normalizeSearchText(displayName),
                modName,
                normalizeSearchText(modName)
            ));
        }

        // Sorted once by display name, ignoring case; populateEntityList keeps this order because
        // it filters without re-sorting.
        allSearchableEntities.sort(Comparator.comparing(CachedEntityEntry::displayName, String.CASE_INSENSITIVE_ORDER));
    }

    private String normalizeSearchText(String text) {
        if (text == null) {
            return "";
        }

        // Decomposes accented letters and strips the combining marks, then lower-cases with the
        // root locale: "  Zó " becomes "zo", so searches ignore accents, case and outer spaces.
        return Normalizer.normalize(text, Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "")
            .toLowerCase(Locale.ROOT)
            .trim();
    }
    
    private void populateEntityList(String filter) {
        if (entityList == null) {
            return;
        }

        // An empty or all-space filter normalises to "" and matches every cached entity.
        String normalizedFilter = normalizeSearchText(filter);
        List<EntityListWidget.Entry> filteredEntries = new ArrayList<>();

        for (CachedEntityEntry cached : allSearchableEntities) {
            // Substring match on the display name or the mod name, so typing a mod's name lists
            // all of its entities.
            boolean matches = normalizedFilter.isEmpty()
                || cached.normalizedName().contains(normalizedFilter)
                || cached.normalizedModName().contains(normalizedFilter);

            if (matches) {
                filteredEntries.add(new EntityListWidget.Entry(
                    cached.type(),
                    cached.displayName(),
                    cached.modName(),
                    this
                ));
            }
        }

        // Replaces all entries; the selection is then restored only if the selected type passed
        // the filter.
        entityList.replaceEntries(filteredEntries);

        if (selectedEntityType != null) {
            entityList.restoreSelection(selectedEntityType);
        }
    }
    
    private String getEntityDisplayName(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);

        try {
            // Failures and blank translations fall back to the registry path, e.g. "my_mob"
            // becomes "my mob".
            Component translatedName = type.m_20676_();
            if (translatedName != null) {
                String translated = translatedName.getString();
                if (!translated.isBlank()) {
                    return translated;
                }
            }
        } catch (Exception e) {
            // Fall back to the registry path below
        }

        return id != null
            ? id.m_135815_().replace('_', ' ')
            : Component.m_237115_("screen.averagedps.boss_config.unknown_entity").getString();
    }

    private String getModDisplayName(ResourceLocation id) {
        if (id == null) {
            return "Unknown Mod";
        }

        String namespace = id.m_135827_();
        // Uses the loaded mod's display name for the namespace; if no mod has that ID, the raw
        // namespace is shown instead.
        Optional<? extends ModContainer> modContainer = ModList.get().getModContainerById(namespace);
        if (modContainer.isPresent()) {
            return modContainer.get().getModInfo().getDisplayName();
        }

        return namespace;
    }

    public static int getTierColor(BossTier tier) {
        // RGB colour per tier, passed as the draw colour for the tier badge in the list entries.
        return switch (tier) {
            case S -> 0xFFAA00;
            case A -> 0xFF55FF;
            case B -> 0x55FFFF;
            case C -> 0x55FF55;
            case D -> 0xFFFF55;
            case E -> 0xAAAAAA;
            case F -> 0x555555;
        };
    }
    
    /**
     * List widget for entity selection.
     */
    private static class EntityListWidget extends ObjectSelectionList<EntityListWidget.Entry> {
        /**
         * Back-reference used to read selectedEntityType and to report clicks.
         */
        private final BossConfigScreen screen;
        /**
         * Mirrors the entries added to the widget, so restoreSelection can search them by type.
         */
        private final List<Entry> currentEntries = new ArrayList<>();
        
        public EntityListWidget(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight, BossConfigScreen screen) {
            super(minecraft, width, height, top, bottom, itemHeight);
            this.screen = screen;
        }
        
        public void updateHeight(int top, int bottom) {
            // Top and bottom are written directly every frame, so the list follows panel height
            // changes without being rebuilt.
            this.f_93390_ = top;
            this.f_93391_ = bottom;
        }

        public void replaceEntries(List<Entry> newEntries) {
            // Both this mirror and the widget's entries are cleared before re-adding, which keeps
            // the two lists in step.
            currentEntries.clear();
            this.m_93516_();

            for (Entry entry : newEntries) {
                currentEntries.add(entry);
                this.m_7085_(entry);
            }

            // Called with 0.0 after every refill, so a new filter result is shown from its start.
            this.m_93410_(0.0);
        }

        public void restoreSelection(EntityType<?> type) {
            if (type == null) {
                return;
            }

            for (Entry entry : currentEntries) {
                // Types are compared by reference; if none matches, the current list selection is
                // left as it is.
                if (entry.type == type) {
                    this.m_6987_(entry);
                    return;
                }
            }
        }
        
        @Override
        public int m_5759_() {
            // Returns 10 less than f_93388_.
            return this.f_93388_ - 10;
        }
        
        @Override
        protected int m_5756_() {
            // Returns 6 less than f_93392_.
            return this.f_93392_ - 6;
        }
        
        public static class Entry extends ObjectSelectionList.Entry<Entry> {
            private final EntityType<?> type;
            private final String displayName;
            private final String modName;
            private final BossConfigScreen screen;
            /**
             * Created on the first click and reused on later clicks until it reports m_213877_()
             * true.
             */
            private LivingEntity cachedEntity;
            
            public Entry(EntityType<?> type, String displayName, String modName, BossConfigScreen screen) {
                this.type = type;
                this.displayName = displayName;
                this.modName = modName;
                this.screen = screen;
            }
            
            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, 
                             int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                boolean isBoss = BossConfig.isBoss(this.type);
                boolean isBlacklisted = BossConfig.isBlacklisted(this.type);
                
                // Highlight if selected
                if (screen.selectedEntityType == this.type) {
                    guiGraphics.m_280509_(left, top, left + width, top + height, 0xFF444444);
                } else if (isMouseOver) {
                    guiGraphics.m_280509_(left, top, left + width, top + height, 0xFF333333);
                }
                
                guiGraphics.m_280614_(
                    Minecraft.m_91087_().f_91062_,
                    Component.m_237113_(this.displayName).m_130940_(ChatFormatting.WHITE),
                    left + 5,
                    top + 5,
                    0xFFFFFF,
                    false
                );
                
                guiGraphics.m_280614_(
                    Minecraft.m_91087_().f_91062_,
                    Component.m_237113_(this.modName).m_130940_(ChatFormatting.GRAY),
                    left + 5,
                    top + 18,
                    0xAAAAAA,
                    false
                );

                // Blacklisted entries show a red "BL" badge instead of a tier; boss entries show
                // their tier right-aligned 5 pixels from the edge.
                if (isBlacklisted) {
                    Component stateText = Component.m_237113_("BL").m_130940_(ChatFormatting.DARK_RED);
                    int stateWidth = Minecraft.m_91087_().f_91062_.m_92852_(stateText);
                    guiGraphics.m_280614_(
                        Minecraft.m_91087_().f_91062_,
                        stateText,
                        left + width - stateWidth - 5,
                        top + 5,
                        0xAA0000,
                        false
                    );
                } else if (isBoss) {
                    BossTier tier = BossConfig.getBossTier(this.type);
                    Component tierText = Component.m_237115_(tier.translationKey()).m_130940_(tier.color());
                    int tierWidth = Minecraft.m_91087_().f_91062_.m_92852_(tierText);
                    guiGraphics.m_280614_(
                        Minecraft.m_91087_().f_91062_,
                        tierText,
                        left + width - tierWidth - 5,
                        top + 5,
                        getTierColor(tier),
                        false
                    );
                }
            }
            
            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Without a client level no entity can be created, so the click is refused and
                // nothing is selected.
                if (Minecraft.m_91087_().f_91073_ == null) {
                    return false;
                }
                
                if (cachedEntity == null || cachedEntity.m_213877_()) {
                    try {
                        // Creating the entity may throw or give a non-living entity; either way
                        // cachedEntity is not set, and the selection goes ahead with a null
                        // entity.
                        Entity entity = this.type.m_20615_(Minecraft.m_91087_().f_91073_);
                        if (entity instanceof LivingEntity living) {
                            cachedEntity = living;
                        }
                    } catch (Exception e) {
                        cachedEntity = null;
                    }
                }
                
                // Select this entry
                screen.entityList.m_6987_(this);
                screen.onEntitySelected(this.type, cachedEntity);
                return true;
            }
            
            @Override
            public Component m_142172_() {
                return Component.m_237113_(this.displayName);
            }
        }
    }
}
