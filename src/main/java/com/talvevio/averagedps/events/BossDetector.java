/*
 * Treats a living entity as a boss exactly when BossConfig accepts its entity type; null is never
 * a boss.
 */
package com.talvevio.averagedps.events;

import com.talvevio.averagedps.config.BossConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class BossDetector {

    public static boolean isBoss(LivingEntity entity) {
        if (entity == null) return false;

        EntityType<?> type = entity.m_6095_();

        return BossConfig.isBoss(type);
    }
}
