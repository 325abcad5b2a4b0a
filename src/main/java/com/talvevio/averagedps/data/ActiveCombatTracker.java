package com.talvevio.averagedps.data;

/**
 * Per-player statistics for one boss. Times come from the wall clock, so a system clock change
 * shifts durations.
 */
public class ActiveCombatTracker {

    // --- TIMER & TRACKING STATE ---
    // Combat start time in epoch milliseconds, or -1 when not in combat
    private long combatStartMs = -1;

    private float totalDamage = 0.0f;
    private float strongestHit = 0.0f;
    private int hitCount = 0;
    
    // Total milliseconds excluded from the combat duration
    private long pausedTimeMs = 0;
    
    // Updated on every single hit to find gaps in combat
    private long lastUpdateTimeMs = 0;

    /**
     * Starts the combat timer if it is not running and updates the last activity time.
     */
    public void startCombat() {
        long now = System.currentTimeMillis();
        
        if (this.combatStartMs == -1) {
            this.combatStartMs = now;
        }
        this.lastUpdateTimeMs = now;
    }

    /**
     * Records a damage hit and updates the combat statistics.
     */
    public void recordDamage(float damageAmount) {
        // Must run first, because it starts the timer on the first hit.
        this.startCombat(); // Initializes combat if this is our first strike
        
        long now = System.currentTimeMillis();

        long deltaTimeMs = now - this.lastUpdateTimeMs;
        if (deltaTimeMs > 0) {
            // Exclude the elapsed gap from the combat duration
            this.pausedTimeMs += deltaTimeMs;
        }
        
        this.lastUpdateTimeMs = now;

        // --- STATS COUNTING ---
        this.totalDamage += damageAmount;
        this.hitCount++;
        if (damageAmount > this.strongestHit) {
            this.strongestHit = damageAmount;
        }
    }

    // --- STATUS VALIDITY CHECKS ---

    public boolean isInCombat() {
        return this.combatStartMs != -1;
    }

    public boolean isHudActive() {
        return isInCombat() && hasContribution();
    }

    public boolean hasContribution() {
        // Needs at least one hit and a positive total. Only zero-damage hits do not count, and
        // negative amounts reduce the total.
        return hitCount > 0 && totalDamage > 0.0f;
    }

    // Trackers are never treated as abandoned
    public boolean isAbandoned() {
        return false; 
    }

    public boolean hasValidCombat() {
        return hasContribution();
    }

    public void tick() {
    }

    // --- STATISTICS GETTER METHODS ---

    public float getTotalDamage() { 
        // Rounded to one decimal for display, e.g. 12.345 becomes 12.3. The stored total keeps
        // full precision.
        return Math.round(this.totalDamage * 10.0f) / 10.0f; 
    }

    public float getStrongestHit() { 
        return Math.round(this.strongestHit * 10.0f) / 10.0f; 
    }

    public int getHitCount() { 
        return this.hitCount; 
    }

    /**
     * Calculates the duration since combat start minus the excluded time.
     * @return Combat duration in milliseconds
     */
    public long getCombatDurationMs() {
        if (this.combatStartMs == -1) return 0;
        
        long now = System.currentTimeMillis();
        long totalRuntime = now - this.combatStartMs;
        
        // Clamped at zero, so excluded time larger than the runtime yields 0.
        return Math.max(totalRuntime - this.pausedTimeMs, 0); 
    }

    /**
     * Uses the unrounded total. For example, 250 damage over 12,500 ms gives 20.0. A zero duration
     * returns 0 instead of dividing by zero.
     */
    public float getDps() {
        float seconds = getCombatDurationMs() / 1000.0f;
        if (seconds <= 0.0f) return 0.0f;
        return Math.round((this.totalDamage / seconds) * 10.0f) / 10.0f;
    }

    /**
     * 3,725,000 ms shows "1:02:05" and 65,000 ms shows "01:05". Hours appear only from one hour
     * upward.
     */
    public String getCombatTimeFormatted() {
        // Converting internal millis to total whole seconds for string layout
        long totalSeconds = getCombatDurationMs() / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Resets all tracked state.
     */
    public void reset() {
        // The -1 sentinel must be restored so that isInCombat turns false.
        this.combatStartMs = -1;
        this.totalDamage = 0.0f;
        this.strongestHit = 0.0f;
        this.hitCount = 0;
        this.pausedTimeMs = 0;
        this.lastUpdateTimeMs = 0;
    }

    /**
     * Overwrites the tracked values with values synced from the server.
     */
    public void setSyncedValues(float totalDamage, float strongestHit, int hitCount, long combatStartMs) {
        this.totalDamage = totalDamage;
        this.strongestHit = strongestHit;
        this.hitCount = hitCount;
        this.combatStartMs = combatStartMs;
    }
    
    // --- SYNC PAYLOAD ACCESSORS ---
    
    public long getCombatStartMs() {
        return this.combatStartMs;
    }
}
