package com.talvevio.averagedps.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

// The host's part, played through the stand-in: a single-player client with its integrated server.
public class Example {
    static final Path GAME_DIR = Paths.get("run").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("fml.gameDir", GAME_DIR.toString());
        deleteTree(GAME_DIR.resolve("config"));

        Minecraft mc = new Minecraft(427, 240);
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer steve = server.addPlayer("Steve", 2, true);
        mc.joinWorld(steve);
        server.start();

        section("Config files written under " + GAME_DIR.relativize(GAME_DIR.resolve("config/talvevio/averagedps")));
        try (Stream<Path> files = Files.list(GAME_DIR.resolve("config/talvevio/averagedps"))) {
            for (Path file : files.sorted().toList()) {
                System.out.println("--- " + file.getFileName());
                List<String> lines = Files.readAllLines(file);
                lines.stream().limit(20).forEach(System.out::println);
                if (lines.size() > 20) System.out.println("... (" + (lines.size() - 20) + " more lines)");
            }
        }

        section("Registered items (in the Tools & Utilities tab: "
                + CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_256869_).size() + ")");
        for (Item item : CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_256869_)) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            System.out.println(id + "  \"" + Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_()).getString() + "\"");
        }

        section("O pressed in game");
        mc.pressKey(GLFW.GLFW_KEY_O);
        mc.tick();
        printScreen(mc);
    }

    static void section(String title) {
        System.out.println();
        System.out.println("== " + title + " ==");
    }

    static void printScreen(Minecraft mc) {
        if (mc.f_91080_ == null) {
            System.out.println("no screen open");
            return;
        }
        System.out.println("screen: " + mc.f_91080_.getTitle().getString());
        mc.f_91080_.children().stream().filter(w -> w instanceof AbstractWidget)
                .forEach(w -> System.out.println("  [" + ((AbstractWidget) w).getMessage().getString() + "]"));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
