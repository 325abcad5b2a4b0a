/*
 * Tests the rules for reading bosses.json and boss_rewards.json under the test run's config
 * directory: tier names, the rank-to-reward fallback, reloading, and handling of bad ids, counts
 * and malformed files. After each test, both files are deleted and both configs are initialised
 * again, so each test starts from the defaults whatever it wrote.
 */
package com.talvevio.averagedps.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.loading.FMLPaths;

// The rules of the boss and reward files, in the config dir of the test run (target/test-run).
class ConfigRulesTest {
    static final Path DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");

    @AfterEach
    void restoreDefaults() throws Exception {
        Files.deleteIfExists(DIR.resolve("bosses.json"));
        Files.deleteIfExists(DIR.resolve("boss_rewards.json"));
        // The files are deleted first, so init runs with no files present and every test after
        // this one sees default state.
        BossConfig.init();
        BossRewardConfig.init();
    }

    @Test
    void tierFromStringFallsBackToD() {
        // Input is trimmed and case is ignored, while null or an unknown name gives D.
        assertEquals(BossTier.S, BossTier.fromString(" s "));
        assertEquals(BossTier.D, BossTier.fromString(null));
        assertEquals(BossTier.D, BossTier.fromString("Z"));
    }

    @Test
    void rankElevenAndAboveAndMissingRanksUseKeyEleven() throws Exception {
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve("boss_rewards.json"), """
                {"enabled": true, "tiers": {"A": {
                  "1": {"minecraft:diamond": 3},
                  "11": {"minecraft:iron_ingot": 1}}}}""");
        // Tier A defines only ranks 1 and 11.
        BossRewardConfig.load();

        assertEquals(Map.of("minecraft:diamond", 3), BossRewardConfig.getRewardsForTierAndRank(BossTier.A, 1));
        // Rank 2 has no key of its own, so it takes the "11" entry; a tier missing from the file
        // gives an empty map, not the defaults.
        assertEquals(Map.of("minecraft:iron_ingot", 1), BossRewardConfig.getRewardsForTierAndRank(BossTier.A, 2));
        assertEquals(Map.of("minecraft:iron_ingot", 1), BossRewardConfig.getRewardsForTierAndRank(BossTier.A, 11));
        assertEquals(Map.of(), BossRewardConfig.getRewardsForTierAndRank(BossTier.B, 1));
    }

    @Test
    void aValidBossesJsonIsReloadedAndIdsWithoutANamespaceAreRejected() throws Exception {
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve("bosses.json"), "{\"bosses\": {\"minecraft:warden\": \"B\"}, \"blacklist\": [\"minecraft:wither\"]}");
        // The loaded file replaces the defaults completely: only the warden remains, at B.
        BossConfig.load();

        assertEquals(Map.of("minecraft:warden", BossTier.B), BossConfig.getBossesWithTiers());
        assertTrue(BossConfig.isBlacklisted("minecraft:wither"));
        // An id with no namespace is refused and the call returns false.
        assertFalse(BossConfig.addOrUpdateBoss("not an id", BossTier.B));
    }

    @Test
    void malformedFilesAreReplacedByTheDefaults() throws Exception {
        Files.createDirectories(DIR);
        // Both files are cut off mid-JSON, so they cannot be parsed.
        Files.writeString(DIR.resolve("bosses.json"), "{\"bosses\": {\"minecraft:zombie\": ");
        Files.writeString(DIR.resolve("boss_rewards.json"), "{\"tiers\": [1, 2");
        BossConfig.load();
        BossRewardConfig.load();

        // Loading falls back to the default boss list, so the zombie from the broken file is not a
        // boss.
        assertTrue(BossConfig.isBoss("minecraft:ender_dragon"));
        assertFalse(BossConfig.isBoss("minecraft:zombie"));
        assertTrue(Files.readString(DIR.resolve("bosses.json")).contains("\"minecraft:wither\": \"A\""));
        assertEquals(Map.of("averagedps:s_boss_contribution_cache", 3), BossRewardConfig.getRewardsForTierAndRank(BossTier.S, 1));
        assertTrue(Files.readString(DIR.resolve("boss_rewards.json")).contains("\"enabled\": true"));
        // the user's broken files are kept beside them
        assertEquals("{\"bosses\": {\"minecraft:zombie\": ", Files.readString(DIR.resolve("bosses.json.bak")));
        assertEquals("{\"tiers\": [1, 2", Files.readString(DIR.resolve("boss_rewards.json.bak")));

        // a file without tiers gets the default tiers
        Files.writeString(DIR.resolve("boss_rewards.json"), "{\"enabled\": true, \"tiers\": {}}");
        BossRewardConfig.load();
        assertEquals(Map.of("averagedps:s_boss_contribution_cache", 3), BossRewardConfig.getRewardsForTierAndRank(BossTier.S, 1));
    }

    @Test
    void invalidItemIdsAreDroppedAndCountsAreAtLeastOne() throws Exception {
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve("boss_rewards.json"), """
                {"enabled": false, "tiers": {"c": {"1": {"Not An Id!": 4, "minecraft:emerald": 0, "minecraft:diamond": -3}}}}""");
        BossRewardConfig.load();

        assertFalse(BossRewardConfig.isEnabled());
        // Counts of 0 and -3 are both raised to 1.
        assertEquals(Map.of("minecraft:emerald", 1, "minecraft:diamond", 1), BossRewardConfig.getRewardsForTierAndRank(BossTier.C, 1));
    }
}
