// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

// A literal or translatable text with a colour and appended siblings.
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        this.color = format;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.color = color;
        copy.siblings.addAll(siblings);
        return copy;
    }

    // host side: the colour set with withStyle, or null
    public ChatFormatting color() {
        return color;
    }

    // host side: each piece of text with the colour it is drawn in (inherited where unset)
    public void visit(ChatFormatting inherited, BiConsumer<String, ChatFormatting> out) {
        ChatFormatting own = color != null ? color : inherited;
        out.accept(ownText(), own);
        for (Component sibling : siblings) {
            if (sibling instanceof MutableComponent m) m.visit(own, out);
            else out.accept(sibling.getString(), own);
        }
    }

    private String ownText() {
        if (literal != null) return literal;
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String arg;
            if (m.group(2).equals("%")) {
                arg = "%";
            } else {
                // Any letter after % takes an argument and an out-of-range index gives empty text;
                // Minecraft accepts only %s and %%, showing the translation unformatted otherwise.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object value = index >= 0 && index < args.length ? args[index] : "";
                // Component arguments become plain text in this component's colour; Minecraft
                // keeps their own style.
                arg = value instanceof Component c ? c.getString() : String.valueOf(value);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(arg));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
