/*
 * Drives the screens reached from the O menu by clicking, dragging and typing at fixed coordinates
 * on the 427x240 GUI. Each test first opens the menu through TestGame.start, an O press and a
 * tick. The tests check results on the screen, in chat, in the config files and in BossConfig. The
 * last test sends boss packets straight to the server to check its permission rule.
 */
package com.talvevio.averagedps.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.averagedps.TestGame;
import com.talvevio.averagedps.client.screen.BossConfigScreen;
import com.talvevio.averagedps.client.screen.ConfigSelectionScreen;
import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossTier;
import com.talvevio.averagedps.network.DPSNetworking;
import com.talvevio.averagedps.network.packets.BossConfigPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

// J6, J7, J8: the screens the O key opens, driven by mouse and keys on a 427x240 GUI.
class ConfigScreensTest {
    static final Path DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");
    Minecraft mc;

    @BeforeEach
    void start() throws Exception {
        TestGame.start();
        mc = TestGame.mc;
        mc.pressKey(GLFW.GLFW_KEY_O);
        mc.tick();
    }

    /**
     * Returns the newest chat line of the client player f_91074_; it fails if the chat is empty.
     */
    String lastChat() {
        return mc.f_91074_.chat.get(mc.f_91074_.chat.size() - 1).getString();
    }

    ObjectSelectionList<?> entityList() {
        // This relies on the entity list being the first child of the boss screen.
        return (ObjectSelectionList<?>) mc.f_91080_.children().get(0);
    }

    List<String> rows() {
        return entityList().children().stream().map(e -> e.m_142172_().getString()).toList();
    }

    @Test
    void menuOpensHudAndBossScreensOrRefusesWithoutPermission() {
        // x 213 is the middle of the 427-wide GUI. The button at y 105 opens the HUD screen, and
        // Escape returns to the menu it was opened from.
        mc.click(213, 105);
        assertInstanceOf(HudConfigScreen.class, mc.f_91080_);
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(ConfigSelectionScreen.class, mc.f_91080_);
        mc.click(213, 135);
        assertInstanceOf(BossConfigScreen.class, mc.f_91080_);

        // The first pass is creative without permission, the second is permission 2 without
        // creative. Both are refused, the screen closes and a red chat line explains why.
        for (boolean creative : List.of(true, false)) {
            TestGame.player.permissionLevel = creative ? 0 : 2;
            TestGame.player.creative = creative;
            mc.m_91152_(new ConfigSelectionScreen(null));
            mc.tick();
            mc.click(213, 135);
            assertNull(mc.f_91080_);
            assertEquals("You need permission level 2 and creative mode to manage bosses.", lastChat());
            assertEquals(ChatFormatting.RED, ((MutableComponent) mc.f_91074_.chat.get(mc.f_91074_.chat.size() - 1)).color());
        }
    }

    @Test
    void hudConfigDragsTheHudAndScalesItIntoTheClientConfig() throws Exception {
        mc.click(213, 105);
        // A render comes before each drag, presumably so the HUD box exists at a known place for
        // the drag to start on.
        mc.renderScreen(0, 0);
        mc.drag(260, 45, 160, 100);
        String toml = Files.readString(DIR.resolve("averagedps-dps.toml"));
        assertTrue(toml.contains("hud_offset_x = 0.4539"), toml);
        assertTrue(toml.contains("hud_offset_y = 0.4168"), toml);
        mc.renderScreen(0, 0);
        // Dragging far off-screen clamps the offsets to the ends of their range, x 1.0 and y 0.0,
        // so they stay fractions between 0 and 1.
        mc.drag(160, 100, 1000, -500);
        toml = Files.readString(DIR.resolve("averagedps-dps.toml"));
        assertTrue(toml.contains("hud_offset_x = 1.0") && toml.contains("hud_offset_y = 0.0"), toml);

        // The scale slider gives 2.0 at its right end and 0.25 when dragged left. Its middle, x =
        // 117 + 96 = 213, gives 1.125, which is (0.25 + 2.0) / 2; Escape keeps that value along
        // with the dragged offset.
        mc.click(312, 120);
        assertTrue(Files.readString(DIR.resolve("averagedps-dps.toml")).contains("hud_scale = 2.0"));
        mc.drag(312, 120, 100, 120);
        assertTrue(Files.readString(DIR.resolve("averagedps-dps.toml")).contains("hud_scale = 0.25"));
        mc.click(117 + 96, 120);
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        String saved = Files.readString(DIR.resolve("averagedps-dps.toml"));
        assertTrue(saved.contains("hud_scale = 1.125") && saved.contains("hud_offset_x = 1.0"), saved);
    }

