/*
 * Registers every entity type the mod uses on one DeferredRegister: the boss, the crystal, seven
 * small projectiles sharing one helper, and assorted effect and arena entities. Static fields
 * initialise in declaration order, so entries are queued in that order, but each EntityType is
 * only built when Forge runs its supplier during the registry event. Every entry passes its own
 * registry id to the closing m_20712_ call, so the two strings must change together.
 * SUPREME_SORCERER and SUPREME_CRYSTAL are the only MONSTER-category types, and
 * SSEntityAttributeRegistry gives attributes to exactly those two.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.calamity.ArenaWall;
import com.zaldator.supreme_sorcerer.calamity.VoidBolt;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbyssalBoltEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbyssalScorchSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.BeamVolleyEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.FissionSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.FlareBoltEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.InfernoSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.LightOrbEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.RuinSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.ScorchBoltEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeShadowEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.zaldator.supreme_sorcerer.entity.vfx.GroundRectWarningEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SSEntityRegistry {
    private SSEntityRegistry() {
    }

    /**
     * Entries exist only after this register is attached to the mod event bus; calling .get() on
     * any field before then fails.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "supreme_sorcerer");

    /**
     * The constructor reference serves as the EntityFactory, and the explicit type argument pins
     * the builder to SupremeSorcererEntity.
     */
    public static final RegistryObject<EntityType<SupremeSorcererEntity>> SUPREME_SORCERER = ENTITIES.register("supreme_sorcerer", () -> EntityType.Builder.<SupremeSorcererEntity>m_20704_(SupremeSorcererEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.8F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("supreme_sorcerer"));

    /**
     * Each projectile call returns its RegistryObject straight away; the builder inside the helper
     * is not run until registration.
     */
    public static final RegistryObject<EntityType<RuinSkullEntity>> RUIN_SKULL = projectile("ruin_skull", RuinSkullEntity::new);

    public static final RegistryObject<EntityType<AbyssalScorchSkullEntity>> ABYSSAL_SCORCH_SKULL = projectile("abyssal_scorch_skull", AbyssalScorchSkullEntity::new);

    public static final RegistryObject<EntityType<InfernoSkullEntity>> INFERNO_SKULL = projectile("inferno_skull", InfernoSkullEntity::new);

    public static final RegistryObject<EntityType<ScorchBoltEntity>> SCORCH_BOLT = projectile("scorch_bolt", ScorchBoltEntity::new);

    public static final RegistryObject<EntityType<AbyssalBoltEntity>> ABYSSAL_BOLT = projectile("abyssal_bolt", AbyssalBoltEntity::new);

    public static final RegistryObject<EntityType<FlareBoltEntity>> CRYSTAL_FLARE_BOLT = projectile("crystal_flare_bolt", FlareBoltEntity::new);

    public static final RegistryObject<EntityType<FissionSkullEntity>> FISSION_SKULL = projectile("fission_skull", FissionSkullEntity::new);

    public static final RegistryObject<EntityType<LightOrbEntity>> LIGHT_ORB = ENTITIES.register("light_orb", () -> EntityType.Builder.<LightOrbEntity>m_20704_(LightOrbEntity::new, MobCategory.MISC)
            .m_20699_(0.6F, 0.6F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("light_orb"));

    /**
     * MONSTER category here pairs with the attribute set registered for this type in
     * SSEntityAttributeRegistry.
     */
    public static final RegistryObject<EntityType<SupremeCrystalEntity>> SUPREME_CRYSTAL = ENTITIES.register("supreme_crystal", () -> EntityType.Builder.<SupremeCrystalEntity>m_20704_(SupremeCrystalEntity::new, MobCategory.MONSTER)
            .m_20699_(0.75F, 1.0F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("supreme_crystal"));

    public static final RegistryObject<EntityType<WhisperingVortexEntity>> WHISPERING_VORTEX = ENTITIES.register("whispering_vortex", () -> EntityType.Builder.<WhisperingVortexEntity>m_20704_(WhisperingVortexEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.25F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("whispering_vortex"));

    public static final RegistryObject<EntityType<PrismSealEntity>> PRISM_SEAL = ENTITIES.register("prism_seal", () -> EntityType.Builder.<PrismSealEntity>m_20704_(PrismSealEntity::new, MobCategory.MISC)
            .m_20699_(0.1F, 0.1F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("prism_seal"));

    /**
     * Unlike most entries, this one passes 20 rather than 1 to m_20717_; ARENA_WALL is the only
     * other entry that does.
     */
    public static final RegistryObject<EntityType<GroundRectWarningEntity>> GROUND_RECT_WARNING = ENTITIES.register("ground_rect_warning", () -> EntityType.Builder.<GroundRectWarningEntity>m_20704_(GroundRectWarningEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.1F)
            .m_20702_(128)
            .m_20717_(20)
            .m_20712_("ground_rect_warning"));

    /**
     * Shared builder for the seven skull and bolt types: MISC category, 0.3125F for both m_20699_
     * arguments, and 128 and 1 for the next two calls. Because it is static, the field
     * initialisers declared above it can call it. The id is captured by the supplier and reused in
     * m_20712_, keeping the registry id and builder string equal.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> projectile(String id, EntityType.EntityFactory<T> factory) {
        return ENTITIES.register(id, () -> EntityType.Builder.<T>m_20704_(factory, MobCategory.MISC)
                .m_20699_(0.3125F, 0.3125F)
                .m_20702_(128)
                .m_20717_(1)
                .m_20712_(id));
    }

    /**
     * Uses the same m_20699_ values as SUPREME_SORCERER (0.6F, 1.8F), but in the MISC category.
     */
    public static final RegistryObject<EntityType<SupremeShadowEntity>> SUPREME_SHADOW = ENTITIES.register("supreme_shadow", () -> EntityType.Builder.<SupremeShadowEntity>m_20704_(SupremeShadowEntity::new, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("supreme_shadow"));

    public static final RegistryObject<EntityType<BeamVolleyEntity>> BEAM_VOLLEY = ENTITIES.register("beam_volley", () -> EntityType.Builder.<BeamVolleyEntity>m_20704_(BeamVolleyEntity::new, MobCategory.MISC)
            .m_20699_(0.1F, 0.1F)
            .m_20702_(128)
            .m_20717_(1)
            .m_20712_("beam_volley"));

    /**
     * The only entry that calls m_20719_, and the one with the largest m_20702_ value (192 against
     * the usual 128).
     */
    public static final RegistryObject<EntityType<ArenaWall>> ARENA_WALL = ENTITIES.register("arena_wall", () -> EntityType.Builder.<ArenaWall>m_20704_(ArenaWall::new, MobCategory.MISC)
            .m_20699_(1.0F, 1.0F)
            .m_20719_()
            .m_20702_(192)
            .m_20717_(20)
            .m_20712_("arena_wall"));

    /**
     * The registry id is "calamity_bolt", not the field name, so data and lookups by id must use
     * calamity_bolt. Its m_20702_ value of 96 is the smallest in this register.
     */
    public static final RegistryObject<EntityType<VoidBolt>> VOID_BOLT = ENTITIES.register("calamity_bolt", () -> EntityType.Builder.<VoidBolt>m_20704_(VoidBolt::new, MobCategory.MISC)
            .m_20699_(0.4F, 0.4F)
            .m_20702_(96)
            .m_20717_(1)
            .m_20712_("calamity_bolt"));
}
