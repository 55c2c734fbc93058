// Plain stand-in for Minecraft's DamageSource: a damage type holder plus the direct and causing entities.
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> f_268462_;
    @Nullable private final Entity f_19365_;
    @Nullable private final Entity f_268686_;
    @Nullable private final Vec3 f_268672_;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing, @Nullable Vec3 position) {
        this.f_268462_ = type;
        this.f_19365_ = causing;
        this.f_268686_ = direct;
        this.f_268672_ = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this(type, direct, causing, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    @Nullable public Entity m_7640_() { return f_268686_; }

    @Nullable public Entity m_7639_() { return f_19365_; }

    public String m_19385_() { return m_269415_().msgId(); }

    /**
     * With a killer this uses the key ending in .player, while Minecraft uses the plain key there
     * (or .item for a named held item) and keeps .player for a kill credit when neither entity is
     * set.
     */
    public Component m_6157_(LivingEntity killed) {
        String key = "death.attack." + m_19385_();
        Entity killer = f_19365_ != null ? f_19365_ : f_268686_;
        return killer == null ? Component.m_237110_(key, killed.m_5446_())
                : Component.m_237110_(key + ".player", killed.m_5446_(), killer.m_5446_());
    }

    @Nullable public Vec3 m_7270_() {
        if (f_268672_ != null) return f_268672_;
        return f_268686_ != null ? f_268686_.m_20182_() : null;
    }

    /** From the damage type's scaling: never, always, or (the default) when caused by a living non-player. */
    public boolean m_7986_() {
        return switch (m_269415_().scaling()) {
            case "never" -> false;
            case "always" -> true;
            default -> f_19365_ instanceof LivingEntity && !(f_19365_ instanceof net.minecraft.world.entity.player.Player);
        };
    }

    public boolean m_269533_(TagKey<DamageType> tag) { return f_268462_.m_203656_(tag); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return f_268462_.m_203565_(key); }

    public DamageType m_269415_() { return f_268462_.m_203334_(); }

    public Holder<DamageType> m_269150_() { return f_268462_; }

    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
