// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(EntityType<?> type, ServerLevel level, String name, UUID uuid) {
        super(type, level, name, uuid);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
