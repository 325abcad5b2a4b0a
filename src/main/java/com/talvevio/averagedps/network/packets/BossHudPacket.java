/*
 * Sends a boss fight snapshot from server to client: the boss entity id, name, maximum and current
 * health, fight duration and one summary entry per player. encode and decode must write and read
 * the fields in the same order. handle passes the decoded values to ClientBossHudData on the
 * client.
 */
package com.talvevio.averagedps.network.packets;

import com.talvevio.averagedps.client.ClientBossHudData;
import com.talvevio.averagedps.data.CombatSummaryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client packet carrying updated boss HUD data.
 */
public class BossHudPacket {

    private final int bossEntityId;
    private final String bossName;
    private final long bossMaxHealth;
    private final float bossCurrentHealth;
    private final long fightDurationMs;
    /**
     * An immutable copy; List.copyOf throws on a null list or on null elements, so callers must
     * pass a fully populated list.
     */
    private final List<CombatSummaryEntry> entries;

    public BossHudPacket(
            int bossEntityId,
            String bossName,
            long bossMaxHealth,
            float bossCurrentHealth,
            long fightDurationMs,
            List<CombatSummaryEntry> entries
    ) {
        this.bossEntityId = bossEntityId;
        this.bossName = bossName;
        this.bossMaxHealth = bossMaxHealth;
        this.bossCurrentHealth = bossCurrentHealth;
        this.fightDurationMs = fightDurationMs;
        this.entries = List.copyOf(entries);
    }

    public static void encode(BossHudPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.bossEntityId);
        buf.m_130070_(pkt.bossName);
        buf.writeLong(pkt.bossMaxHealth);
        buf.writeFloat(pkt.bossCurrentHealth);
        buf.writeLong(pkt.fightDurationMs);
        // The count goes before the entries so decode knows how many seven-field records to read.
        // For example, two entries add two UUIDs, two strings, six floats, two ints and two longs
        // after it.
        buf.writeInt(pkt.entries.size());

        for (CombatSummaryEntry e : pkt.entries) {
            buf.m_130077_(e.playerId());
            buf.m_130070_(e.playerName());
            buf.writeFloat(e.totalDamage());
            buf.writeFloat(e.dps());
            buf.writeFloat(e.strongestHit());
            buf.writeInt(e.hitCount());
            buf.writeLong(e.durationMs());
        }
    }

    public static BossHudPacket decode(FriendlyByteBuf buf) {
        int bossId = buf.readInt();
        String bossName = buf.m_130277_();
        long maxHp = buf.readLong();
        float curHp = buf.readFloat();
        long durationMs = buf.readLong();
        // Also sizes the ArrayList up front; the loop below must read each record's fields in the
        // same order encode wrote them.
        int size = buf.readInt();
        List<CombatSummaryEntry> list = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            UUID playerId = buf.m_130259_();
            String playerName = buf.m_130277_();
            float totalDamage = buf.readFloat();
            float dps = buf.readFloat();
            float strongestHit = buf.readFloat();
            int hitCount = buf.readInt();
            long playerDurationMs = buf.readLong();
            // The constructor arguments follow the same order as the encoded fields.
            list.add(new CombatSummaryEntry(
                    playerId,
                    playerName,
                    totalDamage,
                    dps,
                    strongestHit,
                    hitCount,
                    playerDurationMs
            ));
        }

        return new BossHudPacket(bossId, bossName, maxHp, curHp, durationMs, list);
    }

    public static void handle(BossHudPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor keeps ClientBossHudData from being touched unless this code runs on the
        // client dist. The work is still queued even though this type is registered with
        // consumerMainThread.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            ClientBossHudData.updateFromPacket(
                pkt.bossEntityId,
                pkt.bossName,
                pkt.bossMaxHealth,
                pkt.bossCurrentHealth,
                pkt.fightDurationMs,
                pkt.entries
            )));
        // Set immediately, not after the queued update finishes.
        ctx.setPacketHandled(true);
    }
}
