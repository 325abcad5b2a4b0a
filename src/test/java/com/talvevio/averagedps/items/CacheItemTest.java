/*
 * Checks the item registered as averagedps:s_boss_contribution_cache by calling it as the game
 * would, with the player and levels from TestGame. Before each test, start() calls
 * TestGame.start() and puts two caches in steve's main hand, so a consumed cache shows as a count
 * of one. On the server side m_7203_ must return CONSUME, take one cache, give only S_LOOT items
 * and record one pickup sound. On the client side it must return SUCCESS and change nothing.
 */
package com.talvevio.averagedps.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.averagedps.TestGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

// J5: the caches as registered, used the way the game uses an item in hand.
class CacheItemTest {
    /**
     * The ids a roll may give; the tests check that loot is a subset of this set, so not every id
     * has to appear.
     */
    static final Set<String> S_LOOT = Set.of("minecraft:nether_star", "minecraft:enchanted_golden_apple",
            "minecraft:netherite_scrap", "minecraft:diamond");

    Item cache;
    ServerPlayer steve;

    @BeforeEach
    void start() throws Exception {
        TestGame.start();
        steve = TestGame.player;
        cache = ForgeRegistries.ITEMS.getValue(new ResourceLocation("averagedps", "s_boss_contribution_cache"));
        steve.setItemInHand(new ItemStack(cache, 2));
    }

    /**
     * Registry ids of the non-empty stacks in list order, one entry per stack, so an all-empty
     * inventory gives an empty list and two diamond stacks give the id twice.
     */
    static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().filter(s -> !s.isEmpty()).map(s -> ForgeRegistries.ITEMS.getKey(s.getItem()).toString()).toList();
    }

    @Test
    void serverSideUseGivesTheTablesLootAndTakesOneCache() {
        InteractionResultHolder<ItemStack> result = cache.m_7203_(steve.m_284548_(), steve, InteractionHand.MAIN_HAND);

        assertEquals(InteractionResult.CONSUME, result.getResult());
        assertEquals(1, steve.m_21120_(InteractionHand.MAIN_HAND).getCount());
        List<String> loot = ids(steve.inventory);
        // The non-empty check matters: containsAll on an empty list passes, so without it a use
        // that gave nothing would pass.
        assertTrue(!loot.isEmpty() && S_LOOT.containsAll(loot), loot.toString());
        assertEquals(List.of("minecraft:entity.item.pickup at 0,0,0"), steve.m_284548_().sounds);
    }

    @Test
    void clientSideUseSucceedsAndChangesNothing() {
        LocalPlayer player = TestGame.mc.f_91074_;
        player.setItemInHand(new ItemStack(cache, 2));
        InteractionResultHolder<ItemStack> result = cache.m_7203_(TestGame.mc.f_91073_, player, InteractionHand.MAIN_HAND);

        assertEquals(InteractionResult.SUCCESS, result.getResult());
        assertEquals(2, player.m_21120_(InteractionHand.MAIN_HAND).getCount());
        assertTrue(ids(player.inventory).isEmpty());
    }

    /**
     * Sums item counts rather than stacks and skips ids outside S_LOOT, so the iron filler and the
     * caches never count.
     */
    static int lootCount(List<ItemStack> stacks) {
        return stacks.stream().filter(s -> !s.isEmpty() && S_LOOT.contains(ForgeRegistries.ITEMS.getKey(s.getItem()).toString()))
                .mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void lootThatDoesNotFitIsDropped() {
        Item iron = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "iron_ingot"));
        // Slots 0 to 35 all hold 64 iron, and none of the loot is iron, so the first use is
        // expected to drop its loot.
        for (int i = 0; i < 36; i++) steve.inventory.set(i, new ItemStack(iron, 64));
        // Seeding with 1 here and again below makes both uses roll the same loot, so the second
        // use can be checked against what the first one dropped.
        steve.m_284548_().random.setSeed(1);

        cache.m_7203_(steve.m_284548_(), steve, InteractionHand.MAIN_HAND);

        List<String> dropped = ids(steve.dropped);
        assertTrue(!dropped.isEmpty() && S_LOOT.containsAll(dropped), dropped.toString());

        // the same roll into a partly full inventory: each loot item's slot has room for one
        int given = lootCount(steve.dropped);
        int slot = 0;
        // Slots 0 to 3 get 63 of each of the four ids, whatever order Set.of iterates in; slots 4
        // to 35 keep their iron.
        for (String id : S_LOOT) steve.inventory.set(slot++, new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id)), 63));
        steve.dropped.clear();
        steve.m_284548_().random.setSeed(1);

        cache.m_7203_(steve.m_284548_(), steve, InteractionHand.MAIN_HAND);

        // Nothing may be lost. For example, if the roll was 3 diamonds, one tops the diamond stack
        // up to 64, so 64 + 3*63 - 252 = 1, and the 2 dropped make 3.
        assertEquals(given, lootCount(steve.inventory) - 4 * 63 + lootCount(steve.dropped));
    }

    @Test
    void tooltipHoldsTheDescriptionAndTheCacheGlints() {
        List<Component> tooltip = new ArrayList<>();
        cache.m_7373_(steve.m_21120_(InteractionHand.MAIN_HAND), steve.m_284548_(), tooltip, null);

        assertEquals(List.of("Tier S boss rewards. Use to open."), tooltip.stream().map(Component::getString).toList());
        assertTrue(cache.m_5812_(steve.m_21120_(InteractionHand.MAIN_HAND)));
    }
}
