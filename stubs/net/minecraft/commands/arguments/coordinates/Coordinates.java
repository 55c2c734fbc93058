// Plain stand-in for Minecraft's Coordinates: a parsed position that is resolved against a command source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
    // getPosition
    Vec3 m_119568_(CommandSourceStack source);
}
