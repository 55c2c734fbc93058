// Plain stand-in for Minecraft's VoxelShape: a block-local shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes)); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    /**
     * Returns the boxes exactly as they were built, whereas Minecraft derives them again from the
     * shape's merged voxel data.
     */
    public List<AABB> m_83299_() { return boxes; }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB bounds = boxes.get(0);
        for (AABB b : boxes) bounds = bounds.m_82367_(b);
        return bounds;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
