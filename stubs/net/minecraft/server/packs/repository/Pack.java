// Plain stand-in for Minecraft's Pack: a pack's id, title, description from pack.mcmeta, type, position and source.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Pack {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final String description;
    private final int packFormat;
    private final PackType type;
    private final Position defaultPosition;
    private final PackSource packSource;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources, String description, int packFormat,
                 PackType type, Position position, PackSource source) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.description = description;
        this.packFormat = packFormat;
        this.type = type;
        this.defaultPosition = position;
        this.packSource = source;
    }

    /** Reads pack.mcmeta from the pack; a pack without readable metadata gives null. */
    @Nullable
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
        try {
            PackResources pack = resources.m_247679_(id);
            try (InputStream in = pack.open("pack.mcmeta")) {
                if (in == null) {
                    LOGGER.warn("Missing metadata in pack {}", id);
                    return null;
                }
                JsonObject meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
                // Keeps the description as the field's raw JSON text, so a plain string keeps its
                // quotes, whereas Minecraft parses it into a Component.
                String description = meta.has("description") ? meta.get("description").toString() : "";
                // A missing pack_format gives 0 here, whereas Minecraft fails to read such a pack.
                int format = meta.has("pack_format") ? meta.get("pack_format").getAsInt() : 0;
                return new Pack(id, title, required, resources, description, format, type, position, source);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to read pack {}", id, e);
            return null;
        }
    }

    public String m_10446_() { return id; }
    public Component m_10429_() { return title; }
    public boolean m_10449_() { return required; }
    public PackResources m_10445_() { return resources.m_247679_(id); }
    public String description() { return description; }
    public int packFormat() { return packFormat; }
    public PackType packType() { return type; }
    public Position m_10451_() { return defaultPosition; }
    public PackSource m_10453_() { return packSource; }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources m_247679_(String id);
    }

    public enum Position { TOP, BOTTOM }
}
