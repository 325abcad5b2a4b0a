// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

// Loot tables read from data/<ns>/loot_tables/<path>.json on the classpath.
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, key -> {
            String path = "data/" + key.m_135827_() + "/loot_tables/" + key.m_135815_() + ".json";
            // Read from the classpath on first request, cached, and any read or parse error gives
            // EMPTY; Minecraft loads tables from data packs on reload.
            try (InputStream in = LootDataManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return LootTable.EMPTY;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return new LootTable(json);
            } catch (Exception e) {
                return LootTable.EMPTY;
            }
        });
    }
}
