// Plain stand-in for Forge's EntityAttributeModificationEvent: adds attributes to existing entity types' suppliers.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityAttributeModificationEvent extends Event {
    public EntityAttributeModificationEvent() {
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        AttributeSupplier.Builder b = builder(entityType);
        DefaultAttributes.forgeSuppliers().put(entityType, b.m_22268_(attribute, value).m_22265_());
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        AttributeSupplier.Builder b = builder(entityType);
        DefaultAttributes.forgeSuppliers().put(entityType, b.m_22266_(attribute).m_22265_());
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        AttributeSupplier s = DefaultAttributes.m_22297_(entityType);
        return s != null && s.m_22258_(attribute);
    }

    /** Every registered entity type that has an attribute supplier. */
    @SuppressWarnings("unchecked")
    public List<EntityType<? extends LivingEntity>> getTypes() {
        List<EntityType<? extends LivingEntity>> out = new ArrayList<>();
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (DefaultAttributes.m_22301_(t)) {
                out.add((EntityType<? extends LivingEntity>) t);
            }
        }
        return out;
    }

    /**
     * Throws for a type that has no supplier, where Forge's event starts an empty builder instead.
     * Each add here also rebuilds the supplier and stores it at once, rather than keeping builders
     * until the event ends.
     */
    private static AttributeSupplier.Builder builder(EntityType<? extends LivingEntity> entityType) {
        AttributeSupplier s = DefaultAttributes.m_22297_(entityType);
        if (s == null) {
            throw new IllegalArgumentException("Entity type " + entityType + " has no attributes to modify");
        }
        return new AttributeSupplier.Builder(s);
    }
}
