/*
 * Implements a consumable item that, when used by a ServerPlayer, looks up the loot table named by
 * its stored ResourceLocation and generates loot with parameters built from that player. It then
 * hands each generated stack to the player, plays a sound and calls m_41774_(1) on the held stack.
 * The tooltip gets one line built from the stored key. The constructor fixes both values for each
 * item instance.
 */
package com.talvevio.averagedps.items;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Consumable item that rolls its loot table on use and gives the rewards to the player.
 */
public class BossContributionCacheItem extends Item {

    /**
     * Resolved through the server level on every use rather than at construction, so the item
     * never holds a LootTable object itself.
     */
    private final ResourceLocation lootTable;
    private final String descriptionKey;

    public BossContributionCacheItem(Properties properties, ResourceLocation lootTable, String descriptionKey) {
        super(properties);
        this.lootTable = lootTable;
        this.descriptionKey = descriptionKey;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds exactly one line, built from descriptionKey, whatever the stack or flag.
        tooltip.add(Component.m_237115_(this.descriptionKey));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Returns before any loot is generated, so the rewards and m_41774_ run only on the path
        // that continues below; this result passes true where the final return passes false.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19092_(stack, true);
        }

        // A player that reaches this point but is not a ServerPlayer gets the m_19100_ result and
        // keeps the stack.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        ServerLevel serverLevel = serverPlayer.m_284548_();
        LootTable table = serverLevel.m_7654_().m_278653_().m_278676_(this.lootTable);
        LootParams params = new LootParams.Builder(serverLevel)
                .m_287286_(LootContextParams.f_81460_, serverPlayer.m_20182_())
                .m_287286_(LootContextParams.f_81455_, serverPlayer)
                .m_287235_(LootContextParamSets.f_81412_);

        List<ItemStack> generatedLoot = table.m_287195_(params);
        // An empty roll returns before m_41774_, so the cache is kept rather than used up for
        // nothing.
        if (generatedLoot.isEmpty()) {
            return InteractionResultHolder.m_19100_(stack);
        }

        for (ItemStack reward : generatedLoot) {
            // Each reward that m_36356_ rejects is handed to m_36176_ instead.
            if (!serverPlayer.m_36356_(reward)) {
                serverPlayer.m_36176_(reward, false);
            }
        }

        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.75F, 1.15F);

        // Runs only after every reward has been handed out, so any earlier return leaves the stack
        // untouched.
        stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, false);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }
}
