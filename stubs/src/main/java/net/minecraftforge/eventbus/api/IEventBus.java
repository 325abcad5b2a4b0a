// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // registers the static @SubscribeEvent methods of a class
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    // true when the event was cancelled
    boolean post(Event event);
}
