// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.resources;

// A typed id: the registry it belongs to and its location.
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(String registry, String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", registry), new ResourceLocation("minecraft", path));
    }
}
