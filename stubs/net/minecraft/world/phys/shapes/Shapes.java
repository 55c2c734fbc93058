// Plain stand-in for Minecraft's Shapes: builds VoxelShapes (empty, full block, boxes, unions).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.List;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }

    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        if (x0 > x1 || y0 > y1 || z0 > z1) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return m_83064_(new AABB(x0, y0, z0, x1, y1, z1));
    }

    public static VoxelShape m_83064_(AABB box) {
        // Minecraft treats a box as empty when any side is shorter than 1.0E-7; this stub treats
        // it as empty only when a side is zero or negative.
        if (box.m_82362_() <= 0 || box.m_82376_() <= 0 || box.m_82385_() <= 0) return EMPTY;
        return new VoxelShape(List.of(box));
    }

    /**
     * This stub joins the two shapes by concatenating their box lists, so overlapping or duplicate
     * boxes are kept as given; Minecraft instead merges both into one voxel shape.
     */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new VoxelShape(all);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape shape = first;
        for (VoxelShape s : others) shape = m_83110_(shape, s);
        return shape;
    }
}
