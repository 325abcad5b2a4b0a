/*
 * At the end of each client tick, this opens a config selection screen with a null parent whenever
 * the toggle key reports a press.
 */
package com.talvevio.averagedps.client;

import com.talvevio.averagedps.AverageDPS;
import com.talvevio.averagedps.client.screen.ConfigSelectionScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Opens the config menu on the O key
@Mod.EventBusSubscriber(modid = AverageDPS.MODID, value = Dist.CLIENT)
public class KeyInputHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // The loop repeats while m_90859_ returns true, and each pass sets a new screen.
        while (KeyRegistration.TOGGLE_DRAG_KEY.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new ConfigSelectionScreen(null));
        }
    }
}
