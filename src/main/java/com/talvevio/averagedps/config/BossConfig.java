/*
 * Keeps the mod's boss list as a map from entity id to BossTier plus a blacklist of ids, both
 * static and shared by every caller. A type counts as a boss only when its id is in the map and
 * not in the blacklist. Both collections stay empty until init or load fills them from
 * bosses.json, or from the bundled defaults when that file is absent or fails to parse. The three
 * edit methods rewrite the whole file only when they change something, while replaceFromServerSync
 * saves every time.
 */
package com.talvevio.averagedps.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class BossConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("bosses.json");

    /**
     * LinkedHashMap keeps insertion order, so save writes ids in the order they were loaded or
     * added.
     */
    private static final Map<String, BossTier> BOSS_ENTITIES = new LinkedHashMap<>();
    private static final Set<String> BLACKLISTED_ENTITIES = new LinkedHashSet<>();

    private static final TagKey<EntityType<?>> FORGE_BOSSES_TAG = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("forge", "bosses")
    );

    public static void init() {
        load();
    }

    // ===================== 对外查询方法 =====================
    public static List<String> getBossEntityIds() {
        return new ArrayList<>(BOSS_ENTITIES.keySet());
    }

    /** 返回 Boss 与评级映射的副本（防止外部修改内部集合） */
    public static Map<String, BossTier> getBossesWithTiers() {
        // Map.copyOf returns an unmodifiable copy whose iteration order is unspecified, so callers
        // cannot rely on insertion order here.
        return Map.copyOf(BOSS_ENTITIES);
    }

    public static List<String> getBlacklistEntityIds() {
        return new ArrayList<>(BLACKLISTED_ENTITIES);
    }

    /**
     * Looks up the registry key string in namespace:path form; an unregistered type gives false.
     */
    public static boolean isBoss(EntityType<?> type) {
        if (type == null) return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (key == null) return false;
        String entityId = key.toString();
        return BOSS_ENTITIES.containsKey(entityId) && !BLACKLISTED_ENTITIES.contains(entityId);
    }

    public static boolean isBoss(String entityId) {
        return isValidEntityId(entityId) && BOSS_ENTITIES.containsKey(entityId) && !BLACKLISTED_ENTITIES.contains(entityId);
    }

    public static boolean isBlacklisted(EntityType<?> type) {
        if (type == null) return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key != null && BLACKLISTED_ENTITIES.contains(key.toString());
    }

    public static boolean isBlacklisted(String entityId) {
        return isValidEntityId(entityId) && BLACKLISTED_ENTITIES.contains(entityId);
    }

    public static boolean hasBossTag(EntityType<?> type) {
        return type != null && type.m_204039_(FORGE_BOSSES_TAG);
    }

    /**
     * Any unknown or null input gives BossTier.D. Only the map decides; the blacklist is not
     * consulted.
     */
    public static BossTier getBossTier(EntityType<?> type) {
        if (type == null) return BossTier.D;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (key == null) return BossTier.D;
        return BOSS_ENTITIES.getOrDefault(key.toString(), BossTier.D);
    }

    public static BossTier getBossTier(String entityId) {
        if (entityId == null || entityId.isBlank()) return BossTier.D;
        return BOSS_ENTITIES.getOrDefault(entityId, BossTier.D);
    }

    // ===================== 修改方法（自动保存）=====================
    public static boolean addOrUpdateBoss(String entityId, BossTier tier) {
        // The put also removes the id from the blacklist. With the same tier and no blacklist
        // entry, changed is false and nothing is saved; a new id always saves.
        if (!isValidEntityId(entityId) || tier == null) return false;
        BossTier previous = BOSS_ENTITIES.put(entityId, tier);
        boolean blacklistChanged = BLACKLISTED_ENTITIES.remove(entityId);
        boolean changed = previous != tier || blacklistChanged || previous == null;
        if (changed) save();
        return changed;
    }

    /**
     * Removing an id also blacklists it, so syncBossTagIntoConfig skips it even if the type
     * carries the forge:bosses tag.
     */
    public static boolean removeBossEntityId(String entityId) {
        if (!isValidEntityId(entityId)) return false;

        boolean removedFromBosses = BOSS_ENTITIES.remove(entityId) != null;
        boolean addedToBlacklist = BLACKLISTED_ENTITIES.add(entityId);
        boolean changed = removedFromBosses || addedToBlacklist;

        if (changed) {
            save();
        }
        return changed;
    }

    /**
     * Only lifts the blacklist entry and does not restore a tier. A later syncBossTagIntoConfig
     * may re-add a tagged type at BossTier.D.
     */
    public static boolean unblacklist(String entityId) {
        if (!isValidEntityId(entityId)) return false;
        boolean changed = BLACKLISTED_ENTITIES.remove(entityId);
        if (changed) save();
        return changed;
    }

    /**
     * Replaces only the map and leaves the blacklist as it is. A null or empty map leaves no
     * bosses, and invalid ids are dropped.
     */
    public static void replaceFromServerSync(Map<String, String> syncedMap) {
        BOSS_ENTITIES.clear();
        if (syncedMap != null && !syncedMap.isEmpty()) {
            for (Map.Entry<String, String> entry : syncedMap.entrySet()) {
                String entityId = entry.getKey();
                String tierValue = entry.getValue();
                if (isValidEntityId(entityId)) {
                    BOSS_ENTITIES.put(entityId, BossTier.fromString(tierValue));
                }
            }
        }
        // 同步到本地后也自动保存客户端配置
        save();
    }

    // ===================== 加载与保存逻辑 =====================
    public static void load() {
        // Clears both collections before reading. If an exception escapes, it is printed and the
        // collections may be left partly filled.
        try {
            Files.createDirectories(CONFIG_DIR);
            BOSS_ENTITIES.clear();
            BLACKLISTED_ENTITIES.clear();

            if (Files.exists(CONFIG_FILE)) {
                loadFromUserConfig();
            } else {
                loadDefaultsFromJar();
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadFromUserConfig() {
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            BossConfigData data = GSON.fromJson(reader, BossConfigData.class);
            if (data != null) {
                if (data.bosses != null) {
                    for (Map.Entry<String, String> entry : data.bosses.entrySet()) {
                        String entityId = entry.getKey();
                        String tierValue = entry.getValue();
                        if (isValidEntityId(entityId)) {
                            BOSS_ENTITIES.put(entityId, BossTier.fromString(tierValue));
                        }
                    }
                }
                if (data.blacklist != null) {
                    for (String entityId : data.blacklist) {
                        if (isValidEntityId(entityId)) {
                            BLACKLISTED_ENTITIES.add(entityId);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Keep the user's broken file beside the defaults that are saved over it
            try {
                Files.copy(CONFIG_FILE, CONFIG_DIR.resolve("bosses.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Drops the entries read before the parse failed, so the defaults don't mix with them.
            BOSS_ENTITIES.clear();
            BLACKLISTED_ENTITIES.clear();
            loadDefaultsFromJar();
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the resource is missing, requireNonNull throws, the exception is printed, and the
     * collections stay as they were. load then saves that state to disk.
     */
    private static void loadDefaultsFromJar() {
        try (InputStreamReader reader = new InputStreamReader(
                Objects.requireNonNull(BossConfig.class.getResourceAsStream("/assets/averagedps/bosses_default.json")))) {

            BossConfigData data = GSON.fromJson(reader, BossConfigData.class);
            if (data != null) {
                if (data.bosses != null) {
                    for (Map.Entry<String, String> entry : data.bosses.entrySet()) {
                        String entityId = entry.getKey();
                        String tierValue = entry.getValue();
                        if (isValidEntityId(entityId)) {
                            BOSS_ENTITIES.put(entityId, BossTier.fromString(tierValue));
                        }
                    }
                }
                if (data.blacklist != null) {
                    for (String entityId : data.blacklist) {
                        if (isValidEntityId(entityId)) {
                            BLACKLISTED_ENTITIES.add(entityId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only adds tagged, non-blacklisted ids at BossTier.D. It never changes existing tiers, and it
     * saves only when at least one id was added.
     */
    public static void syncBossTagIntoConfig() {
        boolean changed = false;
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (type == null || !type.m_204039_(FORGE_BOSSES_TAG)) continue;
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (key == null) continue;
            String entityId = key.toString();
            if (BLACKLISTED_ENTITIES.contains(entityId)) continue;
            if (!BOSS_ENTITIES.containsKey(entityId)) {
                BOSS_ENTITIES.put(entityId, BossTier.D);
                changed = true;
            }
        }
        if (changed) save();
    }

    /**
     * Builds a fresh BossConfigData and writes tiers by enum name. The whole file is replaced, and
     * errors are printed, not thrown.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            BossConfigData data = new BossConfigData();
            for (Map.Entry<String, BossTier> entry : BOSS_ENTITIES.entrySet()) {
                data.bosses.put(entry.getKey(), entry.getValue().name());
            }
            data.blacklist.addAll(BLACKLISTED_ENTITIES);
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "minecraft:wither" passes, while "wither", blanks and null fail.
     */
    private static boolean isValidEntityId(String entityId) {
        return entityId != null && !entityId.isBlank() && entityId.contains(":");
    }

    /**
     * Gives the JSON shape {"bosses": {id: tier}, "blacklist": [ids]}. A key written as null in
     * the file leaves its field null, which is why the loaders check both fields.
     */
    public static class BossConfigData {
        public Map<String, String> bosses = new LinkedHashMap<>();
        public List<String> blacklist = new ArrayList<>();
    }
}
