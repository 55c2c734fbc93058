// Plain stand-in for Minecraft's Minecraft: the client singleton holding the level view, local player, options, renderers, particles and sounds, with host-facing frame and tick drivers.
package net.minecraft.client;

import java.util.Map;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Nothing here runs a game loop: the host drives it through registerClientEvents, logIn, tick,
 * renderFrame and logOut, and the paused state comes only from setPaused.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final Options options = f_91066_;
    public final Font f_91062_ = new Font();
    public final Font font = f_91062_;
    public final GameRenderer f_91063_;
    public final GameRenderer gameRenderer;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final Gui f_91065_ = new Gui();
    public ClientLevel f_91073_;
    public ClientLevel level;
    public LocalPlayer f_91074_;
    public LocalPlayer player;

    private final Window window = new Window(854, 480, 2.0D);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final ResourceManager resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES);
    private Entity cameraEntity;
    private boolean paused;
    private float partialTick;

    private Minecraft() {
        this.f_91063_ = new GameRenderer(this);
        this.gameRenderer = f_91063_;
    }

    /**
     * The first call creates the instance here; in the game the instance is set when the client
     * starts and is never made on demand.
     */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public Window m_91268_() { return window; }

    public Window getWindow() { return window; }

    public EntityModelSet m_167973_() { return entityModels; }

    public SoundManager m_91106_() { return soundManager; }

    public MusicManager m_91397_() { return musicManager; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public ResourceManager m_91098_() { return resourceManager; }

    public boolean m_91104_() { return paused; }

    /**
     * Returns whatever the last renderFrame call passed, paused or not, whereas the game returns a
     * separate frozen value while paused.
     */
    public float getPartialTick() { return partialTick; }

    public Entity getCameraEntity() { return cameraEntity; }

    // Host-facing API.

    /** Fires the client registration events on the mod bus (layer definitions, then renderers, then particle providers) and builds the entity renderers. */
    public void registerClientEvents(IEventBus modBus) {
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        layers.layers().forEach(entityModels::register);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        modBus.post(new RegisterParticleProvidersEvent(f_91061_));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = renderers.providers();
        entityRenderDispatcher.createRenderers(providers, new EntityRendererProvider.Context(
                entityRenderDispatcher, itemInHandRenderer, modelManager, entityModels));
    }

    /** Joins a world: the level view and the local player are set, the camera follows the player, and LoggingIn is posted. */
    public void logIn(ClientLevel level, LocalPlayer player) {
        setLevel(level);
        this.f_91074_ = player;
        this.player = player;
        this.cameraEntity = player;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /** Leaves the world: LoggingOut and the level's unload are posted, then level, player, particles and sounds are cleared. */
    public void logOut() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        setLevel(null);
        this.f_91074_ = null;
        this.player = null;
        this.cameraEntity = null;
        soundManager.m_120407_();
    }

    private void setLevel(ClientLevel level) {
        this.f_91073_ = level;
        this.level = level;
        f_91061_.m_107342_(level);
    }

    public void setCameraEntity(Entity entity) { this.cameraEntity = entity; }

    public void setPaused(boolean paused) { this.paused = paused; }

    /** One client tick: ClientTickEvent START, the level's new particle requests delivered, particles and sounds ticked, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.receiveParticles();
        if (!paused && f_91073_ != null) f_91061_.m_107388_();
        soundManager.tick(paused);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws one frame; its counts are then readable from renderBuffers().bufferSource() and gameRenderer.lastGui(). */
    public void renderFrame(float partialTick) {
        this.partialTick = partialTick;
        f_91063_.render(partialTick);
    }
}
