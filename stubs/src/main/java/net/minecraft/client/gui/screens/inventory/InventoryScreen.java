// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    // No 3D here: the entity stands as a plain box of its height, feet at (x, y), with its name.
    public static void m_274545_(GuiGraphics guiGraphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        int height = Math.min(100, (int) (entity.m_20206_() * scale));
        guiGraphics.m_280509_(x - scale / 2, y - height, x + scale / 2, y, 0xFF8B6F47);
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, entity.m_7755_(), x, y - height - 10, 0xFFFFFF);
    }
}
