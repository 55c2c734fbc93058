// Plain stand-in for Minecraft's Camera: the eye position and view rotation frames are drawn from.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private static final float DEG = (float) Math.PI / 180.0F;
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    /** Host-facing: places the camera at the entity's interpolated eyes, or 4 blocks behind them when detached (third person). */
    public void setup(Entity entity, boolean detached, float partialTick) {
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        setRotation(yaw, pitch);
        Vec3 eyes = entity.m_20318_(partialTick).m_82520_(0.0D, entity.m_20192_(), 0.0D);
        if (detached) {
            eyes = eyes.m_82549_(entity.m_20154_().m_82490_(-4.0D));
        }
        this.position = eyes;
    }

    /** Host-facing: sets the view angles in degrees. */
    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.rotation.rotationYXZ(-yRot * DEG, xRot * DEG, 0.0F);
    }

    /** Host-facing: puts the camera at a position. */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Host-facing: view pitch and yaw in degrees. */
    public float xRot() { return xRot; }

    public float yRot() { return yRot; }

    public Vec3 m_90583_() { return position; }

    public Vec3 getPosition() { return position; }

    public Quaternionf m_253121_() { return rotation; }

    /** The fluid around the eyes; the stand-in simulates no fluids, so the camera is always in open air. */
    public FogType m_167685_() { return FogType.NONE; }
}
