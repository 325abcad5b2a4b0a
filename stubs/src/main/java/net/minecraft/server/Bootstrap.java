// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.server;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla entity types and items the mod's files and screens name, and Forge's forge:bosses tag.
public class Bootstrap {
    private static boolean done;

    /**
     * Registers only these nine entity types, on generic classes, and ten items, with the tag set
     * in code, while Minecraft registers every vanilla type and item, each entity with its own
     * class, and fills tags from data.
     */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        TagKey<EntityType<?>> bosses = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));
        entity("ender_dragon", LivingEntity::new, MobCategory.MONSTER, 8.0F, 200).tags.add(bosses);
        entity("wither", LivingEntity::new, MobCategory.MONSTER, 3.5F, 300).tags.add(bosses);
        entity("warden", LivingEntity::new, MobCategory.MONSTER, 2.9F, 500);
        entity("elder_guardian", LivingEntity::new, MobCategory.MONSTER, 2.0F, 80);
        entity("zombie", LivingEntity::new, MobCategory.MONSTER, 1.95F, 20);
        entity("cow", LivingEntity::new, MobCategory.CREATURE, 1.4F, 10);
        entity("wolf", TamableAnimal::new, MobCategory.CREATURE, 0.85F, 8);
        entity("arrow", AbstractArrow::new, MobCategory.MISC, 0.5F, 0);
        entity("player", null, MobCategory.MISC, 1.8F, 20);
        for (String item : new String[] { "diamond", "emerald", "gold_ingot", "iron_ingot", "netherite_scrap",
                "golden_apple", "enchanted_golden_apple", "experience_bottle", "ender_pearl", "nether_star" }) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", item), new Item(new Item.Properties()));
        }
    }

    private static <T extends Entity> EntityType<T> entity(String name, EntityType.Factory<T> factory, MobCategory category,
                                                         float height, float maxHealth) {
        EntityType<T> type = new EntityType<>(factory, category, height, maxHealth);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
