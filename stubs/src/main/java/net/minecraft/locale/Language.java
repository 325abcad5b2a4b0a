// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.ClassPathScanner;

// en_us translations, read from every assets/*/lang/en_us.json on the classpath.
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Reads only the en_us files found on the classpath, once, where Minecraft's client language
     * follows the selected language and resource packs.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    for (String name : ClassPathScanner.entries(root, "assets")) {
                        if (!name.matches("assets/[^/]+/lang/en_us\\.json")) continue;
                        try (InputStreamReader reader = new InputStreamReader(
                                ClassPathScanner.open(root, "assets", name), StandardCharsets.UTF_8)) {
                            Map<String, String> lang = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                            instance.entries.putAll(lang);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read translations", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
