/*
 * Swaps the skull texture for a flash texture while a fission skull reports that it is flashing,
 * and otherwise keeps the parent's texture.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.entity.supreme.FissionSkullEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

public final class FissionSkullRenderer extends SupremeWitherSkullRenderer {
    private final ResourceLocation flashTexture =
            SupremeSorcerer.prefix("textures/entity/fission_skull_flash.png");

    public FissionSkullRenderer(EntityRendererProvider.Context context, String textureName) {
        super(context, textureName);
    }

    @Override
    public ResourceLocation m_5478_(WitherSkull entity) {
        // The instanceof pattern binds skull, so isFlashing is only called on fission skulls;
        // every other entity gets the parent texture.
        return entity instanceof FissionSkullEntity skull && skull.isFlashing()
                ? this.flashTexture : super.m_5478_(entity);
    }
}
