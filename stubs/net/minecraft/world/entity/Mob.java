// Plain stand-in for Minecraft's Mob: goals, target, look control, equipment and persistence.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> f_21340_ = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135027_);

    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected LookControl f_21365_;
    protected PathNavigation f_21344_;
    @Nullable private LivingEntity f_21362_;
    private final ItemStack[] f_21350_ = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] f_21351_ = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    protected final float[] f_21347_ = new float[2];
    protected final float[] f_21348_ = new float[4];
    private boolean f_21353_;
    protected int f_21363_;
    protected int f_21364_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = new PathNavigation(this);
        Arrays.fill(f_21347_, 0.085F);
        Arrays.fill(f_21348_, 0.085F);
        if (level != null && !level.f_46443_) m_8099_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(f_21340_, (byte) 0);
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    public LookControl m_21563_() { return f_21365_; }

    public PathNavigation m_21573_() { return f_21344_; }

    @Nullable public LivingEntity m_5448_() { return f_21362_; }

    public void m_6710_(@Nullable LivingEntity target) { this.f_21362_ = target; }

    // ---- NoAI and persistence ----
    public void m_21557_(boolean noAi) {
        byte b = f_19804_.m_135370_(f_21340_);
        f_19804_.m_135381_(f_21340_, noAi ? (byte) (b | 1) : (byte) (b & -2));
    }

    public boolean m_21525_() { return (f_19804_.m_135370_(f_21340_) & 1) != 0; }

    public void m_21530_() { this.f_21353_ = true; }

    @Override
    public boolean m_21515_() { return super.m_21515_() && !m_21525_(); }

    @Override
    protected boolean m_6107_() { return super.m_6107_() || m_21525_(); }

    // ---- AI ----
    /** Target goals, goals, the mob's own step (customServerAiStep), then the look control. */
    @Override
    protected final void m_6140_() {
        // Both goal selectors run in full here, and no sensing, navigation, move control or jump
        // control is ticked, unlike Minecraft, which ticks those in this step.
        ++f_21363_;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        m_8024_();
        f_21365_.m_8128_();
    }

    protected void m_8024_() {
    }

    @Override
    public void m_7023_(net.minecraft.world.phys.Vec3 input) {
        if (m_21525_()) return;
        super.m_7023_(input);
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Player interaction: the mob's own mobInteract. */
    @Override
    public final InteractionResult m_6096_(Player player, InteractionHand hand) {
        // After the alive check the call goes straight to the mob's own handler, whereas Minecraft
        // first handles leads and spawn eggs here.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    // ---- equipment ----
    @Override
    public Iterable<ItemStack> m_6168_() { return List.of(f_21351_); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? f_21350_[slot.m_20749_()] : f_21351_[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) f_21350_[slot.m_20749_()] = stack;
        else f_21351_[slot.m_20749_()] = stack;
    }

    /** Drops each equipped stack with its drop chance (a chance above 1 always drops). */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = slot.m_20743_() == EquipmentSlot.Type.HAND ? f_21347_[slot.m_20749_()] : f_21348_[slot.m_20749_()];
            if (stack.m_41619_()) continue;
            // Unlike Minecraft, a stack with Curse of Vanishing still drops, and a stack whose
            // chance is 1 or below keeps its damage instead of being given random damage.
            if (chance > 1.0F || hitByPlayer && f_19796_.m_188501_() < chance + 0.01F * looting) {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- saving ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Drop chances are neither written here nor read on load, unlike Minecraft, so after a
        // reload they are back at 0.085.
        tag.m_128379_("PersistenceRequired", f_21353_);
        tag.m_128365_("ArmorItems", saveStacks(f_21351_));
        tag.m_128365_("HandItems", saveStacks(f_21350_));
        if (m_21525_()) tag.m_128379_("NoAI", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_21353_ = tag.m_128471_("PersistenceRequired");
        loadStacks(tag.m_128437_("ArmorItems", 10), f_21351_);
        loadStacks(tag.m_128437_("HandItems", 10), f_21350_);
        m_21557_(tag.m_128471_("NoAI"));
    }

    private static ListTag saveStacks(ItemStack[] stacks) {
        ListTag list = new ListTag();
        for (ItemStack stack : stacks) {
            CompoundTag t = new CompoundTag();
            if (!stack.m_41619_()) stack.m_41739_(t);
            list.add(t);
        }
        return list;
    }

    private static void loadStacks(ListTag list, ItemStack[] into) {
        for (int i = 0; i < into.length && i < list.size(); i++) into[i] = ItemStack.m_41712_(list.m_128728_(i));
    }
}
