// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Factory<T> factory;
    private final MobCategory category;
    // host side: size and health of the entities made, and the tags the type is in
    public final float height;
    public final float maxHealth;
    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    public EntityType(Factory<T> factory, MobCategory category, float height, float maxHealth) {
        this.factory = factory;
        this.category = category;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public Component m_20676_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return Component.m_237115_(id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_());
    }

    // a new entity of this type, not yet added to the level
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }
}
