// Plain stand-in for Minecraft's MultiPackResourceManager: the resources of one pack type found on the classpath (assets/ or data/).
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class MultiPackResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader;

    /** Host-facing: the classpath's resources of this type (the mod's own files included). */
    public MultiPackResourceManager(PackType type) {
        // Looks files up on the classpath under assets/ or data/, whereas Minecraft searches a
        // list of opened packs; every resource found here names its pack as classpath.
        this.root = type.m_10305_();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        this.loader = cl != null ? cl : MultiPackResourceManager.class.getClassLoader();
    }

    @Override public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = loader.getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource("classpath", url));
    }

    @Override public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) listDirectory(Paths.get(url.toURI()), path, filter, out);
                else if ("jar".equals(url.getProtocol())) listJar(((JarURLConnection) url.openConnection()).getJarFile(), path, filter, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private void listDirectory(Path base, String path, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) throws IOException {
        if (!Files.isDirectory(base)) return;
        try (Stream<Path> namespaces = Files.list(base)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path folder = ns.resolve(path);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        if (!Files.isRegularFile(file)) continue;
                        String rel = path + "/" + folder.relativize(file).toString().replace('\\', '/');
                        add(ns.getFileName().toString(), rel, file.toUri().toURL(), filter, out);
                    }
                }
            }
        }
    }

    private void listJar(JarFile jar, String path, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(root + "/")) continue;
            String rest = name.substring(root.length() + 1);
            int slash = rest.indexOf('/');
            if (slash <= 0) continue;
            String ns = rest.substring(0, slash);
            String rel = rest.substring(slash + 1);
            if (!rel.startsWith(path + "/")) continue;
            add(ns, rel, loader.getResource(name), filter, out);
        }
    }

    private static void add(String namespace, String rel, URL url, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) {
        if (url == null || !ResourceLocation.isValidNamespace(namespace) || !ResourceLocation.isValidPath(rel)) return;
        ResourceLocation location = new ResourceLocation(namespace, rel);
        // When several classpath roots hold the same location, the first one listed is kept,
        // whereas in Minecraft the copy from the highest pack wins.
        if (filter.test(location)) out.putIfAbsent(location, new Resource("classpath", url));
    }
}
