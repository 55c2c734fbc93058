// Plain stand-in for Minecraft's AABB: an immutable axis-aligned box with the game's box maths and ray clipping.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

import java.util.Optional;

public class AABB {
    private static final double EPSILON = 1.0E-7;
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }
    public AABB(BlockPos pos) { this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    public AABB m_82363_(double dx, double dy, double dz) {
        double x0 = f_82288_, y0 = f_82289_, z0 = f_82290_, x1 = f_82291_, y1 = f_82292_, z1 = f_82293_;
        if (dx < 0) x0 += dx; else if (dx > 0) x1 += dx;
        if (dy < 0) y0 += dy; else if (dy > 0) y1 += dy;
        if (dz < 0) z0 += dz; else if (dz > 0) z1 += dz;
        return new AABB(x0, y0, z0, x1, y1, z1);
    }
    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public AABB m_82377_(double dx, double dy, double dz) {
        return new AABB(f_82288_ - dx, f_82289_ - dy, f_82290_ - dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }
    public AABB inflate(double d) { return m_82400_(d); }
    public AABB m_82406_(double d) { return m_82400_(-d); }
    public AABB m_82367_(AABB o) {
        return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_),
                Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_));
    }
    public AABB m_82386_(double dx, double dy, double dz) {
        return new AABB(f_82288_ + dx, f_82289_ + dy, f_82290_ + dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }
    public AABB m_82338_(BlockPos p) { return m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public boolean m_82381_(AABB o) { return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_); }
    public boolean m_82314_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return f_82288_ < x1 && f_82291_ > x0 && f_82289_ < y1 && f_82292_ > y0 && f_82290_ < z1 && f_82293_ > z0;
    }
    public boolean m_82390_(Vec3 v) { return m_82393_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }

    public double m_82309_() { return (m_82362_() + m_82376_() + m_82385_()) / 3.0; }
    public double m_82362_() { return f_82291_ - f_82288_; }
    public double m_82376_() { return f_82292_ - f_82289_; }
    public double m_82385_() { return f_82293_ - f_82290_; }
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) * 0.5, (f_82289_ + f_82292_) * 0.5, (f_82290_ + f_82293_) * 0.5);
    }

    /** Point where the segment from-to first enters this box; empty if it starts inside or never enters. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        Hit hit = enter(this, from, to, 1.0);
        return hit == null ? Optional.empty() : Optional.of(hit.point);
    }

    private record Hit(double t, Vec3 point) {}

    @Nullable
    private static Hit enter(AABB box, Vec3 from, Vec3 to, double maxT) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        Hit best = null;
        double limit = maxT;
        // Any non-zero delta is tried here; Minecraft skips an axis whose delta is within 1.0E-7
        // of zero.
        if (dx != 0) {
            Hit h = face(dx > 0 ? box.f_82288_ : box.f_82291_, from.f_82479_, dx, limit, from, dy, dz, box, Direction.Axis.X);
            if (h != null) { best = h; limit = h.t; }
        }
        if (dy != 0) {
            Hit h = face(dy > 0 ? box.f_82289_ : box.f_82292_, from.f_82480_, dy, limit, from, dx, dz, box, Direction.Axis.Y);
            if (h != null) { best = h; limit = h.t; }
        }
        if (dz != 0) {
            Hit h = face(dz > 0 ? box.f_82290_ : box.f_82293_, from.f_82481_, dz, limit, from, dx, dy, box, Direction.Axis.Z);
            if (h != null) best = h;
        }
        return best;
    }

    @Nullable
    private static Hit face(double plane, double start, double delta, double limit, Vec3 from, double dA, double dB, AABB box,
                            Direction.Axis axis) {
        double t = (plane - start) / delta;
        if (!(t > 0.0 && t < limit)) return null;
        double px, py, pz;
        switch (axis) {
            case X -> { px = plane; py = from.f_82480_ + t * dA; pz = from.f_82481_ + t * dB; }
            case Y -> { px = from.f_82479_ + t * dA; py = plane; pz = from.f_82481_ + t * dB; }
            default -> { px = from.f_82479_ + t * dA; py = from.f_82480_ + t * dB; pz = plane; }
        }
        boolean inside = (axis == Direction.Axis.X || (px > box.f_82288_ - EPSILON && px < box.f_82291_ + EPSILON))
                && (axis == Direction.Axis.Y || (py > box.f_82289_ - EPSILON && py < box.f_82292_ + EPSILON))
                && (axis == Direction.Axis.Z || (pz > box.f_82290_ - EPSILON && pz < box.f_82293_ + EPSILON));
        return inside ? new Hit(t, new Vec3(px, py, pz)) : null;
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof AABB b && Double.compare(b.f_82288_, f_82288_) == 0 && Double.compare(b.f_82289_, f_82289_) == 0
                && Double.compare(b.f_82290_, f_82290_) == 0 && Double.compare(b.f_82291_, f_82291_) == 0
                && Double.compare(b.f_82292_, f_82292_) == 0 && Double.compare(b.f_82293_, f_82293_) == 0;
    }
    @Override public int hashCode() {
        int r = Double.hashCode(f_82288_);
        r = 31 * r + Double.hashCode(f_82289_);
        r = 31 * r + Double.hashCode(f_82290_);
        r = 31 * r + Double.hashCode(f_82291_);
        r = 31 * r + Double.hashCode(f_82292_);
        return 31 * r + Double.hashCode(f_82293_);
    }
    @Override public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
