// Plain stand-in for Forge's PathPackResources: a pack read from a folder (or zip root) path.
package net.minecraftforge.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.PackResources;

public class PathPackResources implements PackResources {
    private final String packId;
    private final boolean isBuiltin;
    private final Path source;

    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        this.packId = packId;
        this.isBuiltin = isBuiltin;
        this.source = source;
    }

    @Override
    public String packId() {
        return packId;
    }

    public boolean isBuiltin() {
        return isBuiltin;
    }

    public Path getSource() {
        return source;
    }

    /** Resolves a path inside the pack. */
    public Path resolve(String... paths) {
        Path p = source;
        for (String part : paths) {
            p = p.resolve(part);
        }
        return p;
    }

    /** Opens a file of the pack, or returns null when it is missing. */
    @Override
    public InputStream open(String... paths) throws IOException {
        Path p = resolve(paths);
        return Files.isRegularFile(p) ? Files.newInputStream(p) : null;
    }
}
