/*
 * Carries a snapshot of a boss fight: entity id, name, max and current health, fight duration and
 * per-player summaries. The constructor copies the entry list, and encode and decode write and
 * read fields in a fixed shared order. The handler queues a call that hands every field to
 * ClientBossHudData.updateFromPacket on the main thread, where the overlay reads them on its next
 * frame.
 */
package com.talvevio.averagedps.network;

import com.talvevio.averagedps.client.ClientBossHudData;
import com.talvevio.averagedps.data.CombatSummaryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BossHudPacket {

    private final int bossEntityId;
    private final String bossName;
    private final long bossMaxHealth;
    private final float bossCurrentHealth;
    private final long fightDurationMs;
    private final List<CombatSummaryEntry> entries;

    public BossHudPacket(int bossEntityId, String bossName, long bossMaxHealth, float bossCurrentHealth,
                         long fightDurationMs, List<CombatSummaryEntry> entries) {
        this.bossEntityId = bossEntityId;
        this.bossName = bossName;
        this.bossMaxHealth = bossMaxHealth;
        this.bossCurrentHealth = bossCurrentHealth;
        this.fightDurationMs = fightDurationMs;
        // List.copyOf makes an unmodifiable copy and throws on a null list or a null element.
        this.entries = List.copyOf(entries);
    }

    /* ============================================================
     * Encode / Decode
     * ============================================================ */

    public static void encode(BossHudPacket pkt, FriendlyByteBuf buf) {
        // The header order is id, name, max health, current health, duration, then the entry
        // count; decode mirrors it exactly.
        buf.writeInt(pkt.bossEntityId);
        buf.m_130070_(pkt.bossName);
        buf.writeLong(pkt.bossMaxHealth);
        buf.writeFloat(pkt.bossCurrentHealth);
        buf.writeLong(pkt.fightDurationMs);

        buf.writeInt(pkt.entries.size());

        for (CombatSummaryEntry e : pkt.entries) {
            // Per entry, the order is name, total, dps, strongest hit, hit count, duration; the
            // first record component is not sent.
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

        int size = buf.readInt();
        // The capacity is capped by the readable bytes and floored at 0, so a bad count cannot
        // pre-allocate a huge list.
        List<CombatSummaryEntry> list = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes())));
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the reads below follow the wire order;
            // the unsent first component becomes null.
            list.add(new CombatSummaryEntry(
                    null,
                    buf.m_130277_(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readInt(),
                    buf.readLong()
            ));
        }

        return new BossHudPacket(bossId, bossName, maxHp, curHp, durationMs, list);
    }

    /* ============================================================
     * Handler CLIENT-SIDE
     * ============================================================ */

    public static void handle(BossHudPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Runs on the main thread, so the shared HUD data is updated there rather than on the
        // network thread.
        ctx.enqueueWork(() ->
                ClientBossHudData.updateFromPacket(
                        pkt.bossEntityId,
                        pkt.bossName,
                        pkt.bossMaxHealth,
                        pkt.bossCurrentHealth,
                        pkt.fightDurationMs,
                        pkt.entries
                )
        );
        ctx.setPacketHandled(true);
    }
}
