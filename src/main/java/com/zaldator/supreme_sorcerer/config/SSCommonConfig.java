package com.zaldator.supreme_sorcerer.config;
import net.minecraftforge.common.ForgeConfigSpec;

public final class SSCommonConfig {

    /**
     * Every section and value in this class is defined through this one shared builder, and each
     * push must be matched by a pop. Static fields initialize in textual order, so this field has
     * to stay above anything that defines values through it.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // =============================================================
    // 元素法术配置 / Elemental Spell Config
    // =============================================================
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_2;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_3;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_4;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_SPELL_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_ABYSSAL_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_VORTEX_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_HIGH_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_LOW_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_VORTEX_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_LIGHT_BEAM_HIGH_WARNING;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_LIGHT_BEAM_LOW_WARNING;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_WARNINGS_GLOBAL_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_HIGH_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_LOW_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_HIGH_ROTATION;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_LOW_ROTATION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_HIGH_DIRECTION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_LOW_DIRECTION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_HIGH_DURATION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_LOW_DURATION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_FOUR_WAY_HEALTH;

    // Default values used to build one barrage phase section.
    private record BarragePhaseDefaults(int number, double healthThreshold, boolean transitionEnabled,
                                        boolean transitionBossInvulnerable,
                                        int transitionDurationTicks, int transitionSpawnIntervalTicks,
                                        double transitionDensity, double transitionInfernoDamage,
                                        double transitionInfernoSpeed, boolean transitionFissionEnabled,
                                        double transitionFissionReplacement, double transitionFissionDamage,
                                        double transitionFissionRadius, int transitionFissionSplitCount,
                                        double transitionInfernoIFrameReduction,
                                        double transitionFissionIFrameReduction,
                                        boolean sustainedEnabled, int sustainedSpawnIntervalTicks,
                                        double sustainedDensity, double sustainedInfernoDamage,
                                        double sustainedInfernoSpeed, boolean sustainedFissionEnabled,
                                        double sustainedFissionReplacement, double sustainedFissionDamage,
                                        double sustainedFissionRadius, int sustainedFissionSplitCount,
                                        double sustainedInfernoIFrameReduction,
                                        double sustainedFissionIFrameReduction) {
    }

    public static final class BarragePhaseConfig {
        public final ForgeConfigSpec.DoubleValue healthThreshold;

        public final ForgeConfigSpec.BooleanValue transitionEnabled;
        public final ForgeConfigSpec.BooleanValue transitionBossInvulnerable;
        public final ForgeConfigSpec.IntValue transitionDurationTicks;
        public final ForgeConfigSpec.IntValue transitionSpawnIntervalTicks;
        public final ForgeConfigSpec.DoubleValue transitionDensity;
        public final ForgeConfigSpec.DoubleValue transitionInfernoDamage;
        public final ForgeConfigSpec.DoubleValue transitionInfernoSpeed;
        public final ForgeConfigSpec.BooleanValue transitionFissionEnabled;
        public final ForgeConfigSpec.BooleanValue sustainedEnabled;
        public final ForgeConfigSpec.BooleanValue sustainedFissionEnabled;
        public final ForgeConfigSpec.DoubleValue transitionFissionReplacement;
        public final ForgeConfigSpec.DoubleValue transitionFissionDamage;
        public final ForgeConfigSpec.DoubleValue transitionFissionRadius;
        public final ForgeConfigSpec.IntValue transitionFissionSplitCount;
        public final DamageConfig transitionInfernoDamageConfig;
        public final DamageConfig transitionFissionDamageConfig;

        public final ForgeConfigSpec.IntValue sustainedSpawnIntervalTicks;
        public final ForgeConfigSpec.DoubleValue sustainedDensity;
        public final ForgeConfigSpec.DoubleValue sustainedInfernoDamage;
        public final ForgeConfigSpec.DoubleValue sustainedInfernoSpeed;
        public final ForgeConfigSpec.DoubleValue sustainedFissionReplacement;
        public final ForgeConfigSpec.DoubleValue sustainedFissionDamage;
        public final ForgeConfigSpec.DoubleValue sustainedFissionRadius;
        public final ForgeConfigSpec.IntValue sustainedFissionSplitCount;
        public final DamageConfig sustainedInfernoDamageConfig;
        public final DamageConfig sustainedFissionDamageConfig;

        /**
         * Runs with the builder positioned where the phase section should appear. On return the
         * builder is back at that same level, so phases can be built one after another.
         */
        private BarragePhaseConfig(BarragePhaseDefaults defaults) {
            int i = defaults.number();
            // The phase number becomes the section name. Each phase needs a distinct number, or
            // two phases would define the same paths.
            String p = "phase_" + i;
            BUILDER.push(p);
            // A fraction from 0 to 1 rather than an absolute health value.
            healthThreshold = BUILDER.comment(i + " 阶段生命阈值 / Health threshold for phase " + i)
                    .defineInRange("healthThreshold", defaults.healthThreshold(), 0.0, 1.0);

            // "transition" and "sustained" reuse keys such as "enabled" and "spawnIntervalTicks".
            // This works only because each sub-section is pushed first, so a define moved outside
            // its push/pop would clash with its twin.
            BUILDER.push("transition");
            transitionEnabled = BUILDER.comment(i + " 阶段转阶段弹幕烈狱是否启用 / Enable transition barrage for phase " + i)
                    .define("enabled", defaults.transitionEnabled());
            transitionBossInvulnerable = BUILDER.comment(i + " 阶段转阶段期间 Boss 是否无敌 / Boss invulnerability during phase " + i + " transition")
                    .define("bossInvulnerable", defaults.transitionBossInvulnerable());
            // Duration and interval floors are 1 tick, so a zero value never reaches the barrage
            // logic. The integer ceiling 33550336 matches the 3.3550336E07 ceiling used for damage
            // values.
            transitionDurationTicks = BUILDER.comment(i + " 阶段转阶段弹幕烈狱持续时间 tick / Phase " + i + " transition duration")
                    .defineInRange("durationTicks", defaults.transitionDurationTicks(), 1, 33550336);
            transitionSpawnIntervalTicks = BUILDER.comment(i + " 阶段转阶段炎狱弹生成间隔 tick / Phase " + i + " transition Inferno interval")
                    .defineInRange("spawnIntervalTicks", defaults.transitionSpawnIntervalTicks(), 1, 33550336);
            // A fraction from 0 to 1.
            transitionDensity = BUILDER.comment(i + " 阶段转阶段炎狱弹密度 / Phase " + i + " transition Inferno density")
                    .defineInRange("densityRadiusFraction", defaults.transitionDensity(), 0.0, 1.0);
            transitionInfernoDamage = BUILDER.comment(i + " 阶段转阶段炎狱弹伤害 / Phase " + i + " transition Inferno damage")
                    .defineInRange("infernoDamage", defaults.transitionInfernoDamage(), 0.0, 3.3550336E07);
            transitionInfernoSpeed = BUILDER.comment(i + " 阶段转阶段炎狱弹速度倍率 / Phase " + i + " transition Inferno speed")
                    .defineInRange("infernoSpeedMultiplier", defaults.transitionInfernoSpeed(), 0.0, 100.0);
            transitionFissionEnabled = BUILDER.comment(i + " 阶段转阶段是否加入裂变之焰 / Enable phase " + i + " transition Fission Flames")
                    .define("fissionEnabled", defaults.transitionFissionEnabled());
            // A fraction from 0 to 1.
            transitionFissionReplacement = BUILDER.comment(i + " 阶段转阶段裂变之焰替换比例 / Phase " + i + " transition Fission fraction")
                    .defineInRange("fissionReplacementFraction", defaults.transitionFissionReplacement(), 0.0, 1.0);
            transitionFissionDamage = BUILDER.comment(i + " 阶段转阶段裂变之焰爆炸伤害 / Phase " + i + " transition Fission damage")
                    .defineInRange("fissionDamage", defaults.transitionFissionDamage(), 0.0, 3.3550336E07);
            transitionFissionRadius = BUILDER.comment(i + " 阶段转阶段裂变之焰爆炸半径 / Phase " + i + " transition Fission radius")
                    .defineInRange("fissionExplosionRadius", defaults.transitionFissionRadius(), 0.0, 1024.0);
            transitionFissionSplitCount = BUILDER.comment(i + " 阶段转阶段裂变之焰分裂炎狱弹数量 / Phase " + i + " transition split count")
                    .defineInRange("fissionSplitInfernoCount", defaults.transitionFissionSplitCount(), 0, 4096);
            // Transition rules live under "infernoDamageRules" and "fissionDamageRules", while
            // sustained ones use "inferno" and "fission". These names become config paths, so
            // renaming either pair moves its values and existing files fall back to defaults.
            transitionInfernoDamageConfig = new DamageConfig("infernoDamageRules", defaults.transitionInfernoIFrameReduction());
            transitionFissionDamageConfig = new DamageConfig("fissionDamageRules", defaults.transitionFissionIFrameReduction());
            // Closes "transition". The two DamageConfig sections above were pushed and popped
            // inside it.
            BUILDER.pop();

            BUILDER.push("sustained");
            sustainedEnabled = BUILDER.comment(i + " 阶段期间是否持续生成弹幕烈狱 / Enable sustained barrage in phase " + i)
                    .define("enabled", defaults.sustainedEnabled());
            sustainedSpawnIntervalTicks = BUILDER.comment(i + " 阶段持续弹幕生成间隔 / Phase " + i + " sustained barrage interval")
                    .defineInRange("spawnIntervalTicks", defaults.sustainedSpawnIntervalTicks(), 1, 33550336);
            sustainedDensity = BUILDER.comment(i + " 阶段持续炎狱弹密度 / Phase " + i + " sustained Inferno density")
                    .defineInRange("densityRadiusFraction", defaults.sustainedDensity(), 0.0, 1.0);
            sustainedInfernoDamage = BUILDER.comment(i + " 阶段持续炎狱弹伤害 / Phase " + i + " sustained Inferno damage")
                    .defineInRange("infernoDamage", defaults.sustainedInfernoDamage(), 0.0, 3.3550336E07);
            sustainedInfernoSpeed = BUILDER.comment(i + " 阶段持续炎狱弹速度倍率 / Phase " + i + " sustained Inferno speed")
                    .defineInRange("infernoSpeedMultiplier", defaults.sustainedInfernoSpeed(), 0.0, 100.0);
            sustainedFissionEnabled = BUILDER.comment(i + " 阶段持续是否加入裂变之焰 / Enable phase " + i + " sustained Fission Flames")
                    .define("fissionEnabled", defaults.sustainedFissionEnabled());
            sustainedFissionReplacement = BUILDER.comment(i + " 阶段持续裂变之焰替换比例 / Phase " + i + " sustained Fission fraction")
                    .defineInRange("fissionReplacementFraction", defaults.sustainedFissionReplacement(), 0.0, 1.0);
            sustainedFissionDamage = BUILDER.comment(i + " 阶段持续裂变之焰爆炸伤害 / Phase " + i + " sustained Fission damage")
                    .defineInRange("fissionDamage", defaults.sustainedFissionDamage(), 0.0, 3.3550336E07);
            sustainedFissionRadius = BUILDER.comment(i + " 阶段持续裂变之焰爆炸半径 / Phase " + i + " sustained Fission radius")
                    .defineInRange("fissionExplosionRadius", defaults.sustainedFissionRadius(), 0.0, 1024.0);
            sustainedFissionSplitCount = BUILDER.comment(i + " 阶段持续裂变之焰分裂炎狱弹数量 / Phase " + i + " sustained split count")
                    .defineInRange("fissionSplitInfernoCount", defaults.sustainedFissionSplitCount(), 0, 4096);
            sustainedInfernoDamageConfig = new DamageConfig("inferno", defaults.sustainedInfernoIFrameReduction());
            sustainedFissionDamageConfig = new DamageConfig("fission", defaults.sustainedFissionIFrameReduction());
            BUILDER.pop();

            // Closes "phase_<i>". It must come after both sub-sections, or they would land beside
            // the phase instead of under it.
            BUILDER.pop();
        }

