// Plain stand-in for Minecraft's Particle: position, motion, age and lifetime, colour and alpha, ticked by the particle engine.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107219_ = true;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    protected float f_172258_ = 0.98F;
    protected boolean f_172259_;
    private boolean removed;
    private float bbWidth = 0.6F;
    private float bbHeight = 1.8F;
    private AABB bb;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107250_(0.2F, 0.2F);
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Spawn speed as the game gives it: the requested speed jittered by up to 0.4, rescaled to a random magnitude, plus a small upward push. */
    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.f_107216_ = ySpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.f_107217_ = zSpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        double speed = (Math.random() + Math.random() + 1.0D) * 0.15D;
        double length = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        if (length > 0.0D) {
            this.f_107215_ = f_107215_ / length * speed * 0.4D;
            this.f_107216_ = f_107216_ / length * speed * 0.4D + 0.1D;
            this.f_107217_ = f_107217_ / length * speed * 0.4D;
        }
    }

    public Particle m_6569_(float scale) {
        m_107250_(0.2F * scale, 0.2F * scale);
        return this;
    }

    public void m_107253_(float red, float green, float blue) {
        this.f_107227_ = red;
        this.f_107228_ = green;
        this.f_107229_ = blue;
    }

    public void m_107257_(int lifetime) {
        this.f_107225_ = lifetime;
    }

    public void m_5989_() {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        this.f_107216_ -= 0.04D * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        if (f_172259_ && f_107213_ == f_107210_) {
            this.f_107215_ *= 1.1D;
            this.f_107217_ *= 1.1D;
        }
        // The game also multiplies horizontal motion by 0.7 while the particle is on the ground;
        // with no collision this stub has no ground contact and never does.
        this.f_107215_ *= f_172258_;
        this.f_107216_ *= f_172258_;
        this.f_107217_ *= f_172258_;
    }

    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    public void m_107274_() {
        this.removed = true;
    }

    public boolean m_107276_() {
        return !removed;
    }

    protected void m_107250_(float width, float height) {
        if (width != bbWidth || height != bbHeight) {
            this.bbWidth = width;
            this.bbHeight = height;
            if (bb != null) {
                double cx = (bb.f_82288_ + bb.f_82291_) / 2.0D;
                bb = new AABB(cx - width / 2.0F, bb.f_82289_, (bb.f_82290_ + bb.f_82293_) / 2.0D - width / 2.0F,
                        cx + width / 2.0F, bb.f_82289_ + height, (bb.f_82290_ + bb.f_82293_) / 2.0D + width / 2.0F);
            }
        }
    }

    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        float half = bbWidth / 2.0F;
        this.bb = new AABB(x - half, y, z - half, x + half, y + bbHeight, z + half);
    }

    /** Moves by the motion; the stand-in has no particle collision, so particles pass through blocks. */
    public void m_6257_(double dx, double dy, double dz) {
        if (dx == 0.0D && dy == 0.0D && dz == 0.0D) return;
        bb = bb.m_82386_(dx, dy, dz);
        this.f_107212_ = (bb.f_82288_ + bb.f_82291_) / 2.0D;
        this.f_107213_ = bb.f_82289_;
        this.f_107214_ = (bb.f_82290_ + bb.f_82293_) / 2.0D;
    }

    /**
     * Returns a fixed packed light of sky 15 and block 0 wherever the particle is; the game reads
     * the light at the particle's block, or gives 0 when its chunk is not loaded.
     */
    protected int m_6355_(float partialTick) {
        return 15 << 20;
    }

    public AABB m_107277_() {
        return bb;
    }

    public boolean shouldCull() {
        return true;
    }

    // Host-facing readings.
    public double x() { return f_107212_; }
    public double y() { return f_107213_; }
    public double z() { return f_107214_; }
    public int age() { return f_107224_; }
    public int lifetime() { return f_107225_; }
    public float alpha() { return f_107230_; }
}
