// Plain stand-in for Minecraft's LocalCoordinates: ^left ^up ^forwards offsets along the source's facing.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class LocalCoordinates implements Coordinates {
    private final double left;
    private final double up;
    private final double forwards;

    public LocalCoordinates(double left, double up, double forwards) {
        this.left = left;
        this.up = up;
        this.forwards = forwards;
    }

    @Override
    public Vec3 m_119568_(CommandSourceStack source) {
        double yaw = Math.toRadians(source.getYRot());
        double pitch = Math.toRadians(source.getXRot());
        // Facing direction as the game measures it: yaw 0 looks toward +z, positive pitch looks down.
        double fx = -Math.sin(yaw) * Math.cos(pitch);
        double fy = -Math.sin(pitch);
        double fz = Math.cos(yaw) * Math.cos(pitch);
        // The source's left is horizontal; up completes the frame (forward x left).
        double lx = Math.cos(yaw);
        double ly = 0.0;
        double lz = Math.sin(yaw);
        double ux = fy * lz - fz * ly;
        double uy = fz * lx - fx * lz;
        double uz = fx * ly - fy * lx;
        // Offsets start from the source's plain position; Minecraft starts from the source's
        // anchor, so with an eyes anchor its result sits at eye height.
        Vec3 origin = source.m_81371_();
        return new Vec3(
                origin.f_82479_ + lx * left + ux * up + fx * forwards,
                origin.f_82480_ + ly * left + uy * up + fy * forwards,
                origin.f_82481_ + lz * left + uz * up + fz * forwards);
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double l = readAxis(reader, start);
        expectSpace(reader, start);
        double u = readAxis(reader, start);
        expectSpace(reader, start);
        double f = readAxis(reader, start);
        return new LocalCoordinates(l, u, f);
    }

    private static void expectSpace(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
    }

    private static double readAxis(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) throw WorldCoordinate.ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        if (reader.peek() != '^') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
    }
}
