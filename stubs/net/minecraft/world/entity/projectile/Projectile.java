// Plain stand-in for Minecraft's Projectile: owner tracking and the hit dispatch (onHit -> onHitEntity / onHitBlock).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    @Nullable private UUID f_37244_;
    @Nullable private Entity f_150163_;
    private boolean f_37246_;
    private boolean f_150164_;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        if (owner != null) {
            this.f_37244_ = owner.m_20148_();
            this.f_150163_ = owner;
        }
    }

    @Nullable
    public Entity m_19749_() {
        if (f_150163_ != null && !f_150163_.m_213877_()) return f_150163_;
        if (f_37244_ != null && m_9236_() instanceof ServerLevel level) {
            f_150163_ = level.m_8791_(f_37244_);
            return f_150163_;
        }
        return null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (f_37244_ != null) tag.m_128362_("Owner", f_37244_);
        if (f_37246_) tag.m_128379_("LeftOwner", true);
        tag.m_128379_("HasBeenShot", f_150164_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.f_37244_ = tag.m_128342_("Owner");
            this.f_150163_ = null;
        }
        this.f_37246_ = tag.m_128471_("LeftOwner");
        this.f_150164_ = tag.m_128471_("HasBeenShot");
    }

    @Override
    public void m_8119_() {
        // Unlike Minecraft, this first-tick mark sends no projectile-shoot game event.
        if (!f_150164_) f_150164_ = true;
        if (!f_37246_) f_37246_ = m_37276_();
        super.m_8119_();
    }

    /** The projectile has left its owner once its grown box no longer meets the owner's box. */
    private boolean m_37276_() {
        Entity owner = m_19749_();
        if (owner == null) return true;
        // Unlike Minecraft, which compares root vehicles, only the owner itself is matched here,
        // so a mount the owner rides does not count.
        return m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0),
                e -> !e.m_5833_() && e.m_6087_()).stream().noneMatch(e -> e == owner);
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(
                f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy),
                f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy),
                f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy)).m_82490_(velocity);
        m_20256_(dir);
        double horizontal = dir.m_165924_();
        m_146922_((float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Mth.m_14136_(dir.f_82480_, horizontal) * (180F / Math.PI)));
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    /**
     * Unlike Minecraft, any hit that is not a miss sends no projectile-land game event here.
     */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (type == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {
    }

    /**
     * Empty in this stub; Minecraft's Projectile passes the hit on to the struck block's state.
     */
    protected void m_8060_(BlockHitResult result) {
    }

    /** Projectiles hit living, pickable entities; not their owner until they have left it. */
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        Entity owner = m_19749_();
        return owner == null || f_37246_ || target != owner;
    }
}
