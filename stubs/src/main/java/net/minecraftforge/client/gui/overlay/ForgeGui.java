// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

// The in-game HUD that draws the registered overlays.
public class ForgeGui {
    public final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
