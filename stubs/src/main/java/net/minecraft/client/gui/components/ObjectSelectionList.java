// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

// A scrolling list of rows of one height between y0 and y1; a click selects the row under the mouse.
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    protected final int itemHeight;
    protected int f_93388_;
    protected int f_93390_;
    protected int f_93391_;
    protected int f_93392_;
    protected int x0;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private double scrollAmount;
    private boolean renderBackground = true;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93388_ = width;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.itemHeight = itemHeight;
        this.x0 = 0;
        this.f_93392_ = width;
    }

    public void m_93507_(int left) {
        x0 = left;
        f_93392_ = left + f_93388_;
    }

    public void m_93488_(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    /**
     * This stub ignores the flag; Minecraft uses it to decide whether the top and bottom bands are
     * drawn.
     */
    public void m_93496_(boolean renderTopAndBottom) {
    }

    protected void m_93516_() {
        children.clear();
        selected = null;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public void m_6987_(E entry) {
        selected = entry;
    }

    public void m_93410_(double amount) {
        int max = Math.max(0, children.size() * itemHeight - (f_93391_ - f_93390_ - 4));
        scrollAmount = Math.max(0, Math.min(max, amount));
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    // host side
    public List<E> children() {
        return children;
    }

    private int rowLeft() {
        return x0 + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    private E entryAt(double mouseX, double mouseY) {
        int half = m_5759_() / 2;
        int center = x0 + f_93388_ / 2;
        int m = (int) Math.floor(mouseY - f_93390_) + (int) scrollAmount - 4;
        int index = m / itemHeight;
        boolean inside = mouseX < m_5756_() && mouseX >= center - half && mouseX <= center + half;
        return inside && m >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= x0 && mouseX <= f_93392_;
    }

    /**
     * This class takes no mouse-wheel, scrollbar or arrow-key input, so only m_93410_ moves the
     * list; Minecraft also scrolls on the wheel and scrollbar drag and moves the selection with
     * the arrow keys.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!m_5953_(mouseX, mouseY)) return false;
        E entry = entryAt(mouseX, mouseY);
        if (entry != null && entry.m_6375_(mouseX, mouseY, button)) {
            m_6987_(entry);
            return true;
        }
        return entry == null && button == 0;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (renderBackground) g.m_280509_(x0, f_93390_, f_93392_, f_93391_, 0xFF202020);
        g.enableScissor(x0, f_93390_, f_93392_, f_93391_);
        E hovered = m_5953_(mouseX, mouseY) ? entryAt(mouseX, mouseY) : null;
        int left = rowLeft();
        int width = m_5759_();
        for (int i = 0; i < children.size(); i++) {
            int top = f_93390_ + 4 - (int) scrollAmount + i * itemHeight;
            if (top + itemHeight < f_93390_ || top > f_93391_) continue;
            E entry = children.get(i);
            if (entry == selected) {
                g.m_280509_(left - 2, top - 2, left + width - 2, top + itemHeight - 2, 0xFF808080);
                g.m_280509_(left - 1, top - 1, left + width - 3, top + itemHeight - 3, 0xFF000000);
            }
            entry.m_6311_(g, i, top, left, width - 4, itemHeight - 4, mouseX, mouseY, entry == hovered, partialTick);
        }
        g.disableScissor();
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract Component m_142172_();
    }
}
