// Plain stand-in for Minecraft's ParticleRenderType: the sheet a particle is drawn in, kept as a name.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = () -> "particle_sheet_translucent";

    /** Host-facing: the sheet's name, also the render type name its vertices are counted under. */
    String name();
}
