/*
 * Carries boss configuration between client and server in one packet type: either a command made
 * of an action, an entity id and a tier string, or a full map from entity id to tier name. On the
 * server, handle applies ADD_OR_UPDATE, REMOVE or REQUEST_SYNC from a sender that passes the
 * permission check, then answers with a map packet sent to that player alone. On the client, a map
 * packet replaces the local BossConfig contents. The layout written by encode and read back by
 * decode must keep the same field order.
 */
package com.talvevio.averagedps.network.packets;

import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossTier;
import com.talvevio.averagedps.network.DPSNetworking;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class BossConfigPacket {

    public enum Action {
        ADD_OR_UPDATE,
        REMOVE,
        REQUEST_SYNC,
        SYNC_MAP
    }

    private final Action action;
    private final String entityId;
    private final String tier;
    /**
     * Null for command packets and a copy for map packets; whether it is null decides the boolean
     * that encode writes.
     */
    private final Map<String, String> bossMap;

    public BossConfigPacket(Action action, String entityId, String tier) {
        this.action = action;
        // Nulls become empty strings, so encode always has a string to write for both fields.
        this.entityId = entityId == null ? "" : entityId;
        this.tier = tier == null ? "" : tier;
        this.bossMap = null;
    }

    public BossConfigPacket(Map<String, String> bossMap) {
        this.action = Action.SYNC_MAP;
        this.entityId = "";
        this.tier = "";
        // Copied into a LinkedHashMap so that later changes to the caller's map do not reach the
        // packet, and the entries keep the caller's iteration order.
        this.bossMap = new LinkedHashMap<>(bossMap);
    }

    public static void encode(BossConfigPacket pkt, FriendlyByteBuf buf) {
        buf.m_130068_(pkt.action);
        buf.m_130070_(pkt.entityId);
        buf.m_130070_(pkt.tier);

        // The boolean tells decode whether a map follows the two strings.
        if (pkt.bossMap != null) {
            buf.writeBoolean(true);
            buf.m_236831_(
                    pkt.bossMap,
                    (writer, key) -> writer.m_130070_(key),
                    (writer, value) -> writer.m_130070_(value)
            );
        } else {
            buf.writeBoolean(false);
        }
    }

    public static BossConfigPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        String entityId = buf.m_130277_();
        String tier = buf.m_130277_();
        Map<String, String> bossMap = null;

        boolean hasMap = buf.readBoolean();
        if (hasMap) {
            bossMap = buf.m_236847_(
                    FriendlyByteBuf::m_130277_,
                    FriendlyByteBuf::m_130277_
            );
        }

        // Only SYNC_MAP with a map rebuilds a map packet. A SYNC_MAP without a map becomes a
        // command packet with a null map, which handleClient then ignores, and a map sent with any
        // other action is dropped.
        if (action == Action.SYNC_MAP && bossMap != null) {
            return new BossConfigPacket(bossMap);
        }

        return new BossConfigPacket(action, entityId, tier);
    }

    public static void handle(BossConfigPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Runs inside enqueueWork because this type is registered with consumerNetworkThread,
            // so the server and client work is moved off the network thread.
            if (ctx.getDirection().getReceptionSide().isServer()) {
                handleServer(pkt, ctx.getSender());
            } else {
                handleClient(pkt);
            }
        });
        // Marked as handled right away, before the queued work has run.
        ctx.setPacketHandled(true);
    }

    private static void handleServer(BossConfigPacket pkt, ServerPlayer player) {
        if (player == null) {
            return;
        }

        // Requires permission level 2 and creative mode.
        if (!player.m_20310_(2) || !player.m_7500_()) {
            return;
        }

        switch (pkt.action) {
            case ADD_OR_UPDATE -> {
                BossTier tier = BossTier.fromString(pkt.tier);
                // If the entry is unchanged, neither the chat message nor a sync is sent.
                boolean changed = BossConfig.addOrUpdateBoss(pkt.entityId, tier);
                if (changed) {
                    player.m_5661_(
                            Component.m_237113_("Boss updated: " + pkt.entityId + " -> " + tier.name())
                                .m_130940_(ChatFormatting.GREEN),
                            false
                    );
                    syncToPlayer(player);
                }
            }
            case REMOVE -> {
                boolean removed = BossConfig.removeBossEntityId(pkt.entityId);
                // A removal replies only with a sync and no chat message, and only when something
                // was actually removed.
                if (removed) {
                    syncToPlayer(player);
                }
            }
            // Answers even when nothing changed, but only for senders that passed the permission
            // check above.
            case REQUEST_SYNC -> syncToPlayer(player);
            case SYNC_MAP -> {
                // Server ignores map payloads.
            }
        }
    }

    private static void handleClient(BossConfigPacket pkt) {
        if (pkt.action == Action.SYNC_MAP && pkt.bossMap != null) {
            BossConfig.replaceFromServerSync(pkt.bossMap);
        }
    }

    private static void syncToPlayer(ServerPlayer player) {
        Map<String, String> serialized = new LinkedHashMap<>();
        // Tiers travel as their enum name() strings, and the map keeps the forEach order of
        // getBossesWithTiers.
        BossConfig.getBossesWithTiers().forEach((entityId, tier) -> serialized.put(entityId, tier.name()));
        // Sent only to the given player, not to every connected client.
        DPSNetworking.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new BossConfigPacket(serialized)
        );
    }
}
