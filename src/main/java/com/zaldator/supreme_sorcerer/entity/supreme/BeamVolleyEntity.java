package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.RedesignConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.AttackDamageProfile;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * Each tick the server bumps the synced AGE counter, and all timing is derived from it: every
 * round lasts stride() ticks, split into warning, then active (firing), then gap. For example,
 * warning 20, active 10 and gap 5 give a stride of 35; at age 47 that is round 1, within 12, so
 * the volley is visible but not firing.
 */
public final class BeamVolleyEntity extends Entity implements IEntityAdditionalSpawnData {
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.m_135353_(BeamVolleyEntity.class, EntityDataSerializers.f_135028_);
    /**
     * kind picks the pattern: 0 is the grid, 1 is the radial burst using directions, and anything
     * else is the single sweeping beam.
     */
    public int kind, warning, active, gap, rounds, phase, directions = 8;
    public float radius, damage, speed, startYaw, pitch;
    public double half, height, centerX, centerZ;
    public double percentScale = 1.0;
    public int spacingPixels;
    private UUID ownerId;
    private int casterId = -1;
    private long lastSound = -1;
    /**
     * Maps a target's UUID to the age at which it may be hit again; it is cleared at the end of
     * every stride, so cooldowns never carry into the next round.
     */
    private final Map<UUID, Integer> nextHit = new HashMap<>();

    public BeamVolleyEntity(EntityType<? extends BeamVolleyEntity> type, Level level) { super(type, level); m_20242_(true); }

