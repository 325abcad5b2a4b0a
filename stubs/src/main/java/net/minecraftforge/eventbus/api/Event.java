// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.eventbus.api;

public class Event {
    // nothing cancels an event here
    public boolean isCanceled() {
        return false;
    }
}
