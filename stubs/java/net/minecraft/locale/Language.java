// Stand-in for Minecraft: English translations read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new ConcurrentHashMap<>();

    private Language() {
    }

    /** Looks the key up in the file of its first segment's namespace, then in Minecraft's own. */
    public static String translate(String key) {
        int dot = key.indexOf('.');
        // Unlike Minecraft, which merges every namespace's file for the selected language into one
        // table, this stub looks only in the English file of the namespace before the first dot,
        // then in minecraft's.
        String value = dot < 0 ? null : load(key.substring(0, dot)).get(key);
        return value != null ? value : load("minecraft").getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        return BY_NAMESPACE.computeIfAbsent(namespace, name -> {
            Map<String, String> entries = new HashMap<>();
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + name + "/lang/en_us.json"))) {
                    try (InputStream in = url.openStream()) {
                        entries.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            return entries;
        });
    }
}
