// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = type.maxHealth;
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return m_6095_().maxHealth;
    }

    /**
     * The hand is ignored: the main-hand stack comes back even for OFF_HAND, where Minecraft gives
     * the offhand stack.
     */
    public ItemStack m_21120_(InteractionHand hand) {
        return mainHand;
    }

    // host side
    public void setItemInHand(ItemStack stack) {
        mainHand = stack;
    }

    @Override
    public boolean m_6084_() {
        return health > 0;
    }

    // Forge's order: LivingHurtEvent, LivingDamageEvent, health lowered, LivingDeathEvent at 0
    public boolean m_6469_(DamageSource source, float amount) {
        // No LivingAttackEvent is posted and no armor, absorption or invulnerability frames apply,
        // unlike Minecraft's hurt.
        if (m_9236_().m_5776_() || !m_6084_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        health = Math.max(0, health - damage.getAmount());
        if (health <= 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}
