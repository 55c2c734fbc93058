package com.zaldator.supreme_sorcerer.calamity.client;

import net.minecraft.client.renderer.RenderType;

/**
 * Shader compatibility for the effect render types.
 *
 * <p>Detection uses the Iris public API (net.irisshaders.iris.api.v0.IrisApi) via reflection,
 * cached for a short time. While a shader pack is in use the helpers return a vanilla render
 * type; otherwise they return the custom effect render types.
 */
public final class ShaderCompat {
  /** How long a shader-active reading is trusted before being re-probed via reflection. */
  private static final long CACHE_MILLIS = 3000L;

  /**
   * Starts at 0, so the first call always probes.
   */
  private static long checkedAt;
  private static boolean cached;

  private ShaderCompat() {}

  /** True while a shader pack is in use. */
  public static boolean shadersActive() {
    long now = System.currentTimeMillis();
    // True and false readings are both reused for 3 seconds, so a shader pack change shows up only
    // after that.
    if (now - checkedAt < CACHE_MILLIS) return cached;
    checkedAt = now;
    try {
      Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
      Object instance = api.getMethod("getInstance").invoke(null);
      cached = Boolean.TRUE.equals(api.getMethod("isShaderPackInUse").invoke(instance));
    } catch (Throwable ignored) {
      cached = false;
    }
    return cached;
  }

  /** Glow layer for essences, rings and telegraphs. */
  public static RenderType glow() {
    return shadersActive() ? RenderType.m_110502_() : EffectRenderTypes.GLOW;
  }

  /** Veil layer. */
  public static RenderType veil() {
    return shadersActive() ? RenderType.m_110502_() : EffectRenderTypes.VEIL;
  }

  /** Beams, columns and curtains. */
  public static RenderType beam() {
    return shadersActive() ? RenderType.m_110502_() : EffectRenderTypes.LIGHT_BEAM;
  }
}
