// Plain stand-in for Minecraft's WalkAnimationState: limb swing speed and position driven by how far the entity moves.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
    private float f_267371_;
    private float f_267406_;
    private float f_267358_;

    public void m_267771_(float speed) { this.f_267406_ = speed; }

    public void m_267566_(float targetSpeed, float lerp) {
        this.f_267371_ = f_267406_;
        this.f_267406_ += (targetSpeed - f_267406_) * lerp;
        this.f_267358_ += f_267406_;
    }

    public float m_267731_() { return f_267406_; }

    public float m_267711_(float partialTick) { return Mth.m_14179_(partialTick, f_267371_, f_267406_); }

    public float m_267756_() { return f_267358_; }

    public float m_267590_(float partialTick) { return f_267358_ - f_267406_ * (1.0F - partialTick); }
}
