/*
 * A shadow decoy bound to a Supreme Sorcerer boss that faces the boss's target and can dash across
 * the arena after a telegraphed warning. Ownership is kept two ways: the server holds the boss
 * UUID, which is the only field saved, and syncs the boss's entity id and the target's id so
 * clients can resolve both. The server tick removes the shadow when the boss is gone, dead, out of
 * trial or exiting. It then refreshes the synced ids, counts down the pose, and advances the dash.
 * A dash must be armed by startDash and runs as a warning countdown followed by a fixed number of
 * movement steps.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.EncounterPlacement;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public final class SupremeShadowEntity extends Entity {
    /**
     * The boss's entity id, where -1 means none. Clients use it to find the owner, and the server
     * rewrites it every tick.
     */
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(SupremeShadowEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The target's entity id, where -1 means none, read on both sides to turn the shadow toward
     * the target.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(SupremeShadowEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The pose value is only reported while POSE_TICKS is above zero.
     */
    private static final EntityDataAccessor<Integer> POSE = SynchedEntityData.m_135353_(SupremeShadowEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> POSE_TICKS = SynchedEntityData.m_135353_(SupremeShadowEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The server-side authority for ownership, and the only state written to save data.
     */
    private UUID ownerId;
    /**
     * The dash warning counts down first; dashTicks then counts the movement steps left. At most
     * one of them is nonzero at a time.
     */
    private int dashWarning;
    private int dashTicks;
    private Vec3 destination = Vec3.f_82478_;

    public SupremeShadowEntity(EntityType<? extends SupremeShadowEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public SupremeShadowEntity(SupremeSorcererEntity boss, Vec3 pos) {
        this(SSEntityRegistry.SUPREME_SHADOW.get(), boss.m_9236_());
        ownerId = boss.m_20148_();
        f_19804_.m_135381_(OWNER, boss.m_19879_());
        m_146884_(pos);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(OWNER, -1);
        f_19804_.m_135372_(TARGET, -1);
        f_19804_.m_135372_(POSE, 0);
        f_19804_.m_135372_(POSE_TICKS, 0);
    }

    public boolean hasOwner(Entity entity) {
        return ownerId != null && ownerId.equals(entity.m_20148_());
    }

    /**
     * Resolves by synced entity id on the client and by UUID on the server. It returns null if the
     * entity is not a SupremeSorcererEntity.
     */
    public SupremeSorcererEntity owner() {
        Entity owner = m_9236_().f_46443_ ? m_9236_().m_6815_(f_19804_.m_135370_(OWNER)) :
                ownerId == null ? null : ((ServerLevel) m_9236_()).m_8791_(ownerId);
        return owner instanceof SupremeSorcererEntity boss ? boss : null;
    }

    /**
     * Reports 0 once the pose ticks run out, so a pose set with pose(p, 10) lapses after 10 server
     * ticks.
     */
    public int pose() {
        return f_19804_.m_135370_(POSE_TICKS) > 0 ? f_19804_.m_135370_(POSE) : 0;
    }

    public void pose(int pose, int ticks) {
        f_19804_.m_135381_(POSE, pose);
        f_19804_.m_135381_(POSE_TICKS, ticks);
    }

    public boolean dashing() {
        return dashWarning > 0 || dashTicks > 0;
    }

    public void cancelDash() {
        dashWarning = 0;
        dashTicks = 0;
    }

    /**
     * Ignored without an owner or while a dash is in progress.
     */
    public void startDash(LivingEntity target, int warning) {
        var boss = owner();
        if (boss == null || dashing()) return;
        // The shadow must have room to rise 0.25 blocks, and the rise is kept even if no landing
        // spot is found later.
        if (!m_9236_().m_45756_(this, m_20191_().m_82386_(0.0, 0.25, 0.0))) return;
        m_146884_(m_20182_().m_82520_(0.0, 0.25, 0.0));
        var direction = target.m_20182_().m_82546_(m_20182_());
        double radius = boss.arenaRadius() - 1;
        // The destination is at least 8 blocks along the flattened direction to the target, or
        // further if the target is further.
        Vec3 desired = m_20182_().m_82549_(new Vec3(direction.f_82479_, 0.0, direction.f_82481_).m_82541_()
                .m_82490_(Math.max(8.0, direction.m_165924_())));
        // Clamped to a square of half-width arenaRadius - 1 around the arena origin's block
        // centre.
        double x = Mth.m_14008_(desired.f_82479_, boss.arenaOrigin().m_123341_() + 0.5 - radius, boss.arenaOrigin().m_123341_() + 0.5 + radius);
        double z = Mth.m_14008_(desired.f_82481_, boss.arenaOrigin().m_123343_() + 0.5 - radius, boss.arenaOrigin().m_123343_() + 0.5 + radius);
        var feet = EncounterPlacement.findSupportedFeet(this, x, z, boss.arenaOrigin().m_123342_() + 1,
                boss.arenaOrigin().m_123342_() + 1, boss.arenaOrigin().m_123342_() + 16,
                new AABB(boss.arenaOrigin()).m_82377_(radius, 16, radius));
        // Without supported footing, nothing is armed and no warning is shown.
        if (feet.isEmpty()) return;
        destination = feet.get();
        dashWarning = warning;
        if (SSCommonConfig.DASH_WARNING_ENABLED.get()) {
            GroundWarningVfx.ray(boss, m_20182_(), destination.m_82546_(m_20182_()), destination.m_82554_(m_20182_()), 1.4, warning, WarningColor.RED);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        var boss = owner();
        if (!m_9236_().f_46443_) {
            if (boss == null) {
                // An unresolved owner is tolerated for 40 ticks, covering the period after load
                // before the boss is found by UUID.
                if (f_19797_ > 40) m_146870_();
                return;
            }
            if (!boss.m_6084_() || !SupremeTrialManager.isActive(boss) || boss.getSupremeExitTicks() > 0) {
                m_146870_();
                return;
            }
            f_19804_.m_135381_(OWNER, boss.m_19879_());
            var target = boss.m_5448_();
            f_19804_.m_135381_(TARGET, target == null ? -1 : target.m_19879_());
            // This decrement is what makes a pose expire.
            if (f_19804_.m_135370_(POSE_TICKS) > 0) f_19804_.m_135381_(POSE_TICKS, f_19804_.m_135370_(POSE_TICKS) - 1);
            faceTarget();
            // Any dash in progress or being warned is dropped whenever the boss cannot run its own
            // attacks.
            if (!boss.canRunOwnAttacks()) {
                cancelDash();
                return;
            }
            if (dashWarning > 0) {
                if (--dashWarning == 0) {
                    // The dash length in ticks is the distance divided by 1.5 × the speed
                    // multiplier, rounded up. For example, 12 blocks at multiplier 1 gives 8
                    // ticks.
                    dashTicks = Math.max(1, (int) Math.ceil(m_20182_().m_82554_(destination) /
                            (1.5 * SSCommonConfig.SUPREME_SORCERER_DASH_SPEED_MULTIPLIER.get())));
                }
            } else if (dashTicks > 0) {
                // Each step is the remaining gap divided by the steps left, then the count drops.
                // The final step therefore lands exactly on the destination, at 1.5 blocks per
                // step in the 8-tick example.
                var step = destination.m_82546_(m_20182_()).m_82490_(1.0 / dashTicks--);
                // A blocked step cancels the dash and leaves the shadow where it stopped.
                if (m_9236_().m_45756_(this, m_20191_().m_82383_(step))) {
                    m_146884_(m_20182_().m_82549_(step));
                } else {
                    cancelDash();
                }
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    // A vector perpendicular to the step and 0.8 long puts a red trail on each
                    // side of the shadow.
                    var side = new Vec3(-step.f_82481_, 0.0, step.f_82479_).m_82541_().m_82490_(0.8);
                    var red = new DustParticleOptions(new Vector3f(1, 0, 0), 1);
                    serverLevel.m_8767_(red, m_20185_() + side.f_82479_, m_20186_() + 0.5, m_20189_() + side.f_82481_, 3, 0.2, 0.2, 0.2, 0);
                    serverLevel.m_8767_(red, m_20185_() - side.f_82479_, m_20186_() + 0.5, m_20189_() - side.f_82481_, 3, 0.2, 0.2, 0.2, 0);
                }
            }
        }
        // Runs on both sides. On the server, faceTarget is therefore called twice in a tick that
        // gets this far.
        faceTarget();
    }

    private void faceTarget() {
        var target = m_9236_().m_6815_(f_19804_.m_135370_(TARGET));
        if (target == null) return;
        // Aims from a point 1.62 above the shadow's feet to the target's eye point. Yaw comes from
        // atan2 of z and x minus 90°, and pitch from the vertical rise over the horizontal
        // distance.
        var direction = target.m_146892_().m_82546_(m_20182_().m_82520_(0, 1.62, 0));
        m_146922_((float) Math.toDegrees(Math.atan2(direction.f_82481_, direction.f_82479_)) - 90);
        m_146926_((float) -Math.toDegrees(Math.atan2(direction.f_82480_, direction.m_165924_())));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Pose, target and dash state are not written to save data.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        // Any dash state is cleared when data is loaded.
        cancelDash();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage source is refused, so the shadow cannot be killed by hits.
        return false;
    }
}
