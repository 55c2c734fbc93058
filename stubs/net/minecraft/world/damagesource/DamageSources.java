// Plain stand-in for Minecraft's DamageSources: builds damage sources from the level's damage type registry.
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> f_268645_;

    public DamageSources(RegistryAccess access) {
        this.f_268645_ = access.m_175515_(Registries.f_268580_);
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) {
        return new DamageSource(f_268645_.m_246971_(key));
    }

    public DamageSource m_268998_(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(f_268645_.m_246971_(key), entity);
    }

    public DamageSource m_269298_(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(f_268645_.m_246971_(key), direct, causing);
    }

    /**
     * Each of these builds a new DamageSource per call, where Minecraft hands back one built once
     * in its constructor.
     */
    public DamageSource m_269264_() { return m_269079_(DamageTypes.f_268722_); }

    public DamageSource m_287172_() { return m_269079_(DamageTypes.f_286979_); }

    public DamageSource m_269425_() { return m_269079_(DamageTypes.f_268515_); }

    public DamageSource m_269251_() { return m_269079_(DamageTypes.f_268641_); }

    public DamageSource m_269318_() { return m_269079_(DamageTypes.f_268724_); }

    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return m_269298_(DamageTypes.f_268530_, direct, causing);
    }

    public DamageSource m_269333_(LivingEntity mob) { return m_268998_(DamageTypes.f_268566_, mob); }

    public DamageSource m_269075_(Player player) { return m_268998_(DamageTypes.f_268464_, player); }

    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) {
        return m_269298_(DamageTypes.f_268511_, projectile, owner);
    }

    public DamageSource m_269284_(Entity skull, Entity owner) {
        return m_269298_(DamageTypes.f_268556_, skull, owner);
    }
}
