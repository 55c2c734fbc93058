// Plain stand-in for Forge's ModList: loaded mod ids are a host-settable set.
package net.minecraftforge.fml;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.locating.IModFile;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>(Set.of("minecraft", "forge"));
    private final Map<String, Path> roots = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: marks mod ids as loaded. */
    public void setLoaded(String... modIds) {
        Collections.addAll(loaded, modIds);
    }

    /** Host: marks a mod id as not loaded. */
    public void setUnloaded(String modId) {
        loaded.remove(modId);
    }

    /** Host: gives the root folder (or zip file system root) of a mod's file. */
    public void setModFileRoot(String modId, Path root) {
        roots.put(modId, root);
        loaded.add(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        Path root = roots.computeIfAbsent(modId, id -> locateRoot());
        if (root == null) {
            return null;
        }
        IModFile file = new IModFile() {
            @Override
            public Path findResource(String... pathName) {
                Path p = root;
                for (String part : pathName) {
                    p = p.resolve(part);
                }
                return p;
            }
        };
        return () -> file;
    }

    // Without a host-given root, the class path entry holding META-INF/mods.toml is the mod's file.
    private static Path locateRoot() {
        URL url = ModList.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) {
            return null;
        }
        try {
            if ("jar".equals(url.getProtocol())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(url.toURI(), Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(url.toURI());
                }
                return fs.getPath("/");
            }
            return Path.of(url.toURI()).getParent().getParent();
        } catch (URISyntaxException | java.io.IOException e) {
            return null;
        }
    }
}
