/*
 * Holds the state of one boss fight, keyed by the boss UUID: a damage tracker and a display name
 * for each player, plus the boss's current entity id and the time of the last activity. Callers
 * refresh that time with touch() and poll isExpired() to find idle fights; the entity id can
 * change while the UUID stays fixed. Both maps are concurrent and the two mutable fields are
 * volatile.
 */
package com.talvevio.averagedps.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BossCombatSession {

    private final UUID bossUuid;
    private volatile int currentEntityId;
    private volatile long lastActivityMs;

    private final Map<UUID, ActiveCombatTracker> participants = new ConcurrentHashMap<>();
    private final Map<UUID, String> playerNames = new ConcurrentHashMap<>();

    public BossCombatSession(UUID bossUuid, int currentEntityId) {
        this.bossUuid = bossUuid;
        this.currentEntityId = currentEntityId;
        this.lastActivityMs = System.currentTimeMillis();
    }

    public UUID getBossUuid() {
        return this.bossUuid;
    }

    public int getCurrentEntityId() {
        return this.currentEntityId;
    }

    public void setCurrentEntityId(int currentEntityId) {
        this.currentEntityId = currentEntityId;
    }

    public void touch() {
        this.lastActivityMs = System.currentTimeMillis();
    }

    /**
     * True only once more than expireMs has passed: with 300000, an idle time of 300001 ms expires
     * but exactly 300000 does not.
     */
    public boolean isExpired(long expireMs) {
        return System.currentTimeMillis() - this.lastActivityMs > expireMs;
    }

    /**
     * Returns the live map, so changes made through it affect this session.
     */
    public Map<UUID, ActiveCombatTracker> getParticipants() {
        return this.participants;
    }

    public Map<UUID, String> getPlayerNames() {
        return this.playerNames;
    }

    /**
     * A null or blank name leaves any stored name unchanged; computeIfAbsent keeps a single
     * tracker per player even under concurrent calls.
     */
    public ActiveCombatTracker getOrCreateTracker(UUID playerId, String playerName) {
        if (playerName != null && !playerName.isBlank()) {
            this.playerNames.put(playerId, playerName);
        }

        return this.participants.computeIfAbsent(playerId, id -> new ActiveCombatTracker());
    }

    public void reset() {
        // Trackers are zeroed before the maps are cleared, so code still holding a tracker sees
        // empty stats.
        this.participants.values().forEach(ActiveCombatTracker::reset);
        this.participants.clear();
        this.playerNames.clear();
    }
}
