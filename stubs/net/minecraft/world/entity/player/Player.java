// Plain stand-in for Minecraft's Player: profile, abilities, inventory-backed equipment and the player's damage rules.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import java.util.List;
import java.util.UUID;

public abstract class Player extends LivingEntity {
    private final Inventory f_36093_ = new Inventory(this);
    private final Abilities f_36077_ = new Abilities();
    private final GameProfile f_36084_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        m_20084_(m_36198_(profile));
        this.f_36084_ = profile;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static UUID m_36198_(GameProfile profile) {
        UUID id = profile.getId();
        return id != null ? id : UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1F)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public GameProfile m_36316_() { return f_36084_; }

    public Abilities m_150110_() { return f_36077_; }

    public Inventory m_150109_() { return f_36093_; }

    public abstract boolean m_5833_();

    public abstract boolean m_7500_();

    public void m_6885_() {
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(f_36084_.getName()); }

    /** Shows a message to the player; the overlay flag puts it on the action bar. */
    public void m_5661_(Component message, boolean overlay) {
    }

    // ---- ticking ----
    /** Posts PlayerTickEvent START and END around the living tick. */
    @Override
    public void m_8119_() {
        // Only the two tick events wrap the living tick here. Minecraft's Player tick also updates
        // food, item cooldowns and other per-tick state.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** After moving, a living non-spectator touches the entities its box (grown 1, 0.5, 1) meets, e.g. picks up items. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_21223_() > 0.0F && !m_5833_()) {
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), x -> !x.m_213877_())) e.m_6123_(this);
        }
    }

    // ---- actions ----
    /** Melee attack: posts AttackEntityEvent (a cancel stops it), then hurts the target by the attack damage attribute. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        // Unlike Minecraft's Player, the damage is the bare attack damage attribute. There is no
        // attack-strength scaling, critical hit, sweep, knockback or enchantment bonus.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage > 0.0F && target.m_6469_(m_269291_().m_269075_(this), damage)) m_21335_(target);
    }

    /** Right-click on an entity: posts PlayerInteractEvent.EntityInteract (a cancel gives PASS), then the entity's interact. */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target))) return InteractionResult.PASS;
        // Unlike Minecraft's Player, a PASS from the entity is not followed by trying the held
        // item on it.
        return target.m_6096_(this, hand);
    }

    // ---- equipment ----
    @Override
    public Iterable<ItemStack> m_6168_() { return List.of(f_36093_.f_35975_); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return f_36093_.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return f_36093_.f_35976_[0];
        return f_36093_.f_35975_[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) f_36093_.f_35974_[f_36093_.f_35977_] = stack;
        else if (slot == EquipmentSlot.OFFHAND) f_36093_.f_35976_[0] = stack;
        else f_36093_.f_35975_[slot.m_20749_()] = stack;
    }

    // ---- damage ----
    @Override
    public boolean m_6673_(DamageSource source) {
        // Unlike Minecraft's Player, no game rule turns off drowning, fall, fire or freeze damage
        // here.
        return super.m_6673_(source) || f_36077_.f_35934_ && !source.m_276093_(DamageTypes.f_268724_)
                && !source.m_276093_(DamageTypes.f_286979_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (m_21224_()) return false;
        if (source.m_7986_()) {
            net.minecraft.world.Difficulty difficulty = m_9236_().m_46791_();
            if (difficulty == net.minecraft.world.Difficulty.PEACEFUL) amount = 0.0F;
            else if (difficulty == net.minecraft.world.Difficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            else if (difficulty == net.minecraft.world.Difficulty.HARD) amount = amount * 3.0F / 2.0F;
        }
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    /** A player's loot is its inventory. */
    @Override
    protected void m_6668_(DamageSource source) {
        super.m_6668_(source);
        // Unlike Minecraft's Player, the keepInventory game rule is not checked, so every
        // non-empty slot is dropped.
        for (int i = 0; i < f_36093_.m_6643_(); i++) {
            ItemStack stack = f_36093_.m_8016_(i);
            if (!stack.m_41619_()) m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack));
        }
    }

    // ---- movement ----
    @Override
    public void m_7023_(Vec3 input) {
        if (f_36077_.f_35935_) {
            double y = m_20184_().f_82480_;
            super.m_7023_(input);
            Vec3 v = m_20184_();
            // Unlike Minecraft's Player, flying here does not reset the fall distance.
            m_20334_(v.f_82479_, y * 0.6, v.f_82481_);
            return;
        }
        super.m_7023_(input);
    }

    // ---- saving ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Unlike Minecraft's Player, which also saves its inventory, experience, food and ender
        // chest, only the abilities and the selected slot are written here.
        super.m_7380_(tag);
        f_36077_.m_35945_(tag);
        tag.m_128405_("SelectedItemSlot", f_36093_.f_35977_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36077_.m_35950_(tag);
        f_36093_.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }

    @Override
    public String toString() {
        return "Player[" + f_36084_.getName() + "]";
    }
}
