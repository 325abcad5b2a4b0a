/*
 * Checks what loading the mod leaves behind. It expects four config files with their defaults, the
 * seven tier caches registered and listed in one creative tab with every other tab empty, and the
 * boss DPS overlay registered on the client. It also checks that O followed by a tick opens the
 * menu titled "AverageDPS Config". The shared game is started once, before all tests, through
 * TestGame.start.
 */
package com.talvevio.averagedps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.averagedps.client.overlay.BossDpsOverlay;
import com.talvevio.averagedps.client.screen.ConfigSelectionScreen;
import com.talvevio.averagedps.items.BossContributionCacheItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

// J1: what loading the mod registers and writes; J6's first step: O opens the config menu.
class StartTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    @Test
    void loadingWritesTheFourConfigFilesWithTheirDefaults() throws Exception {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");
        // The default HUD scale written is 0.4, and the boss-bar DPS display defaults to on.
        assertTrue(Files.readString(dir.resolve("averagedps-dps.toml")).contains("hud_scale = 0.4"));
        assertTrue(Files.readString(dir.resolve("averagedps-dps.toml")).contains("show_bossbar_dps = true"));
        assertTrue(Files.readString(dir.resolve("averagedps-common.toml")).contains("show_combat_end_message = true"));
        assertTrue(Files.readString(dir.resolve("bosses.json")).contains("\"minecraft:ender_dragon\": \"S\""));
        assertTrue(Files.readString(dir.resolve("boss_rewards.json")).contains("averagedps:s_boss_contribution_cache"));
    }

    @Test
    void loadingRegistersItemsTabEntriesKeyAndOverlay() {
        List<Item> tab = CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_256869_);
        // The tiers run from s down to f, and each id is built as the tier plus
        // "_boss_contribution_cache".
        for (String tier : List.of("s", "a", "b", "c", "d", "e", "f")) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("averagedps", tier + "_boss_contribution_cache"));
            assertInstanceOf(BossContributionCacheItem.class, item);
            assertTrue(tab.contains(item));
        }
        // Seven entries exactly, so the tab holds only the caches and nothing else.
        assertEquals(7, tab.size());
        CreativeModeTabs.CONTENTS.forEach((key, items) -> assertTrue(key == CreativeModeTabs.f_256869_ || items.isEmpty()));

        assertInstanceOf(BossDpsOverlay.class, TestGame.mc.overlays.get("averagedps:boss_dps_overlay"));
    }

    @Test
    void pressingOInGameOpensTheConfigMenu() {
        // A tick with no key pressed has to leave the screen closed, which proves that the O press
        // below is what opens it.
        TestGame.mc.tick();
        assertEquals(null, TestGame.mc.f_91080_);
        TestGame.mc.pressKey(GLFW.GLFW_KEY_O);
        TestGame.mc.tick();
        assertInstanceOf(ConfigSelectionScreen.class, TestGame.mc.f_91080_);
        assertEquals("AverageDPS Config", TestGame.mc.f_91080_.getTitle().getString());
    }
}
