/*
 * Plays fights through the mod's event handlers and checks the results. It covers who gets credit
 * for each hit, fight time and DPS, which entities are tracked, the nearest-fight HUD, the summary
 * sent on death and rewards by rank, and forge-tagged bosses added when the server starts. Each
 * test starts a new server with Steve, clears the client HUD data and adds Alex with 0 and false.
 * Entities spawn at (4, 0, 4), and the ticks helper runs the server before the client on each
 * tick.
 */
package com.talvevio.averagedps.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.averagedps.TestGame;
import com.talvevio.averagedps.client.ClientBossHudData;
import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossRewardConfig;
import com.talvevio.averagedps.config.BossTier;
import com.talvevio.averagedps.config.DPSCommonConfig;
import com.talvevio.averagedps.config.DPSConfig;
import com.talvevio.averagedps.data.DPSTracker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

// J2, J3, J4, J9: fights played through the mod's handlers as the loader joined them.
public class BossFightTest {
    ServerLevel level;
    ServerPlayer steve;
    ServerPlayer alex;

    // a modded summon: its owner is found by reflection
    public static class Summon extends LivingEntity {
        /**
         * Alex is the owner of the summon used in the damage-credit test.
         */
        private final Player owner;

        public Summon(EntityType<?> type, Level level, Player owner) {
            super(type, level);
            this.owner = owner;
        }

        public Player getOwner() {
            return owner;
        }
    }

    @BeforeEach
    void start() throws Exception {
        TestGame.start();
        ClientBossHudData.clear();
        level = TestGame.server.overworld();
        steve = TestGame.player;
        alex = TestGame.server.addPlayer("Alex", 0, false);
    }

