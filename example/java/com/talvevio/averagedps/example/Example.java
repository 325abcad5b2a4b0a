/*
 * Runs a scripted single-player session and prints each stage. It clears the config folder under
 * run, builds a 640x360 client, loads the mod for the client side, then starts a server with Steve
 * joined. It prints the written config files, the tab items, key mappings and overlays, and opens
 * the menu with O. It then plays a 40-tick fight against the ender dragon and finishes it, uses a
 * reward cache from Steve's inventory, and sets the warden's tier through the boss screen. The
 * server and client are ticked by hand, server first, and PNG snapshots of the HUD and the boss
 * screen are saved in run.
 */
package com.talvevio.averagedps.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

// The host's part, played through the stand-in: a single-player client with its integrated server.
public class Example {
    /**
     * Made absolute so that fml.gameDir gets a full path and the relativize call below yields a
     * path under run.
     */
    static final Path GAME_DIR = Paths.get("run").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("fml.gameDir", GAME_DIR.toString());
        // Deleting the whole config tree first makes the mod load into an empty folder, so the
        // files listed below are the ones loading writes.
        deleteTree(GAME_DIR.resolve("config"));

        // Order matters: the client exists before the mod loads for Dist.CLIENT, and the server
        // starts only after Steve has joined the client.
        Minecraft mc = new Minecraft(640, 360);
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        // Steve gets 2 and true, the permission level and creative flag the boss screen checks
        // later; Alex is added with 0 and false.
        ServerPlayer steve = server.addPlayer("Steve", 2, true);
        mc.joinWorld(steve);
        server.start();

        section("Config files written under " + GAME_DIR.relativize(GAME_DIR.resolve("config/talvevio/averagedps")));
        try (Stream<Path> files = Files.list(GAME_DIR.resolve("config/talvevio/averagedps"))) {
            // Sorting fixes the print order, because Files.list gives no order; the try block
            // closes the directory stream.
            for (Path file : files.sorted().toList()) {
                System.out.println("--- " + file.getFileName());
                List<String> lines = Files.readAllLines(file);
                // At most 20 lines per file are shown; a 35-line file prints 20 lines, then "...
                // (15 more lines)".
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

        section("Client registrations");
        mc.keyMappings.forEach(key -> System.out.println("key \"" + Component.m_237115_(key.getName()).getString() + "\" in \""
                + Component.m_237115_(key.getCategory()).getString() + "\", GLFW key code " + key.getKey() + " (O)"));
        mc.overlays.keySet().forEach(id -> System.out.println("HUD overlay " + id));

        section("O pressed in game");
        // The key press is only acted on when the client ticks, so the tick is needed before the
        // screen can be printed; Escape closes it again before the fight.
        mc.pressKey(GLFW.GLFW_KEY_O);
        mc.tick();
        printScreen(mc);
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);

        section("A fight: Steve (sword, arrows) and Alex (axe, tamed wolf) against the Ender Dragon");
        ServerLevel level = server.overworld();
        ServerPlayer alex = server.addPlayer("Alex", 0, false);
        LivingEntity dragon = spawn(level, "minecraft:ender_dragon", 6, 6);
        TamableAnimal wolf = spawn(level, "minecraft:wolf", 2, 2);
        wolf.tame(alex);
        AbstractArrow arrow = spawn(level, "minecraft:arrow", 0, 0);
        arrow.setOwner(steve);
        // Over 40 ticks Steve lands 10 hits of 6 (60) and the arrow 8 hits of 4 (32), both
        // credited to Steve, for 92. Alex lands 13 hits of 3 (39) and his wolf 20 hits of 1 (20),
        // for 59.
        for (int tick = 1; tick <= 40; tick++) {
            if (tick % 4 == 0) hit(dragon, steve, steve, 6);
            if (tick % 5 == 0) hit(dragon, arrow, steve, 4);
            if (tick % 3 == 0) hit(dragon, alex, alex, 3);
            if (tick % 2 == 0) hit(dragon, wolf, wolf, 1);
            server.tick();
            mc.tick();
            mc.renderHud();
            // The 50 ms sleep spreads the hits over about two seconds of wall-clock time, which
            // the fight's duration and DPS are measured in.
            Thread.sleep(50);
        }
        System.out.println("40 ticks; dragon health " + dragon.m_21223_() + " / " + dragon.m_21233_());
        for (int frame = 0; frame < 20; frame++) {
            mc.renderHud();
            Thread.sleep(25);
        }
        GuiGraphics hud = mc.renderHud();
        System.out.println("HUD drawn: " + hud.strings);
        hud.save(GAME_DIR.resolve("hud.png"));
        System.out.println("HUD written to run/hud.png");

        // A hit equal to the dragon's current health ends the fight, which sends the summary to
        // chat and hands out the reward caches printed below.
        hit(dragon, steve, steve, dragon.m_21223_());
        System.out.println("Steve strikes the last blow: dragon alive = " + dragon.m_6084_());
        System.out.println("HUD drawn after the death packet: " + mc.renderHud().strings);
        for (ServerPlayer player : List.of(steve, alex)) {
            System.out.println("--- " + player.m_7755_().getString() + "'s chat");
            player.chat.forEach(line -> System.out.println(line.getString()));
            printInventory(player);
        }

        section("Steve uses one of his S caches (server side)");
        // Slot 0 holds the caches granted by the fight; they are moved into the main hand so that
        // the use call below acts on that stack.
        ItemStack caches = steve.inventory.get(0);
        steve.inventory.set(0, ItemStack.EMPTY);
        steve.setItemInHand(caches);
        List<Component> tooltip = new ArrayList<>();
        caches.getItem().m_7373_(caches, level, tooltip, null);
        System.out.println("in hand: " + caches + ", glint " + caches.getItem().m_5812_(caches) + ", tooltip " + tooltip);
        printInventory(steve);
        InteractionResultHolder<ItemStack> used = caches.getItem().m_7203_(level, steve, InteractionHand.MAIN_HAND);
        // The same stack object is printed again after use, so any change the use made to it shows
        // up.
        System.out.println("use: " + used.getResult() + ", in hand now: " + caches + ", sounds: " + level.sounds);
        printInventory(steve);

        section("O, \"Manage bosses\": search \"warden\", select it, tier S, Save");
        mc.pressKey(GLFW.GLFW_KEY_O);
        mc.tick();
        clickWidget(mc, "Manage bosses");
        mc.typeText("warden");
        // The x is (width - 420) / 2 + 50, which is 160 on this 640-wide client; with "warden"
        // typed, that click picks the first row of the filtered list.
        mc.click((mc.width - 420) / 2 + 50, 60);
        clickWidget(mc, "S");
        clickWidget(mc, "Save");
        printScreen(mc);
        GuiGraphics screen = mc.renderScreen(50, 60);
        System.out.println("drawn: " + screen.strings);
        screen.save(GAME_DIR.resolve("boss_config.png"));
        System.out.println("screen written to run/boss_config.png");
        // Only the last two chat lines are printed, the ones produced by saving.
        System.out.println("Steve's chat: " + steve.chat.subList(steve.chat.size() - 2, steve.chat.size()));
        System.out.println("--- bosses.json");
        System.out.println(Files.readString(GAME_DIR.resolve("config/talvevio/averagedps/bosses.json")));
    }