    public BeamVolleyEntity(SupremeSorcererEntity sorcerer, int kind, int phase, Entity caster) {
        this(SSEntityRegistry.BEAM_VOLLEY.get(), sorcerer.m_9236_());
        ownerId = sorcerer.m_20148_(); this.kind = kind; this.phase = phase; casterId = caster == null ? -1 : caster.m_19879_(); half = sorcerer.arenaRadius(); centerX = sorcerer.arenaOrigin().m_123341_() + .5; centerZ = sorcerer.arenaOrigin().m_123343_() + .5; height = 9;
        spacingPixels = RedesignConfig.SPACING.get(); m_6034_(sorcerer.arenaOrigin().m_123341_() + .5, sorcerer.arenaOrigin().m_123342_() + 1, sorcerer.arenaOrigin().m_123343_() + .5);
        if (kind == 0) {
            // The grid gap fills the rest of the configured interval, clamped at zero: interval 40
            // with warning 20 and active 10 gives gap 10, while interval 25 gives 0.
            warning = RedesignConfig.GRID_WARNING.get(); active = RedesignConfig.GRID_ACTIVE.get(); gap = Math.max(0, RedesignConfig.GRID_INTERVAL.get() - warning - active);
            rounds = RedesignConfig.rounds(RedesignConfig.GRID_ROUNDS.get(), phase); radius = RedesignConfig.GRID_RADIUS.get().floatValue(); damage = RedesignConfig.GRID_DAMAGE.get().floatValue();
        } else if (kind == 1) {
            warning = RedesignConfig.RED_WARNING.get(); active = RedesignConfig.RED_ACTIVE.get(); gap = RedesignConfig.RED_GAP.get(); rounds = RedesignConfig.rounds(RedesignConfig.RED_ROUNDS.get(), phase);
            directions = RedesignConfig.RED_DIRECTIONS.get(); radius = RedesignConfig.RED_RADIUS.get().floatValue(); damage = RedesignConfig.RED_DAMAGE.get().floatValue(); m_6034_(m_20185_(), sorcerer.arenaOrigin().m_123342_() + 3, m_20189_());
        } else {
            warning = RedesignConfig.SWEEP_WARNING.get(); var p = sorcerer.getPersistentData(); boolean elemental = p.m_128471_("ElementalTrial"); double sp = elemental ? SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_ROTATION.get() : SSCommonConfig.LIGHT_BEAM_HIGH_ROTATION_SPEED.get();
            // The sweep fires long enough to turn about 90 degrees: speed 3 gives ceil(90/3) = 30
            // active ticks, and the 0.01 floor stops a zero speed from dividing by zero.
            speed = (float) (sp * RedesignConfig.SWEEP_SPEED.get()); active = Math.max(1, (int) Math.ceil(90 / Math.max(.01, Math.abs(speed)))); rounds = 1; gap = 0; radius = (float) (.75 * RedesignConfig.SWEEP_RADIUS.get()); percentScale = RedesignConfig.SWEEP_DAMAGE.get(); damage = (float) ((elemental ? SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_DAMAGE.get() : SSCommonConfig.LIGHT_BEAM_HIGH_DAMAGE.get()) * percentScale);
            if (caster != null) m_146884_(caster.m_20182_().m_82520_(0, 1.3, 0));
            var t = sorcerer.m_5448_(); Vec3 d = t == null ? new Vec3(0, 0, 1) : t.m_146892_().m_82546_(m_20182_()); int direction = sorcerer.m_217043_().m_188499_() ? 1 : -1;
            // The -90 offset makes the yaw formula in beams() point at the target, since for angle
            // atan2(dz,dx)-90 the direction (-sin, cos) equals (cos, sin) of atan2(dz,dx). The
            // start is pushed 15 degrees to one side and the speed has the opposite sign, so the
            // beam swings back across the target. Pitch is negated because the direction's y is
            // -sin(pitch).
            startYaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90 + direction * 15; speed = -direction * Math.abs(speed); pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, d.m_165924_()));
        }
        // The global multiplier is applied after each kind's own scaling, including the sweep's
        // percentScale.
        damage *= SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get();
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(AGE, 0); }
    public int age() { return f_19804_.m_135370_(AGE); }
    public int stride() { return warning + active + gap; }
    /**
     * Math.max(1, ...) keeps round() and within() from dividing by zero when all three durations
     * are zero.
     */
    public int round() { return age() / Math.max(1, stride()); }
    public int within() { return age() % Math.max(1, stride()); }
    public boolean firing() { return within() >= warning && within() < warning + active && round() < rounds; }
    /**
     * Unlike firing(), this also covers the warning window; both are false once round() reaches
     * rounds.
     */
    public boolean visible() { return within() < warning + active && round() < rounds; }
    public boolean hasOwner(Entity entity) { return ownerId != null && ownerId.equals(entity.m_20148_()); }
    public SupremeSorcererEntity owner() { return ownerId != null && m_9236_() instanceof ServerLevel level && level.m_8791_(ownerId) instanceof SupremeSorcererEntity supreme ? supreme : null; }

    public long estimatedBeamCount() {
        // Counts lines at spacingPixels/16 blocks apart: half 16 and spacing 16 give 33 horizontal
        // and 10 vertical positions, so 33*33 + 2*33*10 = 1749.
        long horizontal = (long) (Math.floor(2 * half / (spacingPixels / 16.0)) + 1), vertical = (long) (Math.floor(height / (spacingPixels / 16.0)) + 1);
        return horizontal * horizontal + 2 * horizontal * vertical;
    }

    public List<Beam> beams(float partial) {
        List<Beam> out = new ArrayList<>();
        if (kind == 0) {
            // Odd rounds shift the lattice by half a spacing, and round % 3 picks which one family
            // of lines fires. During the warning all three families are shown.
            double s = spacingPixels / 16.0, shift = (round() % 2) * s / 2, rotation = round() % 3; boolean all = !firing();
            // In the second add the loop variable z is used as the x offset, so both horizontal
            // families share one pass.
            for (double z = -half + shift; z <= half; z += s) for (double y = shift; y <= height; y += s) {
                if (all || rotation == 0) out.add(new Beam(m_20182_().m_82520_(-half, y, z), m_20182_().m_82520_(half, y, z)));
                if (all || rotation == 2) out.add(new Beam(m_20182_().m_82520_(z, y, -half), m_20182_().m_82520_(z, y, half)));
            }
            if (all || rotation == 1) for (double x = -half + shift; x <= half; x += s) for (double z = -half + shift; z <= half; z += s) out.add(new Beam(m_20182_().m_82520_(x, 0, z), m_20182_().m_82520_(x, height, z)));
        } else {
            int count = kind == 1 ? directions : 1;
            for (int i = 0; i < count; i++) {
                // Radial beams are spread evenly and stay flat. The sweep's yaw moves by speed for
                // each firing tick elapsed, and partial smooths it between ticks; the clamp holds
                // it at the start during the warning and at the end after active.
                double angle = Math.toRadians(kind == 1 ? i * 360.0 / count : startYaw + Math.max(0, Math.min(active, within() - warning + partial)) * speed), verticalAngle = kind == 1 ? 0 : Math.toRadians(pitch);
                Vec3 direction = new Vec3(-Math.sin(angle) * Math.cos(verticalAngle), -Math.sin(verticalAngle), Math.cos(angle) * Math.cos(verticalAngle));
                double distance = half * 3, minX = centerX - half, maxX = centerX + half, minZ = centerZ - half, maxZ = centerZ + half, multiplier = 1;
                m_20182_().m_82549_(direction.m_82490_(distance));
                // clip the beam where it leaves the arena square
                if (direction.f_82479_ > 0) multiplier = Math.min(multiplier, (maxX - m_20185_()) / (direction.f_82479_ * distance));
                if (direction.f_82479_ < 0) multiplier = Math.min(multiplier, (minX - m_20185_()) / (direction.f_82479_ * distance));
                if (direction.f_82481_ > 0) multiplier = Math.min(multiplier, (maxZ - m_20189_()) / (direction.f_82481_ * distance));
                if (direction.f_82481_ < 0) multiplier = Math.min(multiplier, (minZ - m_20189_()) / (direction.f_82481_ * distance));
                // Math.max(0, ...) keeps a beam whose start is already outside the square from
                // pointing backwards.
                out.add(new Beam(m_20182_(), m_20182_().m_82549_(direction.m_82490_(distance * Math.max(0, multiplier)))));
            }
        }
        return out;
    }

    @Override public void m_8119_() {
        super.m_8119_(); if (m_9236_().f_46443_) return; var sorcerer = owner();
        // Stops here through m_146870_ if the owner is missing or cannot attack, a phase
        // transition is running, every round has elapsed, or the tick count passes 12000.
        if (sorcerer == null || !sorcerer.m_6084_() || !sorcerer.canRunOwnAttacks() || sorcerer.isPhaseTransitionActive() || age() >= stride() * rounds || f_19797_ > 12000) { m_146870_(); return; }
        // A sweep also needs its caster to still be a SupremeShadowEntity; otherwise it stops the
        // same way.
        if (kind == 2) { var shadow = m_9236_().m_6815_(casterId); if (!(shadow instanceof SupremeShadowEntity supremeShadow)) { m_146870_(); return; } supremeShadow.pose(3, 3); }
        // Plays one sound when the warning starts and another when firing starts; lastSound stops
        // a repeat at the same age.
        if (visible() && (within() == 0 || within() == warning) && lastSound != age()) {
            lastSound = age(); m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), within() == 0 ? SoundEvents.f_11739_ : SoundEvents.f_12001_, SoundSource.HOSTILE, 1, kind == 1 ? .7f : 1.1f);
        }
        if (firing()) {
            // Only living entities inside a box three arena-halves wide are checked, excluding the
            // owner and anything SupremeTrialManager rejects. A beam hits when its segment crosses
            // the target's box inflated by radius. Positions are sampled at partial 0.
            var hit = beams(0); for (var target : m_9236_().m_6443_(LivingEntity.class, new AABB(m_20185_() - half * 3, m_20186_() - height, m_20189_() - half * 3, m_20185_() + half * 3, m_20186_() + height * 2, m_20189_() + half * 3), entity -> entity != sorcerer && entity.m_6084_() && SupremeTrialManager.canDamage(sorcerer, entity))) for (var beam : hit) if (age() >= nextHit.getOrDefault(target.m_20148_(), 0) && target.m_20191_().m_82400_(radius).m_82371_(beam.start, beam.end).isPresent()) {
                // Locks out this target for 10 ticks, so a long active window can hit it again.
                nextHit.put(target.m_20148_(), age() + 10);
                if (kind == 2) {
                    AttackDamageProfile profile = SSCommonConfig.attackProfile("light_beam");
                    // Only the sweep scales the profile's minimum percent by percentScale, the
                    // same factor used on its base damage.
                    SSDamageSources.applyPhaseAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, this, sorcerer, profile.minimumPercentEnabled().get(), profile.minimumPercentAddsBase().get(), profile.minimumPercent().get() * percentScale, profile.invulnerableTimeReductionEnabled().get(), profile.invulnerableTimeReduction().get());
                } else SSDamageSources.applyAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, this, sorcerer, SSCommonConfig.attackProfile(kind == 0 ? "grid_beam" : "red_orb"));
                // Leaves the beam loop, so each target takes at most one hit per tick even where
                // several beams overlap it.
                break;
            }
        }
        // Runs on the last tick of each stride so the next round starts with no cooldowns.
        if (within() == warning + active + gap - 1) nextHit.clear();
        f_19804_.m_135381_(AGE, age() + 1);
    }

    @Override protected void m_7380_(CompoundTag tag) { }
    /**
     * Saved volleys are not restored: reading calls m_146870_, the same call the tick uses on its
     * stop conditions.
     */
    @Override protected void m_7378_(CompoundTag tag) { m_146870_(); }
    @Override public boolean m_142391_() { return false; }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6783_(double distance) { return distance < 1_048_576; }
    @Override public AABB m_6921_() { return m_20191_().m_82400_(half * 3 + 4); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * Field order here must match readSpawnData exactly. Damage, phase, owner and caster are not
     * sent, so a client-side instance only has what it needs for timing and geometry.
     */
    @Override public void writeSpawnData(FriendlyByteBuf buffer) { buffer.writeInt(kind); buffer.writeInt(warning); buffer.writeInt(active); buffer.writeInt(gap); buffer.writeInt(rounds); buffer.writeInt(directions); buffer.writeFloat(radius); buffer.writeFloat(speed); buffer.writeFloat(startYaw); buffer.writeFloat(pitch); buffer.writeDouble(half); buffer.writeDouble(height); buffer.writeInt(spacingPixels); buffer.writeDouble(centerX); buffer.writeDouble(centerZ); }
    @Override public void readSpawnData(FriendlyByteBuf buffer) { kind = buffer.readInt(); warning = buffer.readInt(); active = buffer.readInt(); gap = buffer.readInt(); rounds = buffer.readInt(); directions = buffer.readInt(); radius = buffer.readFloat(); speed = buffer.readFloat(); startYaw = buffer.readFloat(); pitch = buffer.readFloat(); half = buffer.readDouble(); height = buffer.readDouble(); spacingPixels = buffer.readInt(); centerX = buffer.readDouble(); centerZ = buffer.readDouble(); }
    public record Beam(Vec3 start, Vec3 end) { }
}
