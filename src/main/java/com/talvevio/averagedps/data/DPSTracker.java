/*
 * Keeps a static registry of boss fight sessions by boss UUID and a cache of player names by
 * player UUID. recordDamage is the write path: it caches the name, creates or reuses the boss's
 * session, marks it active and adds the hit to that player's tracker. Sessions leave the registry
 * through removeBoss or cleanupExpiredSessions, which reset them on the way out; readers get
 * contributing players through getParticipantsForBoss or every session through getActiveSessions.
 */
package com.talvevio.averagedps.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DPSTracker {
    /**
     * 5 * 60 * 1000 = 300000 ms, so a session is dropped after five minutes without activity.
     */
    private static final long SESSION_EXPIRE_MS = 5 * 60 * 1000L;

    private static final Map<UUID, BossCombatSession> SESSIONS = new ConcurrentHashMap<>();
    /**
     * Neither removeBoss nor cleanup clears this map, so names outlive the sessions that recorded
     * them.
     */
    private static final Map<UUID, String> LAST_KNOWN_NAMES = new ConcurrentHashMap<>();

    public record BossParticipant(
            UUID playerId,
            String playerName,
            ActiveCombatTracker tracker
    ) {
    }

    public static void touchPlayer(Player player) {
        if (player == null) {
            return;
        }

        LAST_KNOWN_NAMES.put(player.m_20148_(), player.m_7755_().getString());
    }

    public static String getLastKnownName(UUID playerId) {
        // A player who was never touched falls back to the UUID text.
        return LAST_KNOWN_NAMES.getOrDefault(playerId, playerId.toString());
    }

    public static BossCombatSession getOrCreateSession(LivingEntity boss) {
        UUID bossUuid = boss.m_20148_();

        // compute runs atomically for each key: a new session takes the boss's m_19879_ value, and
        // an existing one has its entity id replaced, so the session lasts as long as the UUID
        // stays the same.
        return SESSIONS.compute(bossUuid, (uuid, existing) -> {
            if (existing == null) {
                return new BossCombatSession(uuid, boss.m_19879_());
            }

            existing.setCurrentEntityId(boss.m_19879_());
            return existing;
        });
    }

    public static BossCombatSession getSession(UUID bossUuid) {
        return SESSIONS.get(bossUuid);
    }

    /**
     * Player and boss must be non-null: touchPlayer tolerates a null player, but the calls after
     * it do not.
     */
    public static void recordDamage(Player player, LivingEntity boss, float amount) {
        touchPlayer(player);

        BossCombatSession session = getOrCreateSession(boss);
        session.touch();

        ActiveCombatTracker tracker = session.getOrCreateTracker(
                player.m_20148_(),
                player.m_7755_().getString()
        );

        tracker.recordDamage(amount);
    }

    public static void removeBoss(UUID bossUuid) {
        BossCombatSession session = SESSIONS.remove(bossUuid);
        if (session != null) {
            session.reset();
        }
    }

    public static void cleanupExpiredSessions() {
        SESSIONS.forEach((bossUuid, session) -> {
            if (session == null || session.isExpired(SESSION_EXPIRE_MS)) {
                // remove(key, value) succeeds only if the key still maps to this session, so a
                // session replaced in the meantime is kept; only a session actually removed is
                // reset.
                if (SESSIONS.remove(bossUuid, session) && session != null) {
                    session.reset();
                }
            }
        });
    }

    public static List<BossParticipant> getParticipantsForBoss(UUID bossUuid) {
        BossCombatSession session = SESSIONS.get(bossUuid);
        if (session == null) {
            return List.of();
        }

        List<BossParticipant> result = new ArrayList<>();

        for (Map.Entry<UUID, ActiveCombatTracker> entry : session.getParticipants().entrySet()) {
            UUID playerId = entry.getKey();
            ActiveCombatTracker tracker = entry.getValue();

            // Trackers with no hits or no positive damage are left out.
            if (tracker == null || !tracker.hasContribution()) {
                continue;
            }

            // The name comes from the session first, then the last known name, then the UUID text.
            String playerName = session.getPlayerNames()
                    .getOrDefault(playerId, getLastKnownName(playerId));

            result.add(new BossParticipant(playerId, playerName, tracker));
        }

        return result;
    }

    public static Iterable<BossCombatSession> getActiveSessions() {
        // A live view, so sessions added or removed later show through it.
        return SESSIONS.values();
    }
}
