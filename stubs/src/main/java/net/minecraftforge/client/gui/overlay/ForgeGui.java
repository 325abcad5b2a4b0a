// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.client.gui.overlay;

// The in-game HUD that draws the registered overlays; the overlays read nothing from it.
public class ForgeGui {
}
