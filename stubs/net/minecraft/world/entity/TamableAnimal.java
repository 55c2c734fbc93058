// Plain stand-in for Minecraft's TamableAnimal: tame flag and owner UUID.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    protected static final EntityDataAccessor<Byte> f_21798_ = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135027_);
    protected static final EntityDataAccessor<Optional<UUID>> f_21799_ = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135041_);

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(f_21798_, (byte) 0);
        f_19804_.m_135372_(f_21799_, Optional.empty());
    }

    public boolean m_21824_() { return (f_19804_.m_135370_(f_21798_) & 4) != 0; }

    public void m_7105_(boolean tame) {
        byte b = f_19804_.m_135370_(f_21798_);
        f_19804_.m_135381_(f_21798_, tame ? (byte) (b | 4) : (byte) (b & -5));
        m_5849_();
    }

    protected void m_5849_() {
    }

    @Override
    @Nullable
    public UUID m_21805_() { return f_19804_.m_135370_(f_21799_).orElse(null); }

    public void m_21816_(@Nullable UUID owner) { f_19804_.m_135381_(f_21799_, Optional.ofNullable(owner)); }

    public boolean m_21830_(LivingEntity entity) { return entity == m_269323_(); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Unlike Minecraft, the Sitting flag is neither written here nor read on load.
        if (m_21805_() != null) tag.m_128362_("Owner", m_21805_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only an Owner tag stored as a UUID is read, whereas Minecraft also converts an older
        // owner-name string.
        if (tag.m_128403_("Owner")) {
            m_21816_(tag.m_128342_("Owner"));
            m_7105_(true);
        }
    }
}
