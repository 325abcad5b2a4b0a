/*
 * Carries one player's combat totals (total damage, strongest hit, hit count and start time in
 * milliseconds) as a network message. encode and decode write and read the fields in one fixed
 * order. handle queues the apply step as deferred work and runs it only when the message arrives
 * on the client side.
 */
package com.talvevio.averagedps.network;

import com.talvevio.averagedps.data.ActiveCombatTracker;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncCombatPacket {
    private final UUID playerUUID;
    private final float totalDamage;
    private final float strongestHit;
    private final int hitCount;
    private final long combatStartMs;

    public SyncCombatPacket(UUID playerUUID, float totalDamage, float strongestHit, int hitCount, long combatStartMs) {
        this.playerUUID = playerUUID;
        this.totalDamage = totalDamage;
        this.strongestHit = strongestHit;
        this.hitCount = hitCount;
        this.combatStartMs = combatStartMs;
    }

    /**
     * The field order here must match decode exactly: UUID, two floats, int, long. Changing the
     * order on either side misreads every later field.
     */
    public static void encode(SyncCombatPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.playerUUID);
        buf.writeFloat(msg.totalDamage);
        buf.writeFloat(msg.strongestHit);
        buf.writeInt(msg.hitCount);
        buf.writeLong(msg.combatStartMs);
    }

    public static SyncCombatPacket decode(FriendlyByteBuf buf) {
        UUID playerUUID = buf.m_130259_();
        float totalDamage = buf.readFloat();
        float strongestHit = buf.readFloat();
        int hitCount = buf.readInt();
        long combatStartMs = buf.readLong();
        return new SyncCombatPacket(playerUUID, totalDamage, strongestHit, hitCount, combatStartMs);
    }

    public static void handle(SyncCombatPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the lambda, but setPacketHandled below runs right away, so the packet
        // is marked handled before the work runs.
        ctx.enqueueWork(() -> {
            if (ctx.getDirection().getReceptionSide().isClient()) {
                applyToClient(msg);
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * The client-only annotation keeps this method off the server side, and handle calls it only
     * after the reception-side check.
     */
    @OnlyIn(Dist.CLIENT)
    public static void applyToClient(SyncCombatPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns early, doing nothing, when this field is null or no player matches the message's
        // UUID.
        if (mc.f_91073_ == null) return;
        Player player = mc.f_91073_.m_46003_(msg.playerUUID);
        if (player == null) return;
        // The synced values go into a new tracker instance that is not stored anywhere.
        ActiveCombatTracker dummy = new ActiveCombatTracker();
        dummy.setSyncedValues(msg.totalDamage, msg.strongestHit, msg.hitCount, msg.combatStartMs);
    }
}
