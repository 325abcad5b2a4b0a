/*
 * Registers the boss DPS HUD overlay on the client mod bus, under the id boss_dps_overlay and
 * drawn above all other overlays. A single shared BossDpsOverlay instance is created for it.
 */
package com.talvevio.averagedps.client;

import com.talvevio.averagedps.AverageDPS;
import com.talvevio.averagedps.client.overlay.BossDpsOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AverageDPS.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerOverlays(final RegisterGuiOverlaysEvent event) {
        // ВАЖНО: это uniqueName -> overlay
        event.registerAboveAll("boss_dps_overlay", new BossDpsOverlay());
    }
}
