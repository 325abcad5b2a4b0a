/*
 * Credits damage dealt to bosses to a responsible player and forwards it to DPSTracker, while
 * keeping per-boss health snapshots and a running total of credited damage keyed by boss UUID.
 * Attribution tries these sources in order: a player as attacker or direct entity, an owner of
 * either, a projectile's shooter or that shooter's owner, and finally reflective getPlayer,
 * getOwner or getPlayerOwner calls, with lookups cached per class. Hits that resolve to no
 * ServerPlayer are not credited. clearBossTracking lets the death handler drop both per-boss maps.
 */
package com.talvevio.averagedps.events;

import com.talvevio.averagedps.data.DPSTracker;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "averagedps")
public class DamageEventHandler {

    /**
     * Keyed by boss UUID; entries stay until clearBossTracking removes them.
     */
    private static final Map<UUID, Float> LAST_HP = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> TOTAL_TRACKED_DAMAGE = new ConcurrentHashMap<>();

    /**
     * There is one cache per reflective method name, keyed by the entity's runtime class; a class
     * without that method maps to NO_METHOD.
     */
    private static final Map<Class<?>, Method> PLAYER_METHOD_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> OWNER_METHOD_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> PLAYER_OWNER_METHOD_CACHE = new ConcurrentHashMap<>();

    // Cached for classes that lack the looked-up method, so the lookup is not repeated.
    private static final Method NO_METHOD;

