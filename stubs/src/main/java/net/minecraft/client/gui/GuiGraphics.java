// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

// Paints into a BufferedImage with Java2D, at twice the GUI size, and keeps the strings it drew.
public class GuiGraphics {
    private static final int GUI_SCALE = 2;

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    public final List<String> strings = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * GUI_SCALE, height * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        g.setColor(new Color(0xFF203040));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public PoseStack m_280168_() {
        return pose;
    }

    private void transform() {
        AffineTransform t = AffineTransform.getScaleInstance(GUI_SCALE, GUI_SCALE);
        t.concatenate(pose.last());
        g.setTransform(t);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        transform();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The shadow flag is ignored here and in m_280056_; Minecraft draws a darker copy one pixel
     * down and to the right.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(text.getString());
        int[] cx = { x };
        if (text instanceof MutableComponent m) {
            m.visit(null, (piece, format) -> cx[0] = draw(font, piece, cx[0], y, format != null ? format.rgb : color));
        } else {
            cx[0] = draw(font, text.getString(), x, y, color);
        }
        return cx[0];
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
        return draw(font, text, x, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }

    // a colour without alpha is drawn opaque, as Minecraft does
    private int draw(Font font, String text, int x, int y, int color) {
        transform();
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        for (int i = 0; i < text.length(); i++) {
            g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 8);
        }
        return x + font.m_92895_(text);
    }

    // host side
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setTransform(new AffineTransform());
        g.setClip(x1 * GUI_SCALE, y1 * GUI_SCALE, (x2 - x1) * GUI_SCALE, (y2 - y1) * GUI_SCALE);
    }

    public void disableScissor() {
        g.setTransform(new AffineTransform());
        g.setClip(null);
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
