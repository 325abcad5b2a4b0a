/*
 * Every tenth server tick, it prunes expired sessions in DPSTracker. For each level, it then walks
 * all active boss sessions and pushes a fresh BossHudPacket to participants standing in that
 * level. Sessions whose entity fails the state checks, or no longer counts as a boss, are removed
 * from DPSTracker instead of being synced. The packet carries the boss's name, two health values,
 * the longest participant duration and every participant ranked by total damage.
 */
package com.talvevio.averagedps.events;

import com.talvevio.averagedps.data.ActiveCombatTracker;
import com.talvevio.averagedps.data.BossCombatSession;
import com.talvevio.averagedps.data.CombatSummaryEntry;
import com.talvevio.averagedps.data.DPSTracker;
import com.talvevio.averagedps.network.DPSNetworking;
import com.talvevio.averagedps.network.packets.BossHudPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "averagedps")
public class BossHudSyncHandler {

    private static final int SYNC_INTERVAL_TICKS = 10;

    /**
     * Counts END phases since the last sync and is only changed by onServerTick.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Each tick fires both START and END; counting only END keeps the interval at 10 ticks
        // rather than 5.
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        if (tickCounter < SYNC_INTERVAL_TICKS) return;
        tickCounter = 0;

        DPSTracker.cleanupExpiredSessions();

        // Every active session is checked against every level; the UUID match below is what ties a
        // session to the level holding its entity.
        for (ServerLevel level : event.getServer().m_129785_()) {
            syncBossHudForLevel(level);
        }
    }

    private static void syncBossHudForLevel(ServerLevel level) {
        for (BossCombatSession session : DPSTracker.getActiveSessions()) {
            Entity entity = level.m_6815_(session.getCurrentEntityId());
            // The int id alone may point at a different entity or at nothing in this level, so the
            // UUID must also match; a miss leaves the session untouched for the other levels.
            if (!(entity instanceof LivingEntity boss) || !boss.m_20148_().equals(session.getBossUuid())) continue;

            // Failing either state check on the boss ends the session here, so the death handler
            // is not the only path that removes bosses from DPSTracker.
            if (!boss.m_6084_() || boss.m_213877_()) {
                DPSTracker.removeBoss(session.getBossUuid());
                continue;
            }

            // A session is also dropped once BossDetector stops accepting the entity's type.
            if (!BossDetector.isBoss(boss)) {
                DPSTracker.removeBoss(session.getBossUuid());
                continue;
            }

            sendHudForBoss(level, boss);
        }
    }

    private static void sendHudForBoss(ServerLevel level, LivingEntity boss) {
        UUID bossUuid = boss.m_20148_();
        int bossId = boss.m_19879_();

        List<DPSTracker.BossParticipant> participants = DPSTracker.getParticipantsForBoss(bossUuid);
        // With no participants, no HUD is sent for this boss at all.
        if (participants.isEmpty()) return;

        List<CombatSummaryEntry> entries = new ArrayList<>(participants.size());
        List<ServerPlayer> recipients = new ArrayList<>();

        for (DPSTracker.BossParticipant participant : participants) {
            ActiveCombatTracker tracker = participant.tracker();
            // Unlike the death summary, participants with zero contribution still appear here, as
            // long as they have a tracker.
            if (tracker == null) continue;

            entries.add(new CombatSummaryEntry(
                    participant.playerId(),
                    participant.playerName(),
                    tracker.getTotalDamage(),
                    tracker.getDps(),
                    tracker.getStrongestHit(),
                    tracker.getHitCount(),
                    tracker.getCombatDurationMs()
            ));

            ServerPlayer onlinePlayer = level.m_7654_().m_6846_().m_11259_(participant.playerId());
            // Only participants who are online and in this same level receive the HUD; the others
            // are still listed in the entries.
            if (onlinePlayer != null && onlinePlayer.m_9236_() == level) {
                recipients.add(onlinePlayer);
            }
        }

        if (entries.isEmpty() || recipients.isEmpty()) return;

        entries.sort(Comparator.comparingDouble(CombatSummaryEntry::totalDamage).reversed());
        long combatDurationMs = entries.stream()
                .mapToLong(CombatSummaryEntry::durationMs)
                .max()
                .orElse(0L);

        // The first health value is cast to long, so 300.5 becomes 300, while the second is passed
        // through as a float.
        BossHudPacket packet = new BossHudPacket(
                bossId,
                boss.m_7755_().getString(),
                (long) boss.m_21233_(),
                boss.m_21223_(),
                combatDurationMs,
                entries
        );

        // One packet object is built and sent separately to each recipient.
        for (ServerPlayer recipient : recipients) {
            DPSNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> recipient),
                    packet
            );
        }
    }
}
