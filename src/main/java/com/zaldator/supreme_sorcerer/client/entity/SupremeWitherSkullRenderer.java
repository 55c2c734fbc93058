/*
 * Reuses the standard wither skull rendering and only swaps the texture, which is built from a
 * prefix given at construction.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherSkullRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

public class SupremeWitherSkullRenderer extends WitherSkullRenderer {
	private final ResourceLocation texture;

	public SupremeWitherSkullRenderer(EntityRendererProvider.Context context, String texturePrefix) {
		super(context);
		// A prefix p resolves to textures/entity/p.png in the mod's namespace.
		this.texture = SupremeSorcerer.prefix("textures/entity/" + texturePrefix + ".png");
	}

	@Override
	public ResourceLocation m_5478_(WitherSkull entity) { return this.texture; }
}
