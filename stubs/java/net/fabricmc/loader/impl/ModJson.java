// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, once, for the agent, the loader and the launcher.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** What one fabric.mod.json says, as far as this stand-in needs it. */
public final class ModJson {
    private static List<ModJson> all;

    public final String id;
    public final String name;
    public final String version;
    /** Mixin config resource names from "mixins" (entries meant only for a server are left out). */
    public final List<String> mixinConfigs;
    /** Class names per entrypoint key, in the order written. */
    public final Map<String, List<String>> entrypoints;

    private ModJson(JsonObject json, URL source) {
        // "schemaVersion" is not read, so each file is parsed as the current format, unlike Fabric
        // Loader, which also accepts the older schema.
        this.id = requiredString(json, "id", source);
        this.version = requiredString(json, "version", source);
        this.name = json.has("name") ? json.get("name").getAsString() : id;

        List<String> configs = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement entry : json.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    configs.add(entry.getAsString());
                } else {
                    JsonObject object = entry.getAsJsonObject();
                    String environment = object.has("environment") ? object.get("environment").getAsString() : "*";
                    if (!"server".equals(environment)) {
                        configs.add(requiredString(object, "config", source));
                    }
                }
            }
        }
        this.mixinConfigs = Collections.unmodifiableList(configs);

        Map<String, List<String>> points = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> key : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                // An object entry gives its "value"; its "adapter" is ignored, whereas Fabric
                // Loader uses it to choose the language adapter that builds the entrypoint.
                for (JsonElement entry : key.getValue().getAsJsonArray()) {
                    classes.add(entry.isJsonPrimitive()
                            ? entry.getAsString()
                            : requiredString(entry.getAsJsonObject(), "value", source));
                }
                points.put(key.getKey(), Collections.unmodifiableList(classes));
            }
        }
        this.entrypoints = Collections.unmodifiableMap(points);
    }

    /**
     * Every fabric.mod.json found by the system class loader, in class path order. Read on the
     * first call only. A second file with an id already seen is reported on stderr and skipped.
     */
    public static synchronized List<ModJson> all() {
        if (all == null) {
            List<ModJson> mods = new ArrayList<>();
            Set<String> ids = new HashSet<>();
            try {
                // Only files the system class loader can see are read; the "jars" field and the
                // nested jars that Fabric Loader also loads are not followed.
                Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    ModJson mod = read(url);
                    if (ids.add(mod.id)) {
                        mods.add(mod);
                    } else {
                        System.err.println("[Fabric Loader stand-in] Skipping " + url + ": mod id '" + mod.id
                                + "' was already read from another fabric.mod.json");
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot list fabric.mod.json files on the class path", e);
            }
            all = Collections.unmodifiableList(mods);
        }
        return all;
    }

    private static ModJson read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new ModJson(JsonParser.parseReader(reader).getAsJsonObject(), url);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Cannot read " + url + ": " + e.getMessage(), e);
        }
    }

    private static String requiredString(JsonObject json, String key, URL source) {
        JsonElement value = json.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            throw new IllegalStateException(source + " has no string \"" + key + "\"");
        }
        return value.getAsString();
    }
}
