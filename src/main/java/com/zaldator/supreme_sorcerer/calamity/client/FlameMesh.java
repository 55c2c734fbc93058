/*
 * Computes the point rings of a swaying, rippling flame tube. A cached Profile holds per-ring
 * fractions and widths and per-side angles. fill picks the simple or detailed profile and writes
 * sections + 1 rings of sides points, three doubles each, into the caller's array.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

public final class FlameMesh {
  private static final Profile SIMPLE = new Profile(5, 3);
  private static final Profile DETAILED = new Profile(8, 6);
  /**
   * Room for the detailed profile: (6 + 1) rings × 8 points × 3 = 168; the simple profile uses 4 ×
   * 5 × 3 = 60.
   */
  public static final int MAX_COORDINATES = 8 * 7 * 3;

  private FlameMesh() {}

  public static int sides(boolean detailed) {
    return detailed ? 8 : 5;
  }

  public static int sections(boolean detailed) {
    return detailed ? 6 : 3;
  }

  /**
   * No bounds check, so points must hold (sections + 1) * sides * 3 doubles. Rings step from
   * radius * 0.7 down by f * length, and layer shifts the ripple phase.
   */
  public static void fill(
      double[] points,
      boolean detailed,
      double radius,
      double length,
      float time,
      int layer) {
    Profile p = detailed ? DETAILED : SIMPLE;
    for (int j = 0; j <= p.sections; j++) {
      double f = p.fractions[j];
      double width = radius * p.envelope[j];
      // The sway grows with f squared, so the first ring stays centred and the last swings by up
      // to 0.7 * radius.
      double bend =
          Math.sin(time * 0.19 - f * 6.0) * radius * f * f * 0.7;
      double along = radius * 0.7 - f * length;
      for (int i = 0; i < p.sides; i++) {
        double w =
            width
                * (1.0
                    + 0.16
                        * Math.sin(
                            p.angles[i] * 3.0 + time * 0.27 - f * 9.0 + layer));
        // Ring-major layout, so with the simple profile j = 2, i = 1 starts at 33.
        int index = (j * p.sides + i) * 3;
        points[index] = along;
        points[index + 1] = p.cosine[i] * w + bend;
        points[index + 2] = p.sine[i] * w;
      }
    }
  }

  private record Profile(
      int sides, int sections, double[] fractions, double[] envelope,
      double[] cosine, double[] sine, double[] angles) {
    Profile(int sides, int sections) {
      this(
          sides,
          sections,
          new double[sections + 1],
          new double[sections + 1],
          new double[sides],
          new double[sides],
          new double[sides]
      );
      for (int j = 0; j <= sections; j++) {
        this.fractions[j] = j / (double) sections;
        // sin(pi * f) to the 0.72 power is near zero at both end rings and 1 at the middle; f =
        // 1/3 gives about 0.90.
        this.envelope[j] = Math.pow(Math.sin(Math.PI * this.fractions[j]), 0.72);
      }
      for (int i = 0; i < sides; i++) {
        this.angles[i] = Math.PI * 2.0 * i / sides;
        this.cosine[i] = Math.cos(this.angles[i]);
        this.sine[i] = Math.sin(this.angles[i]);
      }
    }
  }
}
