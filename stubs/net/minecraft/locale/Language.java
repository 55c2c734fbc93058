// Plain stand-in for Minecraft's Language: en_us translations read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public abstract class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static volatile Language instance;

    public static Language m_128107_() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                l = instance;
            }
        }
        return l;
    }

    public static void m_128114_(Language language) { instance = language; }

    public abstract String m_118919_(String key, String fallback);
    public abstract boolean m_6722_(String key);

    public String m_6834_(String key) { return m_118919_(key, key); }

    /** Every en_us.json under assets/<namespace>/lang in the classpath roots, merged. */
    private static Language loadDefault() {
        Map<String, String> table = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            for (URL root : Collections.list(roots)) {
                if ("file".equals(root.getProtocol())) {
                    Path assets = Path.of(URI.create(root.toString()));
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
                        for (Path ns : namespaces) {
                            Path file = ns.resolve("lang").resolve("en_us.json");
                            if (Files.isRegularFile(file)) try (InputStream in = Files.newInputStream(file)) { read(in, table); }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    jar.stream().filter(e -> LANG_ENTRY.matcher(e.getName()).matches()).forEach(e -> {
                        try (InputStream in = jar.getInputStream(e)) { read(in, table); } catch (IOException ignored) { }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure throws here, whereas Minecraft's default loader logs an unreadable
            // language file and keeps the entries it already has.
            throw new IllegalStateException("Could not read language files", e);
        }
        return of(table);
    }

    private static void read(InputStream in, Map<String, String> table) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Values are stored as written, whereas Minecraft's loader rewrites %d and %f style
            // placeholders to %s as it reads language files.
            for (Map.Entry<String, JsonElement> e : json.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
        }
    }

    /** A language backed by the given key -> text table. */
    public static Language of(Map<String, String> table) {
        Map<String, String> copy = Map.copyOf(table);
        return new Language() {
            @Override public String m_118919_(String key, String fallback) { return copy.getOrDefault(key, fallback); }
            @Override public boolean m_6722_(String key) { return copy.containsKey(key); }
        };
    }
}
