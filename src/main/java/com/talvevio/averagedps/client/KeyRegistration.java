/*
 * Defines the toggle-drag key mapping, bound to O by default under the mod's key category, and
 * registers it on the client mod bus when key mappings are collected.
 */
package com.talvevio.averagedps.client;

import com.talvevio.averagedps.AverageDPS;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

//регистрирует клавишу
@Mod.EventBusSubscriber(modid = AverageDPS.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyRegistration {
    // Создаём объект клавиши
    public static final KeyMapping TOGGLE_DRAG_KEY = new KeyMapping(
            "key.averagedps.toggle_drag",           // translation key
            GLFW.GLFW_KEY_O,
            "key.categories.averagedps"     // имя категории в настройках
    );

    /**
     * The mapping is a public static field so other client code can read it, and the mod
     * constructor loads this class early through Class.forName.
     */
    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_DRAG_KEY);
    }
}