        /**
         * Adds a section at the builder's current path. perBlock and maximum are fractions. For
         * example, perBlock 0.05 with maximum 0.5 reaches the cap at 10 blocks.
         */
        public static final class DistanceReductionConfig {
            public final ForgeConfigSpec.BooleanValue enabled;
            public final ForgeConfigSpec.DoubleValue perBlock;
            public final ForgeConfigSpec.DoubleValue maximum;

            private DistanceReductionConfig(String path, String label, double per, double max) {
                BUILDER.push(path);
                enabled = BUILDER.comment("是否启用" + label + "距离减伤 / Enable " + label + " distance reduction")
                        .define("enabled", true);
                perBlock = BUILDER.comment(label + "每格距离减伤比例 / " + label + " reduction per block")
                        .defineInRange("perBlock", per, 0.0, 1.0);
                maximum = BUILDER.comment(label + "距离减伤上限 / " + label + " maximum reduction")
                        .defineInRange("maximum", max, 0.0, 1.0);
                BUILDER.pop();
            }
        }

        /**
         * Adds a section named by prefix under whatever section the builder is in, so the same
         * prefix can repeat in different parents. Only the invulnerable-time default varies per
         * caller. The other defaults are fixed here.
         */
        public static final class DamageConfig {
            public final ForgeConfigSpec.BooleanValue minimumPercentEnabled;
            public final ForgeConfigSpec.BooleanValue minimumPercentAddsBase;
            public final ForgeConfigSpec.BooleanValue invulnerableTimeReductionEnabled;
            public final ForgeConfigSpec.DoubleValue minimumPercent;
            public final ForgeConfigSpec.DoubleValue invulnerableTimeReduction;

