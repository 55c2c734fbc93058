// Plain stand-in for Minecraft's EntityType: factory, category, size and flags of a kind of entity, and its builder.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = m_20634_("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
    public static final EntityType<Slime> f_20526_ = m_20634_("slime", Builder.<Slime>m_20704_(Slime::new, MobCategory.MONSTER).m_20699_(2.04F, 2.04F).m_20702_(10));
    public static final EntityType<Wolf> f_20499_ = m_20634_("wolf", Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20702_(10));
    public static final EntityType<WitherSkull> f_20498_ = m_20634_("wither_skull", Builder.<WitherSkull>m_20704_(WitherSkull::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F).m_20702_(4).m_20717_(10));
    public static final EntityType<Zombie> f_20501_ = m_20634_("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    public static final EntityType<Player> f_20532_ = m_20634_("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20716_().m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));

    private final EntityFactory<T> f_20535_;
    private final MobCategory f_20536_;
    private final boolean f_20538_;
    private final boolean f_20539_;
    private final boolean f_20540_;
    private final int f_20542_;
    private final int f_20543_;
    private final EntityDimensions f_20547_;
    private final String descriptionId;

    private static <T extends Entity> EntityType<T> m_20634_(String name, Builder<T> builder) {
        return Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation(name), builder.m_20712_(name));
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String descriptionId) {
        this.f_20535_ = factory;
        this.f_20536_ = category;
        this.f_20538_ = serialize;
        this.f_20539_ = summon;
        this.f_20540_ = fireImmune;
        this.f_20547_ = dimensions;
        this.f_20542_ = clientTrackingRange;
        this.f_20543_ = updateInterval;
        this.descriptionId = descriptionId;
    }

    @Nullable
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.m_7981_(type);
    }

    @Nullable
    public T m_20615_(Level level) {
        return f_20535_.m_20721_(this, level);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.m_263177_(this).m_203656_(tag);
    }

    public MobCategory m_20674_() { return f_20536_; }

    public boolean m_20584_() { return f_20538_; }

    public boolean m_20672_() { return f_20540_; }

    public EntityDimensions m_20680_() { return f_20547_; }

    public String m_20675_() {
        // Unlike Minecraft, an unregistered type gets the builder's entity.minecraft.<name> id
        // instead of entity.unregistered_sadface, and slashes in the path are not turned into
        // dots.
        ResourceLocation key = m_20613_(this);
        return key != null ? "entity." + key.m_135827_() + "." + key.m_135815_() : descriptionId;
    }

    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    @Override
    public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> f_20685_;
        private final MobCategory f_20686_;
        private boolean f_20688_ = true;
        private boolean f_20689_ = true;
        private boolean f_20690_;
        private int f_20692_ = 5;
        private int f_20693_ = 3;
        private EntityDimensions f_20694_ = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.f_20685_ = factory;
            this.f_20686_ = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.f_20694_ = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20698_() {
            this.f_20688_ = false;
            return this;
        }

        public Builder<T> m_20716_() {
            this.f_20689_ = false;
            return this;
        }

        public Builder<T> m_20719_() {
            this.f_20690_ = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.f_20692_ = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.f_20693_ = interval;
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(f_20685_, f_20686_, f_20688_, f_20689_, f_20690_, f_20694_, f_20692_, f_20693_,
                    "entity.minecraft." + name);
        }
    }
}
