/*
 * Once the server has started, calls BossConfig.syncBossTagIntoConfig, subscribed on the Forge
 * event bus rather than the mod bus.
 */
package com.talvevio.averagedps.events;

import com.talvevio.averagedps.config.BossConfig;

import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "averagedps",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class ServerLifecycleHandler {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        BossConfig.syncBossTagIntoConfig();
    }
}
