// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, PacketDistributor::playersAround);
    public static final PacketDistributor<Void> SERVER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, v -> List.of());

    private final NetworkDirection direction;
    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(NetworkDirection direction, Function<T, List<ServerPlayer>> players) {
        this.direction = direction;
        this.players = players;
    }

    // every player in the entity's level tracks it
    private static List<ServerPlayer> playersAround(Entity entity) {
        // Forge sends only to players within tracking range, plus the entity itself when it is a
        // player.
        List<ServerPlayer> result = new ArrayList<>();
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (Entity e : level.entities.values()) if (e instanceof ServerPlayer p) result.add(p);
        }
        return result;
    }

    public PacketTarget with(Supplier<T> arg) {
        return new PacketTarget(direction, players.apply(arg.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(direction, players.apply(null));
    }

    // host side: which way a packet goes and, to clients, the players whose clients get it
    public record PacketTarget(NetworkDirection direction, List<ServerPlayer> players) {
    }
}
