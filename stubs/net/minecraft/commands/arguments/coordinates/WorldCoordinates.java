// Plain stand-in for Minecraft's WorldCoordinates: three absolute or ~relative axes resolved against the source position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class WorldCoordinates implements Coordinates {
    private final WorldCoordinate x;
    private final WorldCoordinate y;
    private final WorldCoordinate z;

    public WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Vec3 m_119568_(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        return new Vec3(x.get(origin.f_82479_), y.get(origin.f_82480_), z.get(origin.f_82481_));
    }

    public static WorldCoordinates parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate x = WorldCoordinate.parseDouble(reader, centerCorrect);
        WorldCoordinate y = nextAxis(reader, start, false);
        WorldCoordinate z = nextAxis(reader, start, centerCorrect);
        return new WorldCoordinates(x, y, z);
    }

    private static WorldCoordinate nextAxis(StringReader reader, int start, boolean centerCorrect) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
        return WorldCoordinate.parseDouble(reader, centerCorrect);
    }
}
