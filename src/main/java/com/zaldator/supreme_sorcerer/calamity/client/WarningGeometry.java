/*
 * Emits the red-tinted warning shapes for battle telegraphs. hell anchors a pulsing grid over the
 * arena square, and every rectangle goes through dangerRect. dangerRect asks
 * BattleRules.warningTile with coordinates relative to the sanctuary and either draws the
 * rectangle whole or leaves a 1 × 1 hole around the sanctuary. sanctuary draws the green safe tile
 * with its outlines and beams. slash, box and dash build telegraph outlines from
 * EffectGeometry.beam.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleNetwork;
import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

/**
 * Warning geometry: the red danger grid, the sanctuary tile and telegraph outlines.
 *
 * <p>Danger red is classified per tile through {@link BattleRules#warningTile}; tiles that
 * overlap the sanctuary have the sanctuary cut out.
 */
public final class WarningGeometry {
  private WarningGeometry() {}

  /**
   * The colour is fixed red, and only alpha varies between calls.
   */
  private static void vertex(
      VertexConsumer out, PoseStack pose, double x, double y, double z, float alpha) {
    out.m_252986_(pose.m_85850_().m_252922_(), (float) x, (float) y, (float) z)
        .m_85950_(1F, 0.015F, 0.035F, alpha)
        .m_5752_();
  }

  /**
   * Emits one flat quad at height y, with corners in the order (x,z), (x1,z), (x1,z1), (x,z1).
   */
  private static void tile(
      VertexConsumer out,
      PoseStack pose,
      double x,
      double z,
      double x1,
      double z1,
      double y,
      float alpha) {
    vertex(out, pose, x, y, z, alpha);
    vertex(out, pose, x1, y, z, alpha);
    vertex(out, pose, x1, y, z1, alpha);
    vertex(out, pose, x, y, z1, alpha);
  }

  public static void hell(
      VertexConsumer out, PoseStack pose, BattleNetwork.Snapshot p, float time) {
    // Anchor at the block-aligned arena center so vertex coordinates stay small.
    double originX = Math.floor(p.center().f_82479_);
    double originY = p.sanctuary().f_82480_;
    double originZ = Math.floor(p.center().f_82481_);
    pose.m_85836_();
    pose.m_85837_(originX, originY, originZ);
    Vec3 c = p.sanctuary().m_82492_(originX, originY, originZ);
    // The bounds are relative to the origin. For example, center x 10.5, radius 8 and originX 10
    // give minX -7.5 and maxX 8.5.
    double minX = p.center().f_82479_ - p.radius() - originX;
    double maxX = p.center().f_82479_ + p.radius() - originX;
    double minZ = p.center().f_82481_ - p.radius() - originZ;
    double maxZ = p.center().f_82481_ + p.radius() - originZ;
    // Slow pulse; full strength in mode 7, reduced otherwise.
    float pulse = 0.75F + 0.25F * (float) Math.sin(time * 0.19);
    float strength = p.mode() == 7 ? 1.0F : 0.6F;
    // Faint fill over the whole field.
    dangerRect(out, pose, minX, minZ, maxX, maxZ, c, c.f_82480_ - 0.018, 0.13F * strength * pulse);
    // The origin is floored, so integer offsets land on block edges. With minX -7.5 the lines sit
    // at -7 through 8, each 0.035 wide and clipped at maxX.
    for (double x = Math.ceil(minX); x < maxX; x += 1.0) {
      dangerRect(
          out,
          pose,
          x,
          minZ,
          Math.min(maxX, x + 0.035),
          maxZ,
          c,
          c.f_82480_ - 0.012,
          0.66F * strength * pulse);
    }
    for (double z = Math.ceil(minZ); z < maxZ; z += 1.0) {
      dangerRect(
          out,
          pose,
          minX,
          z,
          maxX,
          Math.min(maxZ, z + 0.035),
          c,
          c.f_82480_ - 0.012,
          0.66F * strength * pulse);
    }
    // Explicit perimeter lines.
    dangerRect(
        out,
        pose,
        minX,
        minZ,
        Math.min(maxX, minX + 0.035),
        maxZ,
        c,
        c.f_82480_ - 0.012,
        0.66F * strength * pulse);
    dangerRect(
        out,
        pose,
        maxX - 0.035,
        minZ,
        maxX,
        maxZ,
        c,
        c.f_82480_ - 0.012,
        0.66F * strength * pulse);
    dangerRect(
        out,
        pose,
        minX,
        minZ,
        maxX,
        Math.min(maxZ, minZ + 0.035),
        c,
        c.f_82480_ - 0.012,
        0.66F * strength * pulse);
    dangerRect(
        out,
        pose,
        minX,
        maxZ - 0.035,
        maxX,
        maxZ,
        c,
        c.f_82480_ - 0.012,
        0.66F * strength * pulse);
    pose.m_85849_();
  }

