/*
 * Draws short-lived shells of floating letters in world space around trial entities. On each END
 * client tick it scans nearby minions, sorcerer bosses and crystals. Per-UUID timers in
 * ENTRY_STATE and ALTAR_STATE are compared with their previous values to find the tick a threshold
 * is crossed, and that tick records a Burst. Bursts past their lifetime are pruned at the end of
 * the same tick. At the AFTER_TRANSLUCENT_BLOCKS stage each burst is expanded into a fixed number
 * of glyphs whose positions come from a seeded hash. As a result, a burst looks the same every
 * frame without any stored particles.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class RuneBurstClientEffect {
    private static final ResourceLocation ALT = new ResourceLocation("minecraft", "alt");
    /**
     * Holds the letters a to z, each styled with the ALT font. render picks one per glyph from the
     * hash.
     */
    private static final Component[] GLYPHS = new Component[26];
    /**
     * Maps UUID to the last seen minion entry ticks, while ALTAR_STATE does the same for boss
     * entrance ticks. Both are trimmed each tick to the entities found in range, so an entity that
     * leaves and returns starts with no previous value.
     */
    private static final Map<UUID, Integer> ENTRY_STATE = new HashMap<>();
    private static final Map<UUID, Integer> ALTAR_STATE = new HashMap<>();
    private static final List<Burst> BURSTS = new ArrayList<>();

    static {
        for (int i = 0; i < GLYPHS.length; i++) {
            GLYPHS[i] = Component.m_237113_(String.valueOf((char) ('a' + i)))
                    .m_130948_(Style.f_131099_.m_131150_(ALT));
        }
    }

    /**
     * seed is the entity's m_19879_ value and start is level game time. altar selects the 42-tick,
     * 150-glyph variant instead of the 28-tick, 72-glyph one.
     */
    private record Burst(UUID id, Vec3 origin, long start, int seed, boolean altar, int color) {}

    private RuneBurstClientEffect() {}

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            // Timers are forgotten while no level exists, so a new world cannot trigger from old
            // values.
            ENTRY_STATE.clear();
            ALTAR_STATE.clear();
        }
        // While paused, no timers update and no bursts are pruned.
        if (mc.f_91073_ == null || mc.m_91104_()) {
            return;
        }
        Set<UUID> seenMinions = new HashSet<>();
        for (AbstractSupremeMinion minion : mc.f_91073_.m_45976_(
                AbstractSupremeMinion.class, mc.f_91074_ == null ? new AABB(0,0,0,0,0,0)
                        : mc.f_91074_.m_20191_().m_82400_(160.0))) {
            int now = minion.getEntryTicks();
            Integer previous = ENTRY_STATE.put(minion.m_20148_(), now);
            seenMinions.add(minion.m_20148_());
            // A minion bursts on the tick its entry timer drops from positive to exactly 0. A
            // minion first seen already at 0 has a null previous value and does not burst.
            if (previous != null && previous > 0 && now == 0) {
                addBurst(minion.m_20148_(), minion.m_20182_().m_82520_(0, minion.m_20206_() * 0.45, 0),
                        mc.f_91073_.m_46467_(), minion.m_19879_(), false, 0xFF6A18);
            }
        }
        ENTRY_STATE.keySet().retainAll(seenMinions);
        Set<UUID> seenBosses = new HashSet<>();
        for (SupremeSorcererEntity boss : mc.f_91073_.m_45976_(SupremeSorcererEntity.class,
                mc.f_91074_ == null ? new AABB(0,0,0,0,0,0) : mc.f_91074_.m_20191_().m_82400_(300.0))) {
            // 记录入场计时，在计时降到 2 及以下的那一拍触发祭坛符文爆发
            int now = boss.getEntranceTick();
            Integer previous = ALTAR_STATE.put(boss.m_20148_(), now);
            seenBosses.add(boss.m_20148_());
            // For example, 5 then 2 triggers, but 2 then 1 does not. A boss first seen with the
            // timer already at 2 or less also triggers while its entrance is active.
            if (boss.isEntranceActive() && now <= 2 && (previous == null || previous > 2)) {
                // 以竞技场中心上方 2 格为爆发原点
                addBurst(boss.m_20148_(), boss.arenaOrigin().m_252807_().m_82520_(0, 2.0, 0),
                        mc.f_91073_.m_46467_(), boss.m_19879_(),
                        true, boss.isElementalTrialClient()
                                ? SSCommonConfig.ELEMENTAL_TRIAL_RUNE_COLOR.get() : 0xFFFF00);
            }
        }
        ALTAR_STATE.keySet().retainAll(seenBosses);
        // 水晶生成的第一拍触发扩散符文
        for (SupremeCrystalEntity crystal : mc.f_91073_.m_45976_(SupremeCrystalEntity.class,
                mc.f_91074_ == null ? new AABB(0,0,0,0,0,0) : mc.f_91074_.m_20191_().m_82400_(300.0))) {
            // Only a crystal seen within its very first tick gets a burst; by the end of the client
            // tick it has usually been ticked once already.
            if (crystal.f_19797_ <= 1) {
                // A crystal caught at both 0 and 1 calls this twice, but addBurst replaces the
                // earlier entry rather than stacking it.
                triggerExpandingBurst(crystal.m_20148_(), crystal.m_20182_(),
                        mc.f_91073_.m_46467_(), crystal.m_19879_());
            }
        }
        long time = mc.f_91073_.m_46467_();
        // These lifetimes match the age divisors in render.
        BURSTS.removeIf(b -> time - b.start() > (b.altar() ? 42 : 28));
    }

    private static void addBurst(UUID id, Vec3 origin, long start, int seed, boolean altar, int color) {
        // Re-triggering the same entity and kind within 20 ticks replaces the earlier burst. An
        // entry 20 or more ticks old stays alongside the new one.
        BURSTS.removeIf(b -> b.id().equals(id) && b.altar() == altar && start - b.start() < 20L);
        BURSTS.add(new Burst(id, origin, start, seed, altar, color));
    }

    /** 以默认黄色触发扩散符文爆发。 */
    public static void triggerExpandingBurst(UUID id, Vec3 origin, long gameTime, int seed) {
        triggerExpandingBurst(id, origin, gameTime, seed, 0xFFFF00);
    }

    /** 以指定颜色触发扩散符文爆发。 */
    public static void triggerExpandingBurst(UUID id, Vec3 origin, long gameTime, int seed, int color) {
        addBurst(id, origin, gameTime, seed, false, color);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || BURSTS.isEmpty()) {
            return;
        }
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Font font = mc.f_91062_;
        long now = mc.f_91073_.m_46467_();
        for (Burst burst : BURSTS) {
            // age runs from 0 to 1 across the lifetime and includes the partial tick for smooth
            // motion. For example, 14.5 ticks into a 28-tick burst gives about 0.52.
            double age = (now + event.getPartialTick() - burst.start()) / (burst.altar() ? 42.0 : 28.0);
            if (age < 0 || age > 1) {
                continue;
            }
            int count = burst.altar() ? 150 : 72;
            for (int i = 0; i < count; i++) {
                int h = hash(burst.seed(), i);
                // The low 16 hash bits pick an azimuth and the high 16 a vertical value in [-1,
                // 1]. horizontal is the matching circle radius, so points lie on a unit sphere
                // before scaling.
                double angle = (h & 0xFFFF) / 65535.0 * Math.PI * 2.0;
                double vertical = ((h >>> 16) & 0xFFFF) / 65535.0 * 2.0 - 1.0;
                double horizontal = Math.sqrt(Math.max(0, 1.0 - vertical * vertical));
                // Radius grows linearly, from 1.5 to 9.5 for altar bursts and from 0.15 to 3.75
                // otherwise. The 0.32 factor below flattens the sphere vertically.
                double radius = (burst.altar() ? 1.5 : 0.15) + (burst.altar() ? 8.0 : 3.6) * age;
                // 符文随角度与时间轻微上下浮动
                double bob = Math.sin(angle * 3.0 + age * 9.0 + i) * 0.25;
                Vec3 pos = burst.origin().m_82520_(Math.cos(angle) * horizontal * radius,
                        vertical * radius * 0.32 + bob, Math.sin(angle) * horizontal * radius);
                // Alpha rises over the first eighth of the life and falls over the last third. At
                // age 0.05 it is 0.4, and at 0.9 it is 0.3.
                float alpha = (float) (Mth.m_14008_(age * 8.0, 0.0, 1.0) * Mth.m_14008_((1.0 - age) * 3.0, 0.0, 1.0));
                drawGlyph(font, buffers, event.getPoseStack(), camera, cameraPos, pos,
                        GLYPHS[Math.floorMod(h, GLYPHS.length)], burst.color(), alpha);
            }
        }
        // Called once, after every glyph of every burst has been queued into the shared buffer
        // source.
        buffers.m_109911_();
    }

    private static void drawGlyph(Font font, MultiBufferSource buffers, PoseStack pose,
            Camera camera, Vec3 cameraPos, Vec3 world, Component glyph, int color, float alpha) {
        pose.m_85836_();
        pose.m_85837_(world.f_82479_ - cameraPos.f_82479_, world.f_82480_ - cameraPos.f_82480_,
                world.f_82481_ - cameraPos.f_82481_);
        pose.m_252781_(camera.m_253121_());
        // The translation is camera-relative. Scaling by -0.028 on x and y and 0.028 on z shrinks
        // font units to world size and mirrors the two screen axes.
        pose.m_85841_(-0.028F, -0.028F, 0.028F);
        // alpha becomes the top byte, so alpha 0.3 gives 76 (0x4C).
        int argb = ((int) (255.0F * alpha) << 24) | (color & 0xFFFFFF);
        // Font treats a colour whose top six alpha bits are clear as opaque, so skip such glyphs.
        if ((argb & 0xFC000000) == 0) {
            // Alpha bytes 0 to 3 end here, meaning alpha below 4/255. The pop keeps the pose stack
            // balanced.
            pose.m_85849_();
            return;
        }
        // The glyph is centred on its point by half its width and half of f_92710_.
        font.m_272077_(glyph, -font.m_92852_(glyph) * 0.5F, -font.f_92710_ * 0.5F, argb, false,
                pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        pose.m_85849_();
    }

    private static int hash(int seed, int index) {
        // Multiply and xor-shift steps give each glyph index of a burst its own 32-bit value. The
        // same seed always reproduces the same layout.
        int x = seed * 0x41C64E6D + index * 12345 + 0x6D2B79F5;
        x ^= x >>> 16;
        x *= 0x7FEB352D;
        x ^= x >>> 15;
        x *= 0x846CA68B;
        return x ^ (x >>> 16);
    }
}
