/*
 * Seven boss tiers, each tied to a chat color and a translation key; fromString turns config text
 * into a tier.
 */
package com.talvevio.averagedps.config;

import net.minecraft.ChatFormatting;

public enum BossTier {
    S(ChatFormatting.GOLD, "tier.averagedps.s"),
    A(ChatFormatting.LIGHT_PURPLE, "tier.averagedps.a"),
    B(ChatFormatting.AQUA, "tier.averagedps.b"),
    C(ChatFormatting.GREEN, "tier.averagedps.c"),
    D(ChatFormatting.YELLOW, "tier.averagedps.d"),
    E(ChatFormatting.GRAY, "tier.averagedps.e"),
    F(ChatFormatting.DARK_GRAY, "tier.averagedps.f");

    private final ChatFormatting color;
    private final String translationKey;

    BossTier(ChatFormatting color, String translationKey) {
        this.color = color;
        this.translationKey = translationKey;
    }

    public ChatFormatting color() {
        return color;
    }

    public String translationKey() {
        return translationKey;
    }

    /**
     * Trims and uppercases before matching, so " a " gives A; null, blank or unknown text such as
     * "Z" gives D instead of throwing.
     */
    public static BossTier fromString(String value) {
        if (value == null || value.isBlank()) return D;
        try {
            return BossTier.valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return D;
        }
    }
}
