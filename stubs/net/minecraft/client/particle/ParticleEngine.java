// Plain stand-in for Minecraft's ParticleEngine: providers by particle type (from RegisterParticleProvidersEvent) and the live particles, ticked and drawn per sheet.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private static final int MAX_PER_SHEET = 16384;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    /**
     * Sheets keep the order in which their first particle arrived, and render draws them in that
     * order; the game draws its built-in sheets in a fixed order.
     */
    private final Map<ParticleRenderType, Queue<Particle>> particles = new LinkedHashMap<>();
    private final Queue<Particle> particlesToAdd = new ArrayDeque<>();
    private final Map<ParticleRenderType, RenderType> sheetTypes = new HashMap<>();
    private ClientLevel level;
    private int unprovided;

    /** Host-facing (used by the registration event): a provider made directly. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Host-facing (used by the registration event): a provider made from the type's sprite set. Without texture files, the set holds the game's missing-texture sprite. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(new MutableSpriteSet(List.of(
                new TextureAtlasSprite(new ResourceLocation("minecraft", "missingno"), 0.0F, 1.0F, 0.0F, 1.0F)))));
    }

    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
        particlesToAdd.clear();
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (provider == null || level == null) {
            unprovided++;
            return null;
        }
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void m_107344_(Particle particle) {
        particlesToAdd.add(particle);
    }

    public void m_107388_() {
        for (Queue<Particle> queue : particles.values()) {
            queue.removeIf(particle -> {
                particle.m_5989_();
                return !particle.m_107276_();
            });
        }
        Particle next;
        while ((next = particlesToAdd.poll()) != null) {
            Queue<Particle> queue = particles.computeIfAbsent(next.m_7556_(), t -> new ArrayDeque<>());
            if (queue.size() >= MAX_PER_SHEET) queue.poll();
            queue.add(next);
        }
    }

    /** Host-facing: draws every live particle into the buffers, one render type per sheet, skipping culled ones outside the frustum. */
    public void render(MultiBufferSource buffers, Camera camera, float partialTick, Frustum frustum) {
        for (Map.Entry<ParticleRenderType, Queue<Particle>> entry : particles.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            // Each sheet gets a render type with empty setup and clear, so drawing sets no
            // texture, shader or blend state, unlike the game's sheets, which set these before
            // their particles are drawn.
            RenderType type = sheetTypes.computeIfAbsent(entry.getKey(), sheet -> new RenderType(sheet.name(),
                    DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {}) { });
            VertexConsumer consumer = buffers.m_6299_(type);
            for (Particle particle : entry.getValue()) {
                if (frustum != null && particle.shouldCull() && !frustum.m_113029_(particle.m_107277_())) continue;
                particle.m_5744_(consumer, camera, partialTick);
            }
        }
    }

    // Host-facing readings.
    public List<Particle> particles() {
        List<Particle> all = new ArrayList<>();
        particles.values().forEach(all::addAll);
        return all;
    }

    public int particleCount() {
        int n = 0;
        for (Queue<Particle> queue : particles.values()) n += queue.size();
        return n;
    }

    public int pendingCount() { return particlesToAdd.size(); }

    /** Requests dropped because no provider is registered for their type (the stand-in has no vanilla particle providers). */
    public int unprovidedCount() { return unprovided; }

    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        /**
         * Clamps the frame index into the list and treats a lifetime below 1 as 1; the game
         * divides by the lifetime unchecked, so a zero lifetime throws there.
         */
        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprites.get(Math.min(sprites.size() - 1, Math.max(0, age * (sprites.size() - 1) / Math.max(1, lifetime))));
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
