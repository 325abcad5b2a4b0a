// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft;

public enum ChatFormatting {
    GOLD(0xFFAA00), LIGHT_PURPLE(0xFF55FF), AQUA(0x55FFFF), GREEN(0x55FF55), YELLOW(0xFFFF55), GRAY(0xAAAAAA),
    DARK_GRAY(0x555555), RED(0xFF5555), DARK_RED(0xAA0000), DARK_AQUA(0x00AAAA), WHITE(0xFFFFFF);

    // host side: the RGB colour text of this format is drawn in
    public final int rgb;

    ChatFormatting(int rgb) {
        this.rgb = rgb;
    }
}
