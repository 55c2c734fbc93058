// Plain stand-in for Minecraft's DefaultAttributes (with Forge's additions): attribute suppliers per entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public final class DefaultAttributes {
    private DefaultAttributes() {}

    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> f_22294_ = new HashMap<>();
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE = new HashMap<>();

    static {
        // Only four types get vanilla suppliers here; Minecraft's map covers every living entity
        // type.
        f_22294_.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        f_22294_.put(EntityType.f_20526_, Monster.m_33035_().m_22265_());
        f_22294_.put(EntityType.f_20499_, Wolf.m_30425_().m_22265_());
        f_22294_.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
    }

    @Nullable
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier forge = FORGE.get(type);
        return forge != null ? forge : f_22294_.get(type);
    }

    public static boolean m_22301_(EntityType<?> type) {
        return FORGE.containsKey(type) || f_22294_.containsKey(type);
    }

    /** Host-facing: the live map Forge's EntityAttributeCreationEvent fills (pass it to the event's constructor). */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> forgeSuppliers() {
        return FORGE;
    }
}
