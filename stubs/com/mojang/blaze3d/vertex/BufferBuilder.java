// Plain stand-in for Minecraft's BufferBuilder: a VertexConsumer that counts what is written instead of filling GPU buffers.
package com.mojang.blaze3d.vertex;

/**
 * Stores no bytes in any buffer, unlike Minecraft's BufferBuilder, which writes each element into
 * its vertex data. Here the calls only bump counters, the position bounds and the last colour.
 */
public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private int positions;
    private int colors;
    private int uvs;
    private int overlays;
    private int lights;
    private int normals;
    private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
    private int lastColor;

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        positions++;
        minX = Math.min(minX, x); minY = Math.min(minY, y); minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x); maxY = Math.max(maxY, y); maxZ = Math.max(maxZ, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        colors++;
        lastColor = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        uvs++;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlays++;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        lights++;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        normals++;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices++;
    }

    // Host-facing readings.
    /** Finished vertices (endVertex calls). */
    public int vertexCount() { return vertices; }
    public int positionCount() { return positions; }
    public int colorCount() { return colors; }
    public int uvCount() { return uvs; }
    public int overlayCount() { return overlays; }
    public int lightCount() { return lights; }
    public int normalCount() { return normals; }
    /** Last colour written, as ARGB. */
    public int lastColor() { return lastColor; }
    /** Bounds of the positions written, {minX, minY, minZ, maxX, maxY, maxZ}; empty before any vertex. */
    public double[] bounds() {
        return positions == 0 ? new double[0] : new double[] { minX, minY, minZ, maxX, maxY, maxZ };
    }
}
