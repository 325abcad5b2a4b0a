// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

// the parameters a loot context of this kind must have
public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
