/*
 * Looks up, once at class load, a static float entity-data accessor on LivingEntity by field name,
 * and hands it out to callers.
 */
package com.zaldator.supreme_sorcerer.util;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

public final class HealthDataAccess {
    private static final EntityDataAccessor<Float> VANILLA = resolve();

    private HealthDataAccess() {
    }

    @SuppressWarnings("unchecked")
    private static EntityDataAccessor<Float> resolve() {
        try {
            Field field =
                    ObfuscationReflectionHelper.findField(LivingEntity.class, "f_20961_");
            return (EntityDataAccessor<Float>) field.get(null);
        } catch (ReflectiveOperationException error) {
            // A failed lookup throws during class initialization, so any use of the class fails
            // instead of receiving null.
            throw new IllegalStateException("Cannot resolve health accessor", error);
        }
    }

    public static EntityDataAccessor<Float> vanillaAccessor() {
        return VANILLA;
    }
}
