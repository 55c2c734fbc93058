// Plain stand-in for Minecraft's GameRenderer: draws one frame into the recording buffers (entities through their renderers, level stages, particles, fog hooks, HUD events) and keeps what it computed.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private int renderTick;
    private float fogRed;
    private float fogGreen;
    private float fogBlue;
    private float fogStart;
    private float fogEnd;
    private int entitiesRendered;
    private GuiGraphics lastGui = new GuiGraphics();
    private Vec3 skyColor = Vec3.f_82478_, cloudColor = Vec3.f_82478_;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera m_109153_() { return mainCamera; }

    public Camera getMainCamera() { return mainCamera; }

    /** Host-facing: draws one frame. Buffers and GUI records of the previous frame are cleared first. */
    public void render(float partialTick) {
        renderTick++;
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        buffers.reset();
        entitiesRendered = 0;
        Entity cameraEntity = minecraft.getCameraEntity();
        if (minecraft.f_91073_ != null && cameraEntity != null) {
            renderLevel(partialTick, cameraEntity, buffers);
        }
        lastGui = new GuiGraphics();
        // The Post event is posted even when Pre is canceled, whereas Forge's GUI returns right
        // after a canceled Pre, so Post does not fire there.
        if (!minecraft.f_91066_.hideGui) {
            RenderGuiEvent.Pre pre = new RenderGuiEvent.Pre(minecraft.m_91268_(), lastGui, partialTick);
            if (!MinecraftForge.EVENT_BUS.post(pre)) {
                minecraft.f_91065_.m_93090_().m_280652_(lastGui);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), lastGui, partialTick));
        }
    }

    private void renderLevel(float partialTick, Entity cameraEntity, MultiBufferSource.BufferSource buffers) {
        boolean detached = !minecraft.f_91066_.getCameraType().isFirstPerson();
        mainCamera.setup(cameraEntity, detached, partialTick);
        // This uses the render distance option as set, where Minecraft takes the effective render
        // distance, which the server's view distance can lower.
        float far = minecraft.f_91066_.m_231984_().m_231551_() * 16.0F;
        computeFog(partialTick, far);
        skyColor = minecraft.f_91073_.m_171660_(mainCamera.m_90583_(), partialTick);
        cloudColor = minecraft.f_91073_.m_104808_(partialTick);
        int width = Math.max(1, minecraft.m_91268_().m_85441_());
        int height = Math.max(1, minecraft.m_91268_().m_85442_());
        // The field of view is fixed at 70 degrees where Minecraft reads the FOV option, and no
        // view bobbing or hurt tilt is applied.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0D), (float) width / height, 0.05F, far * 4.0F);
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252529_.m_252977_(mainCamera.xRot()));
        pose.m_252781_(Axis.f_252436_.m_252977_(mainCamera.yRot() + 180.0F));
        Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), projection);
        double camX = mainCamera.m_90583_().f_82479_;
        double camY = mainCamera.m_90583_().f_82480_;
        double camZ = mainCamera.m_90583_().f_82481_;
        frustum.m_113002_(camX, camY, camZ);

        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        dispatcher.prepare(mainCamera);
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            // The camera entity is skipped whenever the view is first person, whereas Minecraft
            // still draws it then while it is sleeping.
            if (entity == cameraEntity && !detached) continue;
            if (!dispatcher.m_114397_(entity, frustum, camX, camY, camZ)) continue;
            double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) - camX;
            double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) - camY;
            double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) - camZ;
            float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
            EntityRenderer<? super Entity> renderer = dispatcher.m_114382_(entity);
            dispatcher.m_114384_(entity, x, y, z, yaw, partialTick, pose, buffers, renderer.m_114505_(entity, partialTick));
            entitiesRendered++;
        }
        // Only these three level stages are posted, and no sky, terrain, block entities or weather
        // are drawn.
        postStage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, projection, partialTick, frustum);
        postStage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, projection, partialTick, frustum);
        minecraft.f_91061_.render(buffers, mainCamera, partialTick, frustum);
        postStage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection, partialTick, frustum);
        buffers.m_109911_();
        if (pose.depth() != 1) throw new IllegalStateException("Pose stack not balanced after the level stages: depth " + pose.depth());
    }

    private void postStage(RenderLevelStageEvent.Stage stage, PoseStack pose, Matrix4f projection, float partialTick, Frustum frustum) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, renderTick, partialTick, mainCamera, frustum));
    }

    /** Clear-day overworld fog colour and the terrain fog distances for the render distance, then Forge's hooks. */
    private void computeFog(float partialTick, float far) {
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(this, mainCamera, partialTick,
                0.7529412F, 0.84705883F, 1.0F);
        MinecraftForge.EVENT_BUS.post(color);
        fogRed = color.getRed();
        fogGreen = color.getGreen();
        fogBlue = color.getBlue();
        float near = far - Mth.m_14036_(far / 10.0F, 4.0F, 64.0F);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(this, mainCamera, partialTick, near, far);
        if (MinecraftForge.EVENT_BUS.post(fog)) {
            fogStart = fog.getNearPlaneDistance();
            fogEnd = fog.getFarPlaneDistance();
        } else {
            fogStart = near;
            fogEnd = far;
        }
    }

    // Host-facing readings of the last frame.
    public float[] fogColor() { return new float[] { fogRed, fogGreen, fogBlue }; }

    public float fogStart() { return fogStart; }

    public Vec3 skyColor() { return skyColor; }

    public Vec3 cloudColor() { return cloudColor; }

    public float fogEnd() { return fogEnd; }

    public int entitiesRendered() { return entitiesRendered; }

    public GuiGraphics lastGui() { return lastGui; }

    public int renderTick() { return renderTick; }
}
