// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private UUID ownerUUID;

    public TamableAnimal(EntityType<?> type, Level level) {
        super(type, level);
    }

    // host side
    public void tame(Player owner) {
        ownerUUID = owner.m_20148_();
    }

    public boolean m_21824_() {
        // Unlike Minecraft, tame here just means an owner is set.
        return ownerUUID != null;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    @Override
    public LivingEntity m_269323_() {
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }
}
