/*
 * Client-side static store of per-boss damage sessions, keyed by boss entity id. updateFromPacket
 * writes the raw server values as targets. Each tickSmooth call moves the smoothed copies a step
 * toward those targets, scaled by the real time elapsed. HUD getters read only the session
 * selected by currentBossId and return smoothed values, or a neutral default when nothing is
 * selected. The two nearest-boss helpers return an id that a caller can pass to setCurrentBossId.
 */
package com.talvevio.averagedps.client;

import com.talvevio.averagedps.data.CombatSummaryEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Хранилище: несколько сессий урона по ID босса.
 * Для каждого игрока — урон, DPS, процент (%).
 */
public class ClientBossHudData {

    // --- Данные одного игрока ---
    public record ClientEntry(float totalDamage, float dps, float percentage) {}

    // --- Данные одной сессии урона на конкретном боссе ---
    public static class BossSession {
        // Идентификация
        int bossEntityId;
        String bossName = "";

        // Данные с сервера (сырые, без сглаживания)
        long bossMaxHealth = 0L;
        /**
         * Target values hold the last numbers received; their Smooth counterparts chase them in
         * tickSmooth and are what the getters return.
         */
        float bossCurrentHealthTarget = 0.0f;
        long fightDurationMsTarget = 0L;

        // Сглаженные значения (то, что рисуем в GUI)
        float bossCurrentHealthSmooth = 0.0f;
        long fightDurationMsSmooth = 0L;

        // Метаданные
        long lastPacketTimeMs = 0L; // обновляется при каждом пакете

        // Отслеживание игроков: name → {target, smooth}
        final Map<String, ClientEntry> targetPlayers = new HashMap<>();
        /**
         * smoothPlayers is rebuilt from targetPlayers on every tick, so a player missing from the
         * latest packet drops off the HUD on the next tick.
         */
        final Map<String, ClientEntry> smoothPlayers = new HashMap<>();
    }

    // Основное хранилище: entityId → сессия
    private static final Map<Integer, BossSession> SESSIONS = new HashMap<>();

    // Текущий выбранный босс для HUD-отображения
    private static int currentBossId = -1;

    // Константа сглаживания
    private static final float LERP_SPEED = 0.18f;
    /**
     * Time of the previous tickSmooth call, used to scale the blend factor by elapsed time; it
     * starts at class load, so the first tick measures from then.
     */
    private static long lastGlobalUpdateMs = System.currentTimeMillis();

    // === Обновление из пакета сервера ===
    public static void updateFromPacket(
            int bossId,
            String name,
            long maxHealth,
            float currentHealth,
            long durationMs,
            List<CombatSummaryEntry> entries
    ) {
        final long now = System.currentTimeMillis();

        // 1. Если это "сброс" (все нули) — удаляем сессию
        if (entries.isEmpty() && maxHealth == 0 && currentHealth == 0.0f && durationMs == 0) {
            // Only a packet with no entries and zero max health, health and duration counts as a
            // reset. Any nonzero value, for example max health 500 with no entries, keeps the
            // session and just empties its player list.
            SESSIONS.remove(bossId);
            if (currentBossId == bossId) {
                currentBossId = -1;
            }
            return;
        }

        // 2. Создаём или обновляем сессию
        BossSession session = SESSIONS.computeIfAbsent(bossId, id -> {
            BossSession s = new BossSession();
            s.bossEntityId = id;
            return s;
        });

        // 3. Обновляем общие данные + сразу синхронизируем сглаженные (если раньше не было)
        session.bossName = name;
        session.bossMaxHealth = maxHealth;
        session.bossCurrentHealthTarget = currentHealth;
        session.fightDurationMsTarget = durationMs;
        session.lastPacketTimeMs = now;


        // Smoothed values start at zero, so without this seeding the first packet would make the
        // HUD climb up from zero. Seeding happens only while the smoothed value is still exactly
        // zero.
        if (session.bossCurrentHealthSmooth == 0.0f && currentHealth > 0.0f) {
            session.bossCurrentHealthSmooth = currentHealth;
        }
        if (session.fightDurationMsSmooth == 0 && durationMs > 0) {
            session.fightDurationMsSmooth = durationMs;
        }

        // 4. Обновляем игроков (targetPlayers)
        session.targetPlayers.clear();
        // Percentages are shares of this packet's summed damage, so damage of 300 and 100 gives 75
        // and 25; if the sum is zero, every entry gets 0. A repeated player name overwrites the
        // earlier entry but still counts in the sum.
        if (!entries.isEmpty()) {
            float totalDamage = 0f;
            for (var e : entries) totalDamage += e.totalDamage();

            for (var e : entries) {
                float pct = (totalDamage > 0f) ? (e.totalDamage() / totalDamage) * 100f : 0f;
                session.targetPlayers.put(e.playerName(), new ClientEntry(
                        e.totalDamage(),
                        e.dps(),
                        pct
                ));
            }
        }
    }

