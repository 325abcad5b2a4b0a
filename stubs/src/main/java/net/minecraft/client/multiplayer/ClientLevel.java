// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// The client's level: in single player it sees the integrated server's entities by their ids.
public class ClientLevel extends Level {
    private final ServerLevel mirrored;

    public ClientLevel(ServerLevel mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public Entity m_6815_(int id) {
        // Returns the server's own entity object, not a client-side copy.
        return mirrored.m_6815_(id);
    }

    @Override
    public Player m_46003_(UUID uuid) {
        return mirrored.m_46003_(uuid);
    }

    @Override
    public boolean m_5776_() {
        return true;
    }
}
