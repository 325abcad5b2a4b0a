// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public void m_90911_(String text) {
        // Kept in memory here, unlike Minecraft, which sets the system clipboard.
        clipboard = text;
    }

    // host side
    public String getClipboard() {
        return clipboard;
    }
}
