/*
 * Builds the Forge config spec for the arena atmosphere. The spec has on/off switches for the
 * effect and its fog, a fog colour, a blend time in ticks, and fog near and far distances, each
 * number with its own range. SPEC is built after every value is defined, so it contains all six.
 */
package com.zaldator.supreme_sorcerer.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AtmosphereConfig {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.BooleanValue ENABLED, FOG;
	public static final ForgeConfigSpec.IntValue COLOR, BLEND_TICKS;
	public static final ForgeConfigSpec.DoubleValue NEAR, FAR;
	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
		ENABLED = b.comment("竞技场红色环境效果 / Arena atmosphere").define("enabled", true);
		FOG = b.define("fogEnabled", true);
		// The colour is stored as one decimal integer: the default 0x651018 is 6623256, and the
		// range 0 to 0xFFFFFF covers every 24-bit RGB value.
		COLOR = b.comment("环境雾RGB十进制 / Fog RGB integer").defineInRange("fogColor", 0x651018, 0, 0xFFFFFF);
		BLEND_TICKS = b.defineInRange("blendTicks", 40, 1, 200);
		// fogNear tops out at 32 and fogFar starts at 32, so within these ranges near never
		// exceeds far.
		NEAR = b.defineInRange("fogNear", 8.0D, 0.0D, 32.0D);
		FAR = b.defineInRange("fogFar", 96.0D, 32.0D, 512.0D);
		SPEC = b.build();
	}
	private AtmosphereConfig() {}
}
