// Plain stand-in for Minecraft's RenderType: a named render type (with its texture, format and state kept as data) used as the key the recording buffers count under.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> TEXTURED = new ConcurrentHashMap<>();
    /**
     * Built as a textured type with no texture, so crumbling is reported true, whereas Minecraft's
     * lightning type has affectsCrumbling false (sortOnUpload true matches).
     */
    private static final RenderType LIGHTNING = new TexturedType("lightning", null, DefaultVertexFormat.f_85815_, true);

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("entity_translucent", texture, true);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture, false);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return textured("entity_translucent_emissive", texture, true);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return m_234338_(texture);
    }

    public static RenderType m_110431_(ResourceLocation texture) {
        return textured("armor_cutout_no_cull", texture, false);
    }

    public static RenderType m_110497_(ResourceLocation texture) {
        return textured("text", texture, false);
    }

    public static RenderType m_181444_(ResourceLocation texture) {
        return textured("text_see_through", texture, false);
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType textured(String name, ResourceLocation texture, boolean sortOnUpload) {
        // Every textured type gets the same vertex format and affectsCrumbling true, whereas
        // Minecraft's text and text_see_through types use a position-color-texture-lightmap format
        // and do not affect crumbling. Textured types also hold no composite state here.
        return TEXTURED.computeIfAbsent(name + "|" + texture,
                key -> new TexturedType(name, texture, DefaultVertexFormat.f_85812_, sortOnUpload));
    }

    // Host-facing readings.
    /** The render type's name, e.g. "entity_translucent". */
    public String name() { return f_110133_; }

    /** The texture the type draws with, or null for untextured types. */
    public ResourceLocation texture() { return null; }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public int bufferSize() { return bufferSize; }

    public boolean affectsCrumbling() { return affectsCrumbling; }

    public boolean sortOnUpload() { return sortOnUpload; }

    private static final class TexturedType extends RenderType {
        private final ResourceLocation texture;

        TexturedType(String name, ResourceLocation texture, VertexFormat format, boolean sortOnUpload) {
            super(name, format, VertexFormat.Mode.QUADS, 256, true, sortOnUpload, () -> {}, () -> {});
            this.texture = texture;
        }

        @Override
        public ResourceLocation texture() { return texture; }

        @Override
        public String toString() { return texture == null ? f_110133_ : f_110133_ + "[" + texture + "]"; }
    }

    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = Objects.requireNonNull(state);
        }

        @Override
        public String toString() { return f_110133_ + state; }
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;
        private final boolean outline;

        CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = List.copyOf(shards);
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        /** Host-facing: the state pieces in the order they were set. */
        public List<RenderStateShard> shards() { return shards; }

        public boolean outline() { return outline; }

        @Override
        public String toString() { return shards + (outline ? "+outline" : ""); }

        public static class CompositeStateBuilder {
            /**
             * Only shards given through the five setters below are kept, and a kind never set is
             * absent, whereas Minecraft's builder starts every kind, texture, lightmap and overlay
             * among them, at a default value.
             */
            private final List<RenderStateShard> shards = new ArrayList<>();

            private CompositeStateBuilder set(RenderStateShard shard) {
                shards.removeIf(existing -> existing.getClass() == shard.getClass());
                shards.add(shard);
                return this;
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { return set(shader); }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { return set(transparency); }

            public CompositeStateBuilder m_110661_(CullStateShard cull) { return set(cull); }

            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) { return set(depthTest); }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) { return set(writeMask); }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(shards, outline);
            }
        }
    }
}
