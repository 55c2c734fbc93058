/*
 * Draws the shadow entity as a slim player model posed from the entity's pitch and a numeric pose.
 * A second copy, 3.5% larger and tinted red at 0.42 alpha, is drawn over it. Before each draw,
 * setup writes the head, arm and leg rotations on the one model instance this renderer holds, so
 * no rotation left over from a previous entity shows through.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeShadowEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SupremeShadowRenderer extends EntityRenderer<SupremeShadowEntity> {

	private static final ResourceLocation BODY = SupremeSorcerer.prefix("textures/entity/supreme_sorcerer.png");
	private static final ResourceLocation WHITE = SupremeSorcerer.prefix("textures/entity/shadow_white.png");

	private final PlayerModel<LivingEntity> model;

	public SupremeShadowRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.model = new PlayerModel<>(context.m_174023_(ModelLayers.f_171166_), true);
	}

	@Override
	public void m_7392_(SupremeShadowEntity entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
		pose.m_85836_();
		// Turns the model to face the entity's yaw. The negative scale and the 1.501 offset below
		// flip the model upright and drop it to the feet, as the living-entity renderer does.
		pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - entity.m_146908_()));
		pose.m_85841_(-1.0F, -1.0F, 1.0F);
		pose.m_85837_(0.0D, -1.501D, 0.0D);
		this.setup(entity);
		this.model.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(BODY)), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
		// A second push confines the 1.035 overlay scale to the tinted pass, and the two pops
		// below undo both pushes.
		pose.m_85836_();
		pose.m_85841_(1.035F, 1.035F, 1.035F);
		this.model.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(WHITE)), packedLight, OverlayTexture.f_118083_, 1.0F, 0.0F, 0.0F, 0.42F);
		pose.m_85849_();
		pose.m_85849_();
	}

	private void setup(SupremeShadowEntity entity) {
		this.model.f_102610_ = false;
		this.model.f_102609_ = false;
		// Head pitch comes from the entity's x rotation in degrees, converted to the radians the
		// model parts use.
		this.model.f_102808_.f_104203_ = (float) Math.toRadians(entity.m_146909_());
		this.model.f_102808_.f_104204_ = 0.0F;
		this.model.f_102809_.m_104315_(this.model.f_102808_);
		// Pose 3 raises both arms to −1.57 rad (about 90°), and pose 1 raises only the first to
		// −1.15 rad. Any other pose leaves both arms at 0.
		this.model.f_102811_.f_104203_ = entity.pose() == 3 ? -1.57F : entity.pose() == 1 ? -1.15F : 0.0F;
		this.model.f_102812_.f_104203_ = entity.pose() == 3 ? -1.57F : 0.0F;
		this.model.f_102811_.f_104204_ = 0.0F;
		this.model.f_102812_.f_104204_ = 0.0F;
		this.model.f_102811_.f_104205_ = 0.0F;
		this.model.f_102812_.f_104205_ = 0.0F;
		this.model.f_103375_.m_104315_(this.model.f_102811_);
		this.model.f_103374_.m_104315_(this.model.f_102812_);
		this.model.f_102813_.f_104203_ = 0.0F;
		this.model.f_102814_.f_104203_ = 0.0F;
		this.model.f_102813_.f_104204_ = 0.0F;
		this.model.f_102814_.f_104204_ = 0.0F;
		this.model.f_103377_.m_104315_(this.model.f_102813_);
		this.model.f_103376_.m_104315_(this.model.f_102814_);
	}

	@Override
	public ResourceLocation m_5478_(SupremeShadowEntity entity) { return BODY; }
}