    /**
     * Takes the first AbstractWidget whose label text equals the given label and throws
     * NoSuchElementException if none matches. It clicks half of m_5711_ to the right of m_252754_
     * and 5 pixels below m_252907_.
     */
    static void clickWidget(Minecraft mc, String label) {
        AbstractWidget widget = mc.f_91080_.children().stream().filter(w -> w instanceof AbstractWidget)
                .map(w -> (AbstractWidget) w).filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        mc.click(widget.m_252754_() + widget.m_5711_() / 2, widget.m_252907_() + 5);
    }

    static void printInventory(ServerPlayer player) {
        System.out.println("--- " + player.m_7755_().getString() + "'s inventory: "
                + player.inventory.stream().filter(s -> !s.isEmpty()).toList() + ", dropped: " + player.dropped);
    }

    @SuppressWarnings("unchecked")
    static <T extends Entity> T spawn(ServerLevel level, String id, double x, double z) {
        T entity = (T) ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(id)).m_20615_(level);
        entity.setPos(x, 0, z);
        return level.addFreshEntity(entity);
    }

    static void hit(LivingEntity target, Entity direct, Entity causing, float amount) {
        target.m_6469_(new DamageSource(direct, causing), amount);
    }

    static void section(String title) {
        System.out.println();
        System.out.println("== " + title + " ==");
    }

    /**
     * Prints "no screen open" when f_91080_ is null; otherwise prints the title and the label of
     * each AbstractWidget child.
     */
    static void printScreen(Minecraft mc) {
        if (mc.f_91080_ == null) {
            System.out.println("no screen open");
            return;
        }
        System.out.println("screen: " + mc.f_91080_.getTitle().getString());
        mc.f_91080_.children().stream().filter(w -> w instanceof AbstractWidget)
                .forEach(w -> System.out.println("  [" + ((AbstractWidget) w).getMessage().getString() + "]"));
    }

    /**
     * A missing folder is a no-op. Sorting the walk in reverse puts every child before its parent,
     * so each directory is already empty when it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