  /** Draws a red rectangle, cutting out the sanctuary tile where the rules require it. */
  private static void dangerRect(
      VertexConsumer out,
      PoseStack pose,
      double x,
      double z,
      double x1,
      double z1,
      Vec3 c,
      double y,
      float alpha) {
    // Empty or inverted rectangles draw nothing.
    if (x >= x1 || z >= z1) return;
    if (BattleRules.warningTile(
        x - c.f_82479_, z - c.f_82481_, x1 - c.f_82479_, z1 - c.f_82481_)) {
      tile(out, pose, x, z, x1, z1, y, alpha);
      return;
    }

    // Split the rectangle into up to four pieces around the sanctuary tile.
    double h = 0.5;
    // l, r, b and t clip the sanctuary square to the rectangle. Side strips span the full height
    // and middle strips fill above and below. For example, a rectangle from 0 to 4 with the
    // sanctuary at (2, 2) gives strips x 0–1.5 and 2.5–4 plus middle strips z 0–1.5 and 2.5–4,
    // leaving the hole.
    double l = Math.max(x, c.f_82479_ - h);
    double r = Math.min(x1, c.f_82479_ + h);
    double b = Math.max(z, c.f_82481_ - h);
    double t = Math.min(z1, c.f_82481_ + h);
    if (x < l) tile(out, pose, x, z, l, z1, y, alpha);
    if (r < x1) tile(out, pose, r, z, x1, z1, y, alpha);
    if (z < b) tile(out, pose, l, z, r, b, y, alpha);
    if (t < z1) tile(out, pose, l, t, r, z1, y, alpha);
  }

  /**
   * Builds everything around c with half-size h = 0.5, so the safe tile is 1 × 1. Corner beams
   * rise 6 in warning mode 7 and 3 otherwise.
   */
  public static void sanctuary(
      VertexConsumer out, PoseStack pose, BattleNetwork.Snapshot p, float time, float age) {
    Vec3 origin = p.sanctuary();
    pose.m_85836_();
    pose.m_85837_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
    Vec3 c = Vec3.f_82478_;
    double h = 0.5;
    boolean warning = p.mode() == 7;
    float pulse = 0.75F + 0.2F * (float) Math.sin(time * 0.18);

    BattleClient.quad(
        out,
        pose,
        c.m_82520_(-h, 0, -h),
        c.m_82520_(h, 0, -h),
        c.m_82520_(h, 0, h),
        c.m_82520_(-h, 0, h),
        0.06F,
        1F,
        0.16F,
        0.34F * pulse);
    square(out, pose, c, h, 0.035, 0.9F);
    if (warning) {
      // The inner outline shrinks as the warning runs out.
      double remaining =
          Math.max(0F, 1F - age / 24.0F);
      // At age 12 remaining is 0.5, giving a 0.25 half-size. From age 24 on, square returns early.
      square(out, pose, c.m_82520_(0, 0.025, 0), h * remaining, 0.022, 0.65F);
    }

    for (int i = 0; i < 4; ++i) {
      double x = (i & 1) == 0 ? -h : h;
      double z = (i & 2) == 0 ? -h : h;
      Vec3 edge = c.m_82520_(x, 0.04, z);
      EffectGeometry.beam(out, pose, edge, edge.m_82520_(0, warning ? 6 : 3, 0), 0.025, 0.08F, 1F, 0.18F, 0.7F);
    }
    // Four beams converging on a bobbing tip mark the sanctuary.
    Vec3 tip = c.m_82520_(0, 1.2 + 0.15 * Math.sin(time * 0.12), 0);
    // The four beams start 0.3 out at 90-degree steps and 0.6 above the tip, then meet at the tip.
    for (int i = 0; i < 4; ++i) {
      double a = i * Math.PI / 2;
      EffectGeometry.beam(
          out,
          pose,
          tip.m_82520_(Math.cos(a) * 0.3, 0.6, Math.sin(a) * 0.3),
          tip,
          0.04,
          0.2F,
          1F,
          0.25F,
          pulse);
    }
    pose.m_85849_();
  }

  /**
   * Draws four edge strips of width w. Capping w at h stops opposite strips from overlapping past
   * the centre; with h 0.02 and width 0.022 they cover the whole square.
   */
  private static void square(
      VertexConsumer out, PoseStack pose, Vec3 c, double h, double width, float alpha) {
    if (h <= 0) return;
    double w = Math.min(width, h);
    BattleClient.quad(
        out, pose, c.m_82520_(-h, 0, -h), c.m_82520_(h, 0, -h), c.m_82520_(h, 0, -h + w), c.m_82520_(-h, 0, -h + w), 0.1F, 1F, 0.2F, alpha);
    BattleClient.quad(
        out, pose, c.m_82520_(-h, 0, h - w), c.m_82520_(h, 0, h - w), c.m_82520_(h, 0, h), c.m_82520_(-h, 0, h), 0.1F, 1F, 0.2F, alpha);
    BattleClient.quad(
        out, pose, c.m_82520_(-h, 0, -h), c.m_82520_(-h + w, 0, -h), c.m_82520_(-h + w, 0, h), c.m_82520_(-h, 0, h), 0.1F, 1F, 0.2F, alpha);
    BattleClient.quad(
        out, pose, c.m_82520_(h - w, 0, -h), c.m_82520_(h, 0, -h), c.m_82520_(h, 0, h), c.m_82520_(h - w, 0, h), 0.1F, 1F, 0.2F, alpha);
  }

