// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

// A loot table's pools: rolls, weighted minecraft:item entries, set_count.
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());

    private final JsonArray pools;

    public LootTable(JsonObject json) {
        this.pools = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
    }

    /**
     * Only weighted minecraft:item entries and set_count are honoured here; conditions,
     * bonus_rolls, quality, other entry types and other functions are ignored, and counts over the
     * stack size are not split into several stacks as Minecraft does.
     */
    public List<ItemStack> m_287195_(LootParams params) {
        Random random = params.level.random;
        List<ItemStack> loot = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            for (int roll = 0; roll < rolls; roll++) {
                JsonObject entry = pick(pool.getAsJsonArray("entries"), random);
                if (entry == null || !entry.get("type").getAsString().equals("minecraft:item")) continue;
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(entry.get("name").getAsString()));
                int count = 1;
                if (entry.has("functions")) {
                    for (JsonElement f : entry.getAsJsonArray("functions")) {
                        JsonObject function = f.getAsJsonObject();
                        if (function.get("function").getAsString().equals("minecraft:set_count")) count = number(function.get("count"), random);
                    }
                }
                if (item != null && count > 0) loot.add(new ItemStack(item, count));
            }
        }
        return loot;
    }

    private static JsonObject pick(JsonArray entries, Random random) {
        int total = 0;
        for (JsonElement e : entries) total += weight(e);
        if (total <= 0) return null;
        int r = random.nextInt(total);
        for (JsonElement e : entries) {
            r -= weight(e);
            if (r < 0) return e.getAsJsonObject();
        }
        return null;
    }

    private static int weight(JsonElement entry) {
        JsonObject o = entry.getAsJsonObject();
        return o.has("weight") ? o.get("weight").getAsInt() : 1;
    }

    // a constant, or a uniform {min, max} taken as a whole number between both
    private static int number(JsonElement value, Random random) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return Math.round(value.getAsFloat());
        JsonObject range = value.getAsJsonObject();
        int min = Math.round(range.get("min").getAsFloat());
        int max = Math.round(range.get("max").getAsFloat());
        return max <= min ? min : min + random.nextInt(max - min + 1);
    }
}