            private DamageConfig(String prefix, double iframeDefault) {
                BUILDER.push(prefix);
                minimumPercentEnabled = BUILDER.comment("是否启用目标最大生命值百分比最低伤害")
                        .define("minimumPercentDamageEnabled", true);
                // Only meaningful when minimumPercentEnabled is true.
                minimumPercentAddsBase = BUILDER.comment("是否将基础伤害与目标百分比伤害相加（需开启百分比伤害）")
                        .define("minimumPercentDamageAddsBase", true);
                // No upper limit of 1 applies here, so values above 100% of the target's max
                // health are accepted. For example, 0.01 against a target with 200 max health
                // gives 2 damage.
                minimumPercent = BUILDER.comment("目标最大生命值伤害比例，0.01 为 1%")
                        .defineInRange("targetMaxHealthFraction", 0.01, 0.0, 3.3550336E07);
                invulnerableTimeReductionEnabled = BUILDER.comment("是否削减受击目标无敌时间")
                        .define("invulnerableTimeReductionEnabled", true);
                // A fraction from 0 to 1. Halving a 20-tick invulnerability window with 0.5 leaves
                // 10 ticks.
                invulnerableTimeReduction = BUILDER.comment("受击目标无敌时间削减比例，0.5 为 50%")
                        .defineInRange("invulnerableTimeReduction", iframeDefault, 0.0, 1.0);
                BUILDER.pop();
            }
        }
    }

}
