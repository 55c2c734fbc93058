/*
 * Declares three QUADS render types in the DefaultVertexFormat.f_85815_ format for the effect
 * geometry. All three are built from the same composite-state recipe. They differ only in the
 * transparency shard, the sort-on-upload flag and the buffer size.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/** Position-colour effect render types; depth is tested but not written. */
public final class EffectRenderTypes extends RenderType {
    /**
     * Present only because the class extends RenderType; it is private and never called in this
     * class, and extending RenderType lets the field initialisers refer to the RenderStateShard
     * constants.
     */
    private EffectRenderTypes() {
        super("calamity_effect_types", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {});
    }

    /**
     * Unsorted, with a 256 * 1024 buffer; VEIL swaps the transparency shard, sets the sort flag
     * and uses a 64 * 1024 buffer.
     */
    public static final RenderType GLOW = RenderType.m_173215_("calamity_additive_fire",
        DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256 * 1024, false, false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(RenderStateShard.f_173091_)
            .m_110685_(RenderStateShard.f_110136_)
            .m_110661_(RenderStateShard.f_110110_).m_110663_(RenderStateShard.f_110113_)
            .m_110687_(RenderStateShard.f_110115_).m_110691_(false));

    /** Translucent type sorted on upload. */
    public static final RenderType VEIL = RenderType.m_173215_("calamity_crimson_glass",
        DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 64 * 1024, false, true,
        RenderType.CompositeState.m_110628_()
            .m_173292_(RenderStateShard.f_173091_)
            .m_110685_(RenderStateShard.f_110139_)
            .m_110661_(RenderStateShard.f_110110_).m_110663_(RenderStateShard.f_110113_)
            .m_110687_(RenderStateShard.f_110115_).m_110691_(false));

    /**
     * Same transparency shard and 256 * 1024 buffer as GLOW, but with the sort-on-upload flag set
     * as in VEIL.
     */
    public static final RenderType LIGHT_BEAM = RenderType.m_173215_("supreme_light_beam",
        DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256 * 1024, false, true,
        RenderType.CompositeState.m_110628_()
            .m_173292_(RenderStateShard.f_173091_)
            .m_110685_(RenderStateShard.f_110136_)
            .m_110661_(RenderStateShard.f_110110_).m_110663_(RenderStateShard.f_110113_)
            .m_110687_(RenderStateShard.f_110115_).m_110691_(false));
}
