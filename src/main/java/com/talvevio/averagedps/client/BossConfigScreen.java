package com.talvevio.averagedps.client;

import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.network.BossConfigPacket;
import com.talvevio.averagedps.network.DPSNetworking;
import com.mojang.blaze3d.vertex.PoseStack;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Screen for managing custom boss entities.
 * Allows adding entities to the boss list with a live preview.
 */
@OnlyIn(Dist.CLIENT)
public class BossConfigScreen extends Screen {
    private final Screen parent;
    private EditBox searchBox;
    private EntityListWidget entityList;
    private Button addButton;
    private Button backButton;
    private Button syncButton;

    /**
     * The model instance drawn in the preview. It is set together with selectedEntityType in
     * onEntitySelected and cleared together with it in m_86600_; the preview is drawn only while
     * both are non-null.
     */
    private LivingEntity selectedEntity = null; // instance passed into InventoryScreen
    /**
     * Entry reads this on every row render to decide which row gets the selected highlight.
     */
    EntityType<?> selectedEntityType = null;

    /**
     * Last cursor position from m_88315_, kept so renderEntityPreview can turn the model toward
     * the cursor.
     */
    private int lastMouseX = 0;
    private int lastMouseY = 0;

    private static final int LIST_WIDTH = 180;
    private static final int PANEL_GAP = 20; // gap between panels
    private static final int PREVIEW_WIDTH = 200;  // Wider preview panel
    private static final int PREVIEW_SIZE = 140;   // Larger preview size
    private static final int TOP_MARGIN = 45;
    private static final int BOTTOM_MARGIN = 55;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_SPACING = 10;
    private static final int ITEM_HEIGHT = 35;

    /**
     * Holds the lowercased, accent-stripped search keys once per type, so a keystroke only runs
     * contains() checks. registryPath has underscores turned into spaces, so "cave spider" matches
     * the path cave_spider.
     */
    private record CachedEntityEntry(EntityType<?> type, String displayName, String normalizedName, String registryPath) {
    }

    private final List<CachedEntityEntry> allSearchableEntities = new ArrayList<>();

    public BossConfigScreen(Screen parent) {
        super(Component.m_237115_("screen.averagedps.boss_config.title"));
        this.parent = parent;
    }

    /**
     * Get the total width of the panel area (list + gap + preview)
     */
    private int getTotalPanelWidth() {
        // 180 + 20 + 200 = 400 px. At a width of 854 the group starts at (854 - 400) / 2 = 227.
        return LIST_WIDTH + PANEL_GAP + PREVIEW_WIDTH;
    }

    /**
     * Get the starting X position for the panel area
     */
    private int getPanelStartX() {
        // Center the panel area
        return (this.f_96543_ - getTotalPanelWidth()) / 2;
    }

    /**
     * Get the X position for the entity list
     */
    private int getListX() {
        return getPanelStartX();
    }

    /**
     * Get the X position for the preview panel
     */
    private int getPreviewX() {
        return getPanelStartX() + LIST_WIDTH + PANEL_GAP;
    }

    /**
     * Get the panel height (between top and bottom margins)
     */
    private int getPanelHeight() {
        // Everything between the 45 px top and 55 px bottom margins; a height of 480 gives a 380
        // px panel.
        return this.f_96544_ - TOP_MARGIN - BOTTOM_MARGIN;
    }

    /**
     * Get the panel Y position
     */
    private int getPanelY() {
        return TOP_MARGIN;
    }

