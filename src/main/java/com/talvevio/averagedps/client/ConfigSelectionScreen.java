/*
 * Shows a screen with two centred buttons: one opens HudConfigScreen, the other opens
 * BossConfigScreen only when the local player passes two checks on the player. If either check
 * fails, the player is sent a red no-permission chat message and the screen is switched to null.
 * Both child screens receive this screen as their parent. Closing this screen returns to the
 * parent it was built with.
 */
package com.talvevio.averagedps.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Schermata di scelta tra HUD e Boss Configuration
 */
public class ConfigSelectionScreen extends Screen {
    private final Screen parent;

    public ConfigSelectionScreen(Screen parent) {
        // The title is a translation key, resolved through the language files, and is drawn
        // centred 60 px above the middle.
        super(Component.m_237115_("screen.averagedps.config_selection.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        int buttonWidth = 200;
        int buttonHeight = 20;
        // Both buttons are centred horizontally on this point, one placed 25 px above it and one 5
        // px below it.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Bottone HUD Configuration
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.averagedps.config_selection.move_hud"),
                button -> Minecraft.m_91087_().m_91152_(new HudConfigScreen(this))
        ).m_252794_(centerX - buttonWidth / 2, centerY - 25).m_253046_(buttonWidth, buttonHeight).m_253136_());

        // Bottone Boss Configuration
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.averagedps.config_selection.manage_bosses"),
                button -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // Both checks must pass, and the null guard prevents a crash if the player is
                    // absent when the button is clicked.
                    if (mc.f_91074_ != null && mc.f_91074_.m_20310_(2) && mc.f_91074_.m_7500_()) {
                        mc.m_91152_(new BossConfigScreen(this));
                    } else {
                        if (mc.f_91074_ != null) {
                            mc.f_91074_.m_5661_(
                                    Component.m_237115_("message.averagedps.no_permission")
                                            .m_130940_(ChatFormatting.RED),
                                    false
                            );
                        }
                        // Runs whether or not a player exists, so a failed check always leaves
                        // this screen.
                        mc.m_91152_(null);
                    }
                }
        ).m_252794_(centerX - buttonWidth / 2, centerY + 5).m_253046_(buttonWidth, buttonHeight).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the widgets through super, then the title text on
        // top.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 60, 0xFFFFFF);
    }

    @Override
    public void m_7379_() {
        // Switches back to the screen passed to the constructor, which may itself be null.
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
