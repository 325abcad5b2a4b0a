// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    // host side: chat lines, the 36 inventory slots, dropped stacks, permission level and game mode
    public List<Component> chat = new ArrayList<>();
    public final List<ItemStack> inventory = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();
    public int permissionLevel;
    public boolean creative;

    public Player(EntityType<?> type, Level level, String name, UUID uuid) {
        super(type, level);
        this.name = name;
        this.uuid = uuid;
        for (int i = 0; i < 36; i++) inventory.add(ItemStack.EMPTY);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /**
     * actionBar is ignored, so every message lands in chat; Minecraft shows such a message above
     * the hotbar instead.
     */
    public void m_5661_(Component message, boolean actionBar) {
        chat.add(message);
    }

    public boolean m_7500_() {
        return creative;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    // fills matching stacks, then empty slots; true when all of it went in
    public boolean m_36356_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < inventory.size() && !stack.isEmpty(); i++) {
                ItemStack slot = inventory.get(i);
                if (pass == 0 && !slot.isEmpty() && slot.getItem() == stack.getItem()) {
                    int moved = Math.min(stack.getCount(), stack.getItem().getMaxStackSize() - slot.getCount());
                    slot.grow(moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && slot.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getItem().getMaxStackSize());
                    inventory.set(i, new ItemStack(stack.getItem(), moved));
                    stack.m_41774_(moved);
                }
            }
        }
        return stack.isEmpty();
    }

    /**
     * Only records the stack, where Minecraft spawns it in the level as an item entity.
     */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }
}