    static {
        try {
            // A real Method serves as the sentinel because ConcurrentHashMap rejects null values;
            // the marker method always exists, so the catch only satisfies the checked exception.
            NO_METHOD = DamageEventHandler.class.getDeclaredMethod("noMethodMarker");
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    private static void noMethodMarker() {
    }

    // ─────────────────────────────
    // HP SNAPSHOT
    // ─────────────────────────────

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {

        LivingEntity target = event.getEntity();

        if (!BossDetector.isBoss(target)) return;

        // Records the health at hurt time, before LivingDamageEvent reports the final amount.
        LAST_HP.put(target.m_20148_(), target.m_21223_());
    }

    // ─────────────────────────────
    // DAMAGE RECORDING
    // ─────────────────────────────

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamage(LivingDamageEvent event) {

        // Runs at LOWEST priority so other handlers have already adjusted or canceled the event;
        // canceled hits and non-positive final amounts are not recorded.
        if (event.isCanceled()) return;

        LivingEntity target = event.getEntity();

        if (!BossDetector.isBoss(target)) return;

        float damage = event.getAmount();
        if (damage <= 0f) return;

        DamageSource source = event.getSource();

        Entity rawAttacker = source.m_7639_();
        Entity directEntity = source.m_7640_();

        Player player = findTrueSource(rawAttacker, directEntity);

        UUID bossUuid = target.m_20148_();

        // Only ServerPlayers are credited, and the running total counts only credited damage, so
        // it can be lower than the damage the boss actually took.
        if (player instanceof ServerPlayer serverPlayer) {
            DPSTracker.recordDamage(serverPlayer, target, damage);
            TOTAL_TRACKED_DAMAGE.merge(bossUuid, damage, Float::sum);
        }

        // The snapshot is refreshed for every positive hit, whether or not it was credited.
        LAST_HP.put(bossUuid, target.m_21223_());
    }

    // ─────────────────────────────
    // PLAYER RESOLUTION
    // ─────────────────────────────

    @Nullable
    private static Player findTrueSource(@Nullable Entity attacker, @Nullable Entity direct) {

        // 1. direct player attacker
        if (attacker instanceof Player player) return player;
        if (direct instanceof Player player) return player;

        // 2. owner resolution
        Player owner = findOwner(attacker);
        // Owner lookup on either entity; for example, an owned mob's hit is credited to its owner
        // if that player is online.
        if (owner != null) return owner;

        owner = findOwner(direct);
        if (owner != null) return owner;

        // 3. projectile (vanilla)
        if (attacker instanceof Projectile proj) {
            // Covers a projectile given as the attacker: its shooter is credited if it is a
            // player, or else the shooter's owner.
            Entity shooter = proj.m_19749_();
            if (shooter instanceof Player player) return player;

            Player shooterOwner = findOwner(shooter);
            if (shooterOwner != null) return shooterOwner;
        }

        // 4. arrow fallback
        if (attacker instanceof AbstractArrow arrow) {
            Entity shooter = arrow.m_19749_();
            if (shooter instanceof Player player) return player;
        }

        // 5. double fallback
        Player p = getProjectileShooter(attacker);
        // A last shooter lookup on both entities; for the direct entity this is the first
        // projectile check.
        if (p != null) return p;

        p = getProjectileShooter(direct);
        if (p != null) return p;

        return null;
    }

    @Nullable
    private static Player getProjectileShooter(@Nullable Entity entity) {

        if (entity instanceof Projectile projectile) {
            Entity owner = projectile.m_19749_();

            if (owner instanceof Player player) return player;

            // A non-player shooter falls back to its owner, so a projectile fired by an owned
            // entity credits that entity's owner.
            return findOwner(owner);
        }

        return null;
    }

    // ─────────────────────────────
    // OWNER SUPPORT
    // ─────────────────────────────

    @Nullable
    private static Player findOwner(@Nullable Entity entity) {

        if (entity == null) return null;

        UUID ownerUUID = resolveOwnerUUID(entity);

        if (ownerUUID == null) return null;

        // The owner UUID only becomes a Player if the server's player list finds it; outside a
        // ServerLevel, or when no player is found, the result is null.
        if (entity.m_9236_() instanceof ServerLevel level) {
            return level.m_7654_().m_6846_().m_11259_(ownerUUID);
        }

        return null;
    }

    @Nullable
    private static UUID resolveOwnerUUID(Entity entity) {

        // Tamables count only when the m_21824_() check passes; the stored UUID is preferred over
        // the live owner entity's UUID.
        if (entity instanceof TamableAnimal pet) {
            if (pet.m_21824_()) {

                UUID uuid = pet.m_21805_();
                if (uuid != null) return uuid;

                LivingEntity owner = pet.m_269323_();
                if (owner != null) return owner.m_20148_();
            }
        }

        if (entity instanceof OwnableEntity ownable) {

            // Same order as above (stored UUID, then owner entity), but without a tame check.
            UUID uuid = ownable.m_21805_();
            if (uuid != null) return uuid;

            Entity owner = ownable.m_269323_();
            if (owner != null) return owner.m_20148_();
        }

        // Reached only when neither interface yields an owner.
        return tryResolveOwnerByReflection(entity);
    }

    @Nullable
    private static UUID tryResolveOwnerByReflection(Entity entity) {

        // Names are tried in a fixed order, and the first non-null UUID wins.
        UUID uuid = invokeCachedOwnerMethod(entity, "getPlayer", PLAYER_METHOD_CACHE);
        if (uuid != null) return uuid;

        uuid = invokeCachedOwnerMethod(entity, "getOwner", OWNER_METHOD_CACHE);
        if (uuid != null) return uuid;

        uuid = invokeCachedOwnerMethod(entity, "getPlayerOwner", PLAYER_OWNER_METHOD_CACHE);
        if (uuid != null) return uuid;

        return null;
    }

    @Nullable
    private static UUID invokeCachedOwnerMethod(Entity entity, String methodName, Map<Class<?>, Method> cache) {

        // Any exception, whether from reflection or from the invoked method itself, is swallowed
        // and yields null.
        try {
            Class<?> clazz = entity.getClass();
            Method method = cache.get(clazz);

            if (method == null) {
                try {
                    // getMethod only finds public, parameterless methods, including inherited
                    // ones.
                    method = clazz.getMethod(methodName);
                } catch (NoSuchMethodException ignored) {
                    method = NO_METHOD;
                }
                // Both hits and misses are cached, so each class is normally looked up once per
                // method name.
                cache.put(clazz, method);
            }

            if (method == NO_METHOD) return null;

            Object result = method.invoke(entity);

            // A returned Player, another Entity or a UUID yields a UUID; any other return type,
            // including null, yields null.
            if (result instanceof Player p) return p.m_20148_();
            if (result instanceof Entity e) return e.m_20148_();
            if (result instanceof UUID uuid) return uuid;

        } catch (Exception ignored) {
        }

        return null;
    }

    // ─────────────────────────────
    // API
    // ─────────────────────────────

    public static float getCurrentTrackedDamage(UUID bossUuid) {
        // Returns 0 for bosses with no credited damage or whose tracking has already been cleared.
        return TOTAL_TRACKED_DAMAGE.getOrDefault(bossUuid, 0f);
    }

    public static void clearBossTracking(UUID bossUuid) {
        LAST_HP.remove(bossUuid);
        TOTAL_TRACKED_DAMAGE.remove(bossUuid);
    }
}
