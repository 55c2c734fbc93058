// Plain stand-in for Minecraft's CubeDefinition: one box of a part, before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    final float originX, originY, originZ;
    final float sizeX, sizeY, sizeZ;
    final CubeDeformation grow;
    final boolean mirror;
    final float texU, texV;

    CubeDefinition(float texU, float texV, float originX, float originY, float originZ,
            float sizeX, float sizeY, float sizeZ, CubeDeformation grow, boolean mirror) {
        this.texU = texU;
        this.texV = texV;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.grow = grow;
        this.mirror = mirror;
    }

    /**
     * Unlike the game's CubeDefinition, this stub keeps no texture scale, so the texture size is
     * passed on unscaled.
     */
    public ModelPart.Cube m_171455_(int texWidth, int texHeight) {
        return new ModelPart.Cube((int) texU, (int) texV, originX, originY, originZ, sizeX, sizeY, sizeZ,
                grow.growX, grow.growY, grow.growZ, mirror, texWidth, texHeight);
    }
}
