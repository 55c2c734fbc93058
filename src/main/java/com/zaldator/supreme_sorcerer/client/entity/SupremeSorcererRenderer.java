/*
 * Renders the sorcerer with the player-style model plus armor, held-item and regalia layers,
 * choosing one of three paths each frame. While an entrance is active it draws nothing and is not
 * even reported visible. During a reveal or an exit countdown it draws a faded copy by hand with
 * an alpha. Otherwise it pins the interpolation fields to their current values and defers to the
 * humanoid renderer. Block light is forced to full while a trial is active.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.calamity.client.BattleClient;
import com.zaldator.supreme_sorcerer.client.curio.ElementalRegaliaGeoRenderer;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SupremeSorcererRenderer
		extends HumanoidMobRenderer<SupremeSorcererEntity, PlayerModel<SupremeSorcererEntity>> {

	private static final ResourceLocation TEXTURE =
			SupremeSorcerer.prefix("textures/entity/supreme_sorcerer.png");

	private final HumanoidModel<SupremeSorcererEntity> innerArmor;
	private final HumanoidModel<SupremeSorcererEntity> outerArmor;
	private final HumanoidArmorLayer<SupremeSorcererEntity, PlayerModel<SupremeSorcererEntity>, HumanoidModel<SupremeSorcererEntity>> armorLayer;

	public SupremeSorcererRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new SupremeSorcererModel(ctx.m_174023_(ModelLayers.f_171166_), true), 0.5f);

		EntityModelSet set = ctx.m_174027_();
		this.innerArmor = new HumanoidModel<>(set.m_171103_(ModelLayers.f_171167_));
		this.outerArmor = new HumanoidModel<>(set.m_171103_(ModelLayers.f_171168_));
		this.armorLayer = new HumanoidArmorLayer<>(this, innerArmor, outerArmor, ctx.m_266367_());
		// Layers run in the order they are added: armor, then held items, then the regalia.
		this.m_115326_(armorLayer);
		this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
		this.m_115326_(new SupremeElementalRegaliaLayer(this));
	}

	@Override
	public boolean m_5523_(SupremeSorcererEntity entity, Frustum frustum, double x, double y, double z) {
		// Reporting the entity as not visible during its entrance keeps it out of rendering
		// entirely.
		return !entity.isEntranceActive() && super.m_5523_(entity, frustum, x, y, z);
	}

	@Override
	public void m_7392_(SupremeSorcererEntity e,
					   float yaw, float pt,
					   PoseStack pose,
					   MultiBufferSource b,
					   int light) {
		if (e.isEntranceActive()) return;

		if (BattleClient.revealTicks(e) > 0) {
			float alpha = BattleClient.revealAlpha(e, pt);
			if (alpha > 0.0F) renderEntranceEntity(e, yaw, pt, pose, b, light, alpha);
			return;
		}
		if (e.getSupremeExitTicks() > 0) {
			// Alpha is (exitTicks − 40) / 20, clamped to 0..1. At 60 ticks it is 1, at 50 it is
			// 0.5, and at 40 or fewer nothing is drawn, while the return still skips the normal
			// render.
			float alpha = Mth.m_14036_((float) (e.getSupremeExitTicks() - 40) / 20.0F, 0.0F, 1.0F);
			if (alpha > 0.0F) renderEntranceEntity(e, yaw, pt, pose, b, light, alpha);
			return;
		}

		// Copying the current body yaw, head yaw and pitch into their previous-tick fields makes
		// partial-tick interpolation return the current values. The facing set by
		// updateRenderFacing is therefore shown without blending.
		e.updateRenderFacing();
		e.f_20884_ = e.f_20883_;
		e.f_20886_ = e.f_20885_;
		e.f_19860_ = e.m_146909_();

		super.m_7392_(e, e.m_146908_(), pt, pose, b, light);
	}

	/**
	 * Draws the model by hand at a given alpha. The invisible flag is cleared so the model and
	 * layers draw, then restored in the finally even if rendering throws. The regalia renderer's
	 * static overlay alpha is set and restored the same way, so that layer fades with the body.
	 * Limb swing is passed as 0, so no walking animation shows.
	 */
	private void renderEntranceEntity(SupremeSorcererEntity e, float yaw, float pt, PoseStack pose, MultiBufferSource b, int light, float alpha) {
		boolean wasInvisible = e.m_20145_();
		e.m_6842_(false);
		try {
			pose.m_85836_();
			pose.m_85841_(-1.0F, -1.0F, 1.0F);
			pose.m_85837_(0.0D, -1.501D, 0.0D);
			this.f_115290_.f_102610_ = e.m_6162_();
			this.f_115290_.f_102609_ = e.m_20159_();
			this.f_115290_.m_6839_(e, 0.0F, 0.0F, pt);
			this.f_115290_.m_6973_(e, 0.0F, 0.0F, (float) e.f_19797_ + pt, 0.0F, 0.0F);
			VertexConsumer vc = b.m_6299_(RenderType.m_110473_(this.m_5478_(e)));
			this.f_115290_.m_7695_(pose, vc, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);

			float previousRegaliaAlpha = ElementalRegaliaGeoRenderer.overlayAlpha;
			ElementalRegaliaGeoRenderer.overlayAlpha = alpha;
			try {
				if (alpha > 0.0F) for (var layer : f_115291_) layer.m_6494_(pose, b, light, e, 0.0F, 0.0F, pt, (float) e.f_19797_ + pt, yaw, 0.0F);
			} finally {
				ElementalRegaliaGeoRenderer.overlayAlpha = previousRegaliaAlpha;
			}
			pose.m_85849_();
		} finally {
			e.m_6842_(wasInvisible);
		}
	}

	@Override
	public ResourceLocation m_5478_(SupremeSorcererEntity entity) { return TEXTURE; }

	@Override
	protected int m_6086_(SupremeSorcererEntity entity, BlockPos pos) {
		// Returns full block light 15 during a trial, so the sorcerer's lighting does not depend
		// on its surroundings.
		return entity.isTrialActiveClient() ? 15 : super.m_6086_(entity, pos);
	}
}