  public static void slash(VertexConsumer out, PoseStack pose, float age) {
    double half = 1.65;
    // alpha rises from 0.45 to 0.8 by age 25 and then holds.
    float alpha = 0.45F + 0.35F * Math.min(1F, age / 25F);
    // Faint floor plane under the box.
    tile(out, pose, -half, -half, half, half, -0.74, alpha * 0.35F);
    box(out, pose, new Vec3(-half, -1.45, -half), new Vec3(half, 1.85, half), alpha);
    // Inner outline shrinks to nothing over 25 ticks.
    double inner = half * Math.max(0F, 1F - age / 25F);
    // At age 12.5 inner is 0.825. Below 0.03 the inner box is dropped.
    if (inner > 0.03) {
      box(out, pose, new Vec3(-inner, -0.72, -inner), new Vec3(inner, -0.68, inner), alpha);
    }
  }

  /**
   * Bits of i pick the four corners. Each corner gets a vertical edge, i = 0 and 2 add the
   * x-direction edges at both heights, and i = 0 and 1 add the z-direction edges, giving 12 edges
   * in all.
   */
  private static void box(VertexConsumer out, PoseStack pose, Vec3 min, Vec3 max, float alpha) {
    for (int i = 0; i < 4; ++i) {
      double x = (i & 1) == 0 ? min.f_82479_ : max.f_82479_;
      double z = (i & 2) == 0 ? min.f_82481_ : max.f_82481_;
      EffectGeometry.beam(out, pose, new Vec3(x, min.f_82480_, z), new Vec3(x, max.f_82480_, z), 0.055, 1F, 0.02F, 0.06F, alpha);
      if ((i & 1) == 0) for (double y : new double[] {min.f_82480_, max.f_82480_}) {
        EffectGeometry.beam(out, pose, new Vec3(min.f_82479_, y, z), new Vec3(max.f_82479_, y, z), 0.055, 1F, 0.02F, 0.06F, alpha);
      }
      if ((i & 2) == 0) for (double y : new double[] {min.f_82480_, max.f_82480_}) {
        EffectGeometry.beam(out, pose, new Vec3(x, y, min.f_82481_), new Vec3(x, y, max.f_82481_), 0.055, 1F, 0.02F, 0.06F, alpha);
      }
    }
  }

  /**
   * Outlines the dash path as a square tube from {@code start} along {@code motion},
   * with cross bars every 2 blocks.
   */
  public static void dash(VertexConsumer out, PoseStack pose, Vec3 start, Vec3 motion, float pulse) {
    // side and up come from d and EffectGeometry.axis. The four beams run along the tube at ±1.5
    // in both directions.
    if (motion.m_82556_() < 1.0e-3) return;
    Vec3 d = motion.m_82541_();
    Vec3 side = EffectGeometry.axis(d);
    Vec3 up = d.m_82537_(side).m_82541_();
    double length = motion.m_82553_() * 12.0;
    double half = 1.5;
    for (int sideSign : new int[] {-1, 1}) for (int upSign : new int[] {-1, 1}) {
      Vec3 edge = side.m_82490_(sideSign * half).m_82549_(up.m_82490_(upSign * half));
      EffectGeometry.beam(
          out, pose, start.m_82549_(edge), start.m_82549_(d.m_82490_(length)).m_82549_(edge), 0.07, 1F, 0.015F, 0.035F, pulse);
    }
    // Each station draws a square ring of four bars. A length of 7 gives stations at 0, 2, 4 and
    // 6, and none at the end.
    for (double along = 0; along <= length; along += 2.0) {
      Vec3 c = start.m_82549_(d.m_82490_(along));
      for (int sign : new int[] {-1, 1}) {
        EffectGeometry.beam(
            out,
            pose,
            c.m_82549_(side.m_82490_(-half)).m_82549_(up.m_82490_(sign * half)),
            c.m_82549_(side.m_82490_(half)).m_82549_(up.m_82490_(sign * half)),
            0.045,
            1F,
            0.03F,
            0.07F,
            pulse);
        EffectGeometry.beam(
            out,
            pose,
            c.m_82549_(up.m_82490_(-half)).m_82549_(side.m_82490_(sign * half)),
            c.m_82549_(up.m_82490_(half)).m_82549_(side.m_82490_(sign * half)),
            0.045,
            1F,
            0.03F,
            0.07F,
            pulse);
      }
    }
  }
}
