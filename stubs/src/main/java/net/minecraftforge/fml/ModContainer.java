// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

// A loaded mod: its info from mods.toml and its mod event bus.
public class ModContainer {
    private final ModInfo info;
    public final IEventBus bus;

    public ModContainer(ModInfo info, IEventBus bus) {
        this.info = info;
        this.bus = bus;
    }

    public ModInfo getModInfo() {
        return info;
    }
}
