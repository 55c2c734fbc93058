/*
 * Supplies GeckoLib with the geometry, texture and animation files for ElementalRegaliaItem, each
 * resolved under the mod's prefix, and builds the render type from whatever texture it is given.
 */
package com.zaldator.supreme_sorcerer.client.curio;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.item.ElementalRegaliaItem;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class ElementalRegaliaGeoModel extends GeoModel<ElementalRegaliaItem> {
    @Override
    public ResourceLocation getModelResource(ElementalRegaliaItem animatable) {
        return SupremeSorcerer.prefix("geo/elemental_regalia.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ElementalRegaliaItem animatable) {
        return SupremeSorcerer.prefix("textures/geo/elemental_regalia.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ElementalRegaliaItem animatable) {
        return SupremeSorcerer.prefix("animations/elemental_regalia.animation.json");
    }

    @Override
    public RenderType getRenderType(ElementalRegaliaItem animatable, ResourceLocation texture) {
        // ElementalRegaliaGeoRenderer overrides its own getRenderType with the same m_110473_
        // call, so a change made only here does not reach the curio draw path.
        return RenderType.m_110473_(texture);
    }
}
