/*
 * Declares seven boss contribution cache items, ranked S through F, in a deferred item register
 * for the averagedps namespace. Each entry supplies a lambda that builds a
 * BossContributionCacheItem from item properties, a resource location under boss_cache and a
 * translation key for its description. The lambdas run only after register has attached ITEMS to
 * the mod event bus and Forge fires registration. Until then the RegistryObject fields stay
 * unresolved, and ModCreativeTabs reads them afterward.
 */
package com.talvevio.averagedps.registry;

import com.talvevio.averagedps.items.BossContributionCacheItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * All entries share the averagedps namespace, so each name registered below becomes
     * averagedps:<name> in the item registry.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "averagedps");

    /**
     * Only the S tier uses Rarity.EPIC. A and B use RARE, C uses UNCOMMON, and D through F use
     * COMMON, while all seven pass the same m_41487_(64) value.
     */
    public static final RegistryObject<Item> S_BOSS_CONTRIBUTION_CACHE = ITEMS.register("s_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.EPIC),
            new ResourceLocation("averagedps", "boss_cache/s_cache"),
            "item.averagedps.s_boss_contribution_cache.desc"));

    public static final RegistryObject<Item> A_BOSS_CONTRIBUTION_CACHE = ITEMS.register("a_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.RARE),
            new ResourceLocation("averagedps", "boss_cache/a_cache"),
            "item.averagedps.a_boss_contribution_cache.desc"));

    public static final RegistryObject<Item> B_BOSS_CONTRIBUTION_CACHE = ITEMS.register("b_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.RARE),
            new ResourceLocation("averagedps", "boss_cache/b_cache"),
            "item.averagedps.b_boss_contribution_cache.desc"));

    public static final RegistryObject<Item> C_BOSS_CONTRIBUTION_CACHE = ITEMS.register("c_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.UNCOMMON),
            new ResourceLocation("averagedps", "boss_cache/c_cache"),
            "item.averagedps.c_boss_contribution_cache.desc"));

    public static final RegistryObject<Item> D_BOSS_CONTRIBUTION_CACHE = ITEMS.register("d_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.COMMON),
            new ResourceLocation("averagedps", "boss_cache/d_cache"),
            "item.averagedps.d_boss_contribution_cache.desc"));

    public static final RegistryObject<Item> E_BOSS_CONTRIBUTION_CACHE = ITEMS.register("e_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.COMMON),
            new ResourceLocation("averagedps", "boss_cache/e_cache"),
            "item.averagedps.e_boss_contribution_cache.desc"));

    /**
     * Each tier follows the pattern boss_cache/<tier>_cache for its location and
     * item.averagedps.<name>.desc for its key. Adding a tier needs a new field here and a matching
     * line in ModCreativeTabs.
     */
    public static final RegistryObject<Item> F_BOSS_CONTRIBUTION_CACHE = ITEMS.register("f_boss_contribution_cache",
        () -> new BossContributionCacheItem(new Item.Properties()
            .m_41487_(64)
            .m_41497_(Rarity.COMMON),
            new ResourceLocation("averagedps", "boss_cache/f_cache"),
            "item.averagedps.f_boss_contribution_cache.desc"));

    /**
     * Must be given the mod event bus so that Forge's registration event reaches ITEMS; without
     * this call none of the seven items is created.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
