// Plain stand-in for Minecraft's ItemEntity: a dropped stack that falls, slides and despawns after 5 minutes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> f_31981_ = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);

    private int f_31985_;
    private int f_31986_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(f_31981_, ItemStack.f_41583_);
    }

    public ItemStack m_32055_() { return f_19804_.m_135370_(f_31981_); }

    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(f_31981_, stack); }

    public void m_32010_(int ticks) { this.f_31986_ = ticks; }

    @Override
    public void m_8119_() {
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (f_31986_ > 0 && f_31986_ != 32767) --f_31986_;
        // Gravity only, without Minecraft's water and lava buoyancy.
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        // Fixed ground friction, where Minecraft uses the friction of the block below.
        float friction = m_20096_() ? 0.6F * 0.98F : 0.98F;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
        if (m_20096_() && v.f_82480_ < 0.0) m_20256_(m_20184_().m_82542_(1.0, -0.5, 1.0));
        if (f_31985_ != -32768) ++f_31985_;
        // Fixed 6000 ticks, where Forge uses the stack's lifespan and posts ItemExpireEvent.
        if (!m_9236_().f_46443_ && f_31985_ >= 6000) m_146870_();
    }

    /** Server side, once the pickup delay is over: moves what fits into the player's inventory and posts ItemPickupEvent. */
    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || f_31986_ > 0) return;
        ItemStack stack = m_32055_();
        int before = stack.m_41613_();
        ItemStack taken = stack.m_41777_();
        // No cancellable EntityItemPickupEvent or owner check comes first here, unlike Forge.
        if (player.m_150109_().m_36054_(stack)) {
            taken.m_41764_(before - stack.m_41613_());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, taken));
            if (stack.m_41619_()) m_146870_();
            else m_32045_(stack);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Minecraft also writes Health, Owner and Thrower, and Forge Lifespan; this writes none.
        tag.m_128376_("Age", (short) f_31985_);
        tag.m_128376_("PickupDelay", (short) f_31986_);
        if (!m_32055_().m_41619_()) tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_31985_ = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) f_31986_ = tag.m_128448_("PickupDelay");
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (m_32055_().m_41619_()) m_146870_();
    }
}
