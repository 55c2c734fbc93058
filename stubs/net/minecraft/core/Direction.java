// Plain stand-in for Minecraft's Direction: the six block faces, their axes and steps.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, 0, -1, 0),
    UP("up", Axis.Y, 0, 1, 0),
    NORTH("north", Axis.Z, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 1),
    WEST("west", Axis.X, -1, 0, 0),
    EAST("east", Axis.X, 1, 0, 0);

    private final String name;
    private final int stepX, stepY, stepZ;

    /**
     * The axis argument is dropped here; Minecraft's Direction stores it for getAxis.
     */
    Direction(String name, Axis axis, int x, int y, int z) {
        this.name = name;
        this.stepX = x;
        this.stepY = y;
        this.stepZ = z;
    }

    public int m_122429_() { return stepX; }
    public int m_122430_() { return stepY; }
    public int m_122431_() { return stepZ; }
    @Override public String m_7912_() { return name; }

    /** The face whose normal points most along the given vector. */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // Because the search starts at negative infinity, a zero vector gives DOWN here; Minecraft
        // returns NORTH.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    public enum Axis { X, Y, Z }
}
