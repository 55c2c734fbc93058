// Plain stand-in for Minecraft's SkullModelBase: a head model posed by mouth, yaw and pitch.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;

public abstract class SkullModelBase extends Model {
    public SkullModelBase() {
        super(RenderType::m_110473_);
    }

    public abstract void m_6251_(float mouthAnimation, float yRot, float xRot);
}
