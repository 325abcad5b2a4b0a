// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.create("creative_mode_tab", "tools_and_utilities");

    // host side: the tabs the loader builds, and the items each was given
    public static final List<ResourceKey<CreativeModeTab>> TABS = List.of(
            ResourceKey.create("creative_mode_tab", "combat"), f_256869_, ResourceKey.create("creative_mode_tab", "ingredients"));
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> CONTENTS = new LinkedHashMap<>();
}