    @Override
    protected void m_7856_() {
        // Preserve state across re-inits (e.g., window resize)
        String previousSearch = searchBox != null ? searchBox.m_94155_() : "";
        // Captured before the widgets are replaced. On the first call searchBox is still null, so
        // the search starts empty.
        EntityType<?> previousSelectedType = selectedEntityType;

        int panelHeight = getPanelHeight();
        int listX = getListX();
        int listY = getPanelY();

        // Create entity list widget (positioned on the left)
        this.entityList = new EntityListWidget(
                this.f_96541_,
                LIST_WIDTH,
                panelHeight,
                listY,
                listY + panelHeight,
                ITEM_HEIGHT,
                this
        );
        // Set explicit left position to maintain our layout
        this.entityList.m_93507_(listX);
        // Disable background/dirt rendering - panel drawing happens manually with
        // renderUnifiedPanel()
        this.entityList.m_93488_(false);
        // Disable default separator bars (dirt overlays) on top/bottom
        this.entityList.m_93496_(false);
        this.m_142416_(this.entityList);

        // Create search box above the list, positioned to align with list left edge
        this.searchBox = new EditBox(
                this.f_96547_,
                listX, 15,
                LIST_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_("screen.averagedps.boss_config.search")
        );
        this.searchBox.m_94151_(this::onSearchChanged);
        this.searchBox.m_94144_(previousSearch);
        this.m_142416_(this.searchBox);

        initButtons();

        // Populate entities
        this.buildEntityCache();
        this.populateEntityList(previousSearch);
        if (previousSelectedType != null) {
            // restoreSelection only looks among the rows that pass the current filter. A selected
            // type that is filtered out stays in selectedEntityType without a highlighted row.
            this.entityList.restoreSelection(previousSelectedType);
        }

        // Focus the search box
        this.searchBox.m_93692_(true);
        this.m_7522_(this.searchBox);
    }

    /**
     * Initialize buttons - centered under the entire panel group
     */
    private void initButtons() {
        // This geometry is repeated in updateButtonPositions, and the two must match. The row is 3
        // * 100 + 2 * 10 = 320 px; at a width of 854 the buttons start at 267, 377 and 487.
        int buttonY = this.f_96544_ - 35;
        // Center buttons under the entire panel area
        // Total width of 3 buttons + 2 spacings
        int totalButtonsWidth = (BUTTON_WIDTH * 3) + (BUTTON_SPACING * 2);
        int startX = (this.f_96543_ - totalButtonsWidth) / 2;

        // Back button
        this.backButton = Button.m_253074_(Component.m_237115_("gui.back"), (b) -> {
            this.m_7379_();
        }).m_252794_(startX, buttonY).m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(this.backButton);

        // Sync from server button
        this.syncButton = Button.m_253074_(Component.m_237115_("screen.averagedps.boss_config.sync"), (b) -> {
            requestSyncFromServer();
        }).m_252794_(startX + BUTTON_WIDTH + BUTTON_SPACING, buttonY).m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        this.m_142416_(this.syncButton);

        // Add button
        this.addButton = Button.m_253074_(Component.m_237115_("screen.averagedps.boss_config.add"), this::onAddClicked)
                .m_252794_(startX + (BUTTON_WIDTH + BUTTON_SPACING) * 2, buttonY)
                .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        // Add is usable only with a selection whose registry id is not yet in
        // BossConfig.getBossEntityIds().
        this.addButton.f_93623_ = selectedEntityType != null && !isEntityAlreadyBoss(selectedEntityType);
        this.m_142416_(this.addButton);
    }

    /**
     * Update button positions to match current panel layout
     */
    private void updateButtonPositions() {
        if (backButton == null || syncButton == null || addButton == null)
            return;

        int buttonY = this.f_96544_ - 35;
        int totalButtonsWidth = (BUTTON_WIDTH * 3) + (BUTTON_SPACING * 2);
        int startX = (this.f_96543_ - totalButtonsWidth) / 2;

        backButton.m_264152_(startX, buttonY);
        syncButton.m_264152_(startX + BUTTON_WIDTH + BUTTON_SPACING, buttonY);
        addButton.m_264152_(startX + (BUTTON_WIDTH + BUTTON_SPACING) * 2, buttonY);
    }

    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        // Preserve state before reinit (resize triggers full reinit)
        String previousSearch = searchBox != null ? searchBox.m_94155_() : "";
        // Taken before the super call, because the widgets are rebuilt below and would lose the
        // text.
        EntityType<?> previousSelected = selectedEntityType;

        super.m_6574_(mc, width, height);

        // Clear and reinit
        this.m_169413_();
        this.m_7856_();

        // Restore state after reinit
        if (searchBox != null) {
            searchBox.m_94144_(previousSearch);
        }
        // Written back after m_7856_ so the chosen type survives the rebuild. selectedEntity is
        // left untouched, so the preview continues with the same instance.
        this.selectedEntityType = previousSelected;

