/*
 * Carries boss-list changes and their replies: an action with an entity id, or a list of ids for
 * synchronisation. The handler queues work on the main thread and routes it by reception side. On
 * the server, a sender who passes two player checks can add an entity id with tier D, remove one,
 * or request the list. Each successful change, and every request, is answered with a SYNC_LIST
 * packet sent back to that player only. The wire format always carries the action, the id and a
 * count.
 */
package com.talvevio.averagedps.network;

import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossTier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class BossConfigPacket {

    public enum Action {
        ADD,            // Add boss to config
        REMOVE,         // Remove boss from config
        REQUEST_SYNC,   // Request current boss list
        SYNC_LIST       // Response: synchronized boss list
    }

    private final Action action;
    private final String entityId;
    /**
     * Not final because decode attaches the list after construction.
     */
    private List<String> bossList;

    public BossConfigPacket(Action action, String entityId) {
        this.action = action;
        this.entityId = entityId;
        this.bossList = null;
    }

    public BossConfigPacket(List<String> bossList) {
        this.action = Action.SYNC_LIST;
        // An empty id keeps encode writable, since it always writes the id string.
        this.entityId = "";
        this.bossList = bossList;
    }

    /* ============================================================
     * Encode / Decode
     * ============================================================ */

    public static void encode(BossConfigPacket pkt, FriendlyByteBuf buf) {
        // The write order is action, id, count, then ids; decode must read in exactly the same
        // order.
        buf.m_130068_(pkt.action);
        buf.m_130070_(pkt.entityId);

        if (pkt.bossList != null) {
            buf.writeInt(pkt.bossList.size());
            for (String id : pkt.bossList) {
                buf.m_130070_(id);
            }
        } else {
            // A null list is sent as count 0.
            buf.writeInt(0);
        }
    }

    public static BossConfigPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        String entityId = buf.m_130277_();

        int listSize = buf.readInt();
        // The initial capacity is capped by the readable bytes and floored at 0, so a huge or
        // negative count cannot force a large allocation; a negative count also skips the loop.
        List<String> list = new ArrayList<>(Math.max(0, Math.min(listSize, buf.readableBytes())));
        for (int i = 0; i < listSize; i++) {
            list.add(buf.m_130277_());
        }

        BossConfigPacket pkt = new BossConfigPacket(action, entityId);
        // An empty list is left as null, so a SYNC_LIST with no bosses arrives with bossList null,
        // just like a non-list packet.
        if (!list.isEmpty()) pkt.bossList = list;

        return pkt;
    }

    /* ============================================================
     * Handlers
     * ============================================================ */

    public static void handle(BossConfigPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // Work runs later on the main thread, while the packet is marked handled immediately.
        ctx.enqueueWork(() -> {
            if (ctx.getDirection().getReceptionSide().isServer()) {
                handleServer(pkt, ctx.getSender());
            } else {
                handleClient(pkt);
            }
        });

        ctx.setPacketHandled(true);
    }

    private static void handleServer(BossConfigPacket pkt, ServerPlayer player) {
        // Without a sender there is no one to check or reply to.
        if (player == null) return;

        // Both player checks must pass, otherwise the request is silently ignored.
        if (!player.m_20310_(2) || !player.m_7500_()) {
            return;
        }

        switch (pkt.action) {
            case ADD -> {
                // New entries default to tier D; the confirmation and the refreshed list are sent
                // only when the call reports true.
                boolean added = BossConfig.addOrUpdateBoss(pkt.entityId, BossTier.D);
                if (added) {
                    player.m_5661_(
                            Component.m_237113_("Added to boss list: " + pkt.entityId)
                                    .m_130940_(ChatFormatting.GREEN),
                            false
                    );
                    DPSNetworking.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new BossConfigPacket(BossConfig.getBossEntityIds())
                    );
                }
            }

            case REMOVE -> {
                // Unlike ADD, a successful remove sends no chat message, only the refreshed list.
                boolean removed = BossConfig.removeBossEntityId(pkt.entityId);
                if (removed) {
                    DPSNetworking.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new BossConfigPacket(BossConfig.getBossEntityIds())
                    );
                }
            }

            // Always answered, with no change to the config.
            case REQUEST_SYNC -> {
                DPSNetworking.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new BossConfigPacket(BossConfig.getBossEntityIds())
                );
            }
        }
    }

    private static void handleClient(BossConfigPacket pkt) {
        if (pkt.action == Action.SYNC_LIST && pkt.bossList != null) {
        }
    }
}
