// Plain stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, damage and death as this mod uses them.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    protected static final EntityDataAccessor<Byte> f_20909_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final AttributeMap f_20943_;
    private final CombatTracker f_20944_ = new CombatTracker(this);
    private final Map<MobEffect, MobEffectInstance> f_20945_ = new LinkedHashMap<>();
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    protected boolean f_20890_;
    protected float f_20898_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    protected boolean f_20899_;
    @Nullable protected Player f_20888_;
    protected int f_20889_;
    @Nullable private LivingEntity f_20949_;
    private int f_20950_;
    @Nullable private LivingEntity f_20951_;
    private int f_20952_;
    private float f_20960_;
    private int f_20954_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20921_;
    public float f_20922_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) supplier = m_21183_().m_22265_();
        this.f_20943_ = new AttributeMap(supplier);
        this.m_21153_(m_21233_());
        this.f_20883_ = m_146908_();
        this.f_20885_ = m_146908_();
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(f_20909_, (byte) 0);
        f_19804_.m_135372_(f_20961_, 1.0F);
    }

    public static AttributeSupplier.Builder m_21183_() {
        // Only these five attributes are added, unlike Forge's version, which also adds its own
        // ones such as swim speed and entity gravity.
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    // ---- health ----
    public float m_21223_() { return f_19804_.m_135370_(f_20961_); }

    public void m_21153_(float health) {
        f_19804_.m_135381_(f_20961_, Mth.m_14036_(health, 0.0F, m_21233_()));
    }

    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        float health = m_21223_();
        // Heals without posting LivingHealEvent, unlike Forge, where a listener can change or
        // cancel the amount.
        if (health > 0.0F) m_21153_(health + amount);
    }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    // ---- attributes ----
    public AttributeMap m_21204_() { return f_20943_; }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return f_20943_.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return f_20943_.m_22181_(attribute); }

    // ---- rotation ----
    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
        this.yBodyRot = yBodyRot;
    }

    // ---- effects ----
    public Collection<MobEffectInstance> m_21220_() { return f_20945_.values(); }

    public boolean m_21023_(MobEffect effect) { return f_20945_.containsKey(effect); }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return f_20945_.get(effect); }

    public final boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // Every effect is accepted and no MobEffectEvent is posted, unlike Minecraft, which
        // refuses regeneration and poison for undead mobs.
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = f_20945_.get(instance.m_19544_());
        if (old == null) {
            f_20945_.put(instance.m_19544_(), instance);
            if (!m_9236_().f_46443_) instance.m_19544_().m_6385_(this, m_21204_(), instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            if (!m_9236_().f_46443_) {
                old.m_19544_().m_6386_(this, m_21204_(), old.m_19564_());
                old.m_19544_().m_6385_(this, m_21204_(), old.m_19564_());
            }
            return true;
        }
        return false;
    }

    public boolean m_7301_(MobEffectInstance instance) { return true; }

    public boolean m_21195_(MobEffect effect) {
        // Removes without posting MobEffectEvent.Remove, which in Forge can cancel a removal, also
        // during m_21219_.
        MobEffectInstance removed = f_20945_.remove(effect);
        if (removed == null) return false;
        if (!m_9236_().f_46443_) effect.m_6386_(this, m_21204_(), removed.m_19564_());
        return true;
    }

    public boolean m_21219_() {
        if (m_9236_().f_46443_) return false;
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(f_20945_.keySet())) any |= m_21195_(effect);
        return any;
    }

    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(f_20945_.keySet())) {
            MobEffectInstance inst = f_20945_.get(effect);
            if (inst == null) continue;
            // The update callback is empty here and expiry posts no MobEffectEvent.Expired, unlike
            // Forge.
            if (!inst.m_19552_(this, () -> { }) && !m_9236_().f_46443_) m_21195_(effect);
        }
    }

    // ---- equipment ----
    public abstract Iterable<ItemStack> m_6168_();

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_6844_(EquipmentSlot.MAINHAND) : m_6844_(EquipmentSlot.OFFHAND);
    }

    public boolean m_6117_() { return !f_20935_.m_41619_() && f_20936_ > 0; }

    /** Starts using the item in the hand; LivingEntityUseItemEvent.Start may cancel or change the duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        this.f_20935_ = stack;
        this.f_20936_ = start.getDuration();
    }

    public void m_5810_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    public float m_21324_(float partialTick) {
        float delta = f_20922_ - f_20921_;
        if (delta < 0.0F) ++delta;
        return f_20921_ + delta * partialTick;
    }

    public boolean m_6162_() { return false; }

    /** On a block in the vanilla #minecraft:climbable block tag. */
    public boolean m_6147_() {
        if (m_5833_()) return false;
        // Only the block tag counts, unlike Forge's ladder check, which also lets an open trapdoor
        // above a ladder be climbed.
        net.minecraft.world.level.block.Block block = m_9236_().m_8055_(m_20183_()).m_60734_();
        return net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_263177_(block).m_203656_(
                net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256747_,
                        new net.minecraft.resources.ResourceLocation("climbable")));
    }

    // ---- combat bookkeeping ----
    public CombatTracker m_21231_() { return f_20944_; }

    @Nullable public LivingEntity m_21188_() { return f_20949_; }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.f_20949_ = attacker;
        this.f_20950_ = f_19797_;
    }

    public void m_6598_(@Nullable Player player) {
        this.f_20888_ = player;
        this.f_20889_ = f_19797_;
    }

    public void m_21335_(Entity target) {
        this.f_20951_ = target instanceof LivingEntity living ? living : null;
        this.f_20952_ = f_19797_;
    }

    // ---- damage ----
    /**
     * Posts LivingAttackEvent (a cancel stops the hit), honours invulnerability time (a hit inside it only
     * deals what exceeds the last hit), hands the damage to actuallyHurt, knocks back from the source,
     * and runs die() when health reaches zero.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, fire resistance does not refuse fire hits and shields block nothing
        // here.
        if (m_6673_(source)) return false;
        if (m_9236_().f_46443_) return false;
        if (m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        boolean fullHit = true;
        // Minecraft skips this cooldown for damage in the bypasses_cooldown tag; here it holds for
        // every source.
        if ((float) f_19802_ > 10.0F) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fullHit = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living && living != this) m_6703_(living);
        if (attacker instanceof Player player) m_6598_(player);
        if (fullHit) {
            this.f_19864_ = true;
            Entity direct = source.m_7640_() != null ? source.m_7640_() : attacker;
            if (direct != null && direct != this) {
                double dx = direct.m_20185_() - m_20185_();
                double dz = direct.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }
                m_147240_(0.4, dx, dz);
            }
        }
        if (m_21224_() && !m_21262_(source)) m_6667_(source);
        return true;
    }

    /** A totem of undying in either hand (if LivingUseTotemEvent is not cancelled) saves the entity at 1 health. */
    private boolean m_21262_(DamageSource source) {
        if (source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268724_)
                || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_286979_)) return false;
        ItemStack used = null;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            if (stack.m_150930_(Items.f_42747_)
                    && !MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source, stack, hand))) {
                used = stack.m_41777_();
                stack.m_41774_(1);
                break;
            }
        }
        if (used == null) return false;
        m_21153_(1.0F);
        m_21219_();
        m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
        m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
        m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
        return true;
    }

    public float m_6103_() { return f_20960_; }

    public void m_7911_(float amount) { this.f_20960_ = Math.max(0.0F, amount); }

    /** Posts LivingHurtEvent (amount may change), applies armour, posts LivingDamageEvent, then lowers health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        // Armour loses no durability and the bypasses_armor tag is not checked, unlike Minecraft.
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float absorbed = Math.min(amount, m_6103_());
        m_7911_(m_6103_() - absorbed);
        amount -= absorbed;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0.0F) {
            f_20944_.m_289194_(source, amount);
            m_21153_(m_21223_() - amount);
        }
    }

    /** The armour formula: armour and toughness cut damage by up to 80%. */
    protected float m_21161_(DamageSource source, float amount) {
        // Minecraft floors the armour value first, so 2.5 armour counts as 2 there but 2.5 here.
        float armor = (float) m_21133_(Attributes.f_22284_);
        float toughness = (float) m_21133_(Attributes.f_22285_);
        if (armor <= 0.0F) return amount;
        float t = 2.0F + toughness / 4.0F;
        float effective = Mth.m_14036_(armor - amount / t, armor * 0.2F, 20.0F);
        return amount * (1.0F - effective / 25.0F);
    }

    /** Resistance-style absorption is not modelled: the amount passes unchanged. */
    protected float m_6515_(DamageSource source, float amount) {
        return amount;
    }

    public void m_147240_(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted, unlike Forge, where it can cancel or change the push.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        this.f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_,
                m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    /** Posts LivingDeathEvent (a cancel keeps it alive), marks it dead and drops its loot. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        Entity killer = source.m_7639_();
        LivingEntity credit = killer instanceof LivingEntity l ? l : f_20949_;
        this.f_20890_ = true;
        if (credit != null) credit.m_21335_(this);
        if (!m_9236_().f_46443_) m_6668_(source);
    }

    /** Drops the equipment a kill drops (Mob and Player decide what that is). */
    protected void m_6668_(DamageSource source) {
        // Looting is always 0 and no loot table, experience or LivingDropsEvent is involved,
        // unlike Minecraft with Forge; only the custom-drop hook runs.
        m_7472_(source, 0, f_20888_ != null);
    }

    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().m_269318_(), 4.0F);
    }

    protected void m_6153_() {
        ++f_20919_;
        // Removal also happens on the client here, unlike Minecraft, which removes only on the
        // server and broadcasts an entity event first.
        if (f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    // ---- ticking ----
    /** Posts LivingTickEvent first (a cancel skips the tick), then base tick, AI step and body turn. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        double x0 = m_20185_(), z0 = m_20189_();
        super.m_8119_();
        // When the count runs out, use just stops: no LivingEntityUseItemEvent.Tick or Finish is
        // posted and the item's finish-using effect never runs, unlike Minecraft with Forge.
        if (m_6117_() && --f_20936_ <= 0) m_5810_();
        applyEquipmentChanges();
        m_8107_();
        float moved = (float) Math.sqrt((m_20185_() - x0) * (m_20185_() - x0) + (m_20189_() - z0) * (m_20189_() - z0)) * 4.0F;
        f_267362_.m_267566_(Math.min(moved, 1.0F), 0.4F);
        float yaw = m_146908_();
        // Turns the body 30% toward the yaw each tick, unlike Minecraft, which aims at the
        // movement direction and keeps head and body within 75 degrees.
        this.f_20883_ += Mth.m_14177_(yaw - f_20883_) * 0.3F;
        if (f_20890_ || m_21224_()) this.f_20883_ = yaw;
        this.yBodyRot = f_20883_;
        this.yBodyRotO = f_20884_;
    }

    /** A slot whose stack changed swaps the old stack's attribute modifiers for the new one's, as transient modifiers. */
    private void applyEquipmentChanges() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (ItemStack.m_41728_(before, now)) continue;
            if (!before.m_41619_()) m_21204_().m_22161_(before.m_41720_().getAttributeModifiers(slot, before));
            if (!now.m_41619_()) m_21204_().m_22178_(now.m_41720_().getAttributeModifiers(slot, now));
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    @Override
    public void m_6075_() {
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        this.f_20921_ = f_20922_;
        // Unlike Minecraft, this base tick deals no suffocation or drowning damage and keeps no
        // air supply.
        super.m_6075_();
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        if (m_21224_() && m_9236_().m_46749_(m_20183_())) m_6153_();
        if (f_20888_ != null && f_19797_ - f_20889_ > 100) f_20888_ = null;
        if (f_20949_ != null && (!f_20949_.m_6084_() || f_19797_ - f_20950_ > 100)) m_6703_(null);
        m_21217_();
    }

    /** Movement input from the AI (server side), then travel by motion. */
    public void m_8107_() {
        Vec3 v = m_20184_();
        double x = Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_;
        double y = Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_;
        double z = Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_;
        m_20334_(x, y, z);
        if (m_6107_()) {
            this.f_20899_ = false;
            this.f_20900_ = 0.0F;
            this.f_20902_ = 0.0F;
        } else if (m_21515_()) {
            m_6140_();
        }
        if (f_20954_ > 0) --f_20954_;
        if (f_20899_ && m_20096_() && f_20954_ == 0) {
            m_6135_();
            f_20954_ = 10;
        } else if (!f_20899_) {
            f_20954_ = 0;
        }
        this.f_20900_ *= 0.98F;
        this.f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected boolean m_6107_() { return m_21224_(); }

    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }

    /** Jump: 0.42 upward (plus a forward push when sprinting), then LivingJumpEvent. */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        // A fixed 0.42, unlike Minecraft, where Jump Boost and the block's jump factor change it.
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
        if (m_20142_()) {
            float yaw = m_146908_() * ((float) Math.PI / 180F);
            m_20256_(m_20184_().m_82520_(-Mth.m_14031_(yaw) * 0.2F, 0.0, Mth.m_14089_(yaw) * 0.2F));
        }
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public boolean m_21515_() { return !m_9236_().f_46443_; }

    protected void m_6140_() {
    }

    /** Gravity, input acceleration, the move itself and drag. */
    public void m_7023_(Vec3 input) {
        // Every block counts with friction 0.6 and there is no water, lava, elytra or slow-falling
        // movement, unlike Minecraft.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        float speed = m_20096_() ? m_6113_() * (0.21600002F / (friction * friction * friction)) : 0.02F;
        m_19920_(speed, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double vy = v.f_82480_;
        if (!m_20068_()) vy -= 0.08;
        m_20334_(v.f_82479_ * friction, vy * 0.98, v.f_82481_ * friction);
    }

    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 dir = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        float sin = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
        m_20256_(m_20184_().m_82549_(new Vec3(dir.f_82479_ * cos - dir.f_82481_ * sin, dir.f_82480_,
                dir.f_82481_ * cos + dir.f_82479_ * sin)));
    }

    public float m_6113_() { return (float) m_21133_(Attributes.f_22279_); }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_(); }

    // Deobfuscated names, as the mod's client code (ElementalRegaliaClientEvents) calls them.
    /** Mirrors of f_20883_ / f_20884_ (body yaw now and last tick), refreshed each tick. */
    public float yBodyRot;
    public float yBodyRotO;

    public float getHealth() { return m_21223_(); }

    public float getMaxHealth() { return m_21233_(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return m_6844_(slot); }

    // ---- saving ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        tag.m_128365_("Attributes", f_20943_.m_22180_());
        if (!f_20945_.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance inst : f_20945_.values()) {
                CompoundTag e = new CompoundTag();
                // Saves the effect's description id as a string, unlike Minecraft, which saves its
                // numeric registry id; absorption is not saved either.
                e.m_128359_("Id", inst.m_19544_().m_19481_());
                e.m_128405_("Amplifier", inst.m_19564_());
                e.m_128405_("Duration", inst.m_19557_());
                e.m_128379_("Ambient", inst.m_19571_());
                e.m_128379_("ShowParticles", inst.m_19572_());
                e.m_128379_("ShowIcon", inst.m_19575_());
                effects.add(e);
            }
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9) && m_9236_() != null && !m_9236_().f_46443_) {
            f_20943_.m_22168_(tag.m_128437_("Attributes", 10));
        }
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                CompoundTag e = effects.m_128728_(i);
                MobEffect effect = effectByDescriptionId(e.m_128461_("Id"));
                if (effect != null) {
                    f_20945_.put(effect, new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128451_("Amplifier"),
                            e.m_128471_("Ambient"), e.m_128471_("ShowParticles"), e.m_128471_("ShowIcon")));
                }
            }
        }
        // Writes the stored value straight in, so health above the current maximum stays, unlike
        // Minecraft, which clamps through setHealth.
        if (tag.m_128425_("Health", 99)) f_19804_.m_135381_(f_20961_, tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }

    @Nullable
    private static MobEffect effectByDescriptionId(String id) {
        for (MobEffect effect : net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT) {
            if (effect.m_19481_().equals(id)) return effect;
        }
        return null;
    }
}
