// Plain stand-in for Minecraft's EntityRenderer: per-type renderer with culling, light and texture hooks.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    /** getPackedLightCoords: block light from the hook below, sky light full (no light engine here). */
    public final int m_114505_(T entity, float partialTick) {
        BlockPos pos = BlockPos.m_274446_(entity.m_20318_(partialTick));
        return m_6086_(entity, pos) << 4 | m_114508_(entity, pos) << 20;
    }

    protected int m_114508_(T entity, BlockPos pos) {
        return 15;
    }

    /** Block light at the entity: the stand-in has no light engine, so no block light reaches it. */
    protected int m_6086_(T entity, BlockPos pos) {
        return 0;
    }

    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        if (!entity.m_6783_(entity.m_20275_(camX, camY, camZ))) return false;
        if (entity.f_19811_) return true;
        return frustum.m_113029_(entity.m_6921_().m_82400_(0.5D));
    }

    public Vec3 m_7860_(T entity, float partialTick) {
        return Vec3.f_82478_;
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}