    // === Сглаживание значений ===
    public static void tickSmooth() {
        final long now = System.currentTimeMillis();
        final long deltaMs = now - lastGlobalUpdateMs;
        lastGlobalUpdateMs = now;

        // The base factor 0.18 is scaled by elapsed time relative to 50 ms and capped at twice
        // that. So 50 ms gives 0.18, 25 ms gives 0.09, and 200 ms gives 0.36. If the clock did not
        // advance, t stays at 0.18.
        float t = LERP_SPEED;
        if (deltaMs > 0) {
            t *= Math.min(deltaMs / 50f, 2f);
        }

        var it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            BossSession s = entry.getValue();
            if (s == null) {
                it.remove(); // удаляем мусор
                continue;
            }

            // --- Сглаживание здоровья и длительности боя ---
            s.bossCurrentHealthSmooth = lerp(
                    s.bossCurrentHealthSmooth,
                    s.bossCurrentHealthTarget,
                    t
            );
            s.fightDurationMsSmooth = lerpLong(
                    s.fightDurationMsSmooth,
                    s.fightDurationMsTarget,
                    t
            );

            // --- Сглаживание игроков (урон, DPS, процент) ---
            Map<String, ClientEntry> newSmooth = new HashMap<>();
            for (var p : s.targetPlayers.entrySet()) {
                String name = p.getKey();
                ClientEntry target = p.getValue();
                // A player new in this packet defaults to its target, so it appears at full value
                // at once instead of growing from zero.
                ClientEntry current = s.smoothPlayers.getOrDefault(name, target); // по умолчанию = target

                float dmg = lerp(current.totalDamage(), target.totalDamage(), t);
                float dps = lerp(current.dps(), target.dps(), t);
                float pct = lerp(current.percentage(), target.percentage(), t);

                newSmooth.put(name, new ClientEntry(dmg, dps, pct));
            }
            s.smoothPlayers.clear();
            s.smoothPlayers.putAll(newSmooth);
        }

