/*
 * Builds a Forge config spec with one combat setting, a boolean for the end-of-fight chat summary
 * that defaults to true. SPEC is declared after the static block, so that setting is defined
 * before the spec is built.
 */
package com.talvevio.averagedps.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class DPSCommonConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue SHOW_COMBAT_END_MESSAGE;

    static {
        BUILDER.comment("Combat Settings").push("combat");

        SHOW_COMBAT_END_MESSAGE = BUILDER
                .comment("Show combat summary message in chat when a boss fight ends")
                .define("show_combat_end_message", true);

        BUILDER.pop();
    }

    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
