/*
 * Adds the seven boss contribution cache items from ModItems to one existing creative tab when
 * Forge builds tab contents on the mod event bus. The class-level annotation subscribes the static
 * handler on its own, so it runs whether or not register is called.
 */
package com.talvevio.averagedps.registry;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "averagedps", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabs {
    public static void register(IEventBus eventBus) {
        // Nothing to register; tab contents are added by the annotated event subscriber below.
    }

    @SubscribeEvent
    public static void addItemsToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the tab matching CreativeModeTabs.f_256869_ gets items; the build event for every
        // other tab passes through unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            // Items go to m_246326_ in S through F order, and each get() relies on ModItems
            // registration having already run.
            event.m_246326_(ModItems.S_BOSS_CONTRIBUTION_CACHE.get());
            event.m_246326_(ModItems.A_BOSS_CONTRIBUTION_CACHE.get());
            event.m_246326_(ModItems.B_BOSS_CONTRIBUTION_CACHE.get());
            event.m_246326_(ModItems.C_BOSS_CONTRIBUTION_CACHE.get());
            event.m_246326_(ModItems.D_BOSS_CONTRIBUTION_CACHE.get());
            event.m_246326_(ModItems.E_BOSS_CONTRIBUTION_CACHE.get());
            event.m_246326_(ModItems.F_BOSS_CONTRIBUTION_CACHE.get());
        }
    }
}
