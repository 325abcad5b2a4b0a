/*
 * Immutable record of one player's damage totals, DPS and fight duration.
 */
package com.talvevio.averagedps.data;

import java.util.UUID;

public record CombatSummaryEntry(
        UUID playerId,
        String playerName,
        float totalDamage,
        float dps,
        float strongestHit,
        int hitCount,
        long durationMs
) {
}