    @Test
    void bossConfigSearchesSelectsSavesRemovesSyncsAndCopies() throws Exception {
        mc.click(213, 135);
        // With no search text, every listed entity type appears, sorted by display name, including
        // non-bosses.
        assertEquals(List.of("Cow", "Elder Guardian", "Ender Dragon", "Warden", "Wither", "Wolf", "Zombie"), rows());
        mc.typeText("dragon");
        assertEquals(List.of("Ender Dragon"), rows());
        // Six backspaces clear "dragon". The accented upper-case "ÉNDER" still finds Ender Dragon,
        // so the search ignores case and this accent.
        for (int i = 0; i < 6; i++) mc.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        mc.typeText("ÉNDER");
        assertEquals(List.of("Ender Dragon"), rows());

        mc.click(50, 60);
        List<String> drawn = mc.renderScreen(0, 0).strings;
        assertTrue(drawn.containsAll(List.of("Preview", "ID: minecraft:ender_dragon", "Rank: S", "Status: Yes", "[S]")), drawn.toString());

        // The button at (283, 176) picks tier B and the one at (360, 215) saves. The server's
        // confirmation line comes first, and the client's "Saved ..." line is the last chat line.
        mc.click(283, 176);
        mc.click(360, 215);
        assertEquals(BossTier.B, BossConfig.getBossTier("minecraft:ender_dragon"));
        assertTrue(Files.readString(DIR.resolve("bosses.json")).contains("\"minecraft:ender_dragon\": \"B\""));
        assertTrue(mc.f_91074_.chat.stream().map(Component::getString).anyMatch(s -> s.equals("Boss updated: minecraft:ender_dragon -> B")));
        assertEquals("Saved Ender Dragon as tier B", lastChat());
        drawn = mc.renderScreen(0, 0).strings;
        // In the rendered strings, the row's tier is drawn right after "Minecraft".
        assertEquals("B", drawn.get(drawn.indexOf("Minecraft") + 1));

        mc.click(300, 90);
        assertEquals("minecraft:ender_dragon", mc.f_91068_.getClipboard());

        // The button at (262, 215) blacklists the selected boss rather than only dropping its
        // tier, and the row and preview then show the blacklist state.
        mc.click(262, 215);
        assertTrue(BossConfig.isBlacklisted("minecraft:ender_dragon"));
        drawn = mc.renderScreen(0, 0).strings;
        assertTrue(drawn.contains("BL") && drawn.contains("Status: BLACKLIST"), drawn.toString());

        // With the file deleted, the button at (164, 215) has to write bosses.json again from the
        // full current list, including the default Wither at A.
        Files.delete(DIR.resolve("bosses.json"));
        mc.click(164, 215);
        assertTrue(Files.readString(DIR.resolve("bosses.json")).contains("\"minecraft:wither\": \"A\""));
    }

    @Test
    void serverBlacklistsOnRemoveOnlyForPlayersWithPermissionAndCreative() {
        // The packet goes to the server directly, so the server's own checks are tested, not the
        // screen's.
        BossConfigPacket remove = new BossConfigPacket(BossConfigPacket.Action.REMOVE, "minecraft:wither", "");
        // The first pass has creative without permission, the second has permission 2 without
        // creative, and the Wither stays a boss in both. The second pass leaves the permission at
        // 2, so setting creative afterwards satisfies both conditions.
        for (boolean creative : List.of(true, false)) {
            TestGame.player.permissionLevel = creative ? 0 : 2;
            TestGame.player.creative = creative;
            DPSNetworking.CHANNEL.send(PacketDistributor.SERVER.noArg(), remove);
            assertTrue(BossConfig.isBoss("minecraft:wither"));
        }
        TestGame.player.creative = true;
        try {
            DPSNetworking.CHANNEL.send(PacketDistributor.SERVER.noArg(), remove);
            assertTrue(BossConfig.isBlacklisted("minecraft:wither"));
        } finally {
            // This restores the Wither entry even if the assertion fails, so later tests start
            // with the default Wither.
            BossConfig.addOrUpdateBoss("minecraft:wither", BossTier.A);
        }
    }
}
