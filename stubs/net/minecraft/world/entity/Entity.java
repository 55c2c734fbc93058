// Plain stand-in for Minecraft's Entity (with Forge's entity extensions): only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    public static final AtomicInteger f_19843_ = new AtomicInteger();
    private static final AABB f_19828_ = new AABB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

    protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Integer> f_19832_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> f_19837_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final int FLAG_SPRINTING = 3;
    private static final int FLAG_INVISIBLE = 5;
    private static final int FLAG_GLOWING = 6;

    private final EntityType<?> f_19847_;
    private int f_19848_ = f_19843_.incrementAndGet();
    private Level f_19853_;
    protected UUID f_19820_ = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    private Vec3 f_19825_ = Vec3.f_82478_;
    private BlockPos f_19826_ = BlockPos.f_121853_;
    private Vec3 f_19827_ = Vec3.f_82478_;
    private float f_19857_;
    private float f_19858_;
    public float f_19859_;
    public float f_19860_;
    private AABB f_19828_bb = f_19828_;
    private boolean f_19861_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_19864_;
    public boolean f_19812_;
    public boolean f_19811_;
    public boolean f_19794_;
    public float f_19789_;
    public int f_19797_;
    public int f_19802_;
    private boolean f_19830_;
    private EntityDimensions f_19815_;
    private float f_19816_;
    @Nullable private Entity.RemovalReason f_146795_;
    private CompoundTag persistentData;
    protected boolean f_19803_ = true;

    public Entity(EntityType<?> type, Level level) {
        this.f_19847_ = type;
        this.f_19853_ = level;
        this.f_19815_ = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(f_19805_, (byte) 0);
        this.f_19804_.m_135372_(f_19832_, 300);
        this.f_19804_.m_135372_(f_19837_, false);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.f_19816_ = this.m_6380_(Pose.STANDING, this.f_19815_);
    }

    // ---- abstract hooks ----
    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // ---- identity ----
    public EntityType<?> m_6095_() { return f_19847_; }

    public int m_19879_() { return f_19848_; }

    public void m_20234_(int id) { this.f_19848_ = id; }

    public UUID m_20148_() { return f_19820_; }

    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }

    public Level m_9236_() { return f_19853_; }

    protected void m_284535_(Level level) { this.f_19853_ = level; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return f_19853_.m_269111_(); }

    /**
     * There is no custom name here, so this is always the type's description, while Minecraft
     * returns a set custom name first.
     */
    public Component m_7755_() {
        return m_5677_();
    }

    protected Component m_5677_() { return f_19847_.m_20676_(); }

    /**
     * Only the name, while Minecraft's display name also adds team formatting, a hover event and
     * the UUID as insertion.
     */
    public Component m_5446_() { return m_7755_(); }

    
    
    
    /** Forge: data kept with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isMultipartEntity() { return false; }

    @Nullable
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }

    // ---- position ----
    public Vec3 m_20182_() { return f_19825_; }

    public BlockPos m_20183_() { return f_19826_; }

    public double m_20185_() { return f_19825_.f_82479_; }

    public double m_20186_() { return f_19825_.f_82480_; }

    public double m_20189_() { return f_19825_.f_82481_; }

    
    
    
    
    
    
    public double m_20188_() { return f_19825_.f_82480_ + f_19816_; }

    public float m_20192_() { return f_19816_; }

    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19854_, m_20185_()),
                Mth.m_14139_(partialTick, f_19855_, m_20186_()),
                Mth.m_14139_(partialTick, f_19856_, m_20189_()));
    }

    public final void m_20343_(double x, double y, double z) {
        if (f_19825_.f_82479_ != x || f_19825_.f_82480_ != y || f_19825_.f_82481_ != z) {
            f_19825_ = new Vec3(x, y, z);
            f_19826_ = BlockPos.m_274561_(x, y, z);
        }
    }

    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        m_20011_(m_142242_());
    }

    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_146867_() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = f_19857_;
        f_19860_ = f_19858_;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20343_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
        m_6034_(x, y, z);
    }

    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, m_146908_(), m_146909_()); }

    
    /**
     * Moves on any level, while Minecraft's teleportTo moves only on a server level and carries
     * passengers along.
     */
    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, m_146908_(), m_146909_());
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, m_146908_(), m_146909_());
    }

    
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }

    
    // ---- rotation ----
    public float m_146908_() { return f_19857_; }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.f_19857_ = yRot;
    }

    public float m_146909_() { return f_19858_; }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.f_19858_ = xRot;
    }

    public float m_6080_() { return 0.0F; }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    
    
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(yaw), sy = Mth.m_14031_(yaw);
        float cp = Mth.m_14089_(pitch), sp = Mth.m_14031_(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public Vec3 m_20154_() { return m_20171_(m_146909_(), m_146908_()); }

    
    // ---- motion ----
    public Vec3 m_20184_() { return f_19827_; }

    public void m_20256_(Vec3 motion) { this.f_19827_ = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_5997_(double x, double y, double z) {
        m_20256_(m_20184_().m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    
    
    
    public boolean m_20096_() { return f_19861_; }

    public void m_6853_(boolean onGround) { this.f_19861_ = onGround; }

    public boolean m_20068_() { return f_19804_.m_135370_(f_19837_); }

    public void m_20242_(boolean noGravity) { f_19804_.m_135381_(f_19837_, noGravity); }

    /** Moves by the given offset; solid blocks stop the move on each axis unless noPhysics is set. */
    public void m_6478_(MoverType type, Vec3 movement) {
        if (f_19794_) {
            m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);
            return;
        }
        Vec3 allowed = m_20272_(movement);
        if (allowed.m_82556_() > 1.0E-7) {
            m_6034_(m_20185_() + allowed.f_82479_, m_20186_() + allowed.f_82480_, m_20189_() + allowed.f_82481_);
        }
        boolean xHit = !Mth.m_14082_(movement.f_82479_, allowed.f_82479_);
        boolean zHit = !Mth.m_14082_(movement.f_82481_, allowed.f_82481_);
        this.f_19862_ = xHit || zHit;
        this.f_19863_ = movement.f_82480_ != allowed.f_82480_;
        m_6853_(f_19863_ && movement.f_82480_ < 0.0);
        if (f_19862_) {
            Vec3 v = m_20184_();
            m_20334_(xHit ? 0.0 : v.f_82479_, v.f_82480_, zHit ? 0.0 : v.f_82481_);
        }
        if (f_19863_) {
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_, 0.0, v.f_82481_);
        }
        // Landing only zeroes the fall distance and deals no fall damage, unlike Minecraft, which
        // first passes the distance to the block landed on.
        if (m_20096_()) f_19789_ = 0.0F;
        else if (allowed.f_82480_ < 0.0) f_19789_ -= (float) allowed.f_82480_;
    }

    /** The movement left after solid block shapes and collidable entities stop it, axis by axis (y first). */
    private Vec3 m_20272_(Vec3 movement) {
        AABB box = m_20191_();
        AABB swept = box.m_82369_(movement).m_82400_(1.0E-7);
        List<AABB> solids = new ArrayList<>();
        int x0 = Mth.m_14107_(swept.f_82288_) - 1, y0 = Mth.m_14107_(swept.f_82289_) - 1, z0 = Mth.m_14107_(swept.f_82290_) - 1;
        int x1 = Mth.m_14107_(swept.f_82291_) + 1, y1 = Mth.m_14107_(swept.f_82292_) + 1, z1 = Mth.m_14107_(swept.f_82293_) + 1;
        // Past 32768 block positions, for example a 40 by 20 by 41 span (32800), no blocks are
        // gathered and only entities can stop the move, unlike Minecraft.
        if ((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) <= 32768L) {
            for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockState state = f_19853_.m_8055_(pos);
                if (state.m_60795_()) continue;
                for (AABB part : state.m_60812_(f_19853_, pos).m_83299_()) solids.add(part.m_82338_(pos));
            }
        }
        for (Entity other : f_19853_.m_6249_(this, swept, Entity::m_5829_)) solids.add(other.m_20191_());
        if (solids.isEmpty()) return movement;
        double dy = clipAxis(1, box, solids, movement.f_82480_);
        box = box.m_82386_(0.0, dy, 0.0);
        boolean zFirst = Math.abs(movement.f_82479_) < Math.abs(movement.f_82481_);
        double dx, dz;
        if (zFirst) {
            dz = clipAxis(2, box, solids, movement.f_82481_);
            box = box.m_82386_(0.0, 0.0, dz);
            dx = clipAxis(0, box, solids, movement.f_82479_);
        } else {
            dx = clipAxis(0, box, solids, movement.f_82479_);
            box = box.m_82386_(dx, 0.0, 0.0);
            dz = clipAxis(2, box, solids, movement.f_82481_);
        }
        return new Vec3(dx, dy, dz);
    }

    private static double clipAxis(int axis, AABB box, List<AABB> solids, double offset) {
        if (Math.abs(offset) < 1.0E-7) return 0.0;
        for (AABB s : solids) {
            if (!overlaps(axis == 0 ? 1 : 0, box, s) || !overlaps(axis == 2 ? 1 : 2, box, s)) continue;
            double boxMin = min(axis, box), boxMax = max(axis, box);
            if (offset > 0.0 && min(axis, s) >= boxMax - 1.0E-7) offset = Math.min(offset, min(axis, s) - boxMax);
            else if (offset < 0.0 && max(axis, s) <= boxMin + 1.0E-7) offset = Math.max(offset, max(axis, s) - boxMin);
        }
        return offset;
    }

    private static boolean overlaps(int axis, AABB a, AABB b) {
        return min(axis, a) < max(axis, b) - 1.0E-7 && max(axis, a) > min(axis, b) + 1.0E-7;
    }

    private static double min(int axis, AABB b) { return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_; }

    private static double max(int axis, AABB b) { return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_; }

    /** The vanilla bypasses_invulnerability damage type tag: out_of_world and generic_kill. */
    private static boolean bypassesInvulnerability(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268724_) || source.m_276093_(DamageTypes.f_286979_);
    }

    /**
     * Always null because nothing rides here, so m_20159_ is always false, while Minecraft returns
     * the entity being ridden.
     */
    @Nullable public Entity m_20202_() { return null; }

    // ---- bounding box / dimensions ----
    public final AABB m_20191_() { return f_19828_bb; }

    public final void m_20011_(AABB box) { this.f_19828_bb = box; }

    protected AABB m_142242_() { return f_19815_.m_20393_(f_19825_); }

    public AABB m_6921_() { return m_20191_().m_82400_(0.5); }

    public EntityDimensions m_6972_(Pose pose) { return f_19847_.m_20680_(); }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    public void m_6210_() {
        EntityDimensions next = m_6972_(Pose.STANDING);
        this.f_19815_ = next;
        this.f_19816_ = m_6380_(Pose.STANDING, next);
        m_20011_(m_142242_());
    }

    public float m_20205_() { return f_19815_.f_20377_; }

    public float m_20206_() { return f_19815_.f_20378_; }

    /**
     * The view scale is fixed at 1 here, while Minecraft multiplies the 64 by the entity's view
     * scale.
     */
    public boolean m_6783_(double distanceSqr) {
        double size = m_20191_().m_82309_();
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distanceSqr < size * size;
    }

    // ---- ticking ----
    /** What the level does for each entity each tick: old position saved, tick count advanced, tick() run. */
    public void levelTick() {
        if (m_213877_()) return;
        m_146867_();
        ++f_19797_;
        tickCount = f_19797_;
        m_8119_();
    }

    public void m_8119_() {
        m_6075_();
    }

    /**
     * Only rotation history and the below-world check, while Minecraft's base tick also handles
     * fire, water and fluid push, portals and freezing.
     */
    public void m_6075_() {
        this.f_19860_ = m_146909_();
        this.f_19859_ = m_146908_();
        if (m_20186_() < f_19853_.m_141937_() - 64) m_6088_();
        this.f_19803_ = false;
    }

    protected void m_6088_() { m_146870_(); }

    // ---- flags ----
    protected boolean m_20291_(int flag) { return (f_19804_.m_135370_(f_19805_) & (1 << flag)) != 0; }

    protected void m_20115_(int flag, boolean value) {
        byte b = f_19804_.m_135370_(f_19805_);
        f_19804_.m_135381_(f_19805_, (byte) (value ? b | (1 << flag) : b & ~(1 << flag)));
    }

    public boolean m_20142_() { return m_20291_(FLAG_SPRINTING); }

    public void m_6858_(boolean sprinting) { m_20115_(FLAG_SPRINTING, sprinting); }

    public boolean m_20145_() { return m_20291_(FLAG_INVISIBLE); }

    public void m_6842_(boolean invisible) { m_20115_(FLAG_INVISIBLE, invisible); }

    /**
     * Ignores the player, while Minecraft shows the entity to spectators and to teammates whose
     * team can see friendly invisibles.
     */
    public boolean m_20177_(Player player) {
        return m_20145_();
    }

    public boolean m_142038_() { return m_20291_(FLAG_GLOWING); }

    public void m_146915_(boolean glowing) { m_20115_(FLAG_GLOWING, glowing); }

    
    
    
    
    public boolean m_5833_() { return false; }

    /**
     * Always 16777215, while Minecraft returns the team's colour when the entity is on a team.
     */
    public int m_19876_() { return 16777215; }

    /** In water: the box (shrunk by 0.001) meets a stored liquid block. */
    public boolean m_20069_() { return f_19853_.m_46855_(m_20191_().m_82406_(0.001)); }

    public boolean m_20159_() { return m_20202_() != null; }

    public net.minecraft.world.level.ChunkPos m_146902_() { return new net.minecraft.world.level.ChunkPos(f_19826_); }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_5829_() { return false; }

    public boolean m_6097_() { return true; }

    public boolean m_142391_() { return f_146795_ == null || f_146795_.m_146966_(); }

    // ---- damage / removal ----
    public boolean m_20147_() { return f_19830_; }

    public void m_20331_(boolean invulnerable) { this.f_19830_ = invulnerable; }

    public boolean m_6673_(DamageSource source) {
        return m_213877_() || f_19830_ && !bypassesInvulnerability(source)
                && !(source.m_7639_() instanceof Player p && p.m_150110_().f_35937_);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        this.f_19864_ = true;
        return false;
    }

    /**
     * Minecraft also emits an entity-die game event here.
     */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) { m_142467_(reason); }

    /**
     * Only records the first reason, while Minecraft also dismounts the entity and its passengers
     * and tells the level callback.
     */
    public final void m_142467_(RemovalReason reason) {
        if (f_146795_ == null) f_146795_ = reason;
    }

    /** Forge: lets a removed entity come back (used when a level takes it back). */
    public void revive() { this.f_146795_ = null; }

    public boolean m_213877_() { return f_146795_ != null; }

    
    public boolean m_6084_() { return !m_213877_(); }

    /** Right-click by a player; plain entities do nothing. */
    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** A player's box touched this entity. */
    public void m_6123_(Player player) {
    }

    // ---- network ----
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // ---- saving ----
    @Nullable
    public final String m_20078_() {
        ResourceLocation key = EntityType.m_20613_(f_19847_);
        return f_19847_.m_20584_() && key != null ? key.toString() : null;
    }

    public boolean m_20223_(CompoundTag tag) {
        if (m_213877_() && !m_142391_()) return false;
        String id = m_20078_();
        if (id == null) return false;
        tag.m_128359_("id", id);
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", m_20063_(m_20185_(), m_20186_(), m_20189_()));
        Vec3 v = m_20184_();
        tag.m_128365_("Motion", m_20063_(v.f_82479_, v.f_82480_, v.f_82481_));
        tag.m_128365_("Rotation", m_20065_(m_146908_(), m_146909_()));
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Air", (short) (int) f_19804_.m_135370_(f_19832_));
        tag.m_128379_("OnGround", m_20096_());
        tag.m_128379_("Invulnerable", f_19830_);
        tag.m_128362_("UUID", m_20148_());
        if (m_20068_()) tag.m_128379_("NoGravity", true);
        if (m_142038_()) tag.m_128379_("Glowing", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) {
            double mx = motion.m_128772_(0), my = motion.m_128772_(1), mz = motion.m_128772_(2);
            m_20334_(Math.abs(mx) > 10.0 ? 0.0 : mx, Math.abs(my) > 10.0 ? 0.0 : my, Math.abs(mz) > 10.0 ? 0.0 : mz);
        }
        if (pos.size() == 3) {
            // Only Y is clamped here, while Minecraft also clamps X and Z to about ±3.0E7.
            m_20343_(pos.m_128772_(0), Mth.m_14008_(pos.m_128772_(1), -2.0E7, 2.0E7), pos.m_128772_(2));
        }
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
        }
        m_146867_();
        m_5616_(m_146908_());
        m_5618_(m_146908_());
        f_19789_ = tag.m_128457_("FallDistance");
        if (tag.m_128441_("Air")) f_19804_.m_135381_(f_19832_, (int) tag.m_128448_("Air"));
        f_19861_ = tag.m_128471_("OnGround");
        f_19830_ = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        m_20242_(tag.m_128471_("NoGravity"));
        m_146915_(tag.m_128471_("Glowing"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
        m_20011_(m_142242_());
    }

    protected ListTag m_20063_(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    protected ListTag m_20065_(float... values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.m_128566_(v));
        return list;
    }

    // ---- commands ----
    @Nullable
    public net.minecraft.server.MinecraftServer m_20194_() { return f_19853_.m_7654_(); }

    protected int m_8088_() { return 0; }

    /** A command source at this entity: its position, facing, level, permission level and name. */
    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return new net.minecraft.commands.CommandSourceStack(m_20194_(),
                f_19853_ instanceof net.minecraft.server.level.ServerLevel level ? level : null,
                m_20182_(), m_146908_(), m_146909_(), m_8088_(), m_7755_().getString(), this);
    }

    // ---- messages ----
    public void m_213846_(Component message) {
    }

    // Deobfuscated names, as the mod's client code (ElementalRegaliaClientEvents, SealedPlayerOverlay) calls them.
    /** Mirror of f_19797_ (tickCount), refreshed each level tick. */
    public int tickCount;

    public double getX() { return m_20185_(); }

    public double getY() { return m_20186_(); }

    public double getZ() { return m_20189_(); }

    public Vec3 position() { return m_20182_(); }

    public UUID getUUID() { return m_20148_(); }

    public float getBbWidth() { return m_20205_(); }

    public float getBbHeight() { return m_20206_(); }

    public AABB getBoundingBox() { return m_20191_(); }

    public float getYRot() { return m_146908_(); }

    public float getXRot() { return m_146909_(); }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(),
                m_7755_().getString(), f_19848_, m_20185_(), m_20186_(), m_20189_());
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean f_146957_;
        private final boolean f_146958_;

        RemovalReason(boolean destroy, boolean save) {
            this.f_146957_ = destroy;
            this.f_146958_ = save;
        }

        public boolean m_146965_() { return f_146957_; }

        public boolean m_146966_() { return f_146958_; }
    }
}
