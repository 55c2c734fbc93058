/*
 * Draws animated rain streaks over the hell arena in a grid of lanes. Drawing happens only while
 * mode is 1 and age is below 60. Heights are clamped between floor and ceiling, which come from
 * the arena extent and the comfort bounds passed in. One band starts at the hell floor, and a
 * second band starts near the camera once the camera is well above it. Lane spacing widens with
 * camera distance. Each lane emits three layered streaks through streak, which calls vertex.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleNetwork;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

/**
 * Rain streaks over the hell arena, drawn relative to the arena center.
 *
 * <p>Lanes are spaced 3 blocks apart and widen with camera distance to keep
 * the draw bounded.
 */
public final class HellRain {
  private HellRain() {}

  public static void render(
      VertexConsumer out,
      PoseStack pose,
      BattleNetwork.Snapshot p,
      float age,
      Vec3 camera,
      double lowerComfort,
      double upperComfort) {
    if (p.mode() != 1 || age >= 60.0F) return;

    double minX = p.center().f_82479_ - p.radius();
    double maxX = p.center().f_82479_ + p.radius();
    double minZ = p.center().f_82481_ - p.radius();
    double maxZ = p.center().f_82481_ + p.radius();
    // hellFloor takes the sanctuary height but stays between floor and ceiling - 1.
    double floor = Math.max(lowerComfort, p.center().f_82480_ - p.down());
    double ceiling = Math.min(upperComfort, p.center().f_82480_ + p.up());
    double hellFloor =
        Math.max(floor, Math.min(ceiling - 1.0, p.sanctuary().f_82480_));
    boolean falling = p.hell() == 1 || p.hell() == 3;
    double direction = falling ? 1.0 : -1.0;
    float speed = p.enraged() ? 1.8F : 1.0F;

    double d2 = camera.m_82557_(p.center());
    // Compares squared distance: beyond 160 blocks lanes are 7 apart, beyond 96 they are 5,
    // otherwise 3.
    double scale = d2 > 160.0 * 160.0 ? 7.0 : d2 > 96.0 * 96.0 ? 5.0 : 3.0;
    // Draw relative to the arena center to keep vertex coordinates small.
    pose.m_85836_();
    pose.m_85837_(p.center().f_82479_, p.center().f_82480_, p.center().f_82481_);
    for (int band = 0; band < 2; band++) {
      // The second band follows the camera only once it is well above the floor band.
      if (band == 1 && camera.f_82480_ <= hellFloor + 12.0) {
        continue;
      }
      double base = band == 0
          ? hellFloor
          : Math.max(floor, Math.min(ceiling - 12.0, camera.f_82480_ - 5.0));
      // Lanes sit at half-spacing offsets and stop before maxX or maxZ; a 16-block radius at scale
      // 3 gives 11 lanes per axis.
      for (int ix = 0; minX + (ix + 0.5) * scale < maxX; ix++) {
        for (int iz = 0; minZ + (iz + 0.5) * scale < maxZ; iz++) {
          double sx = minX + (ix + 0.5) * scale;
          double sz = minZ + (iz + 0.5) * scale;
          // Leaves out the lane over the sanctuary tile.
          if (Math.abs(sx - p.sanctuary().f_82479_) < 0.78
              && Math.abs(sz - p.sanctuary().f_82481_) < 0.78) {
            continue;
          }
          // The hash is 0 to 23, and it staggers each lane's phase by hash * 0.5 within a 12-block
          // cycle. For example, age 10, speed 1 and hash 5 give (8 + 2.5) % 12 = 10.5.
          int hash = Math.floorMod(ix * 17 + iz * 31 + p.hellRound() * 7, 24);
          double progress = (age * speed * 0.8 + hash * 0.5) % 12.0;
          // When falling is set the head climbs from base and the tail trails 3.5 below; otherwise
          // the head descends from base + 12 and the tail sits 3.5 above.
          double y = Math.min(ceiling - 0.05, base + (falling ? progress : 12.0 - progress));
          double tail = Math.max(floor, Math.min(ceiling, y - direction * 3.5));
          // The coordinates are shifted by the same center that was applied to pose above.
          sx -= p.center().f_82479_;
          sz -= p.center().f_82481_;
          y -= p.center().f_82480_;
          tail -= p.center().f_82480_;
          streak(out, pose, sx, y, sz, tail, 0.24, 1, 0.025F, 0.055F, 0.20F);
          streak(out, pose, sx, y, sz, tail, 0.11, 1, 0.22F, 0.04F, 0.70F);
          streak(
              out,
              pose,
              sx,
              y,
              sz,
              y + (tail - y) * 0.35,
              0.045,
              1,
              0.85F,
              0.38F,
              0.95F);
        }
      }
    }
    pose.m_85849_();
  }

  private static void vertex(
      VertexConsumer out,
      PoseStack pose,
      double x,
      double y,
      double z,
      float r,
      float g,
      float b,
      float a) {
    out.m_252986_(pose.m_85850_().m_252922_(), (float) x, (float) y, (float) z)
        .m_85950_(r, g, b, a)
        .m_5752_();
  }

  /**
   * Each ribbon narrows to 12% of width at bottom with alpha 0, so the streak fades toward the
   * tail.
   */
  private static void streak(
      VertexConsumer out,
      PoseStack pose,
      double x,
      double top,
      double z,
      double bottom,
      double width,
      float r,
      float g,
      float b,
      float a) {
    // Two crossed ribbons that fade out toward the tail.
    vertex(out, pose, x - width, top, z, r, g, b, a);
    vertex(out, pose, x - width * 0.12, bottom, z, r, g, b, 0f);
    vertex(out, pose, x + width * 0.12, bottom, z, r, g, b, 0f);
    vertex(out, pose, x + width, top, z, r, g, b, a);
    vertex(out, pose, x, top, z - width, r, g, b, a);
    vertex(out, pose, x, bottom, z - width * 0.12, r, g, b, 0f);
    vertex(out, pose, x, bottom, z + width * 0.12, r, g, b, 0f);
    vertex(out, pose, x, top, z + width, r, g, b, a);
  }
}