    <T extends Entity> T spawn(String id) {
        @SuppressWarnings("unchecked")
        T entity = (T) ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(id)).m_20615_(level);
        entity.setPos(4, 0, 4);
        return level.addFreshEntity(entity);
    }

    static void hit(LivingEntity target, Entity direct, Entity causing, float amount) {
        target.m_6469_(new DamageSource(direct, causing), amount);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            TestGame.server.tick();
            TestGame.mc.tick();
        }
    }

    static Map<String, Float> totals(LivingEntity boss) {
        // Maps each participant's name to total damage for that boss's UUID; two participants with
        // the same name would make toMap throw.
        return DPSTracker.getParticipantsForBoss(boss.m_20148_()).stream()
                .collect(Collectors.toMap(DPSTracker.BossParticipant::playerName, p -> p.tracker().getTotalDamage()));
    }

    static int count(Player player, String itemId, boolean dropped) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(itemId));
        // Adds up stack counts for the item in either the inventory or the dropped list, so one
        // call never counts both.
        return (dropped ? player.dropped : player.inventory).stream()
                .filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    static List<String> chat(Player player) {
        return player.chat.stream().map(Component::getString).toList();
    }

    @Test
    void damageIsCreditedToThePlayerBehindEachHit() {
        LivingEntity dragon = spawn("minecraft:ender_dragon");
        TamableAnimal wolf = spawn("minecraft:wolf");
        wolf.tame(alex);
        AbstractArrow arrow = spawn("minecraft:arrow");
        arrow.setOwner(steve);
        Summon summon = level.addFreshEntity(new Summon(dragon.m_6095_(), level, alex));
        LivingEntity zombie = spawn("minecraft:zombie");

        // Steve gets 10, 6 from the arrow he caused and 2 from the arrow credited through its
        // owner, for 18. Alex gets 4 through the tamed wolf and 5 through the summon's owner, for
        // 9, and the zombie's 7 goes to no one.
        hit(dragon, steve, steve, 10);
        hit(dragon, arrow, steve, 6);
        hit(dragon, arrow, arrow, 2);
        hit(dragon, wolf, wolf, 4);
        hit(dragon, summon, summon, 5);
        hit(dragon, zombie, zombie, 7);

        assertEquals(Map.of("Steve", 18.0F, "Alex", 9.0F), totals(dragon));
    }

    @Test
    void fightTimeCountsTheTimeBetweenHits() throws Exception {
        LivingEntity dragon = spawn("minecraft:ender_dragon");
        hit(dragon, steve, steve, 10);
        Thread.sleep(300);
        hit(dragon, steve, steve, 10);

        var tracker = DPSTracker.getSession(dragon.m_20148_()).getParticipants().get(steve.m_20148_());
        // The duration is read on both sides of getDps in case it changes between calls. With 300
        // ms the DPS would be about 20000 / 300 = 66.7, so the check allows a range from both
        // readings, widened by 0.05 for rounding.
        long before = tracker.getCombatDurationMs();
        float dps = tracker.getDps();
        long after = tracker.getCombatDurationMs();
        assertTrue(before >= 300, String.valueOf(before));
        // 20 damage over the fight's seconds, rounded to a tenth
        assertTrue(dps >= 20000F / after - 0.05F && dps <= 20000F / before + 0.05F, dps + " over " + before + ".." + after + " ms");
    }

    @Test
    void onlyListedBossesThatAreNotBlacklistedAreTracked() throws Exception {
        Path bosses = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps/bosses.json");
        String defaults = Files.readString(bosses);
        // Only the Wither is listed, and it is also blacklisted, so neither the zombie nor the
        // Wither may get a session.
        Files.writeString(bosses, "{\"bosses\": {\"minecraft:wither\": \"A\"}, \"blacklist\": [\"minecraft:wither\"]}");
        BossConfig.load();
        try {
            LivingEntity zombie = spawn("minecraft:zombie");
            LivingEntity wither = spawn("minecraft:wither");
            hit(zombie, steve, steve, 5);
            hit(wither, steve, steve, 5);
            assertEquals(null, DPSTracker.getSession(zombie.m_20148_()));
            assertEquals(null, DPSTracker.getSession(wither.m_20148_()));
        } finally {
            // The defaults are restored in finally so that later tests keep the normal boss list.
            Files.writeString(bosses, defaults);
            BossConfig.load();
        }
    }

    @Test
    void hudShowsTheNearestFightEveryTenTicksAndClearsOnDeath() {
        LivingEntity dragon = spawn("minecraft:ender_dragon");
        hit(dragon, steve, steve, 10);
        hit(dragon, alex, alex, 30);

        // The HUD is empty after 9 ticks and appears on the 10th. Players are ranked by damage,
        // Alex's 30 before Steve's 10, and after 40 damage the health shows 80%.
        ticks(9);
        assertTrue(TestGame.mc.renderHud().strings.isEmpty());
        ticks(1);
        List<String> drawn = TestGame.mc.renderHud().strings;
        assertEquals("Boss DPS - Ender Dragon", drawn.get(0));
        assertEquals(List.of("1- Alex", "30", "2- Steve", "10"), drawn.subList(1, 5));
        assertEquals("80%", drawn.get(6));
        assertTrue(drawn.get(5).startsWith("Time 00:0"));

        // Steve at (40, 0, 4) is 36 blocks from the dragon, which hides the HUD after the next
        // client tick; moving back shows it again.
        steve.setPos(40, 0, 4);
        TestGame.mc.tick();
        assertTrue(TestGame.mc.renderHud().strings.isEmpty());
        steve.setPos(0, 0, 0);
        TestGame.mc.tick();

        // Turning SHOW_BOSSBAR_DPS off hides the HUD at the next render, with no tick needed.
        DPSConfig.SHOW_BOSSBAR_DPS.set(false);
        assertTrue(TestGame.mc.renderHud().strings.isEmpty());
        DPSConfig.SHOW_BOSSBAR_DPS.set(true);

        // The killing blow removes the server session and clears Steve's participation on the
        // client.
        hit(dragon, steve, steve, 500);
        assertFalse(ClientBossHudData.isPlayerParticipating(dragon.m_19879_(), "Steve"));
        assertEquals(null, DPSTracker.getSession(dragon.m_20148_()));
    }

    @Test
    void deathSendsTheSummaryAndRewardsTheTopTenByRank() {
        List<ServerPlayer> players = new ArrayList<>(List.of(steve, alex));
        for (int i = 3; i <= 11; i++) players.add(TestGame.server.addPlayer("Player" + i, 0, false));
        LivingEntity dragon = spawn("minecraft:ender_dragon");
        // The 11 players deal 15 down to 5 in order, then Steve's 500 makes his total 515.
        for (int i = 0; i < players.size(); i++) hit(dragon, players.get(i), players.get(i), 15 - i);
        hit(dragon, steve, steve, 500);

        String cache = "averagedps:s_boss_contribution_cache";
        // Ranks 1 to 10 get 3, 2, 2 and then 1 cache each, and rank 11 gets none. Every player
        // receives the same 12 chat lines: a header and one line per rank.
        int[] expected = { 3, 2, 2, 1, 1, 1, 1, 1, 1, 1, 0 };
        for (int i = 0; i < players.size(); i++) {
            assertEquals(expected[i], count(players.get(i), cache, false), "rank " + (i + 1));
            List<String> lines = chat(players.get(i));
            assertTrue(lines.get(0).startsWith("[DPS Tracker] Boss: Ender Dragon | Time: "), lines.get(0));
            assertEquals(12, lines.size());
            assertTrue(lines.get(1).startsWith("#1 Steve | Total Damage: 515.0 | DPS: "), lines.get(1));
            assertTrue(lines.get(1).endsWith("| Top Hit: 500.0"), lines.get(1));
            assertTrue(lines.get(2).startsWith("#2 Alex | Total Damage: 14.0"), lines.get(2));
        }
    }

    @Test
    void rewardsWithoutSummaryFullInventoryDropsAndDisabledRewards() throws Exception {
        Item diamond = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:diamond"));
        String cache = "averagedps:a_boss_contribution_cache";
        Item aCache = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(cache));
        // All 36 of Alex's slots hold 64 diamonds, so his 2 caches for rank 2 can only be dropped.
        for (int i = 0; i < 36; i++) alex.inventory.set(i, new ItemStack(diamond, 64));
        // Steve's inventory is partly full: one slot has room for one of his three caches
        for (int i = 0; i < 36; i++) steve.inventory.set(i, i == 0 ? new ItemStack(aCache, 63) : new ItemStack(diamond, 64));
        // The summary is turned off only for this fight, which is why Steve's chat is empty.
        DPSCommonConfig.SHOW_COMBAT_END_MESSAGE.set(false);
        LivingEntity wither = spawn("minecraft:wither");
        hit(wither, alex, alex, 20);
        hit(wither, steve, steve, 400);
        DPSCommonConfig.SHOW_COMBAT_END_MESSAGE.set(true);

        assertTrue(chat(steve).isEmpty());
        // Steve's 3 caches for rank 1 are split between the free room in slot 0 and the dropped
        // list, so their sum with the 63 already held is 66.
        assertEquals(63 + 3, count(steve, cache, false) + count(steve, cache, true));
        assertEquals(2, count(alex, cache, true));

        Path rewards = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps/boss_rewards.json");
        String defaults = Files.readString(rewards);
        // Rewards are switched off through the file itself, and the file is reloaded.
        Files.writeString(rewards, defaults.replace("\"enabled\": true", "\"enabled\": false"));
        BossRewardConfig.load();
        try {
            LivingEntity warden = spawn("minecraft:warden");
            // The warden fight gives no B caches, but the summary is still sent: a header plus one
            // rank line makes 2 lines.
            hit(warden, steve, steve, 600);
            assertEquals(0, count(steve, "averagedps:b_boss_contribution_cache", false));
            assertEquals(2, chat(steve).size());
        } finally {
            Files.writeString(rewards, defaults);
            BossRewardConfig.load();
        }
    }

    @Test
    void serverStartAddsForgeBossesTypesAtTierDUnlessBlacklisted() throws Exception {
        TagKey<EntityType<?>> bosses = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));
        EntityType<LivingEntity> golem = new EntityType<>(LivingEntity::new, MobCategory.MONSTER, 3, 400);
        EntityType<LivingEntity> hydra = new EntityType<>(LivingEntity::new, MobCategory.MONSTER, 3, 400);
        // Both new types carry the forge bosses tag. Hydra is removed before the server starts, so
        // only golem gets added, at tier D.
        golem.tags.add(bosses);
        hydra.tags.add(bosses);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("somemod", "golem"), golem);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("somemod", "hydra"), hydra);
        BossConfig.removeBossEntityId("somemod:hydra");

        TestGame.server.start();

        String file = Files.readString(FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps/bosses.json"));
        assertTrue(file.contains("\"somemod:golem\": \"D\""), file);
        assertFalse(BossConfig.getBossesWithTiers().containsKey("somemod:hydra"));
        // Entries that already exist keep their tier, so the dragon stays at S.
        assertEquals(BossTier.S, BossConfig.getBossTier("minecraft:ender_dragon"));
    }
}
