/*
 * Loads the boss reward table from a JSON file in the Forge config directory, falls back to
 * defaults bundled in the mod jar, and gives item rewards by boss tier and player rank. load()
 * reads or creates the file, sanitizeData() normalizes whatever was read into DATA, and save()
 * writes DATA back; all three share the static DATA field. Callers should run init() before reward
 * lookups, since until then DATA holds an empty table and every lookup returns an empty map.
 */
package com.talvevio.averagedps.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class BossRewardConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("boss_rewards.json");
    /**
     * Rank bucket shared by rank 11 and every higher rank, and also the fallback bucket when a
     * rank has no rewards of its own.
     */
    private static final String FINAL_RANK_KEY = "11";
    /**
     * Starts as an enabled table with no tiers; the load paths replace it and sanitizeData()
     * rebuilds its tiers map.
     */
    private static BossRewardConfigData DATA = new BossRewardConfigData();

    public static void init() {
        load();
    }

    public static boolean isEnabled() {
        return DATA != null && DATA.enabled;
    }

    /**
     * Tiers are looked up by enum name, which matches because sanitizeData() stores every tier
     * under BossTier.name(). The map returned is the one held in DATA, not a copy, or else an
     * immutable empty map.
     */
    public static Map<String, Integer> getRewardsForTierAndRank(BossTier tier, int rank) {
        if (DATA == null || DATA.tiers == null || DATA.tiers.isEmpty() || tier == null) return Map.of();

        Map<String, Map<String, Integer>> tierRewards = DATA.tiers.get(tier.name());
        if (tierRewards == null || tierRewards.isEmpty()) return Map.of();

        // Ranks below 1 read bucket "1" and ranks of 11 or more read "11": rank 0 gives "1", rank
        // 4 gives "4", rank 15 gives "11".
        String rankKey = rank >= 11 ? FINAL_RANK_KEY : String.valueOf(Math.max(1, rank));
        Map<String, Integer> rewards = tierRewards.get(rankKey);
        // An absent or empty bucket falls back to "11"; for example, rank 4 with no "4" entry gets
        // the "11" rewards, or nothing if "11" is absent too.
        if (rewards == null || rewards.isEmpty()) {
            Map<String, Integer> fallbackRewards = tierRewards.get(FINAL_RANK_KEY);
            return fallbackRewards != null ? fallbackRewards : Map.of();
        }
        return rewards;
    }

    public static void giveRewardsForTierAndRank(ServerPlayer player, LivingEntity boss, BossTier tier, int rank) {
        // Nothing is given while rewards are disabled or when any argument is null.
        if (!isEnabled() || player == null || boss == null || tier == null) return;

        Map<String, Integer> rewards = getRewardsForTierAndRank(tier, rank);
        if (rewards.isEmpty()) return;

        // Each entry is handled on its own, so an id that cannot be resolved skips only that
        // entry.
        for (Map.Entry<String, Integer> entry : rewards.entrySet()) {
            giveSingleReward(player, entry.getKey(), entry.getValue());
        }
    }

    private static void giveSingleReward(ServerPlayer player, String itemIdRaw, int countRaw) {
        if (itemIdRaw == null || itemIdRaw.isBlank()) return;

        // The entry is skipped when m_135820_ gives null, and again when the registry has no item
        // for the id.
        ResourceLocation itemId = ResourceLocation.m_135820_(itemIdRaw);
        if (itemId == null) return;

        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) return;

        // Counts below 1 become 1, so a configured 0 or -5 still gives one item.
        int count = Math.max(1, countRaw);
        ItemStack stack = new ItemStack(item, count);
        if (!player.m_36356_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    public static void load() {
        try {
            // Only this call can throw here, because the helpers below catch their own IO errors;
            // on failure DATA keeps its previous value.
            Files.createDirectories(CONFIG_DIR);
            if (Files.exists(CONFIG_FILE)) {
                loadFromUserConfig();
            } else {
                // With no user file, the bundled defaults become the config and are written out as
                // the new user file.
                DATA = loadDefaultsFromJar();
                save();
            }
            if (DATA == null) {
                DATA = loadDefaultsFromJar();
                save();
            }
            sanitizeData();
            // A file that parsed but has no tiers, such as an empty file or {}, is replaced and
            // saved over by the bundled defaults, enabled flag included, but only when those
            // defaults have tiers themselves.
            if (DATA.tiers == null || DATA.tiers.isEmpty()) {
                BossRewardConfigData defaults = loadDefaultsFromJar();
                if (defaults != null && defaults.tiers != null && !defaults.tiers.isEmpty()) {
                    DATA = defaults;
                    sanitizeData();
                    save();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void loadFromUserConfig() {
        // Gson gives null for an empty file, which becomes an enabled config with no tiers.
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            BossRewardConfigData data = GSON.fromJson(reader, BossRewardConfigData.class);
            DATA = data != null ? data : new BossRewardConfigData();
            sanitizeData();
        } catch (JsonSyntaxException e) {
            // Keep the user's broken file beside the defaults that are saved over it
            try {
                Files.copy(CONFIG_FILE, CONFIG_DIR.resolve("boss_rewards.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            DATA = loadDefaultsFromJar();
            sanitizeData();
            save();
        } catch (IOException e) {
            e.printStackTrace();
            // After a read error the config is empty, so load() then finds no tiers and writes the
            // bundled defaults over the file.
            DATA = new BossRewardConfigData();
            sanitizeData();
        }
    }

    private static BossRewardConfigData loadDefaultsFromJar() {
        try (InputStreamReader reader = new InputStreamReader(
                Objects.requireNonNull(BossRewardConfig.class.getResourceAsStream("/assets/averagedps/boss_rewards_default.json")))) {
            BossRewardConfigData data = GSON.fromJson(reader, BossRewardConfigData.class);
            return data != null ? data : new BossRewardConfigData();
        } catch (Exception e) {
            e.printStackTrace();
            return new BossRewardConfigData();
        }
    }

    /**
     * Rebuilds the tiers in file order: blank tier, rank and item keys are dropped, tier keys pass
     * through BossTier.fromString, and counts that are null or below 1 become 1. For example {"s":
     * {"2": {"x:y": 0}}, "zz": {}} becomes {"S": {"2": {"x:y": 1}}, "D": {}}.
     */
    private static void sanitizeData() {
        if (DATA == null) DATA = new BossRewardConfigData();
        if (DATA.tiers == null) DATA.tiers = new LinkedHashMap<>();

        Map<String, Map<String, Map<String, Integer>>> cleanedTiers = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Map<String, Integer>>> tierEntry : DATA.tiers.entrySet()) {
            String tierKey = tierEntry.getKey();
            if (tierKey == null || tierKey.isBlank()) continue;

            // Unknown names become D, and "s" and "S" give the same tier, so keys that map to one
            // tier collide and the later one replaces the earlier.
            BossTier tier = BossTier.fromString(tierKey);
            Map<String, Map<String, Integer>> ranks = tierEntry.getValue();
            Map<String, Map<String, Integer>> cleanedRanks = new LinkedHashMap<>();
            if (ranks != null) {
                for (Map.Entry<String, Map<String, Integer>> rankEntry : ranks.entrySet()) {
                    String rankKey = rankEntry.getKey();
                    // Rank keys are kept as written and not checked to be numbers;
                    // getRewardsForTierAndRank can only reach keys "1" to "11".
                    if (rankKey == null || rankKey.isBlank()) continue;
                    Map<String, Integer> rewards = rankEntry.getValue();
                    Map<String, Integer> cleanedRewards = new LinkedHashMap<>();
                    if (rewards != null) {
                        for (Map.Entry<String, Integer> rewardEntry : rewards.entrySet()) {
                            String itemId = rewardEntry.getKey();
                            Integer count = rewardEntry.getValue();
                            if (itemId == null || itemId.isBlank()) continue;
                            ResourceLocation rl = ResourceLocation.m_135820_(itemId);
                            // Ids for which m_135820_ gives null are left out of the rebuilt table
                            // and so out of the saved file.
                            if (rl == null) continue;
                            int safeCount = count == null ? 1 : Math.max(1, count);
                            cleanedRewards.put(itemId, safeCount);
                        }
                    }
                    cleanedRanks.put(rankKey, cleanedRewards);
                }
            }

            cleanedTiers.put(tier.name(), cleanedRanks);
        }

        DATA.tiers = cleanedTiers;
    }

    /**
     * Sanitizes DATA and writes it as pretty-printed JSON, creating the directory first; IO errors
     * are printed, not thrown.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            if (DATA == null) DATA = new BossRewardConfigData();
            sanitizeData();
            if (DATA.tiers == null) DATA.tiers = Collections.emptyMap();
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(DATA, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
