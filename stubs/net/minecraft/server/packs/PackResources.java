// Plain stand-in for Minecraft's PackResources: a pack's id and its files.
package net.minecraft.server.packs;

import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;

public interface PackResources {
    String packId();

    /** Opens a file of the pack by its path parts, or returns null when it is missing. */
    @Nullable InputStream open(String... paths) throws IOException;
}
