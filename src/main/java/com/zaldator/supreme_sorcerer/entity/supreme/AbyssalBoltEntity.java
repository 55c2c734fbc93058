/*
 * Moves a skull projectile along a fixed path instead of letting it fly freely. Each point on the
 * path lies on the line from start to end, pushed sideways along bend by a sine bulge scaled by
 * arcWidth. Each m_8119_ call works out the next path point from flightProgress. On the server it
 * then sweeps that segment for blocks and living entities before stepping there. A hit, or
 * reaching flightDuration, ends the bolt with particles and sound. The path fields and counters
 * are kept in the tag and sent in spawn data, so both sides compute the same path.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AbyssalBoltEntity extends SupremeSkullProjectile {
    private Vec3 start = Vec3.f_82478_;
    private Vec3 end = Vec3.f_82478_;
    private Vec3 bend = Vec3.f_82478_;
    /**
     * Number of path steps; both constructor and readPath clamp it to at least 4, and pathPoint
     * divides by it.
     */
    private int flightDuration = 40;
    /**
     * Steps already taken; pathPoint(flightProgress) is where the bolt should be now.
     */
    private int flightProgress;
    /**
     * A negative value means no fixed damage, so hitTarget falls back to config values; m_7378_
     * restores -1 when the key is absent.
     */
    private float configuredDamage = -1.0F;
    private double arcWidth;

    public AbyssalBoltEntity(EntityType<? extends WitherSkull> entityType,
                             Level level) {
        super(entityType, level);
        this.m_37629_(false);
        this.m_20242_(true);
    }

    public AbyssalBoltEntity(Level level,
                             LivingEntity shooter,
                             Vec3 start,
                             Vec3 end,
                             Vec3 bend,
                             double arcWidth,
                             int flightDuration,
                             float damage) {
        this(SSEntityRegistry.ABYSSAL_BOLT.get(), level);
        this.m_5602_(shooter);
        this.start = start;
        this.end = end;
        // bend is passed through m_82541_ so that arcWidth alone scales the sideways offset.
        this.bend = bend.m_82541_();
        this.arcWidth = Math.max(0.0D, arcWidth);
        this.flightDuration = Math.max(4, flightDuration);
        this.configuredDamage = damage;
        this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        // The starting m_20256_ value is the offset from start to the first path point.
        this.m_20256_(pathPoint(1).m_82546_(start));
    }

    private Vec3 pathPoint(int tick) {
        // Progress is tick/flightDuration clamped to [0,1]: with 40 steps, tick 10 gives 0.25 and
        // tick 50 gives 1. Math.max(1, ...) avoids dividing by zero when a zero duration arrives
        // through readSpawnData.
        double progress = Mth.m_14008_((double) tick / (double) Math.max(1, this.flightDuration), 0.0D, 1.0D);
        Vec3 linear = this.start.m_165921_(this.end, progress);
        // sin(pi*progress) is 0 at both ends and 1 at the midpoint, so the path begins at start
        // and ends at end, bulging by arcWidth halfway; at progress 0.25 the offset is about
        // 0.707*arcWidth.
        double yawWave = Math.sin(Math.PI * progress);
        return linear.m_82549_(this.bend.m_82490_(yawWave * this.arcWidth));
    }

    @Override
    public void m_8119_() {
        this.m_6075_();
        // Zeroing these three fields every call keeps them from adding motion outside the scripted
        // path.
        this.f_36815_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36813_ = 0.0D;
        // This check runs on both sides and ends the bolt when f_19797_ passes 1200, when it is
        // outside the arena, when the owner is missing or not m_6084_, or when the path is
        // complete.
        if (this.f_19797_ > 1200 || this.outsideArena()
            || this.m_19749_() == null
            || !this.m_19749_().m_6084_()
            || this.flightProgress >= this.flightDuration) {
            this.m_146870_();
            return;
        }

        Vec3 current = this.m_20182_();
        // Each step aims at the precomputed path point from the actual position, so the bolt
        // rejoins the path rather than drifting from it.
        Vec3 next = pathPoint(this.flightProgress + 1);
        this.m_20256_(next.m_82546_(current));
        // Collisions are checked only on the server; when sweep hits, the bolt stays at current
        // and flightProgress does not advance.
        if (!this.m_9236_().f_46443_ && this.sweep(current, next)) return;

        this.flightProgress++;
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        // Finishing the path without a hit still gives the burst effect on the server.
        if (!this.m_9236_().f_46443_ && this.flightProgress >= this.flightDuration) {
            this.explodeFx();
            this.m_146870_();
        }
    }

    /**
     * Both the block hit and each entity are ranked by their m_82557_ distance from start, so an
     * entity wins only if the segment enters its box before the block. Returns true when the bolt
     * was used up.
     */
    private boolean sweep(Vec3 start, Vec3 end) {
        HitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
            start,
            end,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            this));
        // MAX_VALUE on a miss lets any entity intersection win.
        double nearest = blockHit.m_6662_() == HitResult.Type.MISS
            ? Double.MAX_VALUE
            : start.m_82557_(blockHit.m_82450_());
        LivingEntity target = null;
        for (LivingEntity candidate : this.m_9236_().m_45976_(
            LivingEntity.class,
            new AABB(start, end).m_82377_(0.45, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.45))) {
            // Skips the owner, dead entities and any target the trial rules forbid damaging.
            if (candidate == this.m_19749_() || !candidate.m_6084_()
                || !SupremeTrialManager.canDamage(this.m_19749_(), candidate)) continue;
            Optional<Vec3> hit = candidate.m_20191_()
                .m_82377_(0.35, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.35)
                .m_82371_(start, end);
            if (hit.isEmpty()) continue;
            double distance = start.m_82557_(hit.get());
            // Strict less-than keeps the earlier candidate on a tie, and a block exactly as close
            // beats an entity.
            if (distance < nearest) {
                nearest = distance;
                target = candidate;
            }
        }
        if (target != null) {
            this.hitTarget(target);
            return true;
        }
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            // The bolt moves onto the block hit point first, so particles and sound appear at the
            // impact.
            this.m_146884_(blockHit.m_82450_());
            this.explodeFx();
            this.m_146870_();
            return true;
        }
        return false;
    }

    private void hitTarget(LivingEntity target) {
        boolean elemental = this.m_19749_() instanceof SupremeSorcererEntity boss
            && SupremeTrialManager.isElementalTrial(boss);
        // Priority: a non-negative configured value, then the elemental config when the owner is a
        // SupremeSorcererEntity in an elemental trial, then the standard config. A configured 0 is
        // used as is.
        float damage = this.configuredDamage >= 0.0F
            ? this.configuredDamage
            : elemental
            ? SSCommonConfig.ELEMENTAL_ABYSSAL_DAMAGE.get().floatValue()
            : SSCommonConfig.ABYSSAL_BOLT_DAMAGE.get().floatValue();
        SSDamageSources.applyAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, this, this.m_19749_(),
            SSCommonConfig.attackProfile("abyssal_bolt"));
        this.explodeFx();
        this.m_146870_();
    }

    private void explodeFx() {
        // Only a ServerLevel spawns particles and plays the sound; on the client this does
        // nothing.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(CalamityMod.particle(),
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.3D, 0.3D, 0.3D, 0.05D);
            server.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 0.8F, 0.6F);
        }
    }

    @Override protected float m_6884_() { return 1.0F; }
    @Override public boolean m_6087_() { return true; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.writePath(tag);
        tag.m_128405_("FlightProgress", this.flightProgress);
        tag.m_128350_("ConfiguredDamage", this.configuredDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.readPath(tag);
        this.flightProgress = tag.m_128451_("FlightProgress");
        // The -1 fallback sends tags without the key down the config damage path.
        this.configuredDamage = tag.m_128441_("ConfiguredDamage") ? tag.m_128457_("ConfiguredDamage") : -1.0F;
    }

    private void writePath(CompoundTag tag) {
        tag.m_128347_("StartX", this.start.f_82479_);
        tag.m_128347_("StartY", this.start.f_82480_);
        tag.m_128347_("StartZ", this.start.f_82481_);
        tag.m_128347_("EndX", this.end.f_82479_);
        tag.m_128347_("EndY", this.end.f_82480_);
        tag.m_128347_("EndZ", this.end.f_82481_);
        tag.m_128347_("BendX", this.bend.f_82479_);
        tag.m_128347_("BendY", this.bend.f_82480_);
        tag.m_128347_("BendZ", this.bend.f_82481_);
        tag.m_128347_("ArcWidth", this.arcWidth);
        tag.m_128405_("FlightDuration", this.flightDuration);
    }

    private void readPath(CompoundTag tag) {
        this.start = new Vec3(tag.m_128459_("StartX"), tag.m_128459_("StartY"), tag.m_128459_("StartZ"));
        this.end = new Vec3(tag.m_128459_("EndX"), tag.m_128459_("EndY"), tag.m_128459_("EndZ"));
        this.bend = new Vec3(tag.m_128459_("BendX"), tag.m_128459_("BendY"), tag.m_128459_("BendZ"));
        this.arcWidth = tag.m_128459_("ArcWidth");
        // Clamped like the constructor, so a missing key, read as 0, still gives 4 steps.
        this.flightDuration = Math.max(4, tag.m_128451_("FlightDuration"));
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        super.writeSpawnData(buffer);
        // Writes nine doubles for start, end and bend, then arcWidth, flightDuration,
        // flightProgress and configuredDamage; readSpawnData must read the same types in the same
        // order.
        for (Vec3 vec : new Vec3[] {this.start, this.end, this.bend}) {
            buffer.writeDouble(vec.f_82479_);
            buffer.writeDouble(vec.f_82480_);
            buffer.writeDouble(vec.f_82481_);
        }
        buffer.writeDouble(this.arcWidth);
        buffer.writeInt(this.flightDuration);
        buffer.writeInt(this.flightProgress);
        buffer.writeFloat(this.configuredDamage);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        super.readSpawnData(buffer);
        // Reads in exactly the order writeSpawnData writes, so any change there must be mirrored
        // here.
        this.start = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.end = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.bend = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.arcWidth = buffer.readDouble();
        this.flightDuration = buffer.readInt();
        this.flightProgress = buffer.readInt();
        this.configuredDamage = buffer.readFloat();
    }
}
