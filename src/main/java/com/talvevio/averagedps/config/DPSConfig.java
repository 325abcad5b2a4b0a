/*
 * Builds the Forge config spec for the boss DPS overlay: its scale, a show toggle, and its screen
 * position as fractions of width and height. The static block defines every value under the hud
 * section before SPEC is built, because static initializers run in source order.
 */
package com.talvevio.averagedps.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class DPSConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // HUD Settings
    public static final ForgeConfigSpec.DoubleValue HUD_SCALE;
    public static final ForgeConfigSpec.BooleanValue SHOW_BOSSBAR_DPS;
    public static final ForgeConfigSpec.DoubleValue HUD_OFFSET_X;
    public static final ForgeConfigSpec.DoubleValue HUD_OFFSET_Y;

    static {
        BUILDER.comment("HUD Settings").push("hud");

        // The spec holds the scale within 0.25 to 2.0; the default 0.4 draws the overlay at 40%
        // size.
        HUD_SCALE = BUILDER
                .comment("Scale factor for the Boss DPS overlay (0.25 = 25%, 1.0 = 100%, 2.0 = 200%)")
                .defineInRange("hud_scale", 0.4, 0.25, 2.0);

        SHOW_BOSSBAR_DPS = BUILDER
                .comment("Show DPS during boss fights")
                .define("show_bossbar_dps", true);

        // On a screen 1000 pixels wide, the default offset of about 0.7455 puts the overlay at
        // roughly x = 745.
        HUD_OFFSET_X = BUILDER
                .comment("X position as percentage of screen width (0.0 to 1.0)",
                         "0.0 = left edge, 0.5 = center, 1.0 = right edge")
                .defineInRange("hud_offset_x", 0.745517250693909, 0.0, 1.0);

        HUD_OFFSET_Y = BUILDER
                .comment("Y position as percentage of screen height (0.0 to 1.0)",
                         "0.0 = top edge, 0.5 = center, 1.0 = bottom edge")
                .defineInRange("hud_offset_y", 0.17129782663389523, 0.0, 1.0);

        BUILDER.pop();
    }

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Get the effective scale
    public static double getEffectiveScale() { return HUD_SCALE.get(); }
}
