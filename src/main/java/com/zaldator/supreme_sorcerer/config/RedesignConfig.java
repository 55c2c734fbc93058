/*
 * Builds the Forge config spec for boss attacks. It has three top-level values, then "grid",
 * "shadowSweep" and "redOrb" sections opened with push and closed with pop, so repeated keys such
 * as "enabled", "warningTicks" and "cooldownTicks" stay separate per section. The two per-phase
 * round lists must pass validRounds. rounds() maps a phase number from 1 to 5 onto one of their
 * entries.
 */
package com.zaldator.supreme_sorcerer.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RedesignConfig {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.IntValue AIR_PHASE, SPACING, GRID_WARNING, GRID_INTERVAL, GRID_ACTIVE, GRID_COOLDOWN,
			MAX_BEAMS, SWEEP_WARNING, SWEEP_COOLDOWN, RED_WARNING, RED_ACTIVE, RED_GAP, RED_COOLDOWN, RED_DIRECTIONS, RED_CHANCE;
	public static final ForgeConfigSpec.BooleanValue VORTEX, GRID, RED;
	public static final ForgeConfigSpec.DoubleValue HOVER, GRID_DAMAGE, GRID_RADIUS, RED_THRESHOLD, RED_DAMAGE, RED_RADIUS,
			SWEEP_SPEED, SWEEP_RADIUS, SWEEP_DAMAGE;
	public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> GRID_ROUNDS, RED_ROUNDS;

	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
		AIR_PHASE = b.comment("开始升空阶段，1至5 / First airborne phase").defineInRange("airborneStartPhase", 1, 1, 5);
		HOVER = b.comment("至高术士脚部位于祭坛上方的高度，单位格 / Supreme Sorcerer feet height above the altar").defineInRange("hoverAboveAltar", 3.0D, 0.0D, 32.0D);
		VORTEX = b.comment("启用旧版跟踪旋涡 / Enable legacy vortex").define("vortexEnabled", false);
		// Each push must be matched by the pop at the end of its section, or the next section's
		// keys would nest inside this one.
		b.push("grid"); GRID = b.define("enabled", true);
		SPACING = b.comment("网格中心线间距；16px=1格 / Grid pitch in model pixels").defineInRange("spacingPixels", 32, 8, 64);
		// One entry per phase, so with the default list, phase 1 casts zero grid rounds and phase
		// 5 casts nine.
		GRID_ROUNDS = b.comment("五阶段每次施放的轮数 / Rounds per cast for five phases").define("roundsByPhase", List.of(0, 3, 5, 7, 9), RedesignConfig::validRounds);
		GRID_WARNING = b.defineInRange("warningTicks", 20, 1, 200);
		GRID_INTERVAL = b.defineInRange("burstStartIntervalTicks", 40, 2, 400);
		GRID_ACTIVE = b.defineInRange("activeTicks", 10, 1, 100);
		GRID_COOLDOWN = b.defineInRange("cooldownTicks", 240, 20, 12000);
		// The default equals the upper bound, so the config can only lower it.
		MAX_BEAMS = b.defineInRange("maxBeamsPerVolley", 4096, 32, 4096);
		GRID_DAMAGE = b.defineInRange("damage", 12.0D, 0.0D, 1_000_000.0D);
		GRID_RADIUS = b.defineInRange("radius", 0.15D, 0.01D, 0.5D); b.pop();
		b.push("shadowSweep");
		SWEEP_WARNING = b.defineInRange("warningTicks", 20, 1, 200);
		SWEEP_COOLDOWN = b.defineInRange("cooldownTicks", 200, 20, 12000);
		SWEEP_SPEED = b.comment("相对旧金束转速 / Multiplier of legacy gold angular speed").defineInRange("speedMultiplierOfLegacyGold", 0.5D, 0.01D, 2.0D);
		SWEEP_RADIUS = b.comment("体积按横向半径解释 / Radius multiplier of legacy gold beam").defineInRange("radiusMultiplierOfLegacyGold", 0.5D, 0.01D, 2.0D);
		SWEEP_DAMAGE = b.defineInRange("damageMultiplierOfLegacyGold", 0.5D, 0.0D, 2.0D); b.pop();
		b.push("redOrb");
		RED = b.define("enabled", true);
		RED_THRESHOLD = b.defineInRange("healthThreshold", 0.90D, 0.0D, 1.0D);
		RED_ROUNDS = b.define("roundsByPhase", List.of(2, 3, 4, 5, 6), RedesignConfig::validRounds);
		RED_WARNING = b.defineInRange("warningTicks", 20, 1, 200);
		RED_ACTIVE = b.defineInRange("activeTicks", 20, 1, 200);
		// Unlike the other tick values, the intermission can be 0.
		RED_GAP = b.defineInRange("intermissionTicks", 20, 0, 200);
		RED_COOLDOWN = b.defineInRange("cooldownTicks", 200, 20, 12000);
		RED_DIRECTIONS = b.defineInRange("directions", 8, 1, 32);
		RED_CHANCE = b.comment("每20tick一次抽选的百分比；默认保证技能可见 / Chance per twenty ticks; default guarantees the skill can occur").defineInRange("chancePercent", 100, 0, 100);
		RED_DAMAGE = b.defineInRange("damage", 12.0D, 0.0D, 1_000_000.0D);
		RED_RADIUS = b.defineInRange("radius", 0.75D, 0.01D, 2.0D); b.pop();
		SPEC = b.build();
	}
	/**
	 * A value passes only if it is a List of exactly five Integers, each from 0 to 32: [1, 2, 3,
	 * 4] fails on size and [0, 3, 5, 7, 40] fails on range.
	 */
	private static boolean validRounds(Object o) { return o instanceof List<?> l && l.size() == 5 && l.stream().allMatch(x -> x instanceof Integer i && i >= 0 && i <= 32); }
	/**
	 * The phase is clamped to 1 to 5 before the index is taken, so phase 0 reads index 0, phase 9
	 * reads index 4, and phase 3 with the default grid list reads 5. The list needs the five
	 * entries that validRounds requires.
	 */
	public static int rounds(List<? extends Integer> l, int phase) { return l.get(Math.max(0, Math.min(4, phase - 1))); }
	private RedesignConfig() {}
}
