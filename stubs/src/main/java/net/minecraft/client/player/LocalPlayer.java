// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

// The client's copy of its player; the host syncs it from the server's player each client tick.
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(serverPlayer.m_6095_(), level, serverPlayer.m_7755_().getString(), serverPlayer.m_20148_());
        this.serverPlayer = serverPlayer;
        this.chat = serverPlayer.chat;
        sync();
    }

    // host side
    public void sync() {
        setPos(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        permissionLevel = serverPlayer.permissionLevel;
        creative = serverPlayer.creative;
    }
}
