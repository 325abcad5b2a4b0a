/*
 * Screen for positioning and scaling a preview of the boss DPS HUD. Each render recomputes the
 * preview box from the current scale and the offset fractions stored in DPSConfig, and caches that
 * box for the mouse handlers. Left-dragging inside the box turns the mouse movement into new
 * offset fractions and saves them. A centered slider sets the scale, which is saved on every
 * change and again when the screen closes.
 */
package com.talvevio.averagedps.client;

import com.talvevio.averagedps.config.DPSConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class HudConfigScreen extends Screen {

    private static final int MAX_LINES = 10;      // сколько игроков максимум отображать
    private static final int GUI_WIDTH = 210;    // базовая ширина HUD в GUI-единицах
    private static final int LINE_HEIGHT = 12;    // базовая высота строки в GUI-единицах

    /**
     * Screen handed back to f_96541_ when this one closes.
     */
    private final Screen parent;

    /**
     * Bounding box of the preview in screen pixels, written by each render and read for drag
     * hit-testing; it is all zero before the first render.
     */
    private int hudX;
    private int hudY;
    private int hudWidthGui;
    private int hudHeightGui;

    private boolean dragging = false;
    private int dragStartMouseX;
    private int dragStartMouseY;
    /**
     * Offsets as they were when the drag began; each drag event adds the total movement since the
     * press to these rather than stepping from the last event.
     */
    private double dragStartHudPercentX;
    private double dragStartHudPercentY;

    // GUI-слайдер для шкалы
    private ScaleSlider scaleSlider;
    /**
     * Scale shown in the label and saved on close; it starts from the config and is updated by the
     * slider callback.
     */
    private double currentScale;

    public HudConfigScreen(Screen parent) {
        super(Component.m_237115_("screen.averagedps.hud_config"));
        this.parent = parent;
        this.currentScale = DPSConfig.HUD_SCALE.get();
    }

    @Override
    protected void m_7856_() {
        int sliderWidth = 200;
        int sliderHeight = 20;
        // The slider is centered on the screen; its label is drawn 14 pixels above it during
        // render.
        int sliderX = (this.f_96543_ - sliderWidth) / 2;
        int sliderY = (this.f_96544_ - sliderHeight) / 2;

        this.scaleSlider = new ScaleSlider(
                sliderX,
                sliderY,
                sliderWidth,
                sliderHeight,
                currentScale,
                this::onScaleChanged
        );
        this.m_142416_(scaleSlider);
    }

    private void onScaleChanged(double newScale) {
        this.currentScale = newScale;
        DPSConfig.HUD_SCALE.set(newScale);
        // Every slider change is written to the config and saved right away.
        DPSConfig.SPEC.save();
    }

    @Override
    public void m_7379_() {
        // ESC — сохраняем масштаб и возвращаемся на предыдущий экран
        DPSConfig.HUD_SCALE.set(currentScale);
        DPSConfig.SPEC.save();
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }

        int screenWidth = this.f_96543_;
        int screenHeight = this.f_96544_;

        // Фон оверлей-экрана
        this.m_280273_(gfx);

        // --- Подготовка данных для фейкового HUD ---
        Map<String, ClientBossHudData.ClientEntry> data = ClientBossHudData.getPlayers();
        List<Map.Entry<String, ClientBossHudData.ClientEntry>> entries = new ArrayList<>(data.entrySet());

        // Сортируем по урону
        entries.sort((a, b) -> Float.compare(b.getValue().totalDamage(), a.getValue().totalDamage()));

        // At most MAX_LINES players count toward the preview height; only the background and title
        // are actually drawn here.
        int maxToShow = Math.min(entries.size(), MAX_LINES);

        // --- Считаем размеры в GUI-пикселях (без учёта скейла) ---
        double scale = this.currentScale;
        float fScale = (float) scale;

        // Высота фона = заголовок + строки + процент
        // 6 (paddingTop) + lineHeight*(1 заголовок) + lineHeight*(линии) + 4 + lineHeight (процент) + 4 (paddingBottom)
        int height = 6 + LINE_HEIGHT + maxToShow * LINE_HEIGHT + 4 + LINE_HEIGHT + 4;
        if (height < 40) height = 40; // минимальная высота

        // --- Считаем позицию HUD в экранных координатах ---
        double offsetXPercent = DPSConfig.HUD_OFFSET_X.get();
        double offsetYPercent = DPSConfig.HUD_OFFSET_Y.get();

        // Offsets are fractions of the free space, so 0 puts the box at the left or top edge and 1
        // puts it flush on the right or bottom. For example, screen width 400 and scale 1.5 give
        // scaledWidth 315, and offset 0.5 gives x 42.
        int scaledWidth = (int) (GUI_WIDTH * scale);
        int scaledHeight = (int) (height * scale);

        int baseX = (int) ((screenWidth - scaledWidth) * offsetXPercent);
        int baseY = (int) ((screenHeight - scaledHeight) * offsetYPercent);

        // Cached in scaled screen pixels so the click and drag handlers test against exactly what
        // was drawn.
        this.hudX = baseX;
        this.hudY = baseY;
        this.hudWidthGui = scaledWidth;
        this.hudHeightGui = scaledHeight;

        // --- Рисуем фейковый HUD (с масштабом) ---
        PoseStack pose = gfx.m_280168_();
        // The pose calls with hudX/hudY and fScale place and size the preview, so the fill and
        // title below use unscaled coordinates from 0 to GUI_WIDTH. The matching call after the
        // title ends this before the slider label.
        pose.m_85836_();
        pose.m_252880_(hudX, hudY, 0f);
        pose.m_85841_(fScale, fScale, 1f);

        // Фон
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The background is drawn in semi-transparent black, with blending enabled only for this
        // fill.
        gfx.m_280509_(0, 0, GUI_WIDTH, height, 0xCC000000);
        RenderSystem.disableBlend();

        // Заголовок
        int currentY = 6;
        String bossName = ClientBossHudData.getBossName();

        Component title;
        // Without a selected boss, the title falls back to a generic edit label.
        if (bossName != null && !bossName.isEmpty()) {
            title = Component.m_237110_("hud.averagedps.title.boss", bossName);
        } else {
            title = Component.m_237115_("hud.averagedps.title.edit");
        }

        gfx.m_280614_(mc.f_91062_, title, 4, currentY, 0xFFFFFF00, false);
        currentY += LINE_HEIGHT;

        pose.m_85849_();

        Component scaleLabel = Component.m_237110_(
                "screen.averagedps.hud_config.scale",
                Component.m_237113_(String.format("%.0f%%", currentScale * 100.0))
        );

        // The label is centered over the slider by taking half of the slider width minus the text
        // width.
        int labelX = scaleSlider.m_252754_()
                + (scaleSlider.m_5711_() - mc.f_91062_.m_92852_(scaleLabel)) / 2;

        gfx.m_280614_(
                mc.f_91062_,
                scaleLabel,
                labelX,
                scaleSlider.m_252907_() - 14,
                0xFFFFFF,
                false
        );

        // Подсказка
        Component help = Component.m_237115_("screen.averagedps.hud_config.help");
        gfx.m_280614_(mc.f_91062_, help, 10, 10, 0xFFFFFF, false);

        // The super call draws the added widgets, so the slider appears on top of the background.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Если попали по слайдеру — передаём дальше
        if (scaleSlider.m_5953_(mouseX, mouseY)) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        // ЛКМ по HUD — начинаем перетаскивание
        if (button == 0 &&
                mouseX >= hudX && mouseX <= hudX + hudWidthGui &&
                mouseY >= hudY && mouseY <= hudY + hudHeightGui) {

            // Only button 0 starts a drag; the press position and current offsets are recorded for
            // the drag handler.
            dragging = true;
            dragStartMouseX = (int) mouseX;
            dragStartMouseY = (int) mouseY;
            dragStartHudPercentX = DPSConfig.HUD_OFFSET_X.get();
            dragStartHudPercentY = DPSConfig.HUD_OFFSET_Y.get();
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            // Releasing button 0 ends a drag and consumes the event; any other release goes to the
            // default handling.
            dragging = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        if (button == 0 && dragging) {
            int screenWidth = this.f_96543_;
            int screenHeight = this.f_96544_;

            int deltaX = (int) mouseX - dragStartMouseX;
            int deltaY = (int) mouseY - dragStartMouseY;

            // This is the free space the box can move in; when either axis has zero or less, the
            // offsets are left unchanged.
            int availableWidth = screenWidth - hudWidthGui;
            int availableHeight = screenHeight - hudHeightGui;

            if (availableWidth > 0 && availableHeight > 0) {
                // With free width 100 and the mouse 25 pixels right of the press, the offset rises
                // by 0.25, and the result is then clamped to 0..1.
                double deltaPercentX = (double) deltaX / availableWidth;
                double deltaPercentY = (double) deltaY / availableHeight;

                double newPercentX = dragStartHudPercentX + deltaPercentX;
                double newPercentY = dragStartHudPercentY + deltaPercentY;

                newPercentX = Math.max(0.0, Math.min(1.0, newPercentX));
                newPercentY = Math.max(0.0, Math.min(1.0, newPercentY));

                DPSConfig.HUD_OFFSET_X.set(newPercentX);
                DPSConfig.HUD_OFFSET_Y.set(newPercentY);
                // The config is saved on every drag event, not only on release.
                DPSConfig.SPEC.save();
            }
            // Returns true even when the update was skipped, so the event stays consumed while
            // dragging.
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dx, dy);
    }

    // -------------------- Вложенный класс слайдера --------------------

    private static class ScaleSlider extends AbstractSliderButton {

        /**
         * The slider's 0..1 position maps onto a scale from 0.25 to 2.0.
         */
        private static final double MIN_SCALE = 0.25;
        private static final double MAX_SCALE = 2.0;

        private final Consumer<Double> onChange;

        ScaleSlider(int x, int y, int width, int height, double initialValue, Consumer<Double> onChange) {
            super(x, y, width, height, Component.m_237119_(), mapToSliderValue(initialValue));
            this.onChange = onChange;
            // Called once here so the slider shows its percentage text before it is first moved.
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            double scale = getCurrentScale();
            this.m_93666_(Component.m_237110_(
                    "screen.averagedps.hud_config.scale_value",
                    Component.m_237113_(String.format("%.0f%%", scale * 100.0))
            ));
        }

        @Override
        protected void m_5697_() {
            double scale = getCurrentScale();
            // Passes the mapped scale to the owner callback, which stores and saves it.
            this.onChange.accept(scale);
        }

        private double getCurrentScale() {
            return mapFromSliderValue(this.f_93577_);
        }

        // [MIN_SCALE..MAX_SCALE] -> 0..1
        private static double mapToSliderValue(double scale) {
            // A scale of 1.0 maps to 0.75/1.75, about 0.43, and mapFromSliderValue turns that back
            // into 1.0.
            return Mth.m_14008_((scale - MIN_SCALE) / (MAX_SCALE - MIN_SCALE), 0.0, 1.0); // 0..1
        }

        // 0..1 -> [MIN_SCALE..MAX_SCALE]
        private static double mapFromSliderValue(double sliderValue) {
            // A position of 0 gives 0.25, 1 gives 2.0, and 0.5 gives 1.125.
            return MIN_SCALE + sliderValue * (MAX_SCALE - MIN_SCALE);
        }
    }
}
