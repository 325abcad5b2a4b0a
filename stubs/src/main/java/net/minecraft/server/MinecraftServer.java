// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.server;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.registries.ForgeRegistries;

// The integrated server: one level, its players, its loot tables.
public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final LootDataManager lootData = new LootDataManager();

    /**
     * One level, where Minecraft's server yields the overworld, nether, end and any other loaded
     * dimensions.
     */
    public Iterable<ServerLevel> m_129785_() {
        return List.of(level);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public LootDataManager m_278653_() {
        return lootData;
    }

    // host side
    public ServerLevel overworld() {
        return level;
    }

    public ServerPlayer addPlayer(String name, int permissionLevel, boolean creative) {
        ServerPlayer player = new ServerPlayer(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "player")),
                level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        player.permissionLevel = permissionLevel;
        player.creative = creative;
        playerList.players.add(level.addFreshEntity(player));
        return player;
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
    }

    /**
     * Posts only the two events; nothing is ticked between them as Minecraft's server tick does.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
