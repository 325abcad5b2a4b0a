// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

// A fixed width per character.
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        // Minecraft measures each glyph instead.
        return text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }
}
