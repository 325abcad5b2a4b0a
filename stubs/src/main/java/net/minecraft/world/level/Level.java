// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    // host side: the entities by id, the level's random, the sounds played
    public final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final Random random = new Random();
    public final List<String> sounds = new ArrayList<>();

    public <T extends Entity> T addFreshEntity(T entity) {
        entities.put(entity.m_19879_(), entity);
        return entity;
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities.values()) {
            if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    public abstract boolean m_5776_();

    public MinecraftServer m_7654_() {
        return null;
    }

    /**
     * Only records the sound id and position, ignoring player, source, volume and pitch; Minecraft
     * plays it to nearby players.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location() + " at " + pos.x() + "," + pos.y() + "," + pos.z());
    }
}
