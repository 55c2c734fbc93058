/*
 * Draws a projectile as flat textured quads: two faint flame quads at right angles and a smaller,
 * nearly opaque core quad, all spinning about z with the entity's age. Each drawCross call writes
 * one quad into the buffer it is given using the current pose matrices. The caller's rotations
 * therefore decide each quad's orientation.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class TexturedProjectileRenderer extends EntityRenderer<WitherSkull> {

	private final ResourceLocation core;
	private final ResourceLocation flame;
	private final float scale;

	public TexturedProjectileRenderer(EntityRendererProvider.Context context, String coreTexture, String flameTexture, float scale) {
		super(context);
		this.core = SupremeSorcerer.prefix("textures/entity/" + coreTexture + ".png");
		this.flame = SupremeSorcerer.prefix("textures/entity/" + flameTexture + ".png");
		this.scale = scale;
	}

	@Override
	public void m_7392_(WitherSkull entity, float yaw, float pt, PoseStack pose, MultiBufferSource buffer, int light) {
		pose.m_85836_();
		pose.m_85841_(this.scale, this.scale, this.scale);

		float time = (float) entity.f_19797_ + pt;
		// The spin rate is 3° per tick, a full turn every 120 ticks, and adding partial ticks
		// keeps it smooth between ticks.
		pose.m_252781_(Axis.f_252403_.m_252977_(time * 3.0F));
		drawCross(pose, buffer.m_6299_(RenderType.m_110473_(this.flame)), 0.48F, 0.18F, light);

		// The 90° turn about y puts the second flame quad at right angles to the first, and the
		// core is drawn only in this second plane.
		pose.m_252781_(Axis.f_252436_.m_252977_(90.0F));
		drawCross(pose, buffer.m_6299_(RenderType.m_110473_(this.flame)), 0.48F, 0.18F, light);
		drawCross(pose, buffer.m_6299_(RenderType.m_110473_(this.core)), 0.30F, 0.92F, light);

		pose.m_85849_();
	}

	private static void drawCross(PoseStack pose, VertexConsumer out, float s, float a, int light) {
		Matrix4f m = pose.m_85850_().m_252922_();
		Matrix3f n = pose.m_85850_().m_252943_();
		// Alpha is a × 255, rounded and clamped to 1..255. For example, 0.18 gives 46, 0.92 gives
		// 235, and 0 still gives 1.
		int alpha = Math.max(1, Math.min(255, Math.round(a * 255.0F)));
		// One square from −s to s in the local xy plane at z 0, drawn white with a +z normal. The
		// v coordinate is flipped so the top of the texture sits at +y.
		out.m_252986_(m, -s, -s, 0.0F).m_6122_(255, 255, 255, alpha).m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, 0.0F, 0.0F, 1.0F).m_5752_();
		out.m_252986_(m, s, -s, 0.0F).m_6122_(255, 255, 255, alpha).m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, 0.0F, 0.0F, 1.0F).m_5752_();
		out.m_252986_(m, s, s, 0.0F).m_6122_(255, 255, 255, alpha).m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, 0.0F, 0.0F, 1.0F).m_5752_();
		out.m_252986_(m, -s, s, 0.0F).m_6122_(255, 255, 255, alpha).m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, 0.0F, 0.0F, 1.0F).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(WitherSkull entity) { return this.core; }
}
