// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    // the game's bus: the FORGE bus of @Mod.EventBusSubscriber
    public static final IEventBus EVENT_BUS = new EventBus();
}
