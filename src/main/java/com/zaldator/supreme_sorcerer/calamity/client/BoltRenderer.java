/*
 * Draws the void bolt entity on the client entirely from procedural geometry. Vortex bolts (kind
 * 9) get a dark body, a fire layer and a late trail. Every other kind gets either a slash arc or a
 * flame with optional rings, side flames, trail and orbiting sparks, all chosen by kind and camera
 * distance. Kind-0 bolts can drop detail with distance when the barrage LOD settings are on. The
 * static sprite and vertex helpers build one textured quad.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.zaldator.supreme_sorcerer.calamity.VoidBolt;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class BoltRenderer extends EntityRenderer<VoidBolt> {
    public BoltRenderer(EntityRendererProvider.Context context) { super(context); }
    /**
     * Builds a path under the supreme_sorcerer namespace; for example "x" gives
     * textures/entity/x.png.
     */
    public static ResourceLocation texture(String name) {
        return new ResourceLocation("supreme_sorcerer", "textures/entity/"+name+".png");
    }
    /**
     * Every bolt kind returns the same brimstone_missile texture.
     */
    @Override public ResourceLocation m_5478_(VoidBolt e) { return texture("brimstone_missile"); }
    /**
     * Both tests must pass: the entity's own check on the squared camera distance, and the frustum
     * test on its box widened by 7.0 for vortex bolts and 24.0 for all others.
     */
    @Override public boolean m_5523_(VoidBolt e, Frustum frustum, double x, double y, double z) {
        return e.m_6783_(BattleRules.cameraDistanceSquared(e.m_20185_(), e.m_20186_(), e.m_20189_(), x, y, z))
                && frustum.m_113029_(e.m_20191_().m_82400_(e.kind() == 9 ? 7.0 : 24.0));
    }
    @Override public void m_7392_(VoidBolt e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        Vec3 motion = e.m_20184_();
        // Very small motion falls back to EffectGeometry.UP, so a bolt at rest still has a fixed
        // orientation.
        Vec3 direction = motion.m_82556_() < 0.0001 ? EffectGeometry.UP : motion.m_82541_();
        Vec3 origin = e.m_20318_(partial);
        Vec3 camera = f_114476_.f_114358_.m_90583_();
        // The entity-dependent term scaled by 0.73 shifts each bolt's animation phase, so bolts
        // spawned on the same tick do not pulse in step.
        float time = e.f_19797_ + partial + e.m_19879_() * 0.73F;
        double distSqr = camera.m_82557_(origin);
        // Near means within 48 blocks, a squared distance of 2304; the detailed pieces below
        // depend on it.
        boolean near = distSqr < 48.0 * 48.0;
        int flameLayers = 3;
        // A value of -1 means no LOD cap on trail samples.
        int lodTrail = -1;
        // LOD applies only to kind 0. If the far distance were 64, a squared distance of 5000
        // (about 70.7 blocks) exceeds 4096, giving 2 flame layers and 3 trail samples. Between the
        // near and far distances only the trail is capped, at 8.
        if (SSCommonConfig.BARRAGE_LOD_ENABLED.get() && e.kind() == 0) {
            double nearD = SSCommonConfig.BARRAGE_LOD_NEAR_DISTANCE.get();
            double farD = SSCommonConfig.BARRAGE_LOD_FAR_DISTANCE.get();
            if (distSqr > farD * farD) { flameLayers = 2; lodTrail = 3; }
            else if (distSqr > nearD * nearD) lodTrail = 8;
        }

        if (e.kind() == 9) {
            // Vortex: a dark body under a swirling fire layer; its trail only shows from age 30 on.
            float age = e.visualAge() + partial;
            Vec3 view = camera.m_82546_(origin);
            VertexConsumer veil = buffers.m_6299_(ShaderCompat.veil());
            CrimsonEffects.vortexBody(veil, pose, view, time, age);
            VertexConsumer fire = buffers.m_6299_(ShaderCompat.glow());
            CrimsonEffects.vortexFire(fire, pose, view, time, age, near);
            if (age >= 30.0F) {
                EffectGeometry.trail(fire, pose, origin, e.trail(), e.trailCount(), origin, camera,
                        1.6, 0.34F * BattleRules.vortexOpacity(age));
            }
            // Returning here skips the shared glow-buffer drawing and the super call for vortex
            // bolts.
            return;
        }

        VertexConsumer out = buffers.m_6299_(ShaderCompat.glow());
        // Kind 8 shows a warning slash only during its first 25 ticks of visual age.
        if (e.kind() == 8 && e.visualAge() < 25) WarningGeometry.slash(out, pose, e.visualAge() + partial);
        // Half-size per kind; for example kind 7 is 0.9 and any unlisted kind 0.31.
        double size = switch(e.kind()){ case 1,4 -> 0.46; case 2 -> 0.68; case 5 -> 0.42; case 7 -> 0.9; default -> 0.31; };
        if (e.kind()==8 || e.kind()==6) {
            slash(e, out, pose, direction, time);
        } else {
            // The motion term is capped at 1.2; kind 2 gives 0.68*2.3 = 1.564, so its length
            // ranges from 1.564 up to 2.764.
            double length = size*2.3 + Math.min(1.2, motion.m_82553_()*1.1);
            boolean detailed = near && (e.kind()==2 || e.kind()==1 || e.kind()==7);
            EffectGeometry.flame(out, pose, Vec3.f_82478_, direction, size, length, time, detailed, flameLayers);
            if (e.kind()==1 || e.kind()==2 || e.kind()==7) {
                Vec3 u = EffectGeometry.axis(direction), v = direction.m_82537_(u).m_82541_();
                // Ring planes turn slowly with time*0.03, and each ring is offset by 2 radians so
                // they never coincide.
                int rings = e.kind()==7 ? 3 : 2;
                for (int i = 0; i < rings; i++) {
                    Vec3 n = new Vec3(Math.cos(time*0.03+i*2), 0.6, Math.sin(time*0.03+i*2)).m_82541_();
                    Vec3 a = EffectGeometry.axis(n), b = n.m_82537_(a);
                    EffectGeometry.arc(out, pose, Vec3.f_82478_, a, b, size*1.3, 0.06, time*0.09+i*3, 4.8, 1f, 0.07f, 0.18f, 0.7f);
                }
                // Pulsing warning ring during the last 16 ticks before the bolt's end age.
                int age = e.visualAge(), end = e.kind()==2 ? 100 : 80;
                // The ring size cycles from 1.3 to 1.875 times the size every 8 ticks. Kind 2 ends
                // at age 100, so the ring appears from age 85; at age 90, 90%8 = 2 gives a pulse
                // of 1.55. Kind 7 is excluded.
                if (e.kind()!=7 && age > end-16) {
                    double pulse = 1.3+(age%8)/8.0;
                    EffectGeometry.arc(out, pose, Vec3.f_82478_, u, v, size*pulse, 0.045, 0, Math.PI*2, 1f, 0.65f, 0.3f, 0.8f);
                }
            }
            if (e.kind()==5 && near) {
                Vec3 side = EffectGeometry.axis(direction);
                // Three small flames sit at -0.2, 0 and 0.2 along the side axis, each pushed 0.15
                // forward.
                for (int i=-1;i<=1;i++) EffectGeometry.flame(out, pose, side.m_82490_(i*0.2).m_82549_(direction.m_82490_(0.15)), direction, 0.14, 0.55, time+i, false);
            }
        }
        if (e.kind()!=8) {
            // An LOD cap wins when set; otherwise near bolts draw every trail point and far ones
            // at most 10. For example, a far LOD bolt with 20 points draws 3.
            int samples = lodTrail >= 0 ? Math.min(lodTrail, e.trailCount()) : (near ? e.trailCount() : Math.min(10, e.trailCount()));
            EffectGeometry.trail(out, pose, origin, e.trail(), samples, origin, camera, size*1.35, 0.9f);
            // Two sparks, half a turn apart, circle at radius size and sit size*2 behind the head.
            if (near && e.kind()!=7) {
                for (int i=0;i<2;i++) {
                    Vec3 u = EffectGeometry.axis(direction), v=direction.m_82537_(u);
                    double a=time*0.3+i*Math.PI;
                    Vec3 p = direction.m_82490_(-size*2).m_82549_(u.m_82490_(Math.cos(a)*size)).m_82549_(v.m_82490_(Math.sin(a)*size));
                    EffectGeometry.beam(out, pose, p, p.m_82546_(direction.m_82490_(0.5)), 0.045, 1f, 0.38f, 0.13f, 0.75f);
                }
            }
        }
        super.m_7392_(e,yaw,partial,pose,buffers,light);
    }

    /**
     * Kind 8 (delayed) uses a fixed diagonal plane, radius 2.1 and a faint alpha of 0.2 during its
     * first 25 ticks; kind 6 aligns with its flight direction at radius 1.05.
     */
    private static void slash(VoidBolt e, VertexConsumer out, PoseStack pose, Vec3 d, float time) {
        boolean delayed = e.kind() == 8;
        float alpha = delayed && e.visualAge()<25 ? 0.2f : 0.9f;
        Vec3 u = delayed ? new Vec3(0.707,0.707,0) : EffectGeometry.axis(d);
        Vec3 v = delayed ? new Vec3(-0.707,0.707,0) : d.m_82537_(u).m_82541_();
        double radius = delayed ? 2.1 : 1.05;
        // Draws from i=3 down to 0, so the bright core arc comes last. The outer layers widen by
        // 0.09 and grow by 0.06 per step, at a quarter of the alpha.
        for (int i=3;i>=0;i--) EffectGeometry.arc(out, pose, Vec3.f_82478_, u, v, radius+i*0.06, 0.08+i*0.09, -1.35, 2.7, 1f, i==0?0.75f:0.04f, i==0?0.56f:0.16f, alpha*(i==0?1:0.25f));
        if (delayed && e.visualAge()<25) EffectGeometry.beam(out,pose,u.m_82490_(-1.8),u.m_82490_(1.8),0.025,1f,0.3f,0.12f,0.7f);
    }

    /**
     * Builds a square of half-width size around the local origin, with each corner mapped to one
     * texture corner.
     */
    public static void sprite(PoseStack pose, MultiBufferSource buffers, ResourceLocation tex, float size, float alpha, float r, float g, float b) {
        VertexConsumer v = buffers.m_6299_(RenderType.m_234338_(tex));
        vertex(v, pose, -size,-size,0,1,alpha,r,g,b);
        vertex(v, pose, size,-size,1,1,alpha,r,g,b);
        vertex(v, pose, size,size,1,0,alpha,r,g,b);
        vertex(v, pose, -size,size,0,0,alpha,r,g,b);
    }

    private static void vertex(VertexConsumer v, PoseStack pose, float x, float y, float u, float t, float alpha, float r, float g, float b) {
        // Every vertex gets the same overlay, the fixed light value 15728880 and a normal of
        // (0,0,1), whatever the scene.
        v.m_252986_(pose.m_85850_().m_252922_(), x,y,0).m_85950_(r,g,b,alpha).m_7421_(u,t).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(pose.m_85850_().m_252943_(), 0,0,1).m_5752_();
    }
}
