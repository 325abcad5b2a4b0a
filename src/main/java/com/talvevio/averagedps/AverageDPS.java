/*
 * Mod entry point, built once by the loader. The constructor wires everything up in a fixed
 * sequence. It registers items and the creative tab on the mod event bus, then registers the
 * client and common config specs under a shared subfolder. It then initializes the boss and
 * boss-reward configs and the networking layer. On the client only, it forces the key-handling
 * classes to load.
 */
package com.talvevio.averagedps;

import com.talvevio.averagedps.config.BossConfig;
import com.talvevio.averagedps.config.BossRewardConfig;
import com.talvevio.averagedps.config.DPSCommonConfig;
import com.talvevio.averagedps.config.DPSConfig;
import com.talvevio.averagedps.network.DPSNetworking;
import com.talvevio.averagedps.registry.ModCreativeTabs;
import com.talvevio.averagedps.registry.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AverageDPS.MODID)
public class AverageDPS {
    public static final String MODID = "averagedps";

    public AverageDPS() {
        // The mod event bus is fetched once and handed to both registries so they can register on
        // it.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Зарегистрируем предметы и вкладку
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // Конфиг клиента (HUD, цвета) — файл в averagedps/
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                DPSConfig.SPEC,
                "talvevio/averagedps/averagedps-dps.toml"
        );

        // Общий конфиг — тоже в averagedps/
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                DPSCommonConfig.SPEC,
                "talvevio/averagedps/averagedps-common.toml"
        );

        // Настройки боссов и их наград
        BossConfig.init();
        BossRewardConfig.init();

        DPSNetworking.init();

        // Только клиент (через DistExecutor): загружаем классы клавиш
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            try {
                // Class.forName loads and initializes each class, so static fields such as the
                // toggle-drag key mapping are built at this point. The Dist.CLIENT guard keeps
                // this from running on a dedicated server.
                Class.forName("com.talvevio.averagedps.client.KeyRegistration");
                Class.forName("com.talvevio.averagedps.client.KeyInputHandler");
            } catch (ClassNotFoundException e) {
                // A missing class is rethrown unchecked, so mod construction fails instead of
                // continuing without the key classes.
                throw new RuntimeException(e);
            }
        });
    }
}
