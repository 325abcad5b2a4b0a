/*
 * On a boss's death, builds a damage-ranked summary from the participants DPSTracker holds for
 * that boss and gives tier and rank rewards to the top ten. When the config allows, it also sends
 * every online contributor a chat header plus one line per ranked player. After that it always
 * sends an empty BossHudPacket to clients tracking the boss, then drops the boss's state from both
 * DPSTracker and DamageEventHandler. The order matters: summaries are read from DPSTracker before
 * removeBoss discards them.
 */
package com.talvevio.averagedps.events;

import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossRewardConfig;
import com.talvevio.averagedps.config.BossTier;
import com.talvevio.averagedps.config.DPSCommonConfig;
import com.talvevio.averagedps.data.ActiveCombatTracker;
import com.talvevio.averagedps.data.CombatSummaryEntry;
import com.talvevio.averagedps.data.DPSTracker;
import com.talvevio.averagedps.network.DPSNetworking;
import com.talvevio.averagedps.network.packets.BossHudPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "averagedps")
public class BossDeathHandler {

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {

        LivingEntity entity = event.getEntity();

        if (!BossDetector.isBoss(entity)) return;

        // Stops unless the entity's m_9236_() value is a ServerLevel, whose server and player list
        // the lookups below need; on that early return the tracker state for this boss is left in
        // place.
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Both ids are captured up front: the UUID keys the tracker maps, while the int id is what
        // BossHudPacket carries.
        UUID bossUuid = entity.m_20148_();
        int bossId = entity.m_19879_();

        List<DPSTracker.BossParticipant> trackedParticipants = DPSTracker.getParticipantsForBoss(bossUuid);
        List<CombatSummaryEntry> entries = new ArrayList<>(trackedParticipants.size());
        for (DPSTracker.BossParticipant participant : trackedParticipants) {
            ActiveCombatTracker tracker = participant.tracker();
            // Participants with no tracker or no recorded contribution get no summary line, no
            // reward and no message.
            if (tracker == null || !tracker.hasContribution()) continue;
            entries.add(new CombatSummaryEntry(
                    participant.playerId(),
                    participant.playerName(),
                    tracker.getTotalDamage(),
                    tracker.getDps(),
                    tracker.getStrongestHit(),
                    tracker.getHitCount(),
                    tracker.getCombatDurationMs()
            ));
        }
        // If nobody contributed, rewards and messages are skipped, but the HUD clear and the
        // cleanup below still run.
        if (!entries.isEmpty()) {
            // Highest total damage first, so index 0 is rank 1; the sort is stable, so equal
            // totals keep their order from getParticipantsForBoss.
            entries.sort(Comparator.comparingDouble(CombatSummaryEntry::totalDamage).reversed());

            // Assign item rewards before sending combat messages.

            if (BossRewardConfig.isEnabled()) {

                BossTier tier = BossConfig.getBossTier(entity.m_6095_());

                // Only the first ten ranks are rewarded; with 14 entries, ranks 1 to 10 get
                // rewards and ranks 11 to 14 only appear in the summary.
                int recipients = Math.min(10, entries.size());

                for (int index = 0; index < recipients; index++) {

                    int rank = index + 1;

                    CombatSummaryEntry entry = entries.get(index);

                    ServerPlayer recipient =
                            serverLevel.m_7654_()
                                    .m_6846_()
                                    .m_11259_(entry.playerId());

                    // An offline player keeps their rank slot: the reward is skipped, not passed
                    // down to rank 11.
                    if (recipient == null) continue;

                    BossRewardConfig.giveRewardsForTierAndRank(
                            recipient,
                            entity,
                            tier,
                            rank
                    );
                }
            }

            if (DPSCommonConfig.SHOW_COMBAT_END_MESSAGE.get()) {
                Component bossName = entity.m_5446_();
                // The time shown is the longest single participant's combat duration, not a sum;
                // the orElse fallback never applies here because entries is non-empty.
                long combatDuration = entries.stream()
                        .mapToLong(CombatSummaryEntry::durationMs)
                        .max()
                        .orElse(0L);
                // Example: 125400 ms gives 125 s, shown as 02:05; minutes are not capped at 59, so
                // a two-hour fight prints 120:00.
                long durationSeconds = combatDuration / 1000L;
                long minutes = durationSeconds / 60L;
                long seconds = durationSeconds % 60L;
                String formattedTime = String.format("%02d:%02d", minutes, seconds);

                Component headerMessage = Component.m_237110_(
                        "message.averagedps.boss_summary.header",
                        Component.m_237115_("message.averagedps.label.tracker").m_130940_(ChatFormatting.GOLD),
                        Component.m_237115_("message.averagedps.label.boss").m_130940_(ChatFormatting.GRAY),
                        bossName.m_6881_().m_130940_(ChatFormatting.RED),
                        Component.m_237115_("message.averagedps.label.time").m_130940_(ChatFormatting.GRAY),
                        Component.m_237113_(formattedTime).m_130940_(ChatFormatting.DARK_AQUA)
                );

                // Lines are built once, and the same Component objects are sent to every player.
                List<Component> summaryLines = new ArrayList<>(entries.size());
                for (int index = 0; index < entries.size(); index++) {
                    int rank = index + 1;
                    CombatSummaryEntry entry = entries.get(index);
                    // Ranks 1 to 3 get distinct colours, and every rank from 4 on shares
                    // DARK_GRAY.
                    ChatFormatting rankColor = switch (rank) {
                        case 1 -> ChatFormatting.GOLD;
                        case 2 -> ChatFormatting.GRAY;
                        case 3 -> ChatFormatting.YELLOW;
                        default -> ChatFormatting.DARK_GRAY;
                    };
                    Component line = Component.m_237110_(
                            "message.averagedps.boss_summary.line",
                            Component.m_237113_("#" + rank).m_130940_(rankColor),
                            Component.m_237113_(entry.playerName()).m_130940_(ChatFormatting.AQUA),
                            Component.m_237115_("message.averagedps.label.total_damage").m_130940_(ChatFormatting.GRAY),
                            Component.m_237113_(String.valueOf(entry.totalDamage())).m_130940_(ChatFormatting.GREEN),
                            Component.m_237115_("message.averagedps.label.dps").m_130940_(ChatFormatting.GRAY),
                            Component.m_237113_(String.valueOf(entry.dps())).m_130940_(ChatFormatting.YELLOW),
                            Component.m_237115_("message.averagedps.label.top_hit").m_130940_(ChatFormatting.GRAY),
                            Component.m_237113_(String.valueOf(entry.strongestHit())).m_130940_(ChatFormatting.RED)
                    );
                    summaryLines.add(line);
                }

                // Unlike rewards, every contributing entry is messaged, not just the top ten;
                // players who cannot be found are skipped.
                for (CombatSummaryEntry entry : entries) {
                    ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(entry.playerId());
                    if (player == null) continue;

                    player.m_5661_(headerMessage, false);
                    for (Component line : summaryLines) {
                        player.m_5661_(line, false);
                    }
                }
            }
        }

        // Sends an empty packet for this bossId (blank name, zero values, no entries) to clients
        // tracking the entity, whether or not anyone contributed.
        DPSNetworking.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new BossHudPacket(
                        bossId,
                        "",
                        0L,
                        0.0F,
                        0L,
                        List.of()
                )
        );

        // Cleanup comes last because the summary above reads DPSTracker's participants;
        // clearBossTracking drops the health snapshot and running damage total kept by
        // DamageEventHandler.
        DPSTracker.removeBoss(bossUuid);
        DamageEventHandler.clearBossTracking(bossUuid);
    }
}