        // Re-select in entity list if we have a selection
        if (entityList != null && previousSelected != null) {
            entityList.restoreSelection(previousSelected);
        }
    }

    @Override
    public void m_280273_(GuiGraphics gfx) {
        // Simple translucent dark overlay
        gfx.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x80000000);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        // Get layout values
        int listX = getListX();
        int previewX = getPreviewX();
        int panelY = getPanelY();
        int panelHeight = getPanelHeight();

        // Update widget positions to match the layout
        if (entityList != null) {
            entityList.m_93507_(listX);
            entityList.updateHeight(panelY, panelY + panelHeight);
        }
        if (searchBox != null) {
            searchBox.m_252865_(listX);
        }
        updateButtonPositions();

        // Draw background
        this.m_280273_(gfx);

        // Draw title
        int titleWidth = this.f_96547_.m_92852_(this.f_96539_);
        gfx.m_280614_(this.f_96547_, this.f_96539_, (this.f_96543_ - titleWidth) / 2, 5, 0xFFFFFF, false);

        // Draw unified panel background
        renderUnifiedPanel(gfx, listX, previewX, panelY, panelHeight);

        // Render widgets
        if (entityList != null) {
            entityList.m_88315_(gfx, mouseX, mouseY, partialTick);
        }
        if (searchBox != null) {
            searchBox.m_88315_(gfx, mouseX, mouseY, partialTick);
        }

        // Draw entity preview on the right side
        if (selectedEntity != null && selectedEntityType != null) {
            renderEntityPreview(gfx, previewX, panelY, panelHeight);
        } else {
            // Show placeholder when nothing is selected
            int centerX = previewX + (PREVIEW_WIDTH / 2);
            int centerY = panelY + (panelHeight / 2);
            gfx.m_280653_(this.f_96547_,
                    Component.m_237115_("screen.averagedps.boss_config.select_entity"),
                    centerX, centerY - 5, 0xAAAAAA);
        }

        // Render buttons
        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        // Help text
        gfx.m_280614_(this.f_96547_,
                Component.m_237115_("screen.averagedps.boss_config.help"),
                10, this.f_96544_ - 12, 0xAAAAAA, false);
    }

    /**
     * Render the unified panel background containing both columns
     */
    private void renderUnifiedPanel(GuiGraphics gfx, int listX, int previewX, int panelY, int panelHeight) {
        // Calculate the overall panel bounds
        int panelLeft = listX - 5;
        int panelRight = previewX + PREVIEW_WIDTH + 5;
        int panelTop = panelY - 5;
        int panelBottom = panelY + panelHeight + 5;

        // Draw semi-transparent dark background
        int leftPanelRight = listX + LIST_WIDTH + 5;
        // Only the left column gets the dark fill; the border below spans both columns. With listX
        // 227 the fill runs from x 222 to 412, and the border from 222 to 632.
        gfx.m_280509_(panelLeft, panelTop, leftPanelRight, panelBottom, 0x80000000);

        // Draw border around the entire panel
        int borderColor = 0xFF666666;
        gfx.m_280509_(panelLeft, panelTop, panelRight, panelTop + 1, borderColor); // Top
        gfx.m_280509_(panelLeft, panelBottom - 1, panelRight, panelBottom, borderColor); // Bottom
        gfx.m_280509_(panelLeft, panelTop, panelLeft + 1, panelBottom, borderColor); // Left
        gfx.m_280509_(panelRight - 1, panelTop, panelRight, panelBottom, borderColor); // Right

        // Draw a subtle separator line between the columns
        int separatorX = listX + LIST_WIDTH + PANEL_GAP / 2;
        gfx.m_280509_(separatorX, panelTop + 5, separatorX + 1, panelBottom - 5, 0xFF444444);
    }

    /**
     * Render the entity preview panel
     */
    private void renderEntityPreview(GuiGraphics gfx, int previewX, int previewY, int panelHeight) {
        int centerX = previewX + (PREVIEW_WIDTH / 2);

        // Draw "Preview" title at the top of the preview panel
        gfx.m_280653_(this.f_96547_,
                Component.m_237115_("screen.averagedps.boss_config.preview_title"),
                centerX, previewY + 8, 0xFFFFFF);

        // The area for the entity model
        int renderY = previewY + 35;
        int availableHeight = panelHeight - 80; // Leave room for title and info
        // The model box is capped at 140 px and shrinks on short panels. A 380 px panel gives 300
        // px available and a size of 140; a 200 px panel gives 120 - 20 = 100.
        int renderSize = Math.min(PREVIEW_SIZE, availableHeight - 20);
        int renderCenterX = previewX + (PREVIEW_WIDTH / 2);
        int renderCenterY = renderY + (renderSize / 2);

        // Render the entity model
        PoseStack pose = gfx.m_280168_();
        // Pushed and popped in try/finally so the pose stack stays balanced even when rendering
        // the entity throws.
        pose.m_85836_();
        try {
            float scale = 40f;
            // When m_20206_ is above 2.5 the scale drops from 40 to 30.
            if (selectedEntity.m_20206_() > 2.5F) {
                scale = 30f;
            }
            // Use the InventoryScreen helper to render an entity that follows the mouse
            InventoryScreen.m_274545_(
                    gfx,
                    renderCenterX,
                    renderCenterY + renderSize / 2 - 10,
                    (int) scale,
                    renderCenterX - lastMouseX,
                    renderCenterY + renderSize / 2 - 30 - lastMouseY,
                    selectedEntity
            );
        } catch (Exception e) {
            // A failing entity render is replaced by an error line instead of breaking the whole
            // screen.
            gfx.m_280653_(this.f_96547_,
                    Component.m_237115_("screen.averagedps.boss_config.preview_unavailable"),
                    renderCenterX, renderCenterY, 0xFF5555);
        } finally {
            pose.m_85849_();
        }

        // Draw entity info below the preview
        int infoY = renderY + renderSize + 10;
        String displayName = getEntityDisplayName(selectedEntityType);
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(selectedEntityType);

        // Entity name
        gfx.m_280653_(this.f_96547_,
                Component.m_237113_(displayName).m_130940_(ChatFormatting.YELLOW),
                centerX, infoY, 0xFFFFFF);

        // Entity ID
        if (id != null) {
            gfx.m_280653_(this.f_96547_,
                    Component.m_237113_(id.toString()).m_130940_(ChatFormatting.GRAY),
                    centerX, infoY + 12, 0xAAAAAA);
        }

        // Already added indicator
        boolean isAlreadyBoss = id != null && BossConfig.getBossEntityIds().contains(id.toString());
        if (isAlreadyBoss) {
            gfx.m_280653_(this.f_96547_,
                    Component.m_237115_("screen.averagedps.boss_config.already_added")
                            .m_130940_(ChatFormatting.GREEN),
                    centerX, infoY + 24, 0x55FF55);

            // Disable add button if already added
            if (addButton != null) {
                addButton.f_93623_ = false;
            }
        }
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Called when search text changes
     */
    private void onSearchChanged(String text) {
        this.populateEntityList(text);
    }

    /**
     * Called when an entity is selected in the list
     */
    public void onEntitySelected(EntityType<?> type, LivingEntity entity) {
        this.selectedEntityType = type;
        this.selectedEntity = entity;

        // Update add button state
        if (addButton != null) {
            addButton.f_93623_ = type != null && !isEntityAlreadyBoss(type);
        }

        // Update selection visual
        if (entityList != null) {
            entityList.restoreSelection(type);
        }
    }

    /**
     * Check if entity is already a boss
     */
    private boolean isEntityAlreadyBoss(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return id != null && BossConfig.getBossEntityIds().contains(id.toString());
    }

    /**
     * Called when the add button is clicked
     */
    private void onAddClicked(Button button) {
        // Nothing is sent without a selection or for a type with no registry key.
        if (selectedEntityType == null)
            return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(selectedEntityType);
        if (id == null)
            return;

        String entityId = id.toString();

        // Send packet to server
        DPSNetworking.CHANNEL.send(
                PacketDistributor.SERVER.noArg(),
                new BossConfigPacket(BossConfigPacket.Action.ADD, entityId));

        // Show feedback
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237110_("message.averagedps.boss_added",
                            new Object[]{getEntityDisplayName(selectedEntityType)}),
                    false);
        }

        // Refresh the list to show it's now a boss
        this.populateEntityList(searchBox != null ? searchBox.m_94155_() : "");

        // Disable add button
        if (addButton != null) {
            // Turned off right after sending. Re-selecting a type re-enables Add only if the local
            // BossConfig set does not contain its id.
            addButton.f_93623_ = false;
        }
    }

    /**
     * Request a config sync from the server
     */
    private void requestSyncFromServer() {
        // A sync request carries an empty id string.
        DPSNetworking.CHANNEL.send(
                PacketDistributor.SERVER.noArg(),
                new BossConfigPacket(BossConfigPacket.Action.REQUEST_SYNC, ""));
    }

    @Override
    public void m_86600_() {
        if (searchBox != null) {
            searchBox.m_94120_();
        }

        // Drop the selection once the preview entity has been removed
        if (selectedEntity != null && selectedEntity.m_213877_()) {
            selectedEntity = null;
            selectedEntityType = null;
            if (addButton != null) {
                addButton.f_93623_ = false;
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The search box gets the first chance at a click and takes focus when it accepts it.
        // Otherwise the click goes through normal dispatch to the list and buttons.
        if (searchBox != null && searchBox.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(searchBox);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Characters go to the search box only while it is focused, so typing elsewhere uses the
        // default handling.
        if (searchBox != null && searchBox.m_93696_() && searchBox.m_5534_(codePoint, modifiers)) {
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (searchBox != null && searchBox.m_93696_() && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Build a cached list of all searchable entities.
     */
    private void buildEntityCache() {
        // Cleared first so repeated rebuilds do not duplicate entries.
        this.allSearchableEntities.clear();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id == null)
                continue;

            // Types in the MISC category, or with no category, are never offered.
            if (type.m_20674_() == MobCategory.MISC
                    || type.m_20674_() == null) {
                continue;
            }

            String displayName = getEntityDisplayName(type);
            String normalizedName = normalizeSearchText(displayName);
            // Only the path is searchable, not the namespace, so typing a namespace alone matches
            // nothing by id.
            String registryPath = normalizeSearchText(id.m_135815_().replace('_', ' '));
            this.allSearchableEntities.add(new CachedEntityEntry(type, displayName, normalizedName, registryPath));
        }

        // Sorted once, case-insensitively, by display name. populateEntityList keeps this order,
        // so filtered results stay alphabetical.
        this.allSearchableEntities
                .sort(Comparator.comparing(CachedEntityEntry::displayName, String.CASE_INSENSITIVE_ORDER));
    }

    /**
     * Null becomes "". NFD splits accented letters and \p{M} drops the marks, so "Élan" becomes
     * "elan". Locale.ROOT keeps the lowercasing independent of the user's locale, for example the
     * Turkish dotless i.
     */
    private String normalizeSearchText(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .trim();
    }

    /**
     * Populate the entity list based on search filter.
     * Uses cached entity data instead of repeated registry lookups.
     */
    private void populateEntityList(String filter) {
        if (entityList == null)
            return;

        List<EntityListWidget.Entry> entries = new ArrayList<>();
        String normalizedFilter = normalizeSearchText(filter);

        for (CachedEntityEntry cached : this.allSearchableEntities) {
            // An empty or whitespace-only filter trims to "" and shows every cached type.
            boolean matches = normalizedFilter.isEmpty()
                    || cached.normalizedName().contains(normalizedFilter)
                    || cached.registryPath().contains(normalizedFilter);
            if (matches) {
                entries.add(new EntityListWidget.Entry(cached.type(), cached.displayName(), this));
            }
        }

        // New Entry objects are built on every filter change, so the selection has to be
        // re-applied to the new row.
        entityList.updateEntries(entries);
        if (selectedEntityType != null) {
            entityList.restoreSelection(selectedEntityType);
        }
    }

    /**
     * Get a readable display name for an entity type
     */
    private String getEntityDisplayName(EntityType<?> type) {
        // Tries the translated name first, then the registry path with spaces, then a translated
        // unknown label. Failures in the translation are swallowed.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        try {
            Component name = type.m_20676_();
            if (name != null) {
                String translated = name.getString();
                if (!translated.isBlank()) {
                    return translated;
                }
            }
        } catch (Exception e) {
            // Fall through to the registry-path fallback below.
        }

        return id != null
                ? id.m_135815_().replace('_', ' ')
                : Component.m_237115_("screen.averagedps.boss_config.unknown_entity").getString();
    }

    /**
     * Scrollable list widget for entity selection
     */
    private static class EntityListWidget extends ObjectSelectionList<EntityListWidget.Entry> {
        private final BossConfigScreen screen;
        private List<EntityListWidget.Entry> currentEntries = new ArrayList<>();

        public EntityListWidget(Minecraft mc, int width, int height, int top, int bottom, int itemHeight,
                BossConfigScreen screen) {
            super(mc, width, height, top, bottom, itemHeight);
            this.screen = screen;
        }

        /**
         * Called every frame from m_88315_ with the current panel top and bottom.
         */
        public void updateHeight(int top, int bottom) {
            this.f_93390_ = top;
            this.f_93391_ = bottom;
        }

        /**
         * Replace the list entries without recreating the widget.
         */
        public void updateEntries(List<EntityListWidget.Entry> newEntries) {
            // Keeps a copy for restoreSelection, which searches it by EntityType identity.
            currentEntries = new ArrayList<>(newEntries);
            this.m_93516_();
            for (EntityListWidget.Entry entry : newEntries) {
                this.m_7085_(entry);
            }
        }

        public void restoreSelection(EntityType<?> type) {
            if (type == null)
                return;
            for (EntityListWidget.Entry entry : currentEntries) {
                if (entry.type == type) {
                    this.m_6987_(entry);
                    return;
                }
            }
        }

        @Override
        public int m_5759_() {
            // Make entries fill the width of the list widget minus scrollbar space
            return this.f_93388_ - 10;
        }

        @Override
        protected int m_5756_() {
            return this.f_93392_ - 6;
        }

        /**
         * A new Entry is created on every filter change, so cachedEntity is rebuilt on the first
         * click after each search.
         */
        public static class Entry extends ObjectSelectionList.Entry<EntityListWidget.Entry> {
            private final EntityType<?> type;
            private final String displayName;
            private final BossConfigScreen screen;
            /**
             * Reused across clicks on this row, and rebuilt only when it is null or m_213877_
             * reports it removed.
             */
            private LivingEntity cachedEntity;

            public Entry(EntityType<?> type, String displayName, BossConfigScreen screen) {
                this.type = type;
                this.displayName = displayName;
                this.screen = screen;
            }

            @Override
            public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height,
                    int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
                // Looked up on every render, so a row turns green as soon as the config set
                // contains its id.
                boolean isBoss = id != null && BossConfig.getBossEntityIds().contains(id.toString());
                boolean isSelected = screen.selectedEntityType == type;

                // Highlight selected entry
                if (isSelected) {
                    gfx.m_280509_(left, top, left + width, top + height, 0xFF444444);
                } else if (isMouseOver) {
                    gfx.m_280509_(left, top, left + width, top + height, 0xFF333333);
                }

                // Entity name
                int color = isBoss ? 0x55FF55 : 0xFFFFFF;
                gfx.m_280056_(Minecraft.m_91087_().f_91062_, displayName, left + 5, top + 5, color, false);

                // Entity ID below the name
                String idText = id != null ? id.toString() : "unknown";
                gfx.m_280614_(Minecraft.m_91087_().f_91062_,
                        Component.m_237113_(idText).m_130940_(ChatFormatting.GRAY),
                        left + 5, top + 18, 0xAAAAAA, false);

                // Boss indicator
                if (isBoss) {
                    gfx.m_280614_(Minecraft.m_91087_().f_91062_,
                            Component.m_237115_("screen.averagedps.boss_config.checkmark"),
                            left + width - 15, top + 10, 0x55FF55, false);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Create a display instance for preview
                if (Minecraft.m_91087_().f_91073_ == null)
                    return false;

                // Only create a new instance if we don't have one or it has been removed
                if (cachedEntity == null || cachedEntity.m_213877_()) {
                    try {
                        Entity entity = type.m_20615_(Minecraft.m_91087_().f_91073_);
                        // A type that does not produce a LivingEntity, or throws, is still
                        // selected. With a null entity the screen shows the placeholder, and
                        // m_86600_ never clears that selection.
                        if (entity instanceof LivingEntity living) {
                            cachedEntity = living;
                        }
                    } catch (Exception e) {
                        cachedEntity = null;
                    }
                }

                // Highlights this row before telling the screen, which then updates the Add button
                // and re-applies the selection.
                this.screen.entityList.m_6987_(this);
                this.screen.onEntitySelected(type, cachedEntity);
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(displayName);
            }
        }
    }
}
