// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.ClassPathScanner;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

// Host side, what FML does: finds each mods.toml, constructs its @Mod class with a mod bus, registers its
// @Mod.EventBusSubscriber classes, posts the registry, key, overlay and creative tab events, loads the configs.
// On the client, the Minecraft instance must exist first.
public class ModLoader {
    private static boolean loaded;

    public static synchronized void load(Dist dist) throws Exception {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        ModList.get().mods.put("minecraft", new ModContainer(new ModInfo("minecraft", "Minecraft"), null));
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<ModContainer> mods = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config file;
            try (InputStreamReader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                file = new TomlParser().parse(reader);
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : ClassPathScanner.entries(toml, "META-INF/mods.toml")) {
                if (name.endsWith(".class")) classes.add(Class.forName(name.replace('/', '.').replace(".class", ""), false, loader));
            }
            for (Config mod : file.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                ModContainer container = new ModContainer(new ModInfo(modId, mod.getOrElse("displayName", modId)), new EventBus());
                ModList.get().mods.put(modId, container);
                construct(container, classes, dist);
                mods.add(container);
            }
        }
        for (ModContainer mod : mods) {
            // A RegisterEvent goes only to the entity type and item registries, unlike Forge,
            // which posts one for every registry.
            mod.bus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            mod.bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            // Only COMMON and CLIENT configs exist in this stub, and both load here at startup,
            // unlike Forge, which also has SERVER configs that load when a world starts.
            if (config.type() == ModConfig.Type.COMMON || config.type() == ModConfig.Type.CLIENT && dist == Dist.CLIENT) {
                config.spec().load(FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
            }
        }
        for (ModContainer mod : mods) {
            String modId = mod.getModInfo().getModId();
            if (dist == Dist.CLIENT) {
                mod.bus.post(new RegisterKeyMappingsEvent());
                mod.bus.post(new RegisterGuiOverlaysEvent(modId));
            }
            for (var tab : CreativeModeTabs.TABS) {
                BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
                mod.bus.post(event);
                CreativeModeTabs.CONTENTS.computeIfAbsent(tab, t -> new ArrayList<>()).addAll(event.items);
            }
        }
    }

    private static void construct(ModContainer mod, List<Class<?>> classes, Dist dist) throws Exception {
        String modId = mod.getModInfo().getModId();
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod annotation = c.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
        FMLJavaModLoadingContext.get().modEventBus = mod.bus;
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.bus : MinecraftForge.EVENT_BUS).register(c);
        }
    }
}
