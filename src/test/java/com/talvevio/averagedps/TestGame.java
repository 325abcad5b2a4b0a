/*
 * Provides the shared game for tests. The first call clears the config directory, builds a
 * headless 427x240 client and loads the mod once for the JVM. Every call then builds a new server,
 * adds Steve with 2 and true, joins the client, closes any open screen and starts the server. The
 * static fields are read directly by the test classes, and synchronized keeps two first calls from
 * building two clients.
 */
package com.talvevio.averagedps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

// The host's part for tests: the mod loaded once per JVM into a client, then a new integrated server each time.
public final class TestGame {
    public static Minecraft mc;
    public static MinecraftServer server;
    public static ServerPlayer player;

    public static synchronized void start() throws Exception {
        // Only the first call clears the config files and loads the mod; later calls reuse the
        // client and the files it wrote.
        if (mc == null) {
            Path config = FMLPaths.CONFIGDIR.get();
            if (Files.exists(config)) {
                try (Stream<Path> paths = Files.walk(config)) {
                    // Reverse order deletes children before their directories.
                    for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
                }
            }
            System.setProperty("java.awt.headless", "true");
            mc = new Minecraft(427, 240);
            ModLoader.load(Dist.CLIENT);
        }
        server = new MinecraftServer();
        player = server.addPlayer("Steve", 2, true);
        mc.joinWorld(player);
        // Closing any screen left open by an earlier test lets each test start in game.
        mc.m_91152_(null);
        server.start();
    }
}
