/*
 * Holds one hit's damage and its millisecond timestamp; it can report whether the hit falls within
 * the last ten seconds and format the amount as text.
 */
package com.talvevio.averagedps.data;

public class DamageData {
    private final float amount;
    private final long timestamp;

    public DamageData(float amount, long timestamp) {
        this.amount = amount;
        this.timestamp = timestamp;
    }

    public float getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRecent() {
        // The timestamp must use the same clock as System.currentTimeMillis; a hit exactly 10000
        // ms old already counts as not recent.
        return System.currentTimeMillis() - timestamp < 10000; // Last 10 seconds
    }

    public String getFormattedDescription() {
        return String.format("Hit: %.1f", amount);
    }
}