        // Если текущий боссId больше не существует — сбросим
        if (currentBossId != -1 && !SESSIONS.containsKey(currentBossId)) {
            // This keeps currentBossId at -1 whenever its session is gone, for example after a
            // null session was dropped in the loop above.
            currentBossId = -1;
        }
    }

    // === Вспомогательные методы ===
    private static float lerp(float a, float b, float t) {
        // At or below 0 the start value is kept, and at or above 1 the result jumps to the target.
        // For example, a=100, b=50, t=0.18 gives 91.
        if (t <= 0f) return a;
        if (t >= 1f) return b;
        return a + (b - a) * t;
    }

    private static long lerpLong(long a, long b, float t) {
        if (t <= 0f) return a;
        if (t >= 1f) return b;
        // The blend is done in float and then truncated, so moving from 0 toward 1000 with t 0.18
        // gives 180.
        return (long) (a + (b - a) * t);
    }

    // === Геттеры для HUD ===
    public static void clear() {
        SESSIONS.clear();
        currentBossId = -1;
    }

    /**
     * Each getter looks up the selected session and falls back to -1, an empty string, an empty
     * map or 0 when none is selected.
     */
    public static int getBossEntityId() {
        BossSession s = SESSIONS.get(currentBossId);
        return s != null ? s.bossEntityId : -1;
    }

    public static String getBossName() {
        BossSession s = SESSIONS.get(currentBossId);
        return s != null ? s.bossName : "";
    }

    public static Map<String, ClientEntry> getPlayers() {
        BossSession s = SESSIONS.get(currentBossId);
        // The session's own smoothed map is returned, and tickSmooth refills that same map in
        // place on every tick.
        return s != null ? s.smoothPlayers : Map.of();
    }

    /**
     * Smoothed health 250 of max 1000 gives 25; a max of 0 returns 0 instead of dividing by zero.
     */
    public static float getBossPercent() {
        BossSession s = SESSIONS.get(currentBossId);
        return (s != null && s.bossMaxHealth > 0L)
                ? (s.bossCurrentHealthSmooth / s.bossMaxHealth) * 100f
                : 0f;
    }

    public static long getFightDurationMs() {
        BossSession s = SESSIONS.get(currentBossId);
        return s != null ? s.fightDurationMsSmooth : 0L;
    }

    public static void setCurrentBossId(int bossId) {
        // Проверяем, что сессия существует (иначе HUD покажет пустоту)
        if (SESSIONS.containsKey(bossId)) {
            // An unknown id is ignored, so the previous selection stays.
            currentBossId = bossId;
        }
    }

    public static boolean isPlayerParticipating(int bossId, String playerName) {
        BossSession s = SESSIONS.get(bossId);
        // Checks the raw target list, so the result reflects the last packet rather than the
        // smoothed map.
        return s != null && s.targetPlayers.containsKey(playerName);
    }



    /**
     * Among sessions whose target list holds the player's name string, picks the closest boss
     * entity that the player's level returns and that passes m_6084_, within maxDist. Ties keep
     * the first session in map iteration order, and -1 means no match.
     */
    public static int getNearestParticipatingBossId(Player player, double maxDist) {
        if (SESSIONS.isEmpty()) return -1;

        String playerName = player.m_7755_().getString();
        // Squared distances avoid a square root. For example, maxDist 32 gives 1024, so a boss
        // with differences 20, 0 and 25 has distSq 1025 and is rejected.
        double maxDistSq = maxDist * maxDist;
        double bestDistSq = Double.MAX_VALUE;
        int bestId = -1;

        Level level = player.m_9236_();

        for (BossSession s : SESSIONS.values()) {
            if (s == null) continue;

            if (!s.targetPlayers.containsKey(playerName)) continue;

            Entity e = level.m_6815_(s.bossEntityId);
            if (e == null || !e.m_6084_()) continue;

            double dx = e.m_20185_() - player.m_20185_();
            double dy = e.m_20186_() - player.m_20186_();
            double dz = e.m_20189_() - player.m_20189_();
            double distSq = dx * dx + dy * dy + dz * dz;

            if (distSq <= maxDistSq && distSq < bestDistSq) {
                bestDistSq = distSq;
                bestId = s.bossEntityId;
            }
        }

        return bestId;
    }

    /**
     * Same search as above but without the participation filter, so any tracked boss in range
     * qualifies.
     */
    public static int getNearestBossId(Player player, double maxDist) {
        if (SESSIONS.isEmpty()) return -1;

        double maxDistSq = maxDist * maxDist;
        double bestDistSq = Double.MAX_VALUE;
        int bestId = -1;

        Level level = player.m_9236_();

        for (BossSession s : SESSIONS.values()) {
            if (s == null) continue;

            Entity e = level.m_6815_(s.bossEntityId);
            if (e == null || !e.m_6084_()) continue;

            double dx = e.m_20185_() - player.m_20185_();
            double dy = e.m_20186_() - player.m_20186_();
            double dz = e.m_20189_() - player.m_20189_();
            double distSq = dx * dx + dy * dy + dz * dz;

            if (distSq <= maxDistSq && distSq < bestDistSq) {
                bestDistSq = distSq;
                bestId = s.bossEntityId;
            }
        }

        return bestId;
    }

}
