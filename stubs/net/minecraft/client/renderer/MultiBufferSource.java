// Plain stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records and counts per render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    default VertexConsumer getBuffer(RenderType type) {
        return m_6299_(type);
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final Map<RenderType, Integer> flushedBatches = new LinkedHashMap<>();
        private int endBatchCalls;

        public BufferSource() {}

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builders.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** endBatch(): flushes every open batch. The counts stay readable until the host resets them. */
        public void m_109911_() {
            endBatchCalls++;
            for (RenderType type : builders.keySet()) flushedBatches.merge(type, 1, Integer::sum);
        }

        /** endBatch(type): flushes one render type's batch. */
        public void m_109912_(RenderType type) {
            endBatchCalls++;
            if (builders.containsKey(type)) flushedBatches.merge(type, 1, Integer::sum);
        }

        // Host-facing readings.
        /** Vertices per render type name, summed over textures. */
        public Map<String, Integer> vertexCounts() {
            Map<String, Integer> out = new LinkedHashMap<>();
            builders.forEach((type, builder) -> out.merge(type.name(), builder.vertexCount(), Integer::sum));
            return out;
        }

        public int vertexCount(String renderTypeName) {
            return vertexCounts().getOrDefault(renderTypeName, 0);
        }

        /** Vertices drawn with a texture, over every render type that uses it. */
        public int vertexCountForTexture(ResourceLocation texture) {
            int total = 0;
            for (Map.Entry<RenderType, BufferBuilder> e : builders.entrySet()) {
                if (texture.equals(e.getKey().texture())) total += e.getValue().vertexCount();
            }
            return total;
        }

        public int totalVertexCount() {
            int total = 0;
            for (BufferBuilder builder : builders.values()) total += builder.vertexCount();
            return total;
        }

        /** The recording consumer of a render type, or null when nothing asked for it. */
        public BufferBuilder builder(RenderType type) { return builders.get(type); }

        public Map<RenderType, BufferBuilder> builders() { return java.util.Collections.unmodifiableMap(builders); }

        public int endBatchCalls() { return endBatchCalls; }

        public int flushedBatches(RenderType type) { return flushedBatches.getOrDefault(type, 0); }

        /** Forgets everything recorded, ready for the next frame. */
        public void reset() {
            builders.clear();
            flushedBatches.clear();
            endBatchCalls = 0;
        }
    }
}
