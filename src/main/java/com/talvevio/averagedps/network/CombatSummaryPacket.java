/*
 * Sends a list of per-player combat summaries as a count followed by each entry's fields. On the
 * client side, the handler turns each entry into one coloured chat line for the local player. The
 * first record component is never sent and is rebuilt as null. The list passed to the constructor
 * is stored without copying.
 */
package com.talvevio.averagedps.network;

import com.talvevio.averagedps.data.CombatSummaryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class CombatSummaryPacket {
    /**
     * Public and not copied, so changes made by the caller before encoding are sent.
     */
    public final List<CombatSummaryEntry> entries;

    public CombatSummaryPacket(List<CombatSummaryEntry> entries) {
        this.entries = entries;
    }

    public static void encode(CombatSummaryPacket packet, FriendlyByteBuf buf) {
        // The field order here must match the reads in decode.
        buf.writeInt(packet.entries.size());
        for (CombatSummaryEntry entry : packet.entries) {
            buf.m_130070_(entry.playerName());
            buf.writeFloat(entry.totalDamage());
            buf.writeFloat(entry.dps());
            buf.writeFloat(entry.strongestHit());
            buf.writeInt(entry.hitCount());
            buf.writeLong(entry.durationMs());
        }
    }

    public static CombatSummaryPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        // No pre-sizing, and a negative count simply produces an empty list.
        List<CombatSummaryEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Arguments are evaluated left to right, which keeps the reads in wire order.
            entries.add(new CombatSummaryEntry(
                    null,
                    buf.m_130277_(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readInt(),
                    buf.readLong()
            ));
        }
        return new CombatSummaryPacket(entries);
    }

    public static void handle(CombatSummaryPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Does nothing if received on the server side, and it needs a local player to send the
            // lines to.
            if (ctx.get().getDirection().getReceptionSide().isClient()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ != null) {
                    for (CombatSummaryEntry entry : packet.entries) {
                        // One line per entry: gold prefix, aqua name, then total, DPS, strongest
                        // hit, hits and time, each after a grey label. Numbers use String.valueOf,
                        // so floats keep their decimals.
                        Component msg = Component.m_237113_("DPS Tracker - ")
                                .m_130940_(ChatFormatting.GOLD)
                                .m_7220_(Component.m_237113_(entry.playerName()).m_130940_(ChatFormatting.AQUA))
                                .m_7220_(Component.m_237113_(" | Total Dmg: ").m_130940_(ChatFormatting.GRAY))
                                .m_7220_(Component.m_237113_(String.valueOf(entry.totalDamage())).m_130940_(ChatFormatting.GREEN))
                                .m_7220_(Component.m_237113_(" | DPS: ").m_130940_(ChatFormatting.GRAY))
                                .m_7220_(Component.m_237113_(String.valueOf(entry.dps())).m_130940_(ChatFormatting.YELLOW))
                                .m_7220_(Component.m_237113_(" | Strongest Hit: ").m_130940_(ChatFormatting.GRAY))
                                .m_7220_(Component.m_237113_(String.valueOf(entry.strongestHit())).m_130940_(ChatFormatting.RED))
                                .m_7220_(Component.m_237113_(" | Hits: ").m_130940_(ChatFormatting.GRAY))
                                .m_7220_(Component.m_237113_(String.valueOf(entry.hitCount())).m_130940_(ChatFormatting.LIGHT_PURPLE))
                                .m_7220_(Component.m_237113_(" | Time: ").m_130940_(ChatFormatting.GRAY))
                                .m_7220_(Component.m_237113_(String.format("%02d:%02d", (entry.durationMs() / 60000), (entry.durationMs() / 1000) % 60)).m_130940_(ChatFormatting.DARK_AQUA));

                        mc.f_91074_.m_5661_(msg, false);
                    }
                }
            }
        });
        // Marked handled right away; the chat lines are added later when the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
