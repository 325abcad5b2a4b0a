/*
 * Gson target for the reward JSON: an enabled flag and nested tier, rank, item and count maps.
 */
package com.talvevio.averagedps.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class BossRewardConfigData {
    public boolean enabled = true;
    public Map<String, Map<String, Map<String, Integer>>> tiers = new LinkedHashMap<>();
}
