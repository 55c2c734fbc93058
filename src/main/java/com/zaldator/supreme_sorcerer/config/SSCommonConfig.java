/*
 * Defines the mod's common settings as one ForgeConfigSpec. The static initializer drives a single
 * shared builder through nested section pushes, definitions and pops, and builds SPEC as its last
 * step, so a definition placed after that call would not reach the spec. The public static handles
 * are each assigned exactly once there, and other code reads them with get(). Nested types for
 * barrage phases, distance reduction and damage rules define their keys on the same builder and
 * must leave its depth unchanged. Static helpers clamp phase indexes, read per-phase list views
 * and derive a missing-health damage reduction.
 */
package com.zaldator.supreme_sorcerer.config;

import com.zaldator.supreme_sorcerer.util.AttackDamageProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 统一管理“数值与开关”配置
 */
public final class SSCommonConfig {

    /**
     * Single builder shared by this class and every nested config constructor. It tracks the
     * current section path, so each push must be balanced by pops before the next sibling section
     * opens; one stray extra push would move every later key a level deeper. Java runs static
     * initializers in source order, and this initializer sits ahead of the static block, so the
     * builder already exists when the block and the constructors it calls start defining keys.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // =============================================================
    // 元素法术配置 / Elemental Spell Config
    // =============================================================
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_2;
    /**
     * The elemental-trial handles grouped at the top are declared here but defined much later,
     * inside elemental_trial.entities, next to ELEMENTAL_CRYSTAL_BARRAGE_COUNT_1. Their phase 1–4
     * defaults are 1, 3, 5 and 3, each bounded to 0–256, the same as the supreme trial's
     * CRYSTAL_BARRAGE_COUNT_* defaults.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_3;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_4;
    /**
     * Every elemental interval from here down to the low-health beam interval has a spec minimum
     * of 1 tick, so no loaded value is zero. The defaults are 30 ticks for the Scorch spell, 100
     * for Abyssal, 160 for the vortex, 600 for the high-health beam and 300 for the low-health
     * beam.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_SPELL_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_ABYSSAL_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_VORTEX_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_HIGH_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_LOW_INTERVAL;
    /**
     * Vortex damage defaults to 2.0 and the shared projectile speed multiplier to 1.0. The
     * multiplier's range of 0–100 includes 0, so the spec does not rule out a zero speed.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_VORTEX_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_PROJECTILE_SPEED;
    /**
     * The elemental lead time may be 0 (range 0–200), while SUPREME_SORCERER_WARNING_TICKS has a
     * floor of 5. Both default to 30 ticks.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_LIGHT_BEAM_HIGH_WARNING;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_LIGHT_BEAM_LOW_WARNING;
    /**
     * This defaults to false, the opposite of the supreme trial's WARNINGS_GLOBAL_ENABLED, while
     * the two beam warning flags beside it default to true. The spec stores each flag on its own,
     * and nothing in this class combines the master switch with the per-attack flags.
     */
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_WARNINGS_GLOBAL_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_HIGH_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_LOW_DAMAGE;
    /**
     * Both elemental rotation speeds default to 1.25 within 0–90, the same default and bounds as
     * the supreme high- and low-health beam groups.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_HIGH_ROTATION;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_LIGHT_BEAM_LOW_ROTATION;
    /**
     * Direction counts are integers from 1 to 16, so a loaded count is at least one. The
     * high-health group defaults to a single direction and the low-health group to four.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_HIGH_DIRECTION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_LOW_DIRECTION;
    /**
     * Both beam durations default to 200 ticks and are bounded to 1–12000.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_HIGH_DURATION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_LIGHT_BEAM_LOW_DURATION;
    /**
     * A whole percentage from 0 to 100 with a default of 50. This differs from a phase's
     * healthThreshold, which is a 0–1 fraction, so comparing the two needs a factor of 100.
     */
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

    /**
     * Holds the handles for one numbered barrage phase. Each instance is built from a
     * BarragePhaseDefaults record, whose positional fields supply the defaults for the keys it
     * defines: number, threshold, the transition block, then the sustained block, each block
     * ending with its two i-frame reduction defaults. Five instances are made per trial, so the
     * same keys appear once under each of phase_1 to phase_5.
     */
    public static final class BarragePhaseConfig {
        /**
         * Stored as a fraction of maximum health from 0.0 to 1.0; phaseThresholdPercent multiplies
         * it by 100. The defaults fall from 1.0 to 0.10 over the five phases, but the spec checks
         * each phase only against its own range, so nothing keeps a later phase below an earlier
         * one.
         */
        public final ForgeConfigSpec.DoubleValue healthThreshold;

        /**
         * Handles under phase_N.transition. Their ranges keep tick counts at 1 or more, fractions
         * within 0–1, speed multipliers within 0–100 and explosion radii within 0–1024 blocks. The
         * split count may be 0.
         */
        public final ForgeConfigSpec.BooleanValue transitionEnabled;
        public final ForgeConfigSpec.BooleanValue transitionBossInvulnerable;
        public final ForgeConfigSpec.IntValue transitionDurationTicks;
        public final ForgeConfigSpec.IntValue transitionSpawnIntervalTicks;
        public final ForgeConfigSpec.DoubleValue transitionDensity;
        public final ForgeConfigSpec.DoubleValue transitionInfernoDamage;
        public final ForgeConfigSpec.DoubleValue transitionInfernoSpeed;
        public final ForgeConfigSpec.BooleanValue transitionFissionEnabled;
        /**
         * Declared among the transition handles but defined inside the sustained subsection, so
         * its key is phase_N.sustained.enabled. The same holds for sustainedFissionEnabled on the
         * next line.
         */
        public final ForgeConfigSpec.BooleanValue sustainedEnabled;
        public final ForgeConfigSpec.BooleanValue sustainedFissionEnabled;
        public final ForgeConfigSpec.DoubleValue transitionFissionReplacement;
        public final ForgeConfigSpec.DoubleValue transitionFissionDamage;
        public final ForgeConfigSpec.DoubleValue transitionFissionRadius;
        public final ForgeConfigSpec.IntValue transitionFissionSplitCount;
        /**
         * Each transition DamageConfig owns its own subsection of phase_N.transition, named
         * infernoDamageRules or fissionDamageRules, holding separate percent-damage and i-frame
         * reduction keys.
         */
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
        /**
         * The sustained pair sits under phase_N.sustained with the shorter subsection names
         * inferno and fission. The same rule therefore has different paths in the two subsections,
         * and anything that addresses these keys by path must use both spellings.
         */
        public final DamageConfig sustainedInfernoDamageConfig;
        public final DamageConfig sustainedFissionDamageConfig;

        /**
         * Writes its keys at the builder's current level, which the static block sets to
         * barrage_inferno or elemental_trial.barrage_inferno before each array is filled. It opens
         * phase_<number>, then transition and sustained in turn, and its three pops return the
         * builder to the starting level, so the next phase becomes a sibling section rather than a
         * child.
         */
        private BarragePhaseConfig(BarragePhaseDefaults defaults) {
            int i = defaults.number();
            // For example, number 3 produces the section phase_3, and the same number is spliced
            // into every comment text, giving "3 阶段…" and "phase 3".
            String p = "phase_" + i;
            BUILDER.push(p);
            healthThreshold = BUILDER.comment(i + " 阶段生命阈值 / Health threshold for phase " + i)
                    .defineInRange("healthThreshold", defaults.healthThreshold(), 0.0, 1.0);

            BUILDER.push("transition");
            transitionEnabled = BUILDER.comment(i + " 阶段转阶段弹幕烈狱是否启用 / Enable transition barrage for phase " + i)
                    .define("enabled", defaults.transitionEnabled());
            transitionBossInvulnerable = BUILDER.comment(i + " 阶段转阶段期间 Boss 是否无敌 / Boss invulnerability during phase " + i + " transition")
                    .define("bossInvulnerable", defaults.transitionBossInvulnerable());
            // Duration and spawn interval both have a floor of 1 tick, so neither can be zero.
            // Their defaults of 300 and 10 ticks are the same in every phase of both trials, and
            // 300 ticks is 15 seconds at Minecraft's 20 ticks per second.
            transitionDurationTicks = BUILDER.comment(i + " 阶段转阶段弹幕烈狱持续时间 tick / Phase " + i + " transition duration")
                    .defineInRange("durationTicks", defaults.transitionDurationTicks(), 1, 33550336);
            transitionSpawnIntervalTicks = BUILDER.comment(i + " 阶段转阶段炎狱弹生成间隔 tick / Phase " + i + " transition Inferno interval")
                    .defineInRange("spawnIntervalTicks", defaults.transitionSpawnIntervalTicks(), 1, 33550336);
            // Stored under the key densityRadiusFraction. Supreme defaults rise by 0.05 per phase
            // (0.10 to 0.30) and elemental defaults by 0.10 (0.20 to 0.60), all within 0–1.
            transitionDensity = BUILDER.comment(i + " 阶段转阶段炎狱弹密度 / Phase " + i + " transition Inferno density")
                    .defineInRange("densityRadiusFraction", defaults.transitionDensity(), 0.0, 1.0);
            // Transition Inferno damage defaults to 8.0 in every phase of both trials, against 3.0
            // for the sustained barrage.
            transitionInfernoDamage = BUILDER.comment(i + " 阶段转阶段炎狱弹伤害 / Phase " + i + " transition Inferno damage")
                    .defineInRange("infernoDamage", defaults.transitionInfernoDamage(), 0.0, 3.3550336E07);
            // The speed multiplier defaults to 1.0 everywhere. Its range includes 0.0, which the
            // spec accepts.
            transitionInfernoSpeed = BUILDER.comment(i + " 阶段转阶段炎狱弹速度倍率 / Phase " + i + " transition Inferno speed")
                    .defineInRange("infernoSpeedMultiplier", defaults.transitionInfernoSpeed(), 0.0, 100.0);
            transitionFissionEnabled = BUILDER.comment(i + " 阶段转阶段是否加入裂变之焰 / Enable phase " + i + " transition Fission Flames")
                    .define("fissionEnabled", defaults.transitionFissionEnabled());
            // The supreme trial uses 0.10 in all five phases. The elemental trial raises it
            // through 0.10, 0.12, 0.14, 0.17 and 0.20, and its sustained fraction follows the same
            // values.
            transitionFissionReplacement = BUILDER.comment(i + " 阶段转阶段裂变之焰替换比例 / Phase " + i + " transition Fission fraction")
                    .defineInRange("fissionReplacementFraction", defaults.transitionFissionReplacement(), 0.0, 1.0);
            // Transition Fission damage is 12.0 and its radius 1.5 blocks in every phase of both
            // trials; the sustained Fission values are 6.0 and 1.5.
            transitionFissionDamage = BUILDER.comment(i + " 阶段转阶段裂变之焰爆炸伤害 / Phase " + i + " transition Fission damage")
                    .defineInRange("fissionDamage", defaults.transitionFissionDamage(), 0.0, 3.3550336E07);
            transitionFissionRadius = BUILDER.comment(i + " 阶段转阶段裂变之焰爆炸半径 / Phase " + i + " transition Fission radius")
                    .defineInRange("fissionExplosionRadius", defaults.transitionFissionRadius(), 0.0, 1024.0);
            // The default split counts are 4, 4, 4, 6, 8 for the supreme phases and 4, 4, 6, 6, 8
            // for the elemental ones. The 0–4096 range permits zero splits.
            transitionFissionSplitCount = BUILDER.comment(i + " 阶段转阶段裂变之焰分裂炎狱弹数量 / Phase " + i + " transition split count")
                    .defineInRange("fissionSplitInfernoCount", defaults.transitionFissionSplitCount(), 0, 4096);
            // Both are constructed while the builder is still inside phase_N.transition, which is
            // why their subsections nest there. The record supplies only the i-frame reduction
            // default, 0.50 for supreme phases and 0.75 for elemental ones; the other damage-rule
            // defaults are fixed inside DamageConfig.
            transitionInfernoDamageConfig = new DamageConfig("infernoDamageRules", defaults.transitionInfernoIFrameReduction());
            transitionFissionDamageConfig = new DamageConfig("fissionDamageRules", defaults.transitionFissionIFrameReduction());
            // Returns from transition to phase_N before sustained is opened. Without this pop the
            // sustained keys would nest inside transition.
            BUILDER.pop();

            BUILDER.push("sustained");
            // Sustained barrages default to off in all five supreme phases and on in all five
            // elemental phases.
            sustainedEnabled = BUILDER.comment(i + " 阶段期间是否持续生成弹幕烈狱 / Enable sustained barrage in phase " + i)
                    .define("enabled", defaults.sustainedEnabled());
            // The sustained spawn interval defaults to 30 ticks, three times the transition
            // default of 10.
            sustainedSpawnIntervalTicks = BUILDER.comment(i + " 阶段持续弹幕生成间隔 / Phase " + i + " sustained barrage interval")
                    .defineInRange("spawnIntervalTicks", defaults.sustainedSpawnIntervalTicks(), 1, 33550336);
            // Both trials share sustained density defaults of 0.05, 0.075, 0.10, 0.125 and 0.15
            // for phases 1 to 5.
            sustainedDensity = BUILDER.comment(i + " 阶段持续炎狱弹密度 / Phase " + i + " sustained Inferno density")
                    .defineInRange("densityRadiusFraction", defaults.sustainedDensity(), 0.0, 1.0);
            sustainedInfernoDamage = BUILDER.comment(i + " 阶段持续炎狱弹伤害 / Phase " + i + " sustained Inferno damage")
                    .defineInRange("infernoDamage", defaults.sustainedInfernoDamage(), 0.0, 3.3550336E07);
            sustainedInfernoSpeed = BUILDER.comment(i + " 阶段持续炎狱弹速度倍率 / Phase " + i + " sustained Inferno speed")
                    .defineInRange("infernoSpeedMultiplier", defaults.sustainedInfernoSpeed(), 0.0, 100.0);
            // Sustained Fission defaults to on only in supreme phase 5, and in elemental phases 3
            // to 5.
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
            // Their i-frame reduction default is 0.75 in every phase of both trials, while the
            // transition pair uses 0.50 in the supreme trial and 0.75 in the elemental one.
            sustainedInfernoDamageConfig = new DamageConfig("inferno", defaults.sustainedInfernoIFrameReduction());
            sustainedFissionDamageConfig = new DamageConfig("fission", defaults.sustainedFissionIFrameReduction());
            // Closes sustained so that the last pop below lands on phase_N.
            BUILDER.pop();

            // Closes phase_<number> and leaves the builder at the array's parent section, ready
            // for the next phase.
            BUILDER.pop();
        }

        /**
         * Declared inside BarragePhaseConfig but independent of it. Each instance defines an
         * enabled flag, a per-block fraction and a maximum fraction at a dotted path below the
         * builder's current level. It only holds the three handles; nothing here combines them.
         */
        public static final class DistanceReductionConfig {
            public final ForgeConfigSpec.BooleanValue enabled;
            public final ForgeConfigSpec.DoubleValue perBlock;
            public final ForgeConfigSpec.DoubleValue maximum;

            /**
             * Only per and max vary by caller; enabled always defaults to true. Both fractions are
             * bounded to 0–1. For example, the supreme boss passes 0.02 per block with a 0.3
             * maximum.
             */
            private DistanceReductionConfig(String path, String label, double per, double max) {
                // ForgeConfigSpec.Builder.push treats a dotted string as nested levels, so
                // "supreme_trial.boss" opens two sections. The label only feeds the comment texts.
                BUILDER.push(path);
                enabled = BUILDER.comment("是否启用" + label + "距离减伤 / Enable " + label + " distance reduction")
                        .define("enabled", true);
                perBlock = BUILDER.comment(label + "每格距离减伤比例 / " + label + " reduction per block")
                        .defineInRange("perBlock", per, 0.0, 1.0);
                maximum = BUILDER.comment(label + "距离减伤上限 / " + label + " maximum reduction")
                        .defineInRange("maximum", max, 0.0, 1.0);
                // Pops one level per dot-separated segment, so "elemental_trial.crystal" pops two
                // and returns the builder to distance_reduction. The dot is escaped because
                // String.split takes a regular expression.
                BUILDER.pop(path.split("\\.").length);
            }
        }

        /**
         * One rule block for a barrage projectile kind. It holds a percent-of-target-max-health
         * minimum damage with an option to add base damage, plus a switch and a fraction for
         * cutting the target's invulnerable time. The keys mirror those of an AttackDamageProfile,
         * except that the percent key is named targetMaxHealthFraction here and
         * minimumPercentDamagePercent there.
         */
        public static final class DamageConfig {
            public final ForgeConfigSpec.BooleanValue minimumPercentEnabled;
            public final ForgeConfigSpec.BooleanValue minimumPercentAddsBase;
            public final ForgeConfigSpec.BooleanValue invulnerableTimeReductionEnabled;
            public final ForgeConfigSpec.DoubleValue minimumPercent;
            public final ForgeConfigSpec.DoubleValue invulnerableTimeReduction;

            /**
             * Pushes exactly one level named by prefix and pops it at the end, so it must be
             * called with the builder already inside the section that should own the rules. Only
             * the i-frame reduction default comes from the caller; the two switches default to
             * true and the percent to 0.01.
             */
            private DamageConfig(String prefix, double iframeDefault) {
                BUILDER.push(prefix);
                minimumPercentEnabled = BUILDER.comment("是否启用目标最大生命值百分比最低伤害")
                        .define("minimumPercentDamageEnabled", true);
                minimumPercentAddsBase = BUILDER.comment("是否将基础伤害与目标百分比伤害相加（需开启百分比伤害）")
                        .define("minimumPercentDamageAddsBase", true);
                // 0.01 stands for 1 percent of the target's maximum health, so a 200-health target
                // gives a percent amount of 2.0. The upper bound is far above 1, which lets the
                // configured amount exceed the target's entire health.
                minimumPercent = BUILDER.comment("目标最大生命值伤害比例，0.01 为 1%")
                        .defineInRange("targetMaxHealthFraction", 0.01, 0.0, 3.3550336E07);
                invulnerableTimeReductionEnabled = BUILDER.comment("是否削减受击目标无敌时间")
                        .define("invulnerableTimeReductionEnabled", true);
                // A fraction from 0 to 1 of the remaining invulnerable time. For a target with 20
                // ticks left, 0.5 removes 10 and 0.75 removes 15.
                invulnerableTimeReduction = BUILDER.comment("受击目标无敌时间削减比例，0.5 为 50%")
                        .defineInRange("invulnerableTimeReduction", iframeDefault, 0.0, 1.0);
                // Leaves the prefix subsection, returning to the transition or sustained level
                // that the caller is in.
                BUILDER.pop();
            }
        }
    }

    /**
     * Five entries in phase order, with index 0 holding phase_1. phaseThresholdPercent and
     * phaseFor clamp their index into 0–4 before reading it, and each phaseValues view walks the
     * whole array.
     */
    public static final BarragePhaseConfig[] BARRAGE_PHASES;
    /**
     * Reached in this class only through phaseFor with elemental set to true.
     * phaseThresholdPercent and the phaseValues views read BARRAGE_PHASES alone.
     */
    public static final BarragePhaseConfig[] ELEMENTAL_BARRAGE_PHASES;
    /**
     * The probe is defined in debug_defense. The rendering flags documented below it are defined
     * in the supreme_sorcerer section, and all of them except DASH_GHOST_ENABLED and
     * USE_SIMPLIFIED_BARRAGE_HELL default to true.
     */
    public static final ForgeConfigSpec.BooleanValue DIRECT_DEBUG_PROBE;
    /** 是否使用非实体弹幕；开启后短生命周期弹幕由服务端计算伤害、客户端绘制视觉效果 */
    public static final ForgeConfigSpec.BooleanValue NON_ENTITY_BARRAGE_ENABLED;
    /** 是否仅把弹幕烈狱期间的普通炎狱弹改为非实体；裂变之焰、常态炎狱雨与其他攻击保持实体 */
    public static final ForgeConfigSpec.BooleanValue RENDERED_INFERNO_BARRAGE_ENABLED;
    /** 是否将阶段持续弹幕烈狱的普通炎狱弹改为非实体模式 */
    public static final ForgeConfigSpec.BooleanValue RENDERED_INFERNO_SUSTAINED_BARRAGE_ENABLED;
    /** 是否使用简化版弹幕烈狱（红色格预警 + 绿格安全区 + 落雨） */
    public static final ForgeConfigSpec.BooleanValue USE_SIMPLIFIED_BARRAGE_HELL;
    /** 至高水晶焰芒弹是否使用非实体模式；关闭则生成 FlareBoltEntity */
    public static final ForgeConfigSpec.BooleanValue RENDERED_CRYSTAL_FLARE_ENABLED;
    /** 至高术士的程序化火焰弹幕是否改为「服务端判定 + 客户端重放」非实体模式；关闭则回到 VoidBolt 实体 */
    public static final ForgeConfigSpec.BooleanValue RENDERED_COMBAT_BOLTS_ENABLED;
    /** 无实体弹幕同时存在上限；0 表示不限制 */
    public static final ForgeConfigSpec.IntValue RENDERED_COMBAT_BOLT_MAX_COUNT;
    /** 无实体弹幕是否穿透：命中后继续飞行、同一目标只结算一次伤害；裂变/追踪爆炸弹不受影响 */
    public static final ForgeConfigSpec.BooleanValue RENDERED_COMBAT_BOLT_PIERCING;
    /** 远处炎狱弹渲染简化：超过远近阈值后削减拖尾采样与火焰层数。只影响无实体炎狱弹（MISSILE） */
    public static final ForgeConfigSpec.BooleanValue BARRAGE_LOD_ENABLED;
    /** 简化开始的距离（格）：超过后拖尾采样从全量降到 8 */
    public static final ForgeConfigSpec.DoubleValue BARRAGE_LOD_NEAR_DISTANCE;
    /** 深度简化的距离（格）：超过后拖尾采样降到 3、火焰由 3 层降为 2 层 */
    public static final ForgeConfigSpec.DoubleValue BARRAGE_LOD_FAR_DISTANCE;
    /** 无实体弹幕是否命中所有实体（旁观者/创造模式玩家除外），而不只是参战玩家 */
    public static final ForgeConfigSpec.BooleanValue RENDERED_BOLT_HIT_ALL_ENTITIES;
    /** 冲刺预警期间至高术士是否变成 28% 透明的虚影 */
    public static final ForgeConfigSpec.BooleanValue DASH_GHOST_ENABLED;
    /** 参与无实体化的弹型；留空表示全部 */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RENDERED_COMBAT_BOLT_KINDS;
    /**
     * This DIRECT_* group and the defense flags after it are all defined in debug_defense. Most
     * default to false; directHealthGraciousKill, directHealthKillThresholdEnabled,
     * directHealthKillThresholdPercentageMode and fortifiedDefense default to true.
     */
    public static final ForgeConfigSpec.BooleanValue DIRECT_CLEAR_COOLDOWNS;
    public static final ForgeConfigSpec.BooleanValue DIRECT_STATIC_MAP_SCAN;
    public static final ForgeConfigSpec.BooleanValue DIRECT_GRACIOUS_KILL;
    public static final ForgeConfigSpec.BooleanValue DIRECT_FORCE_KILL;
    public static final ForgeConfigSpec.BooleanValue DIRECT_FORCE_KILL_ON_ZERO;
    public static final ForgeConfigSpec.BooleanValue DIRECT_KILL_THRESHOLD_ENABLED;
    public static final ForgeConfigSpec.BooleanValue DIRECT_KILL_THRESHOLD_PERCENTAGE_MODE;
    public static final ForgeConfigSpec.BooleanValue DIRECT_BOSS_DAMAGECAP_MODE;
    /**
     * Defaults to true, unlike the neighbouring direct-health switches, which all start as false.
     */
    public static final ForgeConfigSpec.BooleanValue FORTIFIED_DEFENSE;
    public static final ForgeConfigSpec.BooleanValue DEFENSE_CLEAR_NEGATIVE_SLOTS;
    public static final ForgeConfigSpec.BooleanValue DIRECT_HEALTH_ENABLED;
    public static final ForgeConfigSpec.BooleanValue DIRECT_CUSTOM_HEALTH;
    /**
     * Limited to 0–1, with 1 meaning the whole hit is written directly. Read as the field's
     * comment describes it, 0.4 of a 50-point hit is 20.
     */
    public static final ForgeConfigSpec.DoubleValue DIRECT_HEALTH_FRACTION;
    /**
     * The percentage mode flag chooses between these two thresholds. Percentage 0.09 of a
     * 900-health target is 81 remaining health, while the fixed default is 9.
     */
    public static final ForgeConfigSpec.DoubleValue DIRECT_KILL_THRESHOLD_PERCENTAGE;
    public static final ForgeConfigSpec.DoubleValue DIRECT_KILL_THRESHOLD_FIXED;
    /**
     * These are defined at the top level after debug_defense is popped, so their keys have no
     * section. The two TRIAL_* flags further down are the exception: they are defined inside
     * trial.
     */
    public static final ForgeConfigSpec.IntValue ABYSSAL_VOLLEY_COUNT;
    public static final ForgeConfigSpec.IntValue TELEPORT_INTERVAL_TICKS;
    /**
     * An integer percent from 0 to 99, where 0 disables the summon. The range stops at 99, so the
     * summon can never be set to trigger at full health.
     */
    public static final ForgeConfigSpec.IntValue MINION_SUMMON_HEALTH_PERCENT;
    public static final ForgeConfigSpec.IntValue DEFEAT_RETURN_GRACE_TICKS;
    public static final ForgeConfigSpec.BooleanValue TRIAL_BLOCK_NATURAL_SPAWNS;
    public static final ForgeConfigSpec.BooleanValue TRIAL_CLEAR_BLOCK_DROPS;
    /** 是否启用元素之礼特殊效果 */
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_REGALIA_ENABLED;
    /** 元素之礼伤害减免 */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_DAMAGE_REDUCTION;
    /** 元素之礼记录用于回复的原伤害比例 */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_HEAL_RECORD_FRACTION;
    /** 元素之礼记录生命值的回复持续时间（tick） */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_REGALIA_HEAL_DURATION_TICKS;
    /** 元素之礼同一伤害来源解析后的独立乘算减伤 */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_SOURCE_REDUCTION;
    /** 元素之礼同一伤害来源最低保留比例 */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_SOURCE_MIN_DAMAGE_FRACTION;
    /**
     * Assigned last in the static block by build(). Every handle in this class gets its value from
     * the configuration loaded into this spec.
     */
    public static final ForgeConfigSpec SPEC;


    /**
     * missingHealthReduction combines these flags and ceilings. They are defined under
     * trial.missing_health_reduction, with one supreme_trial and one elemental_trial subsection.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_MISSING_HEALTH_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_MISSING_HEALTH_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_MISSING_HEALTH_BOSS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_MISSING_HEALTH_OTHER;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_MISSING_HEALTH_BOSS;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_MISSING_HEALTH_OTHER;

    /** 每种攻击按名称拥有一个独立伤害配置段。 */
    public static final Map<String, AttackDamageProfile> ATTACK_DAMAGE_PROFILES = new HashMap<>();

    // Assigned in the static block below.
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_ARENA_RADIUS;
    /**
     * Defined in the arena section together with the other handles down to
     * SUPREME_SORCERER_EMPTY_EXIT_TICKS. BARRAGE_VERTICAL_COLLISION_EXPANSION,
     * RUIN_SKULL_EXPLOSION_RADIUS and CRYSTAL_DEBUG_LOGGING are placed in arena as well.
     */
    public static final ForgeConfigSpec.BooleanValue ARENA_SHRINK_ENABLED;
    /**
     * The spec rejects values above 0.5. The separate ARENA_MIN_RADIUS floor is stored
     * independently of this ratio.
     */
    public static final ForgeConfigSpec.DoubleValue ARENA_SHRINK_MAX_RATIO;
    /**
     * Its range of 12–78 is independent of arenaRadius, which allows 1–256; the spec does not
     * relate the two values.
     */
    public static final ForgeConfigSpec.IntValue ARENA_MIN_RADIUS;
    public static final ForgeConfigSpec.IntValue ARENA_WALL_HEIGHT;
    /**
     * A multiple of the arena radius; the default of 3.0 with a radius of 48 gives 144 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue RED_SKY_RADIUS_MULTIPLIER;
    /**
     * Symmetric expansion, so the default of 5.0 adds 5 blocks above and 5 below. A target 2
     * blocks tall is tested over 12 blocks of height.
     */
    public static final ForgeConfigSpec.DoubleValue BARRAGE_VERTICAL_COLLISION_EXPANSION;
    public static final ForgeConfigSpec.DoubleValue RUIN_SKULL_EXPLOSION_RADIUS;
    public static final ForgeConfigSpec.BooleanValue ARENA_NIGHT_VISION_ENABLED;
    /**
     * Refresh defaults to 40 ticks against a 400-tick duration per application. The spec checks
     * the two ranges separately, so a refresh longer than the duration is also accepted.
     */
    public static final ForgeConfigSpec.IntValue ARENA_NIGHT_VISION_REFRESH_TICKS;
    public static final ForgeConfigSpec.IntValue ARENA_NIGHT_VISION_DURATION_TICKS;
    public static final ForgeConfigSpec.BooleanValue CRYSTAL_DEBUG_LOGGING;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_CLEAR_ARENA;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_REPLACE_GROUND;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_BARRIER_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_GRAVITY_GROUNDED_ENABLED;
    /**
     * Each colour channel is an integer from 0 to 255; the defaults of 255, 0 and 0 give pure red.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_BARRIER_RED;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_BARRIER_GREEN;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_BARRIER_BLUE;
    /**
     * Both tick counts have a floor of 1. The defaults of 100 and 60 ticks are 5 and 3 seconds at
     * 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_OUTSIDE_TICKS;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_EMPTY_EXIT_TICKS;
    /**
     * This and the handles down to SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS live in the trial
     * section. Logout ending the trial defaults to false.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_ENTRANCE_ANIMATION;
    /**
     * Between 1 and 9999 attempts per player, with a default of 3. The elemental trial has its own
     * copy of this key.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS;
    /**
     * Each item handle is defined with a string default, so the spec accepts any string and does
     * not check that it names an existing item.
     */
    public static final ForgeConfigSpec.ConfigValue<String> SUPREME_SORCERER_TRIGGER_ITEM;
    public static final ForgeConfigSpec.ConfigValue<String> SUPREME_SORCERER_REWARD_ITEM;
    public static final ForgeConfigSpec.ConfigValue<String> ELEMENTAL_TRIAL_TRIGGER_ITEM;
    /**
     * Lists of mixed strings and numbers, defined in trial.rewards. The validator checks each
     * element on its own, so the spec enforces neither the ID-then-count order nor a length of
     * two.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> SUPREME_TRIAL_REWARD_NO_ISSB;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> SUPREME_TRIAL_REWARD_ISSB;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> ELEMENTAL_TRIAL_REWARD_NO_ISSB;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> ELEMENTAL_TRIAL_REWARD_ISSB;
    /**
     * Eight independent distance-reduction blocks, one per unit and trial, stored under
     * trial.distance_reduction.supreme_trial.* and trial.distance_reduction.elemental_trial.*.
     */
    public static final BarragePhaseConfig.DistanceReductionConfig SUPREME_BOSS_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig SUPREME_RUIN_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig SUPREME_DECAY_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig SUPREME_CRYSTAL_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig ELEMENTAL_BOSS_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig ELEMENTAL_RUIN_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig ELEMENTAL_DECAY_DISTANCE;
    public static final BarragePhaseConfig.DistanceReductionConfig ELEMENTAL_CRYSTAL_DISTANCE;
    /**
     * Defaults to an empty list. Each element must be a String, and the spec checks nothing else
     * about the command text.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUPREME_SORCERER_COMMANDS;
    /**
     * Hurt-starts-trial and auto-cleanse both default to true and live in trial.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_HURT_STARTS_TRIAL;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_AUTO_CLEANSE;
    /**
     * String lists of effect IDs. Their validators only check the element type, so an ID that
     * names no registered effect still passes the spec.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUPREME_SORCERER_CLEANSE_BLACKLIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUPREME_SORCERER_ARENA_EFFECT_CLEANSE_LIST;
    /**
     * This and the regalia handles down to ELEMENTAL_REGALIA_ARMOR_LIST live in the
     * elemental_regalia section, next to the documented fields declared earlier.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_REGALIA_SOURCE_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_GUARD_HEALTH_FRACTION;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_REGALIA_PROJECTILE_CLEAR;
    /**
     * As their comments describe them, the base chance is 0.33 and each event adds 0.06 with a
     * 0.97 total cap. Eleven events would make 0.33 + 0.66 = 0.99, so the cap takes effect before
     * then.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_REVIVE_INCREMENT;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_REGALIA_REVIVE_DECAY_TICKS;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_REVIVE_DECAY_AMOUNT;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_REGALIA_REVIVE_HEALTH_FRACTION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_REGALIA_REVIVE_INVULNERABILITY_TICKS;
    /**
     * Defined with a string default of "whitelist". The spec accepts any string, including values
     * other than whitelist or blacklist.
     */
    public static final ForgeConfigSpec.ConfigValue<String> ELEMENTAL_REGALIA_ARMOR_LIST_MODE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ELEMENTAL_REGALIA_ARMOR_LIST;
    /**
     * Defined in multiplayer_scaling: scaling is on by default, with a health coefficient of 1.5
     * and a damage coefficient of 1.15, each within 0–100.
     */
    public static final ForgeConfigSpec.BooleanValue MULTIPLAYER_SCALING_ENABLED;
    public static final ForgeConfigSpec.DoubleValue MULTIPLAYER_HEALTH_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue MULTIPLAYER_DAMAGE_COEFFICIENT;
    /**
     * Defined in the second elemental_trial block, next to the damage multiplier of 2.0 and the
     * health multiplier of 1.0.
     */
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_TRIAL_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_TRIAL_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_TRIAL_HEALTH_MULTIPLIER;
    /**
     * A packed 0xRRGGBB integer from 0 to 0xFFFFFF; the default 0xFF0000 sets red to 255 and green
     * and blue to 0.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_TRIAL_RUNE_COLOR;
    /**
     * The elemental boss, Decay, Ruin and crystal health values all have a floor of 1 and a
     * ceiling of 3.0E9, with defaults of 900, 300, 300 and 90.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_BOSS_MAX_HEALTH;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_IDLE_REGEN_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_IDLE_REGEN_PERCENT;
    /**
     * The elemental Decay and Ruin default to 300 health, three times the supreme trial's 100 for
     * each.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_SCORCH_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_ABYSSAL_DAMAGE;
    /**
     * Each elemental minion gets its own block of reduction, multiplier, per-hit cap, i-frame and
     * healing keys. Decay and Ruin share identical defaults: 0.25 reduction and a 5 percent cap in
     * percentage mode.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DECAY_DAMAGE_CAP_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DECAY_DAMAGE_CAP_PERCENTAGE_MODE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_DAMAGE_CAP_PERCENTAGE;
    /**
     * Used when percentage mode is off. It defaults to 100 damage, while the 5 percent mode allows
     * 15 per hit on a 300-health unit.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_DAMAGE_CAP_FIXED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DECAY_IFRAMES_ENABLED;
    /**
     * Elemental Decay and Ruin default to 20 i-frame ticks, double the supreme trial's 10; the
     * range is 0–200.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_DECAY_IFRAME_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DECAY_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_HEAL_PERCENT;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_DAMAGE_CAP_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_DAMAGE_CAP_PERCENTAGE_MODE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_DAMAGE_CAP_PERCENTAGE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_DAMAGE_CAP_FIXED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_IFRAMES_ENABLED;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_IFRAME_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_HEAL_PERCENT;
    /**
     * Crystal armour is capped at 30 in the spec, the same range used for every armour value in
     * this class.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_ARMOR;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_DAMAGE_CAP;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_IFRAME_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_BOSS_IFRAMES_ENABLED;
    /**
     * The elemental boss defaults to 4 i-frame ticks, while the supreme boss uses 2.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BOSS_IFRAME_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_CRYSTAL_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_HEAL_PERCENT;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_CRYSTAL_WARNING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_CRYSTAL_GLOW_ENABLED;
    /**
     * The elemental crystal volley interval defaults to 19 ticks and its warning lead to 25. The
     * two are stored as unrelated keys.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_WARNING;
    /**
     * Its floor is 0.001, lower than the 0.05 floor used by the supreme attack-interval
     * coefficients.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_INTERVAL_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_FLARE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_FLARE_SPEED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_CRYSTAL_SURROUND_RADIUS;
    /**
     * The elemental Decay's rise and fall defaults of 1.875 and 1.5 equal the supreme multipliers.
     * The elemental range starts at 0, though, where the supreme one starts at 1.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_RISE_SPEED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_FALL_SPEED;
    /**
     * The elemental slam keys copy the supreme defaults: radius 6.0, damage 45.0 and a 100-tick
     * interval.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_SLAM_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_SLAM_DAMAGE;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_DECAY_SLAM_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_CHARGE_SPEED;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_DECAY_CHARGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_DECAY_CHARGE_DURATION;
    /**
     * Stored as fractions. With the defaults and a 48-block arena, the approach starts at 0.2 × 48
     * = 9.6 blocks and stops at 0.8 × 9.6 = 7.68, if the elemental keys scale the same way their
     * supreme counterparts describe.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_APPROACH_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_APPROACH_STOP;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_APPROACH_SPEED;
    /**
     * The elemental Ruin spin defaults to 80 ticks and 8 skulls, where the supreme defaults are 52
     * ticks and 11 skulls.
     */
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_SPIN_SPEED;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SPIN_DURATION;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SPIN_COUNT;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SPIN_INTERVAL;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SPIN_SKULL_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_SPIN_ASCEND;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_RUIN_SPIN_HOVER;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_SKULL_HOMING;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SKULL_INTERVAL;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_SPIN_WARNING;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_RUIN_SPIN_SHOT_WARNING;
    /**
     * Elemental warning lead times may be 0, since their range is 0–200.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SPIN_WARNING_TICKS;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_RUIN_SPIN_SHOT_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DECAY_CHARGE_WARNING;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DECAY_SLAM_WARNING;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_DECAY_CHARGE_WARNING_TICKS;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_DECAY_SLAM_WARNING_TICKS;
    /**
     * Elemental projectile caps: the Scorch Bolt cap defaults to 100 and the Abyssal skull cap to
     * 60, both within 0–4096.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_SCORCH_BOLT_MAX_COUNT;
    /**
     * Boss barrage counts per phase default to 1, 3, 5 and 5; the crystal counts default to 1, 3,
     * 5 and 3.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BOSS_BARRAGE_COUNT_1;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BOSS_BARRAGE_COUNT_2;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BOSS_BARRAGE_COUNT_3;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BOSS_BARRAGE_COUNT_4;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_CRYSTAL_BARRAGE_COUNT_1;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_ABYSSAL_SKULL_MAX_COUNT;
    /**
     * The elemental arena keys mirror the supreme arena and trial keys but are stored in
     * elemental_trial.entities, so the two trials can differ.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_ARENA_RADIUS;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_OUTSIDE_TICKS;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_EMPTY_EXIT_TICKS;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_PLAYER_ATTEMPTS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_CLEAR_ARENA;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_REPLACE_GROUND;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_BARRIER_ENABLED;
    /**
     * The gravity grounding flag defaults to true in both trials.
     */
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_GRAVITY_GROUNDED_ENABLED;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BARRIER_RED;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BARRIER_GREEN;
    public static final ForgeConfigSpec.IntValue ELEMENTAL_BARRIER_BLUE;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_BLOCK_NATURAL_SPAWNS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_CLEAR_BLOCK_DROPS;
    /**
     * Summon and aggro rules copy the supreme defaults: player summons allowed, unrelated entities
     * not allowed, teleporting on and threat switching every 400 ticks.
     */
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_ALLOW_PLAYER_SUMMONS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_ALLOW_UNRELATED_ENTITIES;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_TELEPORT_PLAYER_SUMMONS;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_TELEPORT_UNRELATED_ENTITIES;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_SUMMON_HIT_AGGRO;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_DAMAGE_THREAT_AGGRO;
    /**
     * Threat switching has a floor of 1 tick; the default of 400 ticks is 20 seconds.
     */
    public static final ForgeConfigSpec.IntValue ELEMENTAL_THREAT_SWITCH_INTERVAL;
    /**
     * The supreme boss health has a floor of 30 and a ceiling of 3.0E9; its default is 900.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_MAX_HEALTH;
    /**
     * In percentage mode the default cap of 0.05 × 900 allows 45 damage per hit. The fixed 1000
     * applies only when percentage mode is off.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DAMAGE_CAP_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DAMAGE_CAP_FIXED;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_IFRAMES_ENABLED;
    /**
     * The boss's own i-frames default to 2 ticks, within 0–200.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_IFRAME_TICKS;
    /**
     * Reduction is a 0–1 fraction. Read as its comment describes it, 0.25 turns a 100-point hit
     * into 75 before any cap.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_HEAL_PERCENT;
    /**
     * Minion protection healing defaults to 0.001 of maximum health per second, which is 0.9 per
     * second for a 900-health boss.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_MINION_PROTECTION_HEAL_PERCENT;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_IDLE_REGEN_ENABLED;
    /**
     * The default of 0.10 is 90 health per second on a 900-health boss, enough to go from empty to
     * full in 10 seconds.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_IDLE_REGEN_PERCENT;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_ATTACK_DURING_MINIONS;
    /**
     * When killing is disabled, the comments on these keys set a floor of 2 health for players and
     * their summons.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_CAN_KILL_PLAYERS;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_CAN_KILL_SUMMONS;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS;
    /**
     * Unrelated entities are excluded by default, while player summons are allowed and both kinds
     * are teleported out by default.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_ALLOW_UNRELATED_ENTITIES;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_TELEPORT_PLAYER_SUMMONS;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_TELEPORT_UNRELATED_ENTITIES;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_SUMMON_HIT_AGGRO;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DAMAGE_THREAT_AGGRO;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_THREAT_SWITCH_INTERVAL_TICKS;
    /**
     * The general minion multiplier defaults to 1.0 and is defined in supreme_sorcerer. The rage
     * multiplier is a separate key in minion_shared.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_MINION_DAMAGE_MULTIPLIER;
    /**
     * The supreme Decay and Ruin blocks live in the decay_entity and ruin_entity sections at the
     * top level. Each default cap of 0.05 × 100 health allows 5 damage per hit.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_DAMAGE;
    /**
     * The supreme trial's Decay and Ruin use the same key names as the elemental trial's. The
     * section paths keep them apart.
     */
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DECAY_DAMAGE_CAP_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DECAY_DAMAGE_CAP_PERCENTAGE_MODE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_DAMAGE_CAP_PERCENTAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_DAMAGE_CAP_FIXED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DECAY_IFRAMES_ENABLED;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_DECAY_IFRAME_TICKS;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_DECAY_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_HEAL_PERCENT_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_RUIN_DAMAGE_CAP_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_RUIN_DAMAGE_CAP_PERCENTAGE_MODE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_DAMAGE_CAP_PERCENTAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_DAMAGE_CAP_FIXED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_RUIN_IFRAMES_ENABLED;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_RUIN_IFRAME_TICKS;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_RUIN_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_HEAL_PERCENT_PER_SECOND;
    /**
     * Defined in minion_shared with a default of 1.3. The enraged slam and spin multipliers in
     * supreme_projectiles also default to 1.3 but have a floor of 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_MINION_RAGE_DAMAGE;
    /**
     * Each per-unit interval coefficient has a floor of 0.05, so no coefficient can be zero.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_ATTACK_INTERVAL_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue CRYSTAL_ATTACK_INTERVAL_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue RUIN_ATTACK_INTERVAL_COEFFICIENT;
    /**
     * Frequency multipliers while enraged default to 1.25 for Ruin and 1.3 for Decay.
     */
    public static final ForgeConfigSpec.DoubleValue RUIN_ENRAGED_ATTACK_FREQUENCY;
    public static final ForgeConfigSpec.DoubleValue DECAY_ATTACK_INTERVAL_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue DECAY_ENRAGED_ATTACK_FREQUENCY;
    /**
     * Defaults of 100 ticks, 5-tick intervals and a total of 0.25 give 100 / 5 = 20 pulse
     * intervals to spread 25 percent of maximum health over. The duration may be 0.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_MINION_DEATH_HEAL_TICKS;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_MINION_DEATH_HEAL_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_MINION_DEATH_HEAL_PERCENT;
    /**
     * Defined in the first supreme_projectiles block. Speed multipliers in this group range from 0
     * to 100 and default to 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_SKULL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_ABYSSAL_SKULL_DAMAGE;
    /**
     * Stored as a double with a floor of 1.0, unlike the elemental spell interval, which is an
     * integer.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_SPELL_INTERVAL;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_ABYSSAL_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_VORTEX_INTERVAL_TICKS;
    /**
     * The supreme warning duration has a floor of 5 ticks and defaults to 30.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_WARNING_TICKS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_VORTEX_DAMAGE;
    /**
     * These crystal keys sit in supreme_projectiles.crystal_entity, a different section from
     * minion_shared.crystal_entity, which holds the crystal interval coefficient.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_ARMOR;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_CRYSTAL_NATURAL_HEALING;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_HEAL_PERCENT_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_DAMAGE_CAP;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_CRYSTAL_IFRAME_TICKS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_PROJECTILE_SPEED;
    /**
     * The slam radius has a floor of 1 block, while the elemental slam radius may be 0.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_SLAM_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_SLAM_RADIUS;
    /**
     * A fraction of the arena diameter. The default of 0.6667 on a 48-block radius gives 0.6667 ×
     * 96 ≈ 64 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_SLAM_DISTANCE_FACTOR;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_DECAY_SLAM_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_RAGE_DAMAGE;
    /**
     * The spin interval has a floor of 40 ticks and the skull interval a ceiling of 40. The
     * defaults are 220 and 5.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_RUIN_SPIN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_RUIN_SPIN_SKULL_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_SPIN_RAGE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_ABYSSAL_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_INFERNO_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_PROJECTILE_SPEED;
    /**
     * The handles from here to RUIN_SPIN_COUNT are defined at the top level after
     * supreme_projectiles is popped, so their keys carry no section.
     */
    public static final ForgeConfigSpec.DoubleValue DECAY_ARMOR;
    public static final ForgeConfigSpec.DoubleValue RUIN_ARMOR;
    public static final ForgeConfigSpec.IntValue DECAY_CHARGE_INTERVAL;
    public static final ForgeConfigSpec.IntValue DECAY_CHARGE_WARNING;
    public static final ForgeConfigSpec.IntValue DECAY_SLAM_WARNING;
    public static final ForgeConfigSpec.IntValue RUIN_SKULL_INTERVAL;
    public static final ForgeConfigSpec.IntValue RUIN_SKULL_WARNING;
    public static final ForgeConfigSpec.IntValue RUIN_SPIN_WARNING;
    public static final ForgeConfigSpec.IntValue RUIN_SPIN_DURATION;
    public static final ForgeConfigSpec.IntValue CRYSTAL_INTERVAL;
    public static final ForgeConfigSpec.IntValue CRYSTAL_WARNING;
    public static final ForgeConfigSpec.IntValue CRYSTAL_DENSITY;
    /**
     * The vortex radius ranges from 0.1 to 8 blocks with a default of 4. Its lifetime defaults to
     * 200 ticks.
     */
    public static final ForgeConfigSpec.DoubleValue VORTEX_RADIUS;
    public static final ForgeConfigSpec.IntValue VORTEX_LIFETIME;
    public static final ForgeConfigSpec.DoubleValue DECAY_CHARGE_SPEED;
    public static final ForgeConfigSpec.DoubleValue DECAY_CHARGE_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue DECAY_SLAM_BYPASSES_SHIELD;
    public static final ForgeConfigSpec.BooleanValue RUIN_SKULL_HOMING;
    /**
     * Ruin starts closing in at 0.2 × 48 = 9.6 blocks on a default arena and stops at 0.8 of that,
     * 7.68 blocks, as the field comments describe.
     */
    public static final ForgeConfigSpec.DoubleValue RUIN_APPROACH_DISTANCE_FRACTION;
    public static final ForgeConfigSpec.DoubleValue RUIN_APPROACH_STOP_FRACTION;
    public static final ForgeConfigSpec.DoubleValue RUIN_APPROACH_SPEED;
    /**
     * The dash speed multiplier defaults to 2.0 within 0.05–10.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DASH_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue DECAY_CHARGE_DURATION;
    public static final ForgeConfigSpec.IntValue RUIN_SPIN_COUNT;
    /**
     * An integer percent from 0 to 99, where 0 disables rage. It is defined at the top level with
     * the other root keys.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_MINION_RAGE_HEALTH_PERCENT;
    /**
     * The seal distance is 8 blocks in one tick within 1–256, and the seal height is 33 blocks
     * within 8–320.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_TELEPORT_SEAL_DISTANCE;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_SEAL_HEIGHT;
    public static final ForgeConfigSpec.BooleanValue SUPREME_SORCERER_SEAL_LETHAL_DAMAGE;
    /**
     * Both whitelists hold plain strings checked only for type. An entity is exempt if it matches
     * either list, as their comments state.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUPREME_SORCERER_SEAL_ENTITY_WHITELIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUPREME_SORCERER_SEAL_MOD_WHITELIST;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_BARRIER_BOUNCE;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_EVICTION_PUSH;
    /**
     * The crossfire step ranges from 0.05 to 1.0, and 1.0 disables it. The extra reduction of 0.75
     * during crossfire leaves a quarter of incoming damage.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CROSSFIRE_HEALTH_STEP;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CROSSFIRE_DAMAGE_REDUCTION;
    /**
     * With the default radius fraction, crystals scatter within 0.6 × 48 = 28.8 blocks. This
     * applies when the fixed crystalArenaRadius is 0.
     */
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_SPREAD_FRACTION;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_CRYSTAL_ARENA_COUNT;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_CRYSTAL_SURROUND_COUNT;
    /**
     * The fuse defaults to 60 ticks, which is 3 seconds. Both fuse list views return this one
     * value for every phase.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_HELL_FISSION_FUSE_TICKS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_ARENA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_CRYSTAL_SURROUND_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_RUIN_SPIN_SPEED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_RISE_SPEED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_DECAY_FALL_SPEED;
    /**
     * The minimum and maximum normal-attack counts are checked only against their own 1–16 ranges,
     * so the spec accepts a minimum above the maximum.
     */
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_MINION_NORMAL_ATTACK_MIN;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_MINION_NORMAL_ATTACK_MAX;
    public static final ForgeConfigSpec.DoubleValue SUPREME_SORCERER_TELEPORT_MAX_DISTANCE;
    /**
     * Live caps where 0 disables the limit: Inferno 150, Abyssal 60 and crystal-surround threshold
     * 30 percent.
     */
    public static final ForgeConfigSpec.IntValue INFERNO_SKULL_MAX_COUNT;
    public static final ForgeConfigSpec.IntValue ABYSSAL_SKULL_MAX_COUNT;
    public static final ForgeConfigSpec.IntValue SUPREME_SORCERER_CRYSTAL_SURROUND_HEALTH_PERCENT;
    /**
     * None of these views has a key in the file. Each is an adapter from phaseValues that gathers
     * one handle from each of the five BARRAGE_PHASES entries. get() returns a fresh five-element
     * list, such as [300, 300, 300, 300, 300] for the transition duration, and set() writes back
     * phase by phase.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_FISSION_SPLIT_COUNTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_FISSION_EXPLOSION_RADII;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_PHASE_HEALTH_FRACTIONS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_INVULNERABLE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_DURATION;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_INTERVAL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_DENSITY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_SPEED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_FISSION_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_FISSION_REPLACEMENT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_FISSION_DAMAGE;
    /**
     * The transition and sustained fuse views both wrap the single hellFissionFuseTicks handle, so
     * all five positions show the same number.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_TRANSITION_FISSION_FUSE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_INTERVAL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_DENSITY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_SPEED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_FISSION_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_FISSION_REPLACEMENT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_FISSION_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Object>> BARRAGE_SUSTAINED_FISSION_FUSE;
    /**
     * Defined in a second supreme_projectiles block opened after the phase views. The Forge
     * builder adds these keys to the same section table as the earlier block.
     */
    public static final ForgeConfigSpec.DoubleValue SCORCH_BOLT_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SCORCH_BOLT_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.IntValue SCORCH_BOLT_MAX_COUNT;
    public static final ForgeConfigSpec.IntValue BOSS_BARRAGE_COUNT_1;
    public static final ForgeConfigSpec.IntValue BOSS_BARRAGE_COUNT_2;
    public static final ForgeConfigSpec.IntValue BOSS_BARRAGE_COUNT_3;
    public static final ForgeConfigSpec.IntValue BOSS_BARRAGE_COUNT_4;
    public static final ForgeConfigSpec.IntValue CRYSTAL_BARRAGE_COUNT_1;
    public static final ForgeConfigSpec.IntValue CRYSTAL_BARRAGE_COUNT_2;
    public static final ForgeConfigSpec.IntValue CRYSTAL_BARRAGE_COUNT_3;
    public static final ForgeConfigSpec.IntValue CRYSTAL_BARRAGE_COUNT_4;
    public static final ForgeConfigSpec.DoubleValue ABYSSAL_BOLT_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ABYSSAL_BOLT_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.IntValue ABYSSAL_BOLT_MAX_COUNT;
    /**
     * The light-beam speed, damage, cooldown and chance keys live at the top level, while the
     * high- and low-health beam groups live under light_beam.
     */
    public static final ForgeConfigSpec.DoubleValue LIGHT_BEAM_SPEED;
    public static final ForgeConfigSpec.DoubleValue LIGHT_BEAM_DAMAGE;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_EARLY_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_EARLY_CHANCE_PERCENT;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_FOUR_WAY_HEALTH_PERCENT;
    /**
     * light_beam.high_health and light_beam.low_health reuse the same key names, such as
     * directionCount and damage; only the section keeps them apart.
     */
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_HIGH_DIRECTION_COUNT;
    public static final ForgeConfigSpec.BooleanValue LIGHT_BEAM_HIGH_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_HIGH_WARNING_TICKS;
    public static final ForgeConfigSpec.DoubleValue LIGHT_BEAM_HIGH_DAMAGE;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_HIGH_DURATION;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_HIGH_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue LIGHT_BEAM_HIGH_ROTATION_SPEED;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_LOW_DIRECTION_COUNT;
    public static final ForgeConfigSpec.BooleanValue LIGHT_BEAM_LOW_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_LOW_WARNING_TICKS;
    public static final ForgeConfigSpec.DoubleValue LIGHT_BEAM_LOW_DAMAGE;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_LOW_DURATION;
    public static final ForgeConfigSpec.IntValue LIGHT_BEAM_LOW_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue LIGHT_BEAM_LOW_ROTATION_SPEED;
    /**
     * Defined in the warnings section. The global switch defaults to true here, while the
     * elemental master switch defaults to false.
     */
    public static final ForgeConfigSpec.BooleanValue WARNINGS_GLOBAL_ENABLED;
    public static final ForgeConfigSpec.BooleanValue RUIN_SKULL_WARNING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue RUIN_SPIN_WARNING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue RUIN_SPIN_SHOT_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue RUIN_SPIN_SHOT_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue DECAY_CHARGE_WARNING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue DECAY_SLAM_WARNING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue CRYSTAL_WARNING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BOSS_BASIC_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue BOSS_BASIC_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue INFERNO_RAIN_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue INFERNO_RAIN_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue ABYSSAL_BOLT_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue ABYSSAL_BOLT_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue ABYSSAL_SKULL_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue ABYSSAL_SKULL_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue VORTEX_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue VORTEX_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue DASH_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue DASH_WARNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue FISSION_FUSE_WARNING_ENABLED;
    public static final ForgeConfigSpec.IntValue FISSION_FUSE_WARNING_TICKS;
    /**
     * Defined at the top level after warnings is popped. The flare multiplier is applied relative
     * to the Scorch Bolt damage, as its comment states.
     */
    public static final ForgeConfigSpec.DoubleValue CRYSTAL_FLARE_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CRYSTAL_FLARE_PROJECTILE_SPEED;
    public static final ForgeConfigSpec.BooleanValue CRYSTAL_GLOW_ENABLED;
    /**
     * Flight dispel defaults to on at 1.0, described as the whole fight. Its range is 0–1.
     */
    public static final ForgeConfigSpec.BooleanValue FLIGHT_DISPEL_ENABLED;
    public static final ForgeConfigSpec.DoubleValue FLIGHT_DISPEL_HEALTH_PERCENT;
    public static final ForgeConfigSpec.BooleanValue AIRBORNE_PUNISH_ENABLED;
    public static final ForgeConfigSpec.IntValue AIRBORNE_PUNISH_THRESHOLD_TICKS;
    /**
     * Ruin's spin ascend speed has a floor of 0.05 blocks per tick and its hover height a floor of
     * 1 block.
     */
    public static final ForgeConfigSpec.DoubleValue RUIN_SPIN_ASCEND_SPEED;
    public static final ForgeConfigSpec.DoubleValue RUIN_SPIN_HOVER_HEIGHT;

    /**
     * The private constructor means the class is never instantiated; all state is static.
     */
    private SSCommonConfig() {} // 工具类禁止实例化

    /**
     * Sets the pending comment that the builder attaches to the next define. It returns nothing,
     * so callers follow it with a separate BUILDER.define statement, and no other define may come
     * between the two calls.
     */
    private static void comment(String text) {
        BUILDER.comment(text);
    }

    /**
     * Clamps index into 0 to length − 1 before reading, so out-of-range indexes resolve to the
     * nearest phase. With five phases, index −1 reads phase_1 (1.0 gives 100.0), index 2 reads
     * phase_3 (0.50 gives 50.0) and index 9 reads phase_5 (0.10 gives 10.0). It reads only the
     * supreme phases; elemental thresholds come from phaseFor(true, i).healthThreshold.
     */
    public static double phaseThresholdPercent(int index) {
        int i = Math.max(0, Math.min(BARRAGE_PHASES.length - 1, index));
        return BARRAGE_PHASES[i].healthThreshold.get() * 100.0;
    }

    /**
     * Chooses the trial's array, then clamps the index the same way as phaseThresholdPercent, so
     * index 0 is phase_1 and any index above 4 resolves to phase_5. Returning the whole phase
     * object lets a caller read transition and sustained values and their damage rules from one
     * place.
     */
    public static BarragePhaseConfig phaseFor(boolean elemental, int index) {
        BarragePhaseConfig[] phases = elemental ? ELEMENTAL_BARRAGE_PHASES : BARRAGE_PHASES;
        return phases[Math.max(0, Math.min(phases.length - 1, index))];
    }

    /**
     * Looks up by the bare attack name passed at registration, without its category: "slam", not
     * "decay_entity.slam". An unregistered name returns null from the HashMap, so callers need
     * their own fallback. The map is filled during class initialization, and this class makes no
     * later changes to it.
     */
    public static AttackDamageProfile attackProfile(String name) {
        return ATTACK_DAMAGE_PROFILES.get(name);
    }

    /**
     * Reads the current list once, then returns element phase as an int only if the index is in
     * range and the element is a Number; otherwise it returns fallback. The duration view [300,
     * 300, 300, 300, 300] gives 300 at phase 4 and the fallback at 5 or −1. Boolean views, such as
     * transition enabled, always yield the fallback, and a density of 0.25 truncates to 0.
     */
    public static int barrageInt(ForgeConfigSpec.ConfigValue<List<? extends Object>> values, int phase, int fallback) {
        List<? extends Object> list = values.get();
        return phase >= 0 && phase < list.size() && list.get(phase) instanceof Number n ? n.intValue() : fallback;
    }

    /**
     * Applies the same range and Number guards as barrageInt but widens with doubleValue. Integer
     * handles come back widened, so a split count of 4 becomes 4.0, and doubles keep their
     * fraction: phase 3 of the supreme transition density view gives 0.25.
     */
    public static double barrageDouble(ForgeConfigSpec.ConfigValue<List<? extends Object>> values, int phase, double fallback) {
        List<? extends Object> list = values.get();
        return phase >= 0 && phase < list.size() && list.get(phase) instanceof Number n ? n.doubleValue() : fallback;
    }

    /**
     * Registers fourteen attack profiles, each in its own <category>.<name>_damage section. It is
     * called after every other section has been popped, so the categories land at the top level,
     * and ruin_entity and decay_entity add to the sections of those names defined earlier. All
     * fourteen names are distinct, so no put replaces another entry.
     */
    private static void registerAttackDamageProfiles() {
        registerAttackDamageProfile("ruin_entity", "ordinary_skull", "破败常态头颅");
        registerAttackDamageProfile("ruin_entity", "spin_skull", "破败头颅散射");
        registerAttackDamageProfile("decay_entity", "charge", "凋亡冲锋");
        registerAttackDamageProfile("decay_entity", "slam", "凋亡下砸");
        registerAttackDamageProfile("supreme_entity", "crystal_flare", "焰芒弹（至高水晶弹）");
        registerAttackDamageProfile("supreme_entity", "scorch_bolt", "炙炎弹");
        registerAttackDamageProfile("supreme_entity", "abyssal_bolt", "渊炎弹");
        registerAttackDamageProfile("supreme_entity", "inferno", "炎狱弹范围爆炸");
        registerAttackDamageProfile("supreme_entity", "fission", "裂变之焰爆炸");
        registerAttackDamageProfile("supreme_entity", "light_beam", "灿金光球光柱");
        registerAttackDamageProfile("supreme_entity", "grid_beam", "空间网格光柱");
        registerAttackDamageProfile("supreme_entity", "red_orb", "中央红球光柱");
        registerAttackDamageProfile("supreme_entity", "vortex", "低语漩涡");
        registerAttackDamageProfile("ruin_entity", "abyssal_skull", "深渊炙颅");
    }

    /**
     * Pushes two levels and defines five keys with the same defaults for every attack: both
     * switches true, percent 0.01 and reduction 0.5. It then stores a profile under name and pops
     * both levels. For example, "slam" in decay_entity produces the key
     * decay_entity.slam_damage.minimumPercentDamagePercent. Registering the same name twice would
     * replace the earlier map entry.
     */
    private static void registerAttackDamageProfile(String category, String name, String displayName) {
        BUILDER.push(category);
        BUILDER.push(name + "_damage");
        BUILDER.comment(displayName + "：独立伤害配置 / Independent damage configuration");
        // This switch and the percent below it form the minimum-damage rule; the reduction pair
        // after them is a separate rule with its own switch.
        ForgeConfigSpec.BooleanValue enabled = BUILDER.comment(
                        "是否启用最低百分比伤害；百分比基数为每个受击目标的最大生命值 / Enable minimum percent damage; based on each target's max health")
                .define("minimumPercentDamageEnabled", true);
        ForgeConfigSpec.BooleanValue addsBase = BUILDER.comment(
                        "最低百分比伤害是否额外叠加基础伤害 / Add the attack's base damage to the target-percent damage")
                .define("minimumPercentDamageAddsBase", true);
        // The percent range runs up to 33550336, so it is not bounded to a whole target's health.
        // At the default, a 500-health target gives 5.0.
        ForgeConfigSpec.DoubleValue percent = BUILDER.comment(
                        "目标最大生命值百分比；默认 0.01 即 1%，范围 0 至 33550336 / Fraction of target max health; 0.01 is 1%")
                .defineInRange("minimumPercentDamagePercent", 0.01D, 0.0D, 33550336.0D);
        ForgeConfigSpec.BooleanValue reduceEnabled = BUILDER.comment(
                        "是否削减受击目标当前无敌时间 / Whether this attack reduces the target's current invulnerable time")
                .define("invulnerableTimeReductionEnabled", true);
        ForgeConfigSpec.DoubleValue reduction = BUILDER.comment(
                        "无敌时间削减比例；0.5 表示削减 50%，范围 0 至 1 / Invulnerable-time reduction; 0.5 removes 50%")
                .defineInRange("invulnerableTimeReduction", 0.5D, 0.0D, 1.0D);
        // The profile receives the five handles, not their current values. Its argument order is
        // enabled, addsBase, percent, reduceEnabled, reduction, matching the definition order
        // above.
        ATTACK_DAMAGE_PROFILES.put(name, new AttackDamageProfile(enabled, addsBase, percent, reduceEnabled, reduction));
        // The two pops undo the name push and then the category push, returning the builder to the
        // level the method started at.
        BUILDER.pop();
        BUILDER.pop();
    }

    /**
     * Returns a fraction of incoming damage to remove, from 0 up to 1. It is the lost share of
     * health scaled by a ceiling picked by trial and by whether the unit is the boss. Each early
     * return gives exactly 0.
     */
    public static double missingHealthReduction(boolean elemental, boolean boss, double health, double maxHealth) {
        // Guards the division below. A maximum health of zero or less means no reduction, and it
        // is checked before any config value is read.
        if (maxHealth <= 0.0D) {
            return 0.0D;
        }
        // The enabled flag is chosen per trial. When it is off, no ceiling is read.
        boolean enabled = elemental ? ELEMENTAL_MISSING_HEALTH_ENABLED.get() : SUPREME_MISSING_HEALTH_ENABLED.get();
        if (!enabled) {
            return 0.0D;
        }
        // Four-way choice of ceiling. Elemental boss uses 0.40, supreme boss 0.20, elemental
        // non-boss 0.20 and supreme non-boss 0.10; all are the defaults, each bounded to 0–1.
        double maximum = boss
                ? (elemental ? ELEMENTAL_MISSING_HEALTH_BOSS.get() : SUPREME_MISSING_HEALTH_BOSS.get())
                : (elemental ? ELEMENTAL_MISSING_HEALTH_OTHER.get() : SUPREME_MISSING_HEALTH_OTHER.get());
        // A zero ceiling returns 0 directly, without computing the health fraction.
        if (maximum <= 0.0D) {
            return 0.0D;
        }
        // 1 − health / maxHealth is the share of health already lost, passed to Mth.m_14008_ with
        // bounds 0.0 and 1.0. For an elemental boss at 300 of 900 health, the raw value is 1 −
        // 0.3333 = 0.6667.
        double missing = Mth.m_14008_(1.0D - health / maxHealth, 0.0D, 1.0D);
        // Scales the lost share by the ceiling and caps the product at 1.0. If the call above
        // returns 0.6667, the elemental boss example gives 0.6667 × 0.40 ≈ 0.2667.
        return Math.min(1.0D, missing * maximum);
    }


    /**
     * Builds a list-shaped ConfigValue with no key of its own, constructed with null arguments.
     * Its overridden get and set delegate to the handle that the selector picks from each
     * BARRAGE_PHASES entry. The selector runs on every call, so the view reflects the phase
     * handles' current values. Only the supreme phases are covered.
     */
    private static ForgeConfigSpec.ConfigValue<List<? extends Object>> phaseValues(
            Function<BarragePhaseConfig, ForgeConfigSpec.ConfigValue<Object>> value) {
        // An anonymous subclass; only get and set are overridden, and every other ConfigValue
        // method keeps its inherited behaviour.
        return new ForgeConfigSpec.ConfigValue<>(null, null, null) {
            @Override
            public List<? extends Object> get() {
                // A new ArrayList is built on each call in phase order, with index 0 for phase_1,
                // so changing the returned list does not change the config.
                List<Object> list = new ArrayList<>();
                for (BarragePhaseConfig phase : BARRAGE_PHASES) {
                    list.add(value.apply(phase).get());
                }
                return list;
            }

            @Override
            public void set(List<? extends Object> list) {
                // Writes element i into the handle for phase i + 1 and stops at the shorter of the
                // list and the five phases. A three-element list updates phases 1 to 3, and
                // elements after the fifth are ignored. In the fuse views every index maps to the
                // same handle, so the last element written wins: [40, 50, 60] leaves 60.
                for (int i = 0; i < list.size() && i < BARRAGE_PHASES.length; i++) {
                    value.apply(BARRAGE_PHASES[i]).set(list.get(i));
                }
            }
        };
    }

    static {
        // Opens the top-level section for the supreme trial's five phases. Each constructor call
        // below pushes and pops its own phase_N, so this push and the pop after the array are the
        // only frame needed.
        BUILDER.push("barrage_inferno");

        // 第 1~5 阶段的弹幕默认参数
        BARRAGE_PHASES = new BarragePhaseConfig[]{
                new BarragePhaseConfig(new BarragePhaseDefaults(1, 1.0, true, true,  300, 10, 0.10, 8.0, 1.0, false,0.10,12.0,  1.5,   4, 0.50, 0.50, false, 30, 0.05,  3.0, 1.0, false,0.10,6.0, 1.5,  4, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(2, 0.75, true, true,  300, 10, 0.15, 8.0, 1.0, false,0.10,12.0,  1.5,   4, 0.50, 0.50, false, 30, 0.075, 3.0, 1.0, false,0.10,6.0, 1.5,  4, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(3, 0.50, true, true,  300, 10, 0.20, 8.0, 1.0, true, 0.10,12.0,  1.5,   4, 0.50, 0.50, false, 30, 0.10,  3.0, 1.0, false,0.10,6.0, 1.5,  4, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(4, 0.30, true, true,  300, 10, 0.25, 8.0, 1.0, true, 0.10,12.0,  1.5,   6, 0.50, 0.50, false, 30, 0.125, 3.0, 1.0, false,0.10,6.0, 1.5,  4, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(5, 0.10, true, true,  300, 10, 0.30, 8.0, 1.0, true, 0.10,12.0,  1.5,   8, 0.50, 0.50, false, 30, 0.15,  3.0, 1.0, true, 0.10,6.0, 1.5,  8, 0.75, 0.75)),
        };

        // Leaves barrage_inferno before the elemental array, so the elemental phases do not nest
        // under the supreme ones.
        BUILDER.pop();
        // Opened here for the elemental barrage phases and closed by the pop(2) below. The same
        // section is pushed again later for the trial's other settings, and those keys join the
        // same table.
        BUILDER.push("elemental_trial");

        BUILDER.push("barrage_inferno");
        // Uses the same constructor and keys as the supreme array, so only the defaults differ.
        // Transition density runs 0.20–0.60, Fission replacement rises 0.10–0.20, transition
        // Fission is on from phase 2, sustained barrage is on in every phase, sustained Fission is
        // on from phase 3, and every i-frame reduction is 0.75.
        ELEMENTAL_BARRAGE_PHASES = new BarragePhaseConfig[]{
                new BarragePhaseConfig(new BarragePhaseDefaults(1, 1.0, true, true,  300, 10, 0.20, 8.0, 1.0, false,0.10,12.0,  1.5,   4, 0.75, 0.75, true,  30, 0.05,  3.0, 1.0, false,0.10,6.0, 1.5,  4, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(2, 0.75, true, true,  300, 10, 0.30, 8.0, 1.0, true, 0.12,12.0,  1.5,   4, 0.75, 0.75, true,  30, 0.075, 3.0, 1.0, false,0.12,6.0, 1.5,  4, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(3, 0.50, true, true,  300, 10, 0.40, 8.0, 1.0, true, 0.14,12.0,  1.5,   6, 0.75, 0.75, true,  30, 0.10,  3.0, 1.0, true, 0.14,6.0, 1.5,  6, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(4, 0.30, true, true,  300, 10, 0.50, 8.0, 1.0, true, 0.17,12.0,  1.5,   6, 0.75, 0.75, true,  30, 0.125, 3.0, 1.0, true, 0.17,6.0, 1.5,  6, 0.75, 0.75)),
                new BarragePhaseConfig(new BarragePhaseDefaults(5, 0.10, true, true,  300, 10, 0.60, 8.0, 1.0, true, 0.20,12.0,  1.5,   8, 0.75, 0.75, true,  30, 0.15,  3.0, 1.0, true, 0.20,6.0, 1.5,  8, 0.75, 0.75)),
        };
        // Pops barrage_inferno and elemental_trial together, returning to the top level before the
        // arena section opens.
        BUILDER.pop(2);

        // arena：竞技场全局设定
        BUILDER.push("arena");

        // comment() only stores the pending comment; the define on the next line consumes it.
        comment("竞技场半径 / Arena radius");
        // The radius defaults to 48 blocks within 1–256. The elemental trial has its own
        // arenaRadius key with the same default and range.
        SUPREME_SORCERER_ARENA_RADIUS = BUILDER.defineInRange("arenaRadius", 48, 1, 256);

        ARENA_SHRINK_ENABLED = BUILDER.comment("每次至高术士转阶段是否收紧场地边界；只移动光幕与碰撞墙，地面方块不变，试炼结束后统一还原 / Shrink the arena border on each phase transition; the floor blocks are untouched and restored at the end")
                .define("arenaShrinkEnabled", true);
        // The spec rejects totals above 0.5. The minimum radius is kept as a separate key.
        ARENA_SHRINK_MAX_RATIO = BUILDER.comment("整场战斗至多收缩的边界比例（上限 0.5，0 表示不收缩）；平均分 4 次，每次收缩该值的 1/4。默认 0.25：48 → 45 → 42 → 39 → 36 / Maximum total shrink ratio, applied in 4 equal steps")
                .defineInRange("arenaShrinkMaxRatio", 0.25, 0.0, 0.5);
        // The floor of 12 is also this key's lowest allowed value, so the floor cannot be lowered
        // below 12 blocks.
        ARENA_MIN_RADIUS = BUILDER.comment("收缩后的最小边界半径 / Minimum arena radius after all shrinks")
                .defineInRange("arenaMinRadius", 12, 12, 78);
        // One height is shared by the veil and the collision walls; it defaults to 99 blocks
        // within 8–256.
        ARENA_WALL_HEIGHT = BUILDER.comment("四面结界墙高度（格，视觉光幕与碰撞墙共用）/ Arena wall height in blocks, shared by the visual veil and the collision walls")
                .defineInRange("arenaWallHeight", 99, 8, 256);
        // A multiple of the arena radius: 3.0 × 48 = 144 blocks by default. A value of 0 is
        // accepted.
        RED_SKY_RADIUS_MULTIPLIER = BUILDER.comment("红色天空与客户端伽马效果影响半径相对竞技场半径的倍率 / Red-sky and gamma radius multiplier")
                .defineInRange("redSkyRadiusMultiplier", 3.0, 0.0, 16.0);

        // Only hit detection is widened, and the entity hitboxes stay as they are, so this setting
        // touches only non-entity barrage bolts.
        BARRAGE_VERTICAL_COLLISION_EXPANSION = BUILDER.comment("弹幕命中检测上下扩展格数；不改变实体碰撞箱。弹幕烈狱期间的无实体炎狱弹与裂变之焰按该值上下对称扩展 / Vertical expansion of barrage hit detection; does not change entity hitboxes. Non-entity Inferno and Fission bolts during the barrage inferno expand symmetrically by this amount")
                .defineInRange("barrageVerticalCollisionExpansion", 5.0, 0.0, 64.0);

        RUIN_SKULL_EXPLOSION_RADIUS = BUILDER.comment("破败普通与环形飞弹的范围命中半径；在原 0.5 格基础上默认增加 1 格 / Ruin ordinary and spin skull area-hit radius; one block above the former 0.5 default")
                .defineInRange("ruinSkullExplosionRadius", 1.5, 0.0, 32.0);

        ARENA_NIGHT_VISION_ENABLED = BUILDER.comment("是否为竞技场内参战玩家添加夜视 / Add night vision to participating arena players")
                .define("nightVisionEnabled", false);
        // At 20 ticks per second, the defaults refresh every 2 seconds with a 20-second duration,
        // so each refresh arrives long before the previous one runs out.
        ARENA_NIGHT_VISION_REFRESH_TICKS = BUILDER.comment("夜视刷新间隔 tick，默认 2 秒 / Night-vision refresh interval in ticks, default 2 seconds")
                .defineInRange("nightVisionRefreshIntervalTicks", 40, 1, 33550336);
        ARENA_NIGHT_VISION_DURATION_TICKS = BUILDER.comment("每次附加的夜视持续时间 tick，默认 20 秒 / Night-vision duration per refresh in ticks, default 20 seconds")
                .defineInRange("nightVisionDurationTicks", 400, 1, 33550336);

        CRYSTAL_DEBUG_LOGGING = BUILDER.comment("是否记录至高水晶目标、队列和上限诊断日志 / Log Supreme Crystal target, queue and cap diagnostics")
                .define("crystalDebugLogging", false);

        // The comment-then-define pattern repeats for the next several keys: each comment() call
        // must come directly before the define it describes.
        comment("是否清空竞技场半径范围内的方块 / Whether to clear blocks within the configured arena radius");
        SUPREME_SORCERER_CLEAR_ARENA = BUILDER.define("clearArena", true);
        comment("是否将竞技场中心下方的一整层地面替换为不可破坏的下界岩 / Whether to replace the full ground layer below the arena with unbreakable netherrack");
        SUPREME_SORCERER_REPLACE_GROUND = BUILDER.define("replaceGround", true);
        comment("是否在竞技场六个侧面生成阻止生物穿越的红色光幕屏障 / Whether to create red barrier walls on the six arena sides that prevent entities from crossing");
        SUPREME_SORCERER_BARRIER_ENABLED = BUILDER.define("barrierEnabled", true);
        SUPREME_SORCERER_GRAVITY_GROUNDED_ENABLED = BUILDER.comment("是否启用至高试炼重力禁空；将场内试炼者与敌人持续向下牵引 / Enable gravity grounding in the Supreme Trial")
                .define("gravityGroundingEnabled", true);
        // Each channel is a separate 0–255 integer key, not one packed colour.
        comment("红色光幕的 RGB 红色分量，范围 0-255 / Red RGB channel of the barrier, from 0 to 255");
        SUPREME_SORCERER_BARRIER_RED = BUILDER.defineInRange("barrierRed", 255, 0, 255);
        comment("红色光幕的 RGB 绿色分量，范围 0-255 / Green RGB channel of the barrier, from 0 to 255");
        SUPREME_SORCERER_BARRIER_GREEN = BUILDER.defineInRange("barrierGreen", 0, 0, 255);
        comment("红色光幕的 RGB 蓝色分量，范围 0-255 / Blue RGB channel of the barrier, from 0 to 255");
        SUPREME_SORCERER_BARRIER_BLUE = BUILDER.defineInRange("barrierBlue", 0, 0, 255);
        // 100 ticks is 5 seconds. The upper bound is the same large value that the comment offers
        // as a practical off switch.
        SUPREME_SORCERER_OUTSIDE_TICKS = BUILDER.comment("离开竞技场后结束试炼所需 tick；33550336 基本等于禁用 / Ticks outside the arena before ending the trial; 33550336 effectively disables it.")
                .defineInRange("outsideTicks", 100, 1, 33550336);
        // 60 ticks is 3 seconds of waiting once no eligible entity remains.
        comment("竞技场内没有符合参战资格的存活实体后，至高术士执行 1 点生命值退场逻辑前等待的 tick 数 / Ticks to wait after no living entity eligible for the trial remains before the Supreme Sorcerer starts its 1-health exit");
        SUPREME_SORCERER_EMPTY_EXIT_TICKS = BUILDER.defineInRange("emptyExitTicks", 60, 1, 33550336);

        // Closes arena before trial opens, so the trial keys are siblings of the arena keys.
        BUILDER.pop(); // arena

        // trial：试炼行为
        BUILDER.push("trial");
        // Defaults to false, so by this key's description a logout does not end the trial.
        SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT = BUILDER.comment("玩家退出游戏时是否终止试炼；关闭时服务器运行期间可重进继续 / End the trial when the player logs out; when false, the player can reconnect while the server stays running")
                .define("endTrialOnPlayerLogout", false);
        comment("是否启用至高术士完整入场演出；仅祭坛右键和命令召唤触发 / Whether to enable the full Supreme Sorcerer entrance sequence; only altar activation and command summoning trigger it");
        SUPREME_SORCERER_ENTRANCE_ANIMATION = BUILDER.define("entranceAnimation", true);
        // Ranges from 1 to 9999, so every player gets at least one attempt.
        comment("每名玩家在一次试炼中默认拥有的战斗次数；范围 1-9999 / Default combat attempts granted to each player in one trial; range 1-9999");
        SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS = BUILDER.defineInRange("playerBattleAttempts", 3, 1, 9999);
        comment("右键祭坛时必须持有的触发物品 ID / Item ID required when right-clicking the altar");
        SUPREME_SORCERER_TRIGGER_ITEM = BUILDER.define("triggerItem", "minecraft:netherite_scrap");
        comment("试炼成功后发放的奖励物品 ID / Item ID granted after successfully completing the trial");
        SUPREME_SORCERER_REWARD_ITEM = BUILDER.comment("旧版奖励配置，仅用于迁移自定义值；请改用 supremeTrialReward / Legacy compatibility only")
                .define("rewardItem", "minecraft:netherite_ingot");
        comment("元素试炼祭坛触发物品 ID / Elemental Trial altar trigger item ID");
        // The elemental altar takes a netherite ingot by default, while the supreme altar takes
        // netherite scrap.
        ELEMENTAL_TRIAL_TRIGGER_ITEM = BUILDER.define("elementalTriggerItem", "minecraft:netherite_ingot");

        // 奖励：[物品 ID, 数量]
        BUILDER.push("rewards");
        comment("无 ISSB 时至高试炼奖励：[物品 ID, 数量] / Supreme Trial reward without ISSB: [item ID, count]");
        // Each reward list pairs an item ID with a count by convention; the validator admits
        // strings and numbers in any order.
        SUPREME_TRIAL_REWARD_NO_ISSB = BUILDER.defineList("supremeTrialWithoutIssb",
                List.of("minecraft:nether_star", 2),
                object -> object instanceof String || object instanceof Number);
        comment("加载 ISSB 时至高试炼奖励：[物品 ID, 数量] / Supreme Trial reward with ISSB: [item ID, count]");
        SUPREME_TRIAL_REWARD_ISSB = BUILDER.defineList("supremeTrialWithIssb",
                List.of("supreme_sorcerer:supreme_rune", 4),
                object -> object instanceof String || object instanceof Number);
        comment("无 ISSB 时元素试炼奖励：[物品 ID, 数量] / Elemental Trial reward without ISSB: [item ID, count]");
        ELEMENTAL_TRIAL_REWARD_NO_ISSB = BUILDER.defineList("elementalTrialWithoutIssb",
                List.of("supreme_sorcerer:elemental_regalia", 1),
                object -> object instanceof String || object instanceof Number);
        comment("加载 ISSB 时元素试炼奖励：[物品 ID, 数量] / Elemental Trial reward with ISSB: [item ID, count]");
        ELEMENTAL_TRIAL_REWARD_ISSB = BUILDER.defineList("elementalTrialWithIssb",
                List.of("supreme_sorcerer:elemental_regalia", 1),
                object -> object instanceof String || object instanceof Number);
        // Returns to trial so that distance_reduction opens as trial.distance_reduction.
        BUILDER.pop(); // rewards

        // 距离减伤：各单位的水平/垂直默认值
        BUILDER.push("distance_reduction");
        // Each constructor pushes the two-segment path and pops both segments, so every call
        // returns to distance_reduction. The supreme defaults are 0.02 per block for the boss and
        // 0.05 for the others, all with a 0.3 maximum.
        SUPREME_BOSS_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("supreme_trial.boss",
                "至高术士", 0.02, 0.3);
        SUPREME_RUIN_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("supreme_trial.ruin", "破败",
                0.05, 0.3);
        SUPREME_DECAY_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("supreme_trial.decay", "凋亡",
                0.05, 0.3);
        SUPREME_CRYSTAL_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("supreme_trial.crystal",
                "至高水晶", 0.05, 0.3);
        // Elemental defaults are steeper: 0.03 per block and a 0.33 maximum for the boss, and 0.07
        // and 0.5 for Ruin, Decay and crystals.
        ELEMENTAL_BOSS_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("elemental_trial.boss",
                "元素试炼至高术士", 0.03, 0.33);
        ELEMENTAL_RUIN_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("elemental_trial.ruin",
                "元素试炼破败", 0.07, 0.5);
        ELEMENTAL_DECAY_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("elemental_trial.decay",
                "元素试炼凋亡", 0.07, 0.5);
        ELEMENTAL_CRYSTAL_DISTANCE = new BarragePhaseConfig.DistanceReductionConfig("elemental_trial.crystal",
                "元素试炼至高水晶", 0.07, 0.5);
        // Closes distance_reduction, returning to trial.
        BUILDER.pop(); // distance_reduction

        // Opens trial.missing_health_reduction; the two trial subsections inside hold the keys
        // that missingHealthReduction reads.
        BUILDER.push("missing_health_reduction"); // 已损失生命值伤害减免（四类单位：至高术士/破败/凋亡/至高水晶）

        BUILDER.push("supreme_trial"); // 至高试炼

        SUPREME_MISSING_HEALTH_ENABLED = BUILDER.comment("至高试炼：已损失生命值是否提供伤害减免 / Supreme Trial: whether missing health grants damage reduction")
                .define("enabled", true);
        SUPREME_MISSING_HEALTH_BOSS = BUILDER.comment("至高术士的已损失生命值减伤上限，0.20 表示生命值归零时最多减免 20%（减伤 = 已损失比例 × 该值） / Missing-health reduction ceiling for the Supreme Sorcerer; 0.20 means up to 20% at zero health")
                .defineInRange("bossMaximum", 0.20, 0.0, 1.0);
        SUPREME_MISSING_HEALTH_OTHER = BUILDER.comment("破败、凋亡、至高水晶的已损失生命值减伤上限 / Missing-health reduction ceiling for Decay, Ruin and Supreme Crystals")
                .defineInRange("otherMaximum", 0.10, 0.0, 1.0);

        // Closes supreme_trial so the elemental subsection becomes its sibling.
        BUILDER.pop(); // supreme_trial

        BUILDER.push("elemental_trial"); // 元素试炼

        ELEMENTAL_MISSING_HEALTH_ENABLED = BUILDER.comment("元素试炼：已损失生命值是否提供伤害减免 / Elemental Trial: whether missing health grants damage reduction")
                .define("enabled", true);
        ELEMENTAL_MISSING_HEALTH_BOSS = BUILDER.comment("元素试炼至高术士的已损失生命值减伤上限 / Elemental Trial Supreme Sorcerer missing-health reduction ceiling")
                .defineInRange("bossMaximum", 0.40, 0.0, 1.0);
        ELEMENTAL_MISSING_HEALTH_OTHER = BUILDER.comment("元素试炼破败、凋亡、至高水晶的已损失生命值减伤上限 / Elemental Trial missing-health ceiling for Decay, Ruin and Supreme Crystals")
                .defineInRange("otherMaximum", 0.20, 0.0, 1.0);

        BUILDER.pop(); // elemental_trial

        // Closes missing_health_reduction, returning to trial for the commands and spawn keys.
        BUILDER.pop(); // missing_health_reduction

        // An empty default list. Each element must be a String.
        comment("试炼成功后按顺序执行的管理员命令列表，暂时为空；命令中的玩家占位符由实现决定 / Administrator commands run in order after success; empty by default, with player placeholders defined by the implementation");
        SUPREME_SORCERER_COMMANDS = BUILDER.defineList("commands", List.of(),
                object -> object instanceof String);

        // Both flags default to true and live in trial.
        TRIAL_BLOCK_NATURAL_SPAWNS = BUILDER.comment("试炼期间是否阻止竞技场范围内自然生成怪物，包括地下空间 / Block natural mob spawning throughout the trial arena, including below the arena")
                .define("blockNaturalSpawns", true);
        TRIAL_CLEAR_BLOCK_DROPS = BUILDER.comment("试炼期间破坏方块产生的掉落物是否自动清除 / Clear block-break drops during an active trial")
                .define("clearBlockDrops", true);
        comment("刷怪蛋生成的非战斗至高术士受到伤害时是否立即开启试炼 / Whether a non-combat Supreme Sorcerer spawned by an egg starts the trial when hurt");
        SUPREME_SORCERER_HURT_STARTS_TRIAL = BUILDER.define("hurtStartsTrial", true);

        comment("战斗开始或持续期间是否自动清除至高术士身上的正面状态效果 / Whether to automatically remove positive status effects from the Supreme Sorcerer during combat");
        SUPREME_SORCERER_AUTO_CLEANSE = BUILDER.define("autoCleanse", true);
        comment("自动清除的正面效果 ID 黑名单 / Positive effect IDs removed by automatic cleansing");
        // Nineteen vanilla effect IDs by default. The validator only checks that each element is a
        // String.
        SUPREME_SORCERER_CLEANSE_BLACKLIST = BUILDER.defineList("cleanseBlacklist", List.of(
                        "minecraft:resistance","minecraft:regeneration","minecraft:speed","minecraft:haste","minecraft:strength",
                        "minecraft:instant_health","minecraft:jump_boost","minecraft:fire_resistance","minecraft:water_breathing",
                        "minecraft:invisibility","minecraft:night_vision","minecraft:health_boost","minecraft:absorption",
                        "minecraft:saturation","minecraft:luck","minecraft:slow_falling","minecraft:conduit_power",
                        "minecraft:dolphins_grace","minecraft:hero_of_the_village"), it -> it instanceof String);
        comment("试炼场地内强制清除的效果 ID 列表 / Effect IDs forcibly removed from entities inside the trial arena");
        // A separate list for effects stripped from entities in the arena. It defaults to two IDs
        // from other mods, also checked only for type.
        SUPREME_SORCERER_ARENA_EFFECT_CLEANSE_LIST = BUILDER.defineList("arenaEffectCleanseList", List.of(
                        "irons_spellbooks:true_invisibility","celestial_core:hidden"), it -> it instanceof String);

        // Closes trial, returning to the top level for elemental_regalia.
        BUILDER.pop(); // trial

        // elemental_regalia：元素之礼效果
        BUILDER.push("elemental_regalia");
        // The regalia keys all live in elemental_regalia, with fractions bounded to 0–1 and tick
        // counts below 12000 except the decay interval.
        ELEMENTAL_REGALIA_ENABLED = BUILDER.comment("是否启用元素之礼特殊效果 / Enable Elemental Regalia effects")
                .define("enabled", true);
        ELEMENTAL_REGALIA_DAMAGE_REDUCTION = BUILDER.comment("元素之礼伤害减免 / Direct damage reduction")
                .defineInRange("damageReduction", 0.50, 0.0, 1.0);
        ELEMENTAL_REGALIA_HEAL_RECORD_FRACTION = BUILDER.comment("记录原伤害比例 / Fraction of original damage recorded for healing")
                .defineInRange("healRecordFraction", 0.20, 0.0, 1.0);
        ELEMENTAL_REGALIA_HEAL_DURATION_TICKS = BUILDER.comment("记录生命值在多少 tick 内回复 / Ticks over which recorded health is restored")
                .defineInRange("healDurationTicks", 60, 1, 12000);
        // If each analysis multiplies retained damage by 0.95, then 0.95^21 ≈ 0.341 and 0.95^22 ≈
        // 0.324. The 0.33 floor therefore takes effect from the 22nd analysis.
        ELEMENTAL_REGALIA_SOURCE_REDUCTION = BUILDER.comment("每次解析同一伤害来源后的独立乘算减伤 / Multiplicative reduction per source analysis")
                .defineInRange("sourceReduction", 0.05, 0.0, 1.0);
        ELEMENTAL_REGALIA_SOURCE_MIN_DAMAGE_FRACTION = BUILDER.comment("同一来源伤害最低保留比例 / Minimum retained fraction per source")
                .defineInRange("sourceMinimumDamageFraction", 0.33, 0.0, 1.0);
        // A cooldown of 10 ticks between analyses. It may be 0.
        ELEMENTAL_REGALIA_SOURCE_COOLDOWN_TICKS = BUILDER.comment("伤害来源解析冷却 / Source analysis cooldown in ticks")
                .defineInRange("sourceAnalysisCooldownTicks", 10, 0, 12000);
        ELEMENTAL_REGALIA_GUARD_HEALTH_FRACTION = BUILDER.comment("低于此生命比例时启动庇护 / Health fraction below which projectile protection activates")
                .defineInRange("guardHealthFraction", 0.50, 0.0, 1.0);
        ELEMENTAL_REGALIA_PROJECTILE_CLEAR = BUILDER.comment("庇护拦截弹射物时清除；关闭则施加强制下坠 / Clear intercepted projectiles; false applies forced downward motion")
                .define("clearProjectiles", false);
        // The base chance, increment and total cap are separate keys. The spec does not require
        // the base to stay below the cap.
        ELEMENTAL_REGALIA_BASE_REVIVE_CHANCE = BUILDER.comment("基础免死概率 / Base death-save chance")
                .defineInRange("baseReviveChance", 0.33, 0.0, 1.0);
        ELEMENTAL_REGALIA_REVIVE_INCREMENT = BUILDER.comment("每次死亡或图腾事件增加的额外概率 / Extra chance gained per death-save or totem event")
                .defineInRange("reviveChanceIncrement", 0.06, 0.0, 1.0);
        ELEMENTAL_REGALIA_MAX_EXTRA_REVIVE_CHANCE = BUILDER.comment("免死总概率上限（含基础概率） / Maximum total death-save chance including the base chance")
                .defineInRange("maxTotalReviveChance", 0.97, 0.0, 1.0);
        // As described, the extra chance loses 0.01 every 200 ticks, so a full increment of 0.06
        // takes 1200 ticks, or one minute, to fade.
        ELEMENTAL_REGALIA_REVIVE_DECAY_TICKS = BUILDER.comment("额外免死概率衰减间隔 / Extra chance decay interval in ticks")
                .defineInRange("reviveChanceDecayTicks", 200, 1, 33550336);
        ELEMENTAL_REGALIA_REVIVE_DECAY_AMOUNT = BUILDER.comment("每次衰减的额外概率 / Extra chance lost per decay")
                .defineInRange("reviveChanceDecayAmount", 0.01, 0.0, 1.0);
        ELEMENTAL_REGALIA_REVIVE_HEALTH_FRACTION = BUILDER.comment("触发免死后的生命比例 / Health fraction after a death save")
                .defineInRange("reviveHealthFraction", 0.33, 0.0, 1.0);
        ELEMENTAL_REGALIA_REVIVE_INVULNERABILITY_TICKS = BUILDER.comment("触发免死后的无敌时间 / Invulnerability ticks after a death save")
                .defineInRange("reviveInvulnerabilityTicks", 20, 0, 12000);
        // The mode and the list are separate keys; the mode decides how the list is applied.
        ELEMENTAL_REGALIA_ARMOR_LIST_MODE = BUILDER.comment("融合胸甲列表模式：whitelist 或 blacklist / Fused-chestplate list mode: whitelist or blacklist")
                .define("armorListMode", "whitelist");
        ELEMENTAL_REGALIA_ARMOR_LIST = BUILDER.comment("融合胸甲 ID 列表；白名单模式只允许列表内胸甲，黑名单模式排除列表内胸甲 / Chestplate IDs used by the selected list mode")
                .defineList("armorList", List.of(
                        "supreme_sorcerer:supreme_sorcerer_chestplate",
                        "supreme_sorcerer:supreme_sorcerer_chestplate_base"), it -> it instanceof String);
        // Closes elemental_regalia.
        BUILDER.pop();

        BUILDER.push("multiplayer_scaling");
        MULTIPLAYER_SCALING_ENABLED = BUILDER.comment("是否启用至高术士多人战斗强化 / Enable multiplayer battle scaling")
                .define("enabled", true);
        // Both coefficients range from 0 to 100; the defaults are 1.5 for health and 1.15 for
        // damage.
        MULTIPLAYER_HEALTH_COEFFICIENT = BUILDER.comment("每多一名参战玩家，至高术士一方生命值乘数 / Health multiplier per additional participating player")
                .defineInRange("healthCoefficient", 1.5, 0.0, 100.0);
        MULTIPLAYER_DAMAGE_COEFFICIENT = BUILDER.comment("每多一名参战玩家，至高术士一方全部伤害乘数 / Damage multiplier per additional participating player")
                .defineInRange("damageCoefficient", 1.15, 0.0, 100.0);
        BUILDER.pop();

        // elemental_trial：元素试炼（独立的竞技场、血量、伤害与机制）
        BUILDER.push("elemental_trial");
        ELEMENTAL_TRIAL_ENABLED = BUILDER.comment("是否允许执行元素试炼 / Allow Elemental Trials")
                .define("enabled", true);
        ELEMENTAL_TRIAL_DAMAGE_MULTIPLIER = BUILDER.comment("元素试炼中至高术士一方伤害倍率 / Damage multiplier for the Supreme Sorcerer side in Elemental Trials")
                .defineInRange("damageMultiplier", 2.0, 0.0, 100.0);
        ELEMENTAL_TRIAL_HEALTH_MULTIPLIER = BUILDER.comment("元素试炼中至高术士一方生命值倍率 / Health multiplier for the Supreme Sorcerer side in Elemental Trials")
                .defineInRange("healthMultiplier", 1.0, 0.0, 100.0);
        // Ranges from 0 to 0xFFFFFF, the full 24-bit RGB space.
        ELEMENTAL_TRIAL_RUNE_COLOR = BUILDER.comment("元素试炼祭坛符文颜色，默认 FF0000 / Elemental Trial altar rune color")
                .defineInRange("runeColor", 0xFF0000, 0, 0xFFFFFF);
        // 敌人
        BUILDER.push("entities");
        // Opens elemental_trial.entities. Every elemental handle from here to the first pop lives
        // there, including those declared at the top of the class.
        ELEMENTAL_BOSS_MAX_HEALTH = BUILDER.comment("元素试炼至高术士基础生命值 / Elemental Trial boss base health")
                .defineInRange("bossMaxHealth", 900.0, 1.0, 3.0E9);
        // Idle regen is on by default at 0.10 per second, so a 900-health boss regains 90 per
        // second once it starts.
        ELEMENTAL_IDLE_REGEN_ENABLED = BUILDER.comment("元素试炼：竞技场内没有可攻击目标、至高术士待机等待试炼结束时，是否每秒回复生命 / Elemental Trial: whether the boss regenerates while no attackable target remains in the arena and the trial is waiting to end")
                .define("idleRegenEnabled", true);
        ELEMENTAL_IDLE_REGEN_PERCENT = BUILDER.comment("元素试炼：待机回血每秒回复最大生命值的比例，0.10 表示每秒 10%；无目标满 1 秒后才开始 / Elemental Trial: maximum-health fraction restored per second while idle; 0.10 means 10% per second, starting one second after the last target was lost")
                .defineInRange("idleRegenPercentPerSecond", 0.10, 0.0, 1.0);
        ELEMENTAL_DECAY_MAX_HEALTH = BUILDER.comment("元素试炼凋亡最大生命值 / Elemental Trial Decay max health")
                .defineInRange("decayMaxHealth", 300.0, 1.0, 3.0E9);
        ELEMENTAL_DECAY_DAMAGE = BUILDER.comment("元素试炼凋亡基础伤害 / Elemental Trial Decay base damage")
                .defineInRange("decayDamage", 30.0, 0.0, 33_550_336.0);
        ELEMENTAL_RUIN_MAX_HEALTH = BUILDER.comment("元素试炼破败最大生命值 / Elemental Trial Ruin max health")
                .defineInRange("ruinMaxHealth", 300.0, 1.0, 3.0E9);
        ELEMENTAL_RUIN_DAMAGE = BUILDER.comment("元素试炼破败基础伤害 / Elemental Trial Ruin base damage")
                .defineInRange("ruinDamage", 20.0, 0.0, 33_550_336.0);
        ELEMENTAL_CRYSTAL_MAX_HEALTH = BUILDER.comment("元素试炼至高水晶最大生命值 / Elemental Trial crystal max health")
                .defineInRange("crystalMaxHealth", 90.0, 1.0, 3.0E9);
        ELEMENTAL_CRYSTAL_DAMAGE = BUILDER.comment("元素试炼至高水晶弹幕伤害 / Elemental Trial crystal projectile damage")
                .defineInRange("crystalDamage", 2.0, 0.0, 33_550_336.0);
        ELEMENTAL_SCORCH_DAMAGE = BUILDER.comment("元素试炼炙炎弹伤害 / Elemental Trial Scorch Bolt damage")
                .defineInRange("scorchDamage", 24.0, 0.0, 33_550_336.0);
        ELEMENTAL_ABYSSAL_DAMAGE = BUILDER.comment("元素试炼渊炎弹伤害 / Elemental Trial Abyssal Bolt damage")
                .defineInRange("abyssalDamage", 36.0, 0.0, 33_550_336.0);
        // 凋亡减伤与伤害上限
        ELEMENTAL_DECAY_DAMAGE_REDUCTION = BUILDER.comment("元素试炼凋亡受伤减免 / Elemental Trial Decay damage reduction")
                .defineInRange("decayDamageReduction", 0.25, 0.0, 1.0);
        ELEMENTAL_DECAY_DAMAGE_MULTIPLIER = BUILDER.comment("元素试炼凋亡伤害倍率 / Elemental Trial Decay damage multiplier")
                .defineInRange("decayDamageMultiplier", 1.0, 0.0, 100.0);
        ELEMENTAL_DECAY_DAMAGE_CAP_ENABLED = BUILDER.comment("元素试炼凋亡是否启用单次伤害上限 / Enable Elemental Trial Decay damage cap")
                .define("decayDamageCapEnabled", true);
        ELEMENTAL_DECAY_DAMAGE_CAP_PERCENTAGE_MODE = BUILDER.comment("元素试炼凋亡伤害上限是否按生命百分比 / Use percentage cap for Elemental Trial Decay")
                .define("decayDamageCapPercentageMode", true);
        ELEMENTAL_DECAY_DAMAGE_CAP_PERCENTAGE = BUILDER.comment("元素试炼凋亡单次伤害上限百分比 / Elemental Trial Decay damage cap percentage")
                .defineInRange("decayDamageCapPercentage", 0.05, 0.0, 1.0);
        // Used when percentage mode is off; it allows up to 1.0E9.
        ELEMENTAL_DECAY_DAMAGE_CAP_FIXED = BUILDER.comment("元素试炼凋亡固定伤害上限 / Elemental Trial Decay fixed damage cap")
                .defineInRange("decayDamageCapFixed", 100.0, 0.0, 1_000_000_000.0);
        ELEMENTAL_DECAY_IFRAMES_ENABLED = BUILDER.comment("元素试炼凋亡是否启用独立无敌时间 / Enable Elemental Trial Decay independent iframes")
                .define("decayIndependentIframes", true);
        // Decay and Ruin default to 20 i-frame ticks, the crystal to 10 and the boss to 4.
        ELEMENTAL_DECAY_IFRAME_TICKS = BUILDER.comment("元素试炼凋亡无敌时间 tick / Elemental Trial Decay iframe ticks")
                .defineInRange("decayIFrameTicks", 20, 0, 200);
        ELEMENTAL_DECAY_NATURAL_HEALING = BUILDER.comment("元素试炼凋亡是否自然回血 / Enable Elemental Trial Decay natural healing")
                .define("decayNaturalHealing", false);
        ELEMENTAL_DECAY_HEAL_PERCENT = BUILDER.comment("元素试炼凋亡每秒回血比例 / Elemental Trial Decay healing fraction per second")
                .defineInRange("decayHealPercentPerSecond", 0.001, 0.0, 1.0);
        // 破败减伤与伤害上限
        ELEMENTAL_RUIN_DAMAGE_REDUCTION = BUILDER.comment("元素试炼破败受伤减免 / Elemental Trial Ruin damage reduction")
                .defineInRange("ruinDamageReduction", 0.25, 0.0, 1.0);
        ELEMENTAL_RUIN_DAMAGE_MULTIPLIER = BUILDER.comment("元素试炼破败伤害倍率 / Elemental Trial Ruin damage multiplier")
                .defineInRange("ruinDamageMultiplier", 1.0, 0.0, 100.0);
        ELEMENTAL_RUIN_DAMAGE_CAP_ENABLED = BUILDER.comment("元素试炼破败是否启用单次伤害上限 / Enable Elemental Trial Ruin damage cap")
                .define("ruinDamageCapEnabled", true);
        ELEMENTAL_RUIN_DAMAGE_CAP_PERCENTAGE_MODE = BUILDER.comment("元素试炼破败伤害上限是否按生命百分比 / Use percentage cap for Elemental Trial Ruin")
                .define("ruinDamageCapPercentageMode", true);
        ELEMENTAL_RUIN_DAMAGE_CAP_PERCENTAGE = BUILDER.comment("元素试炼破败单次伤害上限百分比 / Elemental Trial Ruin damage cap percentage")
                .defineInRange("ruinDamageCapPercentage", 0.05, 0.0, 1.0);
        ELEMENTAL_RUIN_DAMAGE_CAP_FIXED = BUILDER.comment("元素试炼破败固定伤害上限 / Elemental Trial Ruin fixed damage cap")
                .defineInRange("ruinDamageCapFixed", 100.0, 0.0, 1_000_000_000.0);
        ELEMENTAL_RUIN_IFRAMES_ENABLED = BUILDER.comment("元素试炼破败是否启用独立无敌时间 / Enable Elemental Trial Ruin independent iframes")
                .define("ruinIndependentIframes", true);
        ELEMENTAL_RUIN_IFRAME_TICKS = BUILDER.comment("元素试炼破败无敌时间 tick / Elemental Trial Ruin iframe ticks")
                .defineInRange("ruinIFrameTicks", 20, 0, 200);
        ELEMENTAL_RUIN_NATURAL_HEALING = BUILDER.comment("元素试炼破败是否自然回血 / Enable Elemental Trial Ruin natural healing")
                .define("ruinNaturalHealing", false);
        ELEMENTAL_RUIN_HEAL_PERCENT = BUILDER.comment("元素试炼破败每秒回血比例 / Elemental Trial Ruin healing fraction per second")
                .defineInRange("ruinHealPercentPerSecond", 0.001, 0.0, 1.0);
        ELEMENTAL_CRYSTAL_ARMOR = BUILDER.comment("元素试炼水晶护甲 / Elemental Trial crystal armor")
                .defineInRange("crystalArmor", 8.0, 0.0, 30.0);
        ELEMENTAL_CRYSTAL_DAMAGE_REDUCTION = BUILDER.comment("元素试炼水晶受伤减免 / Elemental Trial crystal damage reduction")
                .defineInRange("crystalDamageReduction", 0.0, 0.0, 1.0);
        ELEMENTAL_CRYSTAL_DAMAGE_CAP = BUILDER.comment("元素试炼水晶单次伤害上限 / Elemental Trial crystal damage cap")
                .defineInRange("crystalDamageCap", 100.0, 0.0, 1_000_000.0);
        ELEMENTAL_CRYSTAL_IFRAME_TICKS = BUILDER.comment("元素试炼水晶无敌时间 tick / Elemental Trial crystal iframe ticks")
                .defineInRange("crystalIFrameTicks", 10, 0, 200);
        ELEMENTAL_BOSS_IFRAMES_ENABLED = BUILDER.comment("元素试炼至高术士是否启用独立无敌时间 / Enable Elemental Trial boss independent iframes")
                .define("bossIndependentIframes", true);
        ELEMENTAL_BOSS_IFRAME_TICKS = BUILDER.comment("元素试炼至高术士每次受伤后的独立无敌时间 tick / Elemental Trial boss iframe ticks")
                .defineInRange("bossIFrameTicks", 4, 0, 200);
        ELEMENTAL_CRYSTAL_NATURAL_HEALING = BUILDER.comment("元素试炼水晶是否自然回血 / Enable Elemental Trial crystal healing")
                .define("crystalNaturalHealing", false);
        ELEMENTAL_CRYSTAL_HEAL_PERCENT = BUILDER.comment("元素试炼水晶每秒回血比例 / Elemental Trial crystal healing fraction")
                .defineInRange("crystalHealPercentPerSecond", 0.001, 0.0, 1.0);
        ELEMENTAL_CRYSTAL_WARNING_ENABLED = BUILDER.comment("元素试炼焰芒弹是否显示攻击警示").define("crystalWarningEnabled", true);
        ELEMENTAL_CRYSTAL_GLOW_ENABLED = BUILDER.comment("元素试炼至高水晶是否显示发光轮廓").define("crystalGlowEnabled", true);
        // The volley interval has a floor of 1 tick, while the warning below may be 0.
        ELEMENTAL_CRYSTAL_INTERVAL = BUILDER.comment("元素试炼至高水晶齐射间隔，单位 tick，与警示时间独立")
                .defineInRange("crystalIntervalTicks", 19, 1, 33550336);
        ELEMENTAL_CRYSTAL_WARNING = BUILDER.comment("元素试炼焰芒弹警示提前时间，单位 tick").defineInRange("crystalWarningTicks", 25, 0, 200);
        // A floor of 0.001 and a ceiling of 100, with a default of 1.0.
        ELEMENTAL_CRYSTAL_INTERVAL_COEFFICIENT = BUILDER.comment("元素试炼至高水晶攻击间隔系数")
                .defineInRange("crystalAttackIntervalCoefficient", 1.0, 1.0e-3, 100.0);
        ELEMENTAL_CRYSTAL_FLARE_MULTIPLIER = BUILDER.comment("元素试炼焰芒弹相对元素炙炎弹的伤害倍率")
                .defineInRange("crystalFlareDamageMultiplier", 0.75, 0.0, 1000.0);
        ELEMENTAL_CRYSTAL_FLARE_SPEED = BUILDER.comment("元素试炼焰芒弹飞行速度倍率")
                .defineInRange("crystalFlareProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        ELEMENTAL_CRYSTAL_SURROUND_RADIUS = BUILDER.comment("元素试炼环绕至高术士的水晶半径，单位格")
                .defineInRange("crystalSurroundRadius", 4.0, 0.0, 256.0);
        // 凋亡行为
        ELEMENTAL_DECAY_RISE_SPEED = BUILDER.comment("元素试炼凋亡上升速度 / Elemental Trial Decay rise speed").defineInRange("decayRiseSpeed", 1.875, 0.0, 100.0);
        // The comment texts of these keys repeat the key name in both languages.
        ELEMENTAL_DECAY_FALL_SPEED = BUILDER.comment("元素试炼凋亡下落速度 / Elemental Trial Decay fall speed").defineInRange("decayFallSpeed", 1.5, 0.0, 100.0);
        ELEMENTAL_DECAY_SLAM_RADIUS = BUILDER.comment("元素试炼独立参数：decaySlamRadius / Independent Elemental Trial setting: decaySlamRadius").defineInRange("decaySlamRadius", 6.0, 0.0, 64.0);
        ELEMENTAL_DECAY_SLAM_DAMAGE = BUILDER.comment("元素试炼独立参数：decaySlamDamage / Independent Elemental Trial setting: decaySlamDamage").defineInRange("decaySlamDamage", 45.0, 0.0, 33_550_336.0);
        ELEMENTAL_DECAY_SLAM_INTERVAL = BUILDER.comment("元素试炼独立参数：decaySlamInterval / Independent Elemental Trial setting: decaySlamInterval").defineInRange("decaySlamInterval", 100, 1, 33550336);
        ELEMENTAL_DECAY_CHARGE_SPEED = BUILDER.comment("元素试炼独立参数：decayChargeSpeed / Independent Elemental Trial setting: decayChargeSpeed").defineInRange("decayChargeSpeed", 0.55, 0.0, 20.0);
        ELEMENTAL_DECAY_CHARGE_MULTIPLIER = BUILDER.comment("元素试炼独立参数：decayChargeSpeedMultiplier / Independent Elemental Trial setting: decayChargeSpeedMultiplier").defineInRange("decayChargeSpeedMultiplier", 2.0, 0.0, 100.0);
        ELEMENTAL_DECAY_CHARGE_DURATION = BUILDER.comment("元素试炼独立参数：decayChargeDuration / Independent Elemental Trial setting: decayChargeDuration").defineInRange("decayChargeDuration", 20, 1, 1200);
        // 破败技能
        ELEMENTAL_RUIN_APPROACH_DISTANCE = BUILDER.comment("元素试炼独立参数：ruinApproachDistance / Independent Elemental Trial setting: ruinApproachDistance").defineInRange("ruinApproachDistance", 0.2, 0.0, 1.0);
        ELEMENTAL_RUIN_APPROACH_STOP = BUILDER.comment("元素试炼独立参数：ruinApproachStop / Independent Elemental Trial setting: ruinApproachStop").defineInRange("ruinApproachStop", 0.8, 0.0, 1.0);
        ELEMENTAL_RUIN_APPROACH_SPEED = BUILDER.comment("元素试炼独立参数：ruinApproachSpeed / Independent Elemental Trial setting: ruinApproachSpeed").defineInRange("ruinApproachSpeed", 0.18, 0.0, 20.0);
        ELEMENTAL_RUIN_SPIN_SPEED = BUILDER.comment("元素试炼独立参数：ruinSpinSpeed / Independent Elemental Trial setting: ruinSpinSpeed").defineInRange("ruinSpinSpeed", 1.25, 0.0, 100.0);
        ELEMENTAL_RUIN_SPIN_DURATION = BUILDER.comment("元素试炼独立参数：ruinSpinDuration / Independent Elemental Trial setting: ruinSpinDuration").defineInRange("ruinSpinDuration", 80, 1, 1200);
        ELEMENTAL_RUIN_SPIN_COUNT = BUILDER.comment("元素试炼独立参数：ruinSpinCount / Independent Elemental Trial setting: ruinSpinCount").defineInRange("ruinSpinCount", 8, 1, 128);
        ELEMENTAL_RUIN_SPIN_INTERVAL = BUILDER.comment("元素试炼独立参数：ruinSpinInterval / Independent Elemental Trial setting: ruinSpinInterval").defineInRange("ruinSpinInterval", 240, 1, 33550336);
        ELEMENTAL_RUIN_SPIN_SKULL_INTERVAL = BUILDER.comment("元素试炼独立参数：ruinSpinSkullInterval / Independent Elemental Trial setting: ruinSpinSkullInterval").defineInRange("ruinSpinSkullInterval", 10, 1, 1200);
        ELEMENTAL_RUIN_SPIN_ASCEND = BUILDER.comment("元素试炼独立参数：ruinSpinAscendSpeed / Independent Elemental Trial setting: ruinSpinAscendSpeed").defineInRange("ruinSpinAscendSpeed", 0.6, 0.0, 20.0);
        ELEMENTAL_RUIN_SPIN_HOVER = BUILDER.comment("元素试炼独立参数：ruinSpinHoverHeight / Independent Elemental Trial setting: ruinSpinHoverHeight").defineInRange("ruinSpinHoverHeight", 6.0, 0.0, 64.0);
        // Homing is off by default, as in the supreme trial.
        ELEMENTAL_RUIN_SKULL_HOMING = BUILDER.comment("元素试炼破败常态头颅是否追踪 / Elemental Trial Ruin skull homing").define("ruinSkullHoming", false);
        ELEMENTAL_RUIN_SKULL_INTERVAL = BUILDER.comment("元素试炼独立参数：ruinSkullInterval / Independent Elemental Trial setting: ruinSkullInterval").defineInRange("ruinSkullInterval", 100, 1, 33550336);
        ELEMENTAL_RUIN_SPIN_WARNING = BUILDER.comment("元素试炼独立参数：ruinSpinWarningEnabled / Independent Elemental Trial setting: ruinSpinWarningEnabled").define("ruinSpinWarningEnabled", true);
        ELEMENTAL_RUIN_SPIN_SHOT_WARNING = BUILDER.comment("元素试炼独立参数：ruinSpinShotWarningEnabled / Independent Elemental Trial setting: ruinSpinShotWarningEnabled").define("ruinSpinShotWarningEnabled", true);
        ELEMENTAL_RUIN_SPIN_WARNING_TICKS = BUILDER.comment("元素试炼独立参数：ruinSpinWarningTicks / Independent Elemental Trial setting: ruinSpinWarningTicks").defineInRange("ruinSpinWarningTicks", 30, 0, 200);
        ELEMENTAL_RUIN_SPIN_SHOT_WARNING_TICKS = BUILDER.comment("元素试炼独立参数：ruinSpinShotWarningTicks / Independent Elemental Trial setting: ruinSpinShotWarningTicks").defineInRange("ruinSpinShotWarningTicks", 10, 0, 200);
        // 凋亡冲锋/下砸预警
        ELEMENTAL_DECAY_CHARGE_WARNING = BUILDER.comment("元素试炼独立参数：decayChargeWarningEnabled / Independent Elemental Trial setting: decayChargeWarningEnabled").define("decayChargeWarningEnabled", true);
        ELEMENTAL_DECAY_SLAM_WARNING = BUILDER.comment("元素试炼独立参数：decaySlamWarningEnabled / Independent Elemental Trial setting: decaySlamWarningEnabled").define("decaySlamWarningEnabled", true);
        ELEMENTAL_DECAY_CHARGE_WARNING_TICKS = BUILDER.comment("元素试炼独立参数：decayChargeWarningTicks / Independent Elemental Trial setting: decayChargeWarningTicks").defineInRange("decayChargeWarningTicks", 10, 0, 200);
        ELEMENTAL_DECAY_SLAM_WARNING_TICKS = BUILDER.comment("元素试炼独立参数：decaySlamWarningTicks / Independent Elemental Trial setting: decaySlamWarningTicks").defineInRange("decaySlamWarningTicks", 10, 0, 200);
        // Caps for elemental Scorch Bolts and, below, Abyssal skulls. The spec accepts 0.
        ELEMENTAL_SCORCH_BOLT_MAX_COUNT = BUILDER.comment("元素试炼独立参数：scorchBoltMaxCount / Independent Elemental Trial setting: scorchBoltMaxCount").defineInRange("scorchBoltMaxCount", 100, 0, 4096);
        // 至高术士每阶段弹幕数量
        ELEMENTAL_BOSS_BARRAGE_COUNT_1 = BUILDER.comment("元素试炼至高术士第1阶段弹幕数量 / Elemental Trial boss barrage count, phase 1").defineInRange("bossBarrageCountPhase1", 1, 0, 256);
        ELEMENTAL_BOSS_BARRAGE_COUNT_2 = BUILDER.comment("元素试炼至高术士第2阶段弹幕数量 / Elemental Trial boss barrage count, phase 2").defineInRange("bossBarrageCountPhase2", 3, 0, 256);
        ELEMENTAL_BOSS_BARRAGE_COUNT_3 = BUILDER.comment("元素试炼至高术士第3阶段弹幕数量 / Elemental Trial boss barrage count, phase 3").defineInRange("bossBarrageCountPhase3", 5, 0, 256);
        ELEMENTAL_BOSS_BARRAGE_COUNT_4 = BUILDER.comment("元素试炼至高术士第4阶段弹幕数量 / Elemental Trial boss barrage count, phase 4").defineInRange("bossBarrageCountPhase4", 5, 0, 256);
        // 至高水晶每阶段弹幕数量
        ELEMENTAL_CRYSTAL_BARRAGE_COUNT_1 = BUILDER.comment("元素试炼至高水晶第1阶段弹幕数量 / Elemental Trial crystal barrage count, phase 1").defineInRange("crystalBarrageCountPhase1", 1, 0, 256);
        ELEMENTAL_CRYSTAL_BARRAGE_COUNT_2 = BUILDER.comment("元素试炼至高水晶第2阶段弹幕数量 / Elemental Trial crystal barrage count, phase 2").defineInRange("crystalBarrageCountPhase2", 3, 0, 256);
        ELEMENTAL_CRYSTAL_BARRAGE_COUNT_3 = BUILDER.comment("元素试炼至高水晶第3阶段弹幕数量 / Elemental Trial crystal barrage count, phase 3").defineInRange("crystalBarrageCountPhase3", 5, 0, 256);
        ELEMENTAL_CRYSTAL_BARRAGE_COUNT_4 = BUILDER.comment("元素试炼至高水晶第4阶段弹幕数量 / Elemental Trial crystal barrage count, phase 4").defineInRange("crystalBarrageCountPhase4", 3, 0, 256);
        ELEMENTAL_ABYSSAL_SKULL_MAX_COUNT = BUILDER.comment("元素试炼独立参数：abyssalSkullMaxCount / Independent Elemental Trial setting: abyssalSkullMaxCount").defineInRange("abyssalSkullMaxCount", 60, 0, 4096);

        // 竞技场
        ELEMENTAL_ARENA_RADIUS = BUILDER.comment("元素试炼竞技场半径 / Elemental Trial arena radius").defineInRange("arenaRadius", 48, 1, 256);
        // Arena and trial settings copied into elemental_trial.entities with the same key names
        // and defaults as their supreme counterparts.
        ELEMENTAL_OUTSIDE_TICKS = BUILDER.comment("元素试炼独立参数：outsideTicks / Independent Elemental Trial setting: outsideTicks").defineInRange("outsideTicks", 100, 1, 33550336);
        ELEMENTAL_EMPTY_EXIT_TICKS = BUILDER.comment("元素试炼独立参数：emptyExitTicks / Independent Elemental Trial setting: emptyExitTicks").defineInRange("emptyExitTicks", 60, 1, 33550336);
        ELEMENTAL_PLAYER_ATTEMPTS = BUILDER.comment("元素试炼独立参数：playerBattleAttempts / Independent Elemental Trial setting: playerBattleAttempts").defineInRange("playerBattleAttempts", 3, 1, 9999);
        ELEMENTAL_CLEAR_ARENA = BUILDER.comment("元素试炼独立参数：clearArena / Independent Elemental Trial setting: clearArena").define("clearArena", true);
        ELEMENTAL_REPLACE_GROUND = BUILDER.comment("元素试炼独立参数：replaceGround / Independent Elemental Trial setting: replaceGround").define("replaceGround", true);
        ELEMENTAL_BARRIER_ENABLED = BUILDER.comment("元素试炼独立参数：barrierEnabled / Independent Elemental Trial setting: barrierEnabled").define("barrierEnabled", true);
        ELEMENTAL_GRAVITY_GROUNDED_ENABLED = BUILDER.comment("元素试炼是否启用重力禁空；将场内试炼者与敌人持续向下牵引 / Enable gravity grounding in the Elemental Trial")
                .define("gravityGroundingEnabled", true);
        ELEMENTAL_BARRIER_RED = BUILDER.comment("元素试炼独立参数：barrierRed / Independent Elemental Trial setting: barrierRed").defineInRange("barrierRed", 255, 0, 255);
        ELEMENTAL_BARRIER_GREEN = BUILDER.comment("元素试炼独立参数：barrierGreen / Independent Elemental Trial setting: barrierGreen").defineInRange("barrierGreen", 0, 0, 255);
        ELEMENTAL_BARRIER_BLUE = BUILDER.comment("元素试炼独立参数：barrierBlue / Independent Elemental Trial setting: barrierBlue").defineInRange("barrierBlue", 0, 0, 255);
        ELEMENTAL_BLOCK_NATURAL_SPAWNS = BUILDER.comment("元素试炼独立参数：blockNaturalSpawns / Independent Elemental Trial setting: blockNaturalSpawns").define("blockNaturalSpawns", true);
        ELEMENTAL_CLEAR_BLOCK_DROPS = BUILDER.comment("元素试炼独立参数：clearBlockDrops / Independent Elemental Trial setting: clearBlockDrops").define("clearBlockDrops", true);
        // 随从与仇恨
        ELEMENTAL_ALLOW_PLAYER_SUMMONS = BUILDER.comment("元素试炼允许玩家随从参战 / Allow player summons in Elemental Trial").define("allowPlayerSummons", true);
        ELEMENTAL_ALLOW_UNRELATED_ENTITIES = BUILDER.comment("元素试炼独立参数：allowUnrelatedEntities / Independent Elemental Trial setting: allowUnrelatedEntities").define("allowUnrelatedEntities", false);
        ELEMENTAL_TELEPORT_PLAYER_SUMMONS = BUILDER.comment("元素试炼独立参数：teleportPlayerSummons / Independent Elemental Trial setting: teleportPlayerSummons").define("teleportPlayerSummons", true);
        ELEMENTAL_TELEPORT_UNRELATED_ENTITIES = BUILDER.comment("元素试炼独立参数：teleportUnrelatedEntities / Independent Elemental Trial setting: teleportUnrelatedEntities").define("teleportUnrelatedEntities", true);
        ELEMENTAL_SUMMON_HIT_AGGRO = BUILDER.comment("元素试炼独立参数：summonHitSwitchesAggro / Independent Elemental Trial setting: summonHitSwitchesAggro").define("summonHitSwitchesAggro", true);
        ELEMENTAL_DAMAGE_THREAT_AGGRO = BUILDER.comment("元素试炼独立参数：damageThreatAggro / Independent Elemental Trial setting: damageThreatAggro").define("damageThreatAggro", true);
        ELEMENTAL_THREAT_SWITCH_INTERVAL = BUILDER.comment("元素试炼独立参数：threatSwitchIntervalTicks / Independent Elemental Trial setting: threatSwitchIntervalTicks").defineInRange("threatSwitchIntervalTicks", 400, 1, 33550336);
        // 攻击间隔、伤害与预警
        ELEMENTAL_SPELL_INTERVAL = BUILDER.comment("元素试炼炙炎弹攻击间隔 / Elemental Trial Scorch interval").defineInRange("spellIntervalTicks", 30, 1, 33550336);
        ELEMENTAL_ABYSSAL_INTERVAL = BUILDER.comment("元素试炼深渊炙颅间隔 / Elemental Trial Abyssal interval").defineInRange("abyssalIntervalTicks", 100, 1, 33550336);
        ELEMENTAL_VORTEX_INTERVAL = BUILDER.comment("元素试炼漩涡间隔 / Elemental Trial vortex interval").defineInRange("vortexIntervalTicks", 160, 1, 33550336);
        ELEMENTAL_LIGHT_BEAM_HIGH_INTERVAL = BUILDER.comment("元素试炼高血量光柱间隔 / Elemental Trial high-health beam interval").defineInRange("lightBeamHighIntervalTicks", 600, 1, 33550336);
        ELEMENTAL_LIGHT_BEAM_LOW_INTERVAL = BUILDER.comment("元素试炼低血量光柱间隔 / Elemental Trial low-health beam interval").defineInRange("lightBeamLowIntervalTicks", 300, 1, 33550336);
        ELEMENTAL_VORTEX_DAMAGE = BUILDER.comment("元素试炼漩涡伤害 / Elemental Trial vortex damage").defineInRange("vortexDamage", 2.0, 0.0, 33_550_336.0);
        ELEMENTAL_PROJECTILE_SPEED = BUILDER.comment("元素试炼通用弹幕速度 / Elemental Trial projectile speed").defineInRange("projectileSpeedMultiplier", 1.0, 0.0, 100.0);
        ELEMENTAL_WARNING_TICKS = BUILDER.comment("元素试炼通用攻击预警时间 / Elemental Trial warning lead time").defineInRange("warningTicks", 30, 0, 200);
        ELEMENTAL_LIGHT_BEAM_HIGH_WARNING = BUILDER.comment("元素试炼高血量光柱是否显示预警 / Enable Elemental Trial high-health beam warning").define("lightBeamHighWarningEnabled", true);
        ELEMENTAL_LIGHT_BEAM_LOW_WARNING = BUILDER.comment("元素试炼低血量光柱是否显示预警 / Enable Elemental Trial low-health beam warning").define("lightBeamLowWarningEnabled", true);
        // Defaults to false; the beam warning flags just above default to true.
        ELEMENTAL_WARNINGS_GLOBAL_ENABLED = BUILDER.comment("元素试炼攻击指示器总开关；默认关闭 / Global Elemental Trial attack-indicator switch; disabled by default").define("warningsGlobalEnabled", false);
        ELEMENTAL_LIGHT_BEAM_HIGH_DAMAGE = BUILDER.comment("元素试炼高血量光柱伤害 / Elemental Trial high-health beam damage").defineInRange("lightBeamHighDamage", 12.0, 0.0, 33_550_336.0);
        ELEMENTAL_LIGHT_BEAM_LOW_DAMAGE = BUILDER.comment("元素试炼低血量光柱伤害 / Elemental Trial low-health beam damage").defineInRange("lightBeamLowDamage", 12.0, 0.0, 33_550_336.0);
        ELEMENTAL_LIGHT_BEAM_HIGH_DIRECTION = BUILDER.comment("元素试炼高血量光柱向数 / Elemental Trial high-health beam directions").defineInRange("lightBeamHighDirectionCount", 1, 1, 16);
        ELEMENTAL_LIGHT_BEAM_LOW_DIRECTION = BUILDER.comment("元素试炼低血量光柱向数 / Elemental Trial low-health beam directions").defineInRange("lightBeamLowDirectionCount", 4, 1, 16);
        ELEMENTAL_LIGHT_BEAM_HIGH_DURATION = BUILDER.comment("元素试炼高血量光柱持续时间 / Elemental Trial high-health beam duration").defineInRange("lightBeamHighDuration", 200, 1, 12000);
        ELEMENTAL_LIGHT_BEAM_LOW_DURATION = BUILDER.comment("元素试炼低血量光柱持续时间 / Elemental Trial low-health beam duration").defineInRange("lightBeamLowDuration", 200, 1, 12000);
        ELEMENTAL_LIGHT_BEAM_HIGH_ROTATION = BUILDER.comment("元素试炼高血量光柱旋转速度 / Elemental Trial high-health beam rotation").defineInRange("lightBeamHighRotationSpeed", 1.25, 0.0, 90.0);
        ELEMENTAL_LIGHT_BEAM_LOW_ROTATION = BUILDER.comment("元素试炼低血量光柱旋转速度 / Elemental Trial low-health beam rotation").defineInRange("lightBeamLowRotationSpeed", 1.25, 0.0, 90.0);
        ELEMENTAL_LIGHT_BEAM_FOUR_WAY_HEALTH = BUILDER.comment("元素试炼四向光柱生命阈值 / Elemental Trial four-way beam health threshold").defineInRange("lightBeamFourWayHealthPercent", 50, 0, 100);
        // Closes entities.
        BUILDER.pop(); // entities
        // Closes the second elemental_trial block, returning to the top level for
        // supreme_sorcerer.
        BUILDER.pop(); // elemental_trial

        // supreme_sorcerer：至高术士本体
        BUILDER.push("supreme_sorcerer");
        // The rendering switches open the supreme_sorcerer section, ahead of the boss stats that
        // share it.
        NON_ENTITY_BARRAGE_ENABLED = BUILDER.comment("是否使用非实体弹幕；开启后短生命周期弹幕由服务端计算伤害、客户端绘制视觉效果 / Use non-entity barrages; server computes damage and the client renders visuals")
                .define("nonEntityBarrageEnabled", true);
        RENDERED_INFERNO_BARRAGE_ENABLED = BUILDER.comment("仅将弹幕烈狱期间的普通炎狱弹改为非实体；裂变之焰、常态炎狱雨和其他攻击保持实体 / Render only ordinary Inferno shots during the opening barrage without entities")
                .define("renderedInfernoBarrageEnabled", true);
        RENDERED_INFERNO_SUSTAINED_BARRAGE_ENABLED = BUILDER.comment("仅将阶段持续弹幕烈狱的普通炎狱弹改为非实体；不影响至高术士主动发射的炎狱弹 / Render ordinary Inferno shots in sustained barrage phases only")
                .define("renderedInfernoSustainedBarrageEnabled", true);
        // Defaults to false, so by this key's description the five-phase barrage hell is used
        // unless the file changes it.
        USE_SIMPLIFIED_BARRAGE_HELL = BUILDER.comment("是否使用简化版弹幕烈狱（红色格预警 + 绿格安全区 + 落雨）/ Use the simplified barrage hell (red warning tiles, green safe tile, falling rain). 关闭时改用旧版 1~5 阶段弹幕烈狱：至高术士停在场地中心、期间无敌、四面墙按航道连续射入弹幕，无绿格 / Set false for the legacy five-phase barrage hell: the boss stands still and invulnerable while every wall fires lane barrages, with no safe tile")
                .define("useSimplifiedBarrageHell", false);
        RENDERED_CRYSTAL_FLARE_ENABLED = BUILDER.comment("至高水晶焰芒弹使用服务端判定、客户端同款模型的非实体模式；关闭时生成 FlareBoltEntity / Use rendered non-entity Crystal Flare bolts")
                .define("renderedCrystalFlareEnabled", true);
        RENDERED_COMBAT_BOLTS_ENABLED = BUILDER.comment("至高术士的程序化火焰弹幕改为服务端判定 + 客户端重放，不再生成实体；关闭时回到 VoidBolt 实体（1.0.6 原样） / Render the Supreme Sorcerer's procedural flame bolts client-side; false restores VoidBolt entities")
                .define("renderedCombatBoltsEnabled", true);
        // Ranges from 0 to 4096, where 0 disables the cap; the default is 320.
        RENDERED_COMBAT_BOLT_MAX_COUNT = BUILDER.comment("无实体弹幕同时存在上限，超出时丢弃最早的一发；0 表示不限制 / Maximum live rendered bolts; 0 disables the cap")
                .defineInRange("renderedCombatBoltMaxCount", 320, 0, 4096);
        RENDERED_COMBAT_BOLT_PIERCING = BUILDER.comment("弹幕命中后继续沿轨迹飞行（穿透），同一目标只结算一次；裂变/追踪爆炸弹不受影响 / Bolts pierce targets and keep flying, each target hit once; explosive bolts still detonate")
                .define("renderedCombatBoltPiercing", true);
        BARRAGE_LOD_ENABLED = BUILDER.comment("远处炎狱弹渲染简化：超出远近阈值后削减拖尾采样与火焰层数。只影响无实体炎狱弹（MISSILE），裂变之焰/耀斑/能量弹不受影响 / Distant Inferno bolt LOD: trims trail samples and flame layers beyond the distance thresholds. Only affects rendered MISSILE bolts")
                .define("barrageBoltLodEnabled", true);
        BARRAGE_LOD_NEAR_DISTANCE = BUILDER.comment("简化开始的距离（格）：超过后拖尾采样从全量降到 8 / Distance (blocks) where trail sampling drops to 8")
                .defineInRange("barrageBoltLodNearDistance", 24.0, 4.0, 256.0);
        // The near distance (4–256) and far distance (8–512) ranges overlap, so the spec accepts a
        // far distance below the near one.
        BARRAGE_LOD_FAR_DISTANCE = BUILDER.comment("深度简化的距离（格）：超过后拖尾采样降到 3、火焰由 3 层降为 2 层 / Distance (blocks) for the aggressive tier: trail 3 samples, flame 2 layers")
                .defineInRange("barrageBoltLodFarDistance", 48.0, 8.0, 512.0);
        RENDERED_BOLT_HIT_ALL_ENTITIES = BUILDER.comment("无实体弹幕命中所有实体（旁观者与创造模式玩家除外），而不只是参战玩家 / Rendered bolts damage every entity except spectators and creative players, instead of only trial participants")
                .define("renderedBoltHitAllEntities", true);
        DASH_GHOST_ENABLED = BUILDER.comment("冲刺预警期间至高术士是否变成 28% 透明的虚影 / Whether the boss becomes a 28%-opacity ghost while the dash telegraph is active")
                .define("dashGhostEnabled", false);
        // Each element must be a String, and kind names are not checked against the eight listed.
        // The default list names all eight kinds.
        RENDERED_COMBAT_BOLT_KINDS = BUILDER.comment("参与无实体化的弹型：missile / fission / flare / soul / wave_skull / fist / slash / delayed_slash；留空表示全部支持项 / Bolt kinds rendered without entities; empty means all supported kinds")
                .defineList("renderedCombatBoltKinds", List.of("missile", "fission", "flare", "soul", "wave_skull", "fist", "slash", "delayed_slash"),
                        object -> object instanceof String);
        // The health floor of 30 is set by the spec range.
        comment("至高术士的最大生命值 / Maximum health of the Supreme Sorcerer");
        SUPREME_SORCERER_MAX_HEALTH = BUILDER.defineInRange("maxHealth", 900.0, 30.0, 3.0E9);
        SUPREME_SORCERER_DAMAGE_CAP_ENABLED = BUILDER.comment("是否启用至高术士单次受到伤害上限 / Whether to enable the Supreme Sorcerer per-hit damage cap")
                .define("damageCapEnabled", true);
        // The percentage flag chooses between the next two keys: 0.05 × 900 = 45 per hit, or the
        // fixed 1000.
        SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE = BUILDER.comment("伤害上限是否按最大生命值百分比计算；关闭时使用固定值 / Whether the cap uses a maximum-health percentage; false uses a fixed value")
                .define("damageCapPercentageMode", true);
        SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE = BUILDER.comment("至高术士单次承受伤害占最大生命值的比例 / Maximum-health fraction allowed as damage per hit")
                .defineInRange("damageCapPercentage", 0.05, 0.0, 1.0);
        // Ranges from 0 to 1.0E9; read only when percentage mode is off.
        SUPREME_SORCERER_DAMAGE_CAP_FIXED = BUILDER.comment("百分比模式关闭时，至高术士单次可承受的固定伤害 / Fixed damage allowed per hit when percentage mode is disabled")
                .defineInRange("damageCapFixed", 1000.0, 0.0, 1.0E9);
        SUPREME_SORCERER_IFRAMES_ENABLED = BUILDER.comment("是否启用至高术士独立无敌时间 / Whether to enable independent Supreme Sorcerer invulnerability frames")
                .define("independentIframes", true);
        SUPREME_SORCERER_IFRAME_TICKS = BUILDER.comment("至高术士每次受伤后的独立无敌时间，单位 tick / Independent invulnerability duration after each hit, in ticks")
                .defineInRange("iframeTicks", 2, 0, 200);
        // The default of 0.25 reduces a 100-point hit to 75, by this key's description.
        SUPREME_SORCERER_DAMAGE_REDUCTION = BUILDER.comment("至高术士受到所有伤害时的减免比例 / Damage reduction applied to all damage received by the Supreme Sorcerer")
                .defineInRange("damageReduction", 0.25, 0.0, 1.0);
        SUPREME_SORCERER_DAMAGE_MULTIPLIER = BUILDER.comment("至高术士造成的所有伤害倍率 / Multiplier applied to all damage dealt by the Supreme Sorcerer")
                .defineInRange("damageMultiplier", 1.0, 0.0, 100.0);
        SUPREME_SORCERER_NATURAL_HEALING = BUILDER.comment("至高术士是否启用自然回血 / Whether the Supreme Sorcerer has natural healing")
                .define("naturalHealing", false);
        SUPREME_SORCERER_HEAL_PERCENT = BUILDER.comment("启用自然回血时每秒回复最大生命值的比例 / Maximum-health fraction restored per second when natural healing is enabled")
                .defineInRange("healPercentPerSecond", 0.001, 0.0, 1.0);
        // Defaults to 0.001 of maximum health per second, 0.9 per second at 900 health.
        SUPREME_SORCERER_MINION_PROTECTION_HEAL_PERCENT = BUILDER.comment("凋亡或破败存活并提供保护时，至高术士每秒回复最大生命值的比例 / Maximum-health fraction restored per second while Decay or Ruin provides protection")
                .defineInRange("minionProtectionHealPercentPerSecond", 0.001, 0.0, 1.0);
        SUPREME_SORCERER_IDLE_REGEN_ENABLED = BUILDER.comment("竞技场内没有可攻击目标、至高术士待机等待试炼结束时，是否每秒回复生命 / Whether the Supreme Sorcerer regenerates while no attackable target remains in the arena and the trial is waiting to end")
                .define("idleRegenEnabled", true);
        // 0.10 × 900 = 90 per second. The comment adds a one-second delay after the last target is
        // lost.
        SUPREME_SORCERER_IDLE_REGEN_PERCENT = BUILDER.comment("待机回血每秒回复最大生命值的比例，0.10 表示每秒 10%；无目标满 1 秒后才开始 / Maximum-health fraction restored per second while idle; 0.10 means 10% per second, starting one second after the last target was lost")
                .defineInRange("idleRegenPercentPerSecond", 0.10, 0.0, 1.0);
        SUPREME_SORCERER_ATTACK_DURING_MINIONS = BUILDER.comment("召唤的小弟存活期间至高术士是否继续发动自身攻击；默认关闭 / Whether the Supreme Sorcerer keeps using its own attacks while summoned minions are alive; disabled by default")
                .define("attackDuringMinions", false);
        // Both kill switches default to false.
        SUPREME_SORCERER_CAN_KILL_PLAYERS = BUILDER.comment("至高法术伤害是否允许直接击杀玩家；关闭时最低保留 2 点生命值 / Whether Supreme Magic damage can kill players; false preserves 2 health")
                .define("canKillPlayers", false);
        SUPREME_SORCERER_CAN_KILL_SUMMONS = BUILDER.comment("至高法术伤害是否允许直接击杀玩家的原版随从或魔法随从；关闭时最低保留 2 点生命值 / Whether Supreme Magic damage can kill player-owned vanilla or magic summons; false preserves 2 health")
                .define("canKillSummons", false);
        SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS = BUILDER.comment("是否允许玩家的原版随从和魔法随从参加试炼 / Whether player-owned vanilla and magic summons may join the trial")
                .define("allowPlayerSummons", true);
        SUPREME_SORCERER_ALLOW_UNRELATED_ENTITIES = BUILDER.comment("是否允许与玩家无关的实体参加试炼 / Whether entities unrelated to the player may join the trial")
                .define("allowUnrelatedEntities", false);
        SUPREME_SORCERER_TELEPORT_PLAYER_SUMMONS = BUILDER.comment("不允许参战时，是否将玩家随从传送到场地外并禁止其传送回来 / Whether to teleport disallowed player summons outside and prevent them from returning")
                .define("teleportPlayerSummons", true);
        SUPREME_SORCERER_TELEPORT_UNRELATED_ENTITIES = BUILDER.comment("不允许参战时，是否将无关实体传送到场地外；关闭时由至高术士击杀 / Whether to teleport disallowed unrelated entities outside; false lets the Supreme Sorcerer kill them")
                .define("teleportUnrelatedEntities", true);
        SUPREME_SORCERER_SUMMON_HIT_AGGRO = BUILDER.comment("受到玩家随从伤害时是否将仇恨转移到其主人 / Whether damage from a player summon switches aggro to its owner")
                .define("summonHitSwitchesAggro", true);
        SUPREME_SORCERER_DAMAGE_THREAT_AGGRO = BUILDER.comment("是否按玩家造成的伤害记录威胁并定期锁定最高威胁目标 / Whether to record player damage as threat and periodically target the highest threat")
                .define("damageThreatAggro", true);
        // 400 ticks is 20 seconds between threat comparisons.
        SUPREME_SORCERER_THREAT_SWITCH_INTERVAL_TICKS = BUILDER.comment("重新比较伤害威胁并转移仇恨的间隔，单位 tick / Interval for comparing damage threat and switching aggro, in ticks")
                .defineInRange("threatSwitchIntervalTicks", 400, 1, 33550336);
        SUPREME_SORCERER_MINION_DAMAGE_MULTIPLIER = BUILDER.comment("凋亡、破败和其他至高术士小弟造成的通用伤害倍率 / General damage multiplier for Decay, Ruin and other Supreme Sorcerer minions")
                .defineInRange("minionDamageMultiplier", 1.0, 0.0, 100.0);
        // Closes supreme_sorcerer.
        BUILDER.pop(); // supreme_sorcerer

        // decay_entity：凋亡实体
        BUILDER.push("decay_entity");
        // Opens decay_entity at the top level. registerAttackDamageProfiles later adds
        // charge_damage and slam_damage subsections to the same table.
        SUPREME_SORCERER_DECAY_MAX_HEALTH = BUILDER.comment("凋亡的最大生命值 / Maximum health of Decay")
                .defineInRange("decayMaxHealth", 100.0, 1.0, 1_000_000_000.0);
        SUPREME_SORCERER_DECAY_DAMAGE = BUILDER.comment("凋亡普通冲锋造成的基础伤害 / Base damage dealt by Decay ordinary charges")
                .defineInRange("decayDamage", 30.0, 0.0, 1_000_000.0);
        SUPREME_SORCERER_DECAY_DAMAGE_CAP_ENABLED = BUILDER.comment("是否启用凋亡单次受到伤害上限 / Whether to enable Decay per-hit damage cap")
                .define("decayDamageCapEnabled", true);
        SUPREME_SORCERER_DECAY_DAMAGE_CAP_PERCENTAGE_MODE = BUILDER.comment("凋亡伤害上限是否按最大生命值百分比计算 / Whether Decay damage cap uses a maximum-health percentage")
                .define("decayDamageCapPercentageMode", true);
        // 0.05 × 100 health allows 5 damage per hit in percentage mode.
        SUPREME_SORCERER_DECAY_DAMAGE_CAP_PERCENTAGE = BUILDER.comment("凋亡单次伤害上限占最大生命值的比例 / Decay per-hit cap as a fraction of maximum health")
                .defineInRange("decayDamageCapPercentage", 0.05, 0.0, 1.0);
        SUPREME_SORCERER_DECAY_DAMAGE_CAP_FIXED = BUILDER.comment("凋亡固定单次伤害上限 / Fixed Decay per-hit damage cap")
                .defineInRange("decayDamageCapFixed", 100.0, 0.0, 1_000_000_000.0);
        SUPREME_SORCERER_DECAY_DAMAGE_REDUCTION = BUILDER.comment("凋亡受到伤害时的减免比例 / Damage reduction applied to Decay")
                .defineInRange("decayDamageReduction", 0.25, 0.0, 1.0);
        SUPREME_SORCERER_DECAY_DAMAGE_MULTIPLIER = BUILDER.comment("凋亡造成的所有伤害倍率 / Multiplier applied to all damage dealt by Decay")
                .defineInRange("decayDamageMultiplier", 1.0, 0.0, 100.0);
        SUPREME_SORCERER_DECAY_IFRAMES_ENABLED = BUILDER.comment("是否启用凋亡独立无敌时间 / Whether to enable independent Decay invulnerability frames")
                .define("decayIndependentIframes", true);
        SUPREME_SORCERER_DECAY_IFRAME_TICKS = BUILDER.comment("凋亡独立无敌时间，单位 tick / Decay independent invulnerability duration, in ticks")
                .defineInRange("decayIFrameTicks", 10, 0, 200);
        SUPREME_SORCERER_DECAY_NATURAL_HEALING = BUILDER.comment("凋亡是否启用自然回血 / Whether Decay has natural healing")
                .define("decayNaturalHealing", false);
        SUPREME_SORCERER_DECAY_HEAL_PERCENT_PER_SECOND = BUILDER.comment("凋亡每秒回复最大生命值的比例 / Maximum-health fraction restored by Decay per second")
                .defineInRange("decayHealPercentPerSecond", 0.001, 0.0, 1.0);
        // Closes decay_entity.
        BUILDER.pop(); // decay_entity

        // ruin_entity：破败实体
        BUILDER.push("ruin_entity");
        // ruin_entity likewise later gains ordinary_skull_damage, spin_skull_damage and
        // abyssal_skull_damage subsections.
        SUPREME_SORCERER_RUIN_MAX_HEALTH = BUILDER.comment("破败的最大生命值 / Maximum health of Ruin")
                .defineInRange("ruinMaxHealth", 100.0, 1.0, 1_000_000_000.0);
        SUPREME_SORCERER_RUIN_DAMAGE = BUILDER.comment("破败普通破败头颅造成的基础伤害 / Base damage dealt by Ruin ordinary skulls")
                .defineInRange("ruinDamage", 20.0, 0.0, 1_000_000.0);
        SUPREME_SORCERER_RUIN_DAMAGE_CAP_ENABLED = BUILDER.comment("是否启用破败单次受到伤害上限 / Whether to enable Ruin per-hit damage cap")
                .define("ruinDamageCapEnabled", true);
        SUPREME_SORCERER_RUIN_DAMAGE_CAP_PERCENTAGE_MODE = BUILDER.comment("破败伤害上限是否按最大生命值百分比计算 / Whether Ruin damage cap uses a maximum-health percentage")
                .define("ruinDamageCapPercentageMode", true);
        SUPREME_SORCERER_RUIN_DAMAGE_CAP_PERCENTAGE = BUILDER.comment("破败单次伤害上限占最大生命值的比例 / Ruin per-hit cap as a fraction of maximum health")
                .defineInRange("ruinDamageCapPercentage", 0.05, 0.0, 1.0);
        SUPREME_SORCERER_RUIN_DAMAGE_CAP_FIXED = BUILDER.comment("破败固定单次伤害上限 / Fixed Ruin per-hit damage cap")
                .defineInRange("ruinDamageCapFixed", 100.0, 0.0, 1_000_000_000.0);
        SUPREME_SORCERER_RUIN_DAMAGE_REDUCTION = BUILDER.comment("破败受到伤害时的减免比例 / Damage reduction applied to Ruin")
                .defineInRange("ruinDamageReduction", 0.25, 0.0, 1.0);
        SUPREME_SORCERER_RUIN_DAMAGE_MULTIPLIER = BUILDER.comment("破败造成的所有伤害倍率 / Multiplier applied to all damage dealt by Ruin")
                .defineInRange("ruinDamageMultiplier", 1.0, 0.0, 100.0);
        SUPREME_SORCERER_RUIN_IFRAMES_ENABLED = BUILDER.comment("是否启用破败独立无敌时间 / Whether to enable independent Ruin invulnerability frames")
                .define("ruinIndependentIframes", true);
        SUPREME_SORCERER_RUIN_IFRAME_TICKS = BUILDER.comment("破败独立无敌时间，单位 tick / Ruin independent invulnerability duration, in ticks")
                .defineInRange("ruinIFrameTicks", 10, 0, 200);
        SUPREME_SORCERER_RUIN_NATURAL_HEALING = BUILDER.comment("破败是否启用自然回血 / Whether Ruin has natural healing")
                .define("ruinNaturalHealing", false);
        SUPREME_SORCERER_RUIN_HEAL_PERCENT_PER_SECOND = BUILDER.comment("破败每秒回复最大生命值的比例 / Maximum-health fraction restored by Ruin per second")
                .defineInRange("ruinHealPercentPerSecond", 0.001, 0.0, 1.0);
        // Closes ruin_entity.
        BUILDER.pop(); // ruin_entity

        // minion_shared：小弟共用参数及各单位攻击间隔系数
        BUILDER.push("minion_shared");
        // The rage multiplier sits directly in minion_shared; the per-unit coefficients are one
        // level deeper.
        SUPREME_SORCERER_MINION_RAGE_DAMAGE = BUILDER.comment("凋亡或破败一方死亡后，存活小弟的伤害倍率 / Damage multiplier for the surviving minion after its partner dies")
                .defineInRange("minionRageDamageMultiplier", 1.3, 0.0, 100.0);
        // These nested sections reuse the names of top-level sections, so
        // minion_shared.supreme_sorcerer.attackIntervalCoefficient is a different key from
        // anything in the top-level supreme_sorcerer section.
        BUILDER.push("supreme_sorcerer");
        SUPREME_SORCERER_ATTACK_INTERVAL_COEFFICIENT = BUILDER.comment("至高术士攻击间隔系数，0.5 表示原间隔的一半 / Supreme Sorcerer attack interval coefficient")
                .defineInRange("attackIntervalCoefficient", 1.0, 0.05, 100.0);
        BUILDER.pop();

        BUILDER.push("crystal_entity");
        CRYSTAL_ATTACK_INTERVAL_COEFFICIENT = BUILDER.comment("至高水晶攻击间隔系数，0.5 表示原间隔的一半 / Crystal attack interval coefficient")
                .defineInRange("attackIntervalCoefficient", 1.0, 0.05, 100.0);
        BUILDER.pop();

        BUILDER.push("ruin_entity");
        // Ruin and Decay use prefixed key names inside their nested sections, unlike the supreme
        // and crystal coefficients.
        RUIN_ATTACK_INTERVAL_COEFFICIENT = BUILDER.comment("破败攻击间隔系数 / Ruin attack interval coefficient")
                .defineInRange("ruinAttackIntervalCoefficient", 1.0, 0.05, 100.0);
        RUIN_ENRAGED_ATTACK_FREQUENCY = BUILDER.comment("狂暴状态下破败攻击频率倍率 / Ruin attack-frequency multiplier while enraged")
                .defineInRange("ruinEnragedAttackFrequencyMultiplier", 1.25, 0.05, 100.0);
        BUILDER.pop();

        BUILDER.push("decay_entity");
        DECAY_ATTACK_INTERVAL_COEFFICIENT = BUILDER.comment("凋亡攻击间隔系数 / Decay attack interval coefficient")
                .defineInRange("decayAttackIntervalCoefficient", 1.0, 0.05, 100.0);
        DECAY_ENRAGED_ATTACK_FREQUENCY = BUILDER.comment("狂暴状态下凋亡攻击频率倍率 / Decay attack-frequency multiplier while enraged")
                .defineInRange("decayEnragedAttackFrequencyMultiplier", 1.3, 0.05, 100.0);
        BUILDER.pop();
        // Defined back in minion_shared after the nested sections are popped. The duration may be
        // 0.
        SUPREME_SORCERER_MINION_DEATH_HEAL_TICKS = BUILDER.comment("一方小弟死亡后另一方持续回血的总时长，单位 tick / Duration of continuous healing for the surviving minion after its partner dies, in ticks")
                .defineInRange("minionDeathHealDurationTicks", 100, 0, 33550336);
        SUPREME_SORCERER_MINION_DEATH_HEAL_INTERVAL = BUILDER.comment("死亡狂暴回血的触发间隔，单位 tick / Interval between death-rage healing pulses, in ticks")
                .defineInRange("minionDeathHealIntervalTicks", 5, 1, 200);
        // A total fraction over the whole duration, not a per-pulse fraction.
        SUPREME_SORCERER_MINION_DEATH_HEAL_PERCENT = BUILDER.comment("死亡狂暴整个持续时间内回复的最大生命值比例 / Total maximum-health fraction restored over the death-rage healing duration")
                .defineInRange("minionDeathHealPercent", 0.25, 0.0, 1.0);
        // Closes minion_shared.
        BUILDER.pop(); // minion_shared

        // supreme_projectiles：至高弹幕
        BUILDER.push("supreme_projectiles");
        // Opens supreme_projectiles; the crystal_entity block inside it is popped before the Decay
        // slam keys.
        SUPREME_SORCERER_PROJECTILE_SPEED = BUILDER.comment("至高术士通用弹幕飞行速度倍率 / General projectile flight-speed multiplier")
                .defineInRange("projectileSpeedMultiplier", 1.0, 0.0, 100.0);
        SUPREME_SORCERER_RUIN_SKULL_DAMAGE = BUILDER.comment("破败头颅单发伤害 / Damage dealt by one Ruin skull")
                .defineInRange("ruinSkullDamage", 10.0, 0.0, 1_000_000.0);
        SUPREME_SORCERER_ABYSSAL_SKULL_DAMAGE = BUILDER.comment("深渊炙颅单发伤害 / Damage dealt by one Abyssal Scorch Skull")
                .defineInRange("abyssalSkullDamage", 18.0, 0.0, 1_000_000.0);
        // A double with a floor of 1.0 tick.
        SUPREME_SORCERER_SPELL_INTERVAL = BUILDER.comment("至高术士炙炎弹基础攻击间隔，单位 tick / Base Scorch Bolt attack interval, in ticks")
                .defineInRange("attackIntervalTicks", 30.0, 1.0, 33_550_336.0);
        SUPREME_SORCERER_ABYSSAL_INTERVAL_TICKS = BUILDER.comment("深渊炙颅技能的施放间隔，单位 tick / Interval between Abyssal Scorch Skull casts, in ticks")
                .defineInRange("abyssalSkullIntervalTicks", 100, 1, 33550336);
        SUPREME_SORCERER_VORTEX_INTERVAL_TICKS = BUILDER.comment("低语漩涡生成间隔，单位 tick / Interval between Whispering Vortex spawns, in ticks")
                .defineInRange("vortexIntervalTicks", 160, 1, 33550336);
        // A floor of 5 ticks.
        SUPREME_SORCERER_WARNING_TICKS = BUILDER.comment("攻击指示器显示和预警持续时间，单位 tick / Attack indicator and warning duration, in ticks")
                .defineInRange("attackWarningTicks", 30, 5, 200);
        SUPREME_SORCERER_VORTEX_DAMAGE = BUILDER.comment("低语漩涡接触伤害 / Contact damage dealt by Whispering Vortex")
                .defineInRange("vortexDamage", 2.0, 0.0, 1_000_000.0);
        // Nested as supreme_projectiles.crystal_entity, separate from
        // minion_shared.crystal_entity.
        BUILDER.push("crystal_entity");
        SUPREME_SORCERER_CRYSTAL_DAMAGE = BUILDER.comment("至高水晶弹幕单发伤害 / Damage dealt by one Supreme Crystal projectile")
                .defineInRange("crystalDamage", 2.0, 0.0, 1_000_000.0);
        // Supreme crystals default to 30 health, against 90 in the elemental trial.
        SUPREME_SORCERER_CRYSTAL_MAX_HEALTH = BUILDER.comment("至高水晶最大生命值 / Maximum health of each Supreme Crystal")
                .defineInRange("crystalMaxHealth", 30.0, 1.0, 1_000_000.0);
        SUPREME_SORCERER_CRYSTAL_ARMOR = BUILDER.comment("至高水晶护甲值 / Armor value of each Supreme Crystal")
                .defineInRange("crystalArmor", 8.0, 0.0, 30.0);
        SUPREME_SORCERER_CRYSTAL_NATURAL_HEALING = BUILDER.comment("至高水晶是否启用自然回血 / Whether Supreme Crystals have natural healing")
                .define("crystalNaturalHealing", false);
        SUPREME_SORCERER_CRYSTAL_HEAL_PERCENT_PER_SECOND = BUILDER.comment("至高水晶每秒回复最大生命值的比例 / Maximum-health fraction restored by a Supreme Crystal per second")
                .defineInRange("crystalHealPercentPerSecond", 0.001, 0.0, 1.0);
        SUPREME_SORCERER_CRYSTAL_DAMAGE_REDUCTION = BUILDER.comment("至高水晶受到伤害时的减免比例 / Damage reduction applied to Supreme Crystals")
                .defineInRange("crystalDamageReduction", 0.0, 0.0, 1.0);
        SUPREME_SORCERER_CRYSTAL_DAMAGE_CAP = BUILDER.comment("至高水晶单次受到伤害上限 / Maximum damage a Supreme Crystal can receive from one hit")
                .defineInRange("crystalDamageCap", 100.0, 0.0, 1_000_000.0);
        SUPREME_SORCERER_CRYSTAL_IFRAME_TICKS = BUILDER.comment("至高水晶受击后的独立无敌时间，单位 tick / Supreme Crystal independent invulnerability duration after a hit, in ticks")
                .defineInRange("crystalIFrameTicks", 10, 0, 200);
        SUPREME_SORCERER_CRYSTAL_PROJECTILE_SPEED = BUILDER.comment("至高水晶弹幕飞行速度倍率 / Supreme Crystal projectile flight-speed multiplier")
                .defineInRange("crystalProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        // Closes crystal_entity; the following slam keys return to supreme_projectiles.
        BUILDER.pop(); // crystal_entity
        SUPREME_SORCERER_DECAY_SLAM_DAMAGE = BUILDER.comment("凋亡飞行砸击爆炸的基础伤害 / Base explosion damage of Decay flying slam")
                .defineInRange("decaySlamDamage", 45.0, 0.0, 1_000_000.0);
        SUPREME_SORCERER_DECAY_SLAM_RADIUS = BUILDER.comment("凋亡飞行砸击爆炸半径 / Explosion radius of Decay flying slam")
                .defineInRange("decaySlamRadius", 6.0, 1.0, 32.0);
        // 0.6667 of a 96-block diameter is about 64 blocks.
        SUPREME_SORCERER_DECAY_SLAM_DISTANCE_FACTOR = BUILDER.comment("凋亡砸击目标点距离占场地直径的比例 / Slam target distance as a fraction of arena diameter")
                .defineInRange("decaySlamDistanceFactor", 0.6667, 0.1, 1.0);
        // A floor of 20 ticks.
        SUPREME_SORCERER_DECAY_SLAM_INTERVAL_TICKS = BUILDER.comment("凋亡飞行砸击技能间隔，单位 tick / Interval between Decay flying slam skills, in ticks")
                .defineInRange("decaySlamIntervalTicks", 100, 20, 33550336);
        SUPREME_SORCERER_DECAY_RAGE_DAMAGE = BUILDER.comment("凋亡狂暴状态砸击伤害倍率 / Decay enraged slam damage multiplier")
                .defineInRange("decaySlamRageDamageMultiplier", 1.3, 1.0, 100.0);
        SUPREME_SORCERER_RUIN_SPIN_INTERVAL_TICKS = BUILDER.comment("破败原地旋转技能间隔，单位 tick / Interval between Ruin spin skills, in ticks")
                .defineInRange("ruinSpinIntervalTicks", 220, 40, 33550336);
        // Skull interval is limited to 1–40, with a default of 5.
        SUPREME_SORCERER_RUIN_SPIN_SKULL_INTERVAL_TICKS = BUILDER.comment("破败旋转期间发射头颅的间隔，单位 tick / Interval between skull launches during Ruin spin, in ticks")
                .defineInRange("ruinSpinSkullIntervalTicks", 5, 1, 40);
        SUPREME_SORCERER_RUIN_SPIN_RAGE_DAMAGE = BUILDER.comment("破败狂暴状态旋转技能伤害倍率 / Ruin enraged spin damage multiplier")
                .defineInRange("ruinSpinRageDamageMultiplier", 1.3, 1.0, 100.0);
        SUPREME_SORCERER_ABYSSAL_PROJECTILE_SPEED = BUILDER.comment("深渊炙颅飞行速度倍率 / Abyssal Scorch Skull flight-speed multiplier")
                .defineInRange("abyssalProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        SUPREME_SORCERER_INFERNO_PROJECTILE_SPEED = BUILDER.comment("炎狱弹飞行速度倍率 / Inferno projectile flight-speed multiplier")
                .defineInRange("infernoProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        SUPREME_SORCERER_RUIN_PROJECTILE_SPEED = BUILDER.comment("破败头颅飞行速度倍率 / Ruin skull flight-speed multiplier")
                .defineInRange("ruinProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        // Closes supreme_projectiles; the keys that follow are defined at the top level.
        BUILDER.pop(); // supreme_projectiles

        // 小弟、水晶与漩涡的节奏参数
        DECAY_ARMOR = BUILDER.comment("凋亡护甲值 / Decay armor")
                .defineInRange("decayArmor", 4.0, 0.0, 30.0);
        // A top-level key, like the rest of the cadence keys through ruinSpinSkullCount.
        RUIN_ARMOR = BUILDER.comment("破败护甲值 / Ruin armor")
                .defineInRange("ruinArmor", 4.0, 0.0, 30.0);
        DECAY_CHARGE_INTERVAL = BUILDER.comment("凋亡冲锋冷却 tick / Decay charge cooldown ticks")
                .defineInRange("decayChargeIntervalTicks", 30, 1, 33550336);
        DECAY_CHARGE_WARNING = BUILDER.comment("凋亡冲锋预警 tick / Decay charge warning ticks")
                .defineInRange("decayChargeWarningTicks", 15, 1, 200);
        DECAY_SLAM_WARNING = BUILDER.comment("凋亡砸击预警 tick / Decay slam warning ticks")
                .defineInRange("decaySlamWarningTicks", 15, 1, 200);
        RUIN_SKULL_INTERVAL = BUILDER.comment("破败普通头颅冷却 tick / Ruin aimed skull cooldown ticks")
                .defineInRange("ruinSkullIntervalTicks", 40, 1, 33550336);
        RUIN_SKULL_WARNING = BUILDER.comment("破败头颅预警 tick / Ruin skull warning ticks")
                .defineInRange("ruinSkullWarningTicks", 10, 0, 200);
        RUIN_SPIN_WARNING = BUILDER.comment("破败旋转预警 tick / Ruin spin warning ticks")
                .defineInRange("ruinSpinWarningTicks", 30, 1, 200);
        RUIN_SPIN_DURATION = BUILDER.comment("破败旋转持续 tick / Ruin spin duration ticks")
                .defineInRange("ruinSpinDurationTicks", 52, 1, 1200);
        CRYSTAL_INTERVAL = BUILDER.comment("水晶齐射冷却 tick / Crystal volley cooldown ticks")
                .defineInRange("crystalIntervalTicks", 19, 1, 33550336);
        CRYSTAL_WARNING = BUILDER.comment("水晶弹幕预警 tick / Crystal warning ticks")
                .defineInRange("crystalWarningTicks", 25, 1, 200);
        // Bolts per crystal volley range from 1 to 32.
        CRYSTAL_DENSITY = BUILDER.comment("水晶每次齐射弹数 / Bolts per crystal volley")
                .defineInRange("crystalDensity", 1, 1, 32);
        // Radius ranges from 0.1 to 8 blocks.
        VORTEX_RADIUS = BUILDER.comment("漩涡水平伤害与牵引半径 / Vortex horizontal contact and pull radius")
                .defineInRange("vortexRadius", 4.0, 0.1, 8.0);
        VORTEX_LIFETIME = BUILDER.comment("漩涡持续 tick / Vortex lifetime ticks")
                .defineInRange("vortexLifetimeTicks", 200, 1, 1200);
        // Blocks per tick from 0.05 to 4, which the separate speed multiplier scales; the default
        // 1.0 × 2.0 gives 2.0.
        DECAY_CHARGE_SPEED = BUILDER.comment("凋亡冲锋每 tick 移动格数 / Decay charge movement in blocks per tick")
                .defineInRange("decayChargeSpeed", 1.0, 0.05, 4.0);
        DECAY_CHARGE_SPEED_MULTIPLIER = BUILDER.comment("凋亡冲锋速度倍率 / Decay charge speed multiplier")
                .defineInRange("decayChargeSpeedMultiplier", 2.0, 0.05, 10.0);
        DECAY_SLAM_BYPASSES_SHIELD = BUILDER.comment("凋亡下砸是否绕过盾牌；默认关闭 / Whether Decay slam bypasses shields; disabled by default")
                .define("decaySlamBypassesShield", false);
        RUIN_SKULL_HOMING = BUILDER.comment("破败常态头颅是否追踪；默认关闭 / Whether Ruin ordinary skulls home; disabled by default")
                .define("ruinSkullHoming", false);
        // Both fractions have nonzero floors, 0.01 and 0.1, so neither distance can be zero.
        RUIN_APPROACH_DISTANCE_FRACTION = BUILDER.comment("破败开始追近的距离占场地半径比例 / Ruin approach threshold as arena-radius fraction")
                .defineInRange("ruinApproachDistanceFraction", 0.2, 0.01, 1.0);
        RUIN_APPROACH_STOP_FRACTION = BUILDER.comment("破败追近后停止距离占阈值比例 / Ruin approach stop distance as threshold fraction")
                .defineInRange("ruinApproachStopFraction", 0.8, 0.1, 1.0);
        RUIN_APPROACH_SPEED = BUILDER.comment("破败追近速度 / Ruin approach speed")
                .defineInRange("ruinApproachSpeed", 0.18, 0.01, 2.0);
        // The dash speed multiplier ranges from 0.05 to 10.
        SUPREME_SORCERER_DASH_SPEED_MULTIPLIER = BUILDER.comment("至高术士冲锋速度倍率 / Supreme Sorcerer dash speed multiplier")
                .defineInRange("supremeSorcererDashSpeedMultiplier", 2.0, 0.05, 10.0);
        DECAY_CHARGE_DURATION = BUILDER.comment("凋亡冲锋最长持续 tick / Maximum duration of Decay charge in ticks")
                .defineInRange("decayChargeDurationTicks", 14, 1, 200);
        RUIN_SPIN_COUNT = BUILDER.comment("破败每次旋转发射的头颅数量 / Number of skulls in each Ruin spin")
                .defineInRange("ruinSpinSkullCount", 11, 1, 128);

        // debug_defense：直接扣血与强化防护
        BUILDER.push("debug_defense");
        // The keys from here to debug_defense's pop live in that section; their comments are
        // Chinese only.
        DIRECT_DEBUG_PROBE = BUILDER.comment("启用自定义生命值深度诊断（调试用）")
                .define("directHealthDebugProbe", false);
        DIRECT_CLEAR_COOLDOWNS = BUILDER.comment("直接扣血时清理第三方实体受击冷却")
                .define("directHealthClearCustomCooldowns", false);
        DIRECT_STATIC_MAP_SCAN = BUILDER.comment("允许查找第三方静态 Map 生命值镜像")
                .define("directHealthStaticMapScan", false);
        DIRECT_GRACIOUS_KILL = BUILDER.comment("强制击杀前给予目标 100 tick 死亡演出时间")
                .define("directHealthGraciousKill", true);
        // Force kill defaults to false. The threshold keys below decide when it applies.
        DIRECT_FORCE_KILL = BUILDER.comment("直接扣血归零后启用强制击杀兜底；关闭则正常死亡")
                .define("directHealthForceKill", false);
        DIRECT_FORCE_KILL_ON_ZERO = BUILDER.comment("归零后强制击杀不检查剩余血量阈值")
                .define("directHealthForceKillOnZero", false);
        DIRECT_KILL_THRESHOLD_ENABLED = BUILDER.comment("强制击杀需满足剩余血量阈值")
                .define("directHealthKillThresholdEnabled", true);
        DIRECT_KILL_THRESHOLD_PERCENTAGE_MODE = BUILDER.comment("强制击杀阈值使用生命百分比")
                .define("directHealthKillThresholdPercentageMode", true);
        DIRECT_BOSS_DAMAGECAP_MODE = BUILDER.comment("启用 DamageCapManager/CombatProgress 类型生命值适配")
                .define("directHealthBossDamageCapMode", false);
        // Defaults to true.
        FORTIFIED_DEFENSE = BUILDER.comment("参考秘法术士的底层扣血拦截、权威生命值与数据槽回填")
                .define("fortifiedDefense", true);
        DEFENSE_CLEAR_NEGATIVE_SLOTS = BUILDER.comment("强化防护时清理第三方负值数据槽（终结机制兼容，可能影响其他数值）")
                .define("defenseClearNegativeSlots", false);
        DIRECT_HEALTH_ENABLED = BUILDER.comment("supreme_magic 使用始源式直接扣血；关闭保持普通伤害")
                .define("directHealthEnabled", false);
        DIRECT_CUSTOM_HEALTH = BUILDER.comment("直接扣血时启用自定义数据槽和生命值字段适配")
                .define("directHealthCustomHealth", false);
        // Ranges from 0 to 1, and 1 writes the full hit.
        DIRECT_HEALTH_FRACTION = BUILDER.comment("伤害中直接扣血的比例；1 为始源式全量直写")
                .defineInRange("directHealthFraction", 1.0, 0.0, 1.0);
        DIRECT_KILL_THRESHOLD_PERCENTAGE = BUILDER.comment("强制击杀剩余血量百分比阈值")
                .defineInRange("directHealthKillThresholdPercentage", 0.09, 0.0, 1.0);
        DIRECT_KILL_THRESHOLD_FIXED = BUILDER.comment("强制击杀剩余血量固定阈值")
                .defineInRange("directHealthKillThresholdFixed", 9.0, 0.0, 1_000_000.0);
        // Closes debug_defense; the keys that follow are top-level.
        BUILDER.pop(); // debug_defense

        // Ranges from 1 to 15, and 1 gives a single shot.
        ABYSSAL_VOLLEY_COUNT = BUILDER.comment("深渊炙颅扇形齐射数量，1 恢复单发")
                .defineInRange("abyssalVolleyCount", 5, 1, 15);
        // A floor of 20 ticks; the default of 200 is 10 seconds.
        TELEPORT_INTERVAL_TICKS = BUILDER.comment("战斗中场内瞬移间隔，200 tick = 10 秒")
                .defineInRange("teleportIntervalTicks", 200, 20, 12000);
        // 0 disables; the maximum is 99.
        MINION_SUMMON_HEALTH_PERCENT = BUILDER.comment("首次降至此生命百分比时召唤凋亡和破败，每场一次；0 禁用 / Summon Decay and Ruin once at this health percent; 0 disables")
                .defineInRange("minionSummonHealthPercent", 40, 0, 99);
        SUPREME_SORCERER_MINION_RAGE_HEALTH_PERCENT = BUILDER.comment("凋亡或破败生命值首次降至此百分比时进入狂暴；0 禁用 / Decay or Ruin rages the first time its health falls to this percent; 0 disables")
                .defineInRange("minionRageHealthPercent", 50, 0, 99);
        // 1200 ticks is 60 seconds.
        DEFEAT_RETURN_GRACE_TICKS = BUILDER.comment("玩家战败后仍有挑战次数时等待其返场的时间，1200 tick = 60 秒 / Return grace after defeat while challenge lives remain, in ticks")
                .defineInRange("defeatReturnGraceTicks", 1200, 1, 33550336);
        // Movement beyond 8 blocks in a single tick is what triggers the seal.
        SUPREME_SORCERER_TELEPORT_SEAL_DISTANCE = BUILDER.comment("非参战实体单 tick 位移超过该格数时被封印到竞技场边界外的高空 / Non-combat entities moving farther than this in one tick are sealed outside the arena bounds at seal height")
                .defineInRange("teleportSealDistance", 8.0, 1.0, 256.0);
        SUPREME_SORCERER_SEAL_HEIGHT = BUILDER.comment("非参战实体被封印时距离竞技场地面的高度（格），落点同时位于竞技场边界之外 / Height above the arena floor where sealed non-combat entities are placed; the spot is always outside the arena bounds")
                .defineInRange("sealHeight", 33, 8, 320);
        SUPREME_SORCERER_SEAL_LETHAL_DAMAGE = BUILDER.comment("关闭封印时，是否对“误入竞技场且不允许封印”的实体施加一次超高额至高伤害（旧版行为）；默认关闭，此时该实体留在场内按自身 AI 行动 / When sealing is disabled, whether to hit entities that intruded and may not be sealed with one massive Supreme-magic damage instance (legacy behaviour); disabled by default, leaving them in the arena to act on their own AI")
                .define("sealLethalDamage", false);
        SUPREME_SORCERER_SEAL_ENTITY_WHITELIST = BUILDER.comment("豁免封印的实体 ID 列表，与 modid 白名单同时生效 / Entity IDs exempt from the seal; works together with the mod whitelist")
                .defineList("sealEntityWhitelist", List.of("touhou_little_maid:maid"), it -> it instanceof String);
        SUPREME_SORCERER_SEAL_MOD_WHITELIST = BUILDER.comment("豁免封印的 modid 列表；该 mod 的所有实体都不会被封印 / Mod ids whose entities are exempt from the seal")
                .defineList("sealModWhitelist", List.of("spirit_mediumship_spell"), it -> it instanceof String);
        // The escaping velocity component is reversed and scaled, so an outward 0.8 becomes −0.4
        // at the default of 0.5.
        SUPREME_SORCERER_BARRIER_BOUNCE = BUILDER.comment("实体越界时越界分量速度取反后乘以的反弹倍率 / Reversal multiplier applied to the out-of-bounds velocity component at the barrier")
                .defineInRange("barrierBounce", 0.5, 0.0, 4.0);
        SUPREME_SORCERER_EVICTION_PUSH = BUILDER.comment("每 tick 施加给非战斗玩家及其随从的向外加速度 / Outward acceleration per tick applied to non-combat players and their minions")
                .defineInRange("evictionPush", 0.35, 0.0, 4.0);
        // 1.0 disables it, per the comment, and 0.05 is the smallest step allowed.
        SUPREME_SORCERER_CROSSFIRE_HEALTH_STEP = BUILDER.comment("灵魂交叉火力（黑洞+连发）触发步进：每损失该比例生命触发一次，默认 0.2 表示每 20% 触发；1.0 关闭 / Soul Crossfire trigger step: fires once per this fraction of health lost; 0.2 means every 20%; 1.0 disables")
                .defineInRange("crossfireHealthStep", 0.2, 0.05, 1.0);
        SUPREME_SORCERER_CROSSFIRE_DAMAGE_REDUCTION = BUILDER.comment("灵魂交叉火力期间至高术士的额外减伤，0.75 表示只承受 25% 伤害 / Extra damage reduction while Soul Crossfire runs; 0.75 means only 25% damage taken")
                .defineInRange("crossfireDamageReduction", 0.75, 0.0, 1.0);
        SUPREME_SORCERER_CRYSTAL_SPREAD_FRACTION = BUILDER.comment("水晶散布半径占场地半径的比例 / Crystal scatter radius as a fraction of the arena radius")
                .defineInRange("crystalSpreadFraction", 0.6, 0.1, 1.0);
        SUPREME_SORCERER_CRYSTAL_ARENA_COUNT = BUILDER.comment("场地环绕水晶数量 / Arena crystal count")
                .defineInRange("crystalArenaCount", 4, 1, 64);
        SUPREME_SORCERER_CRYSTAL_SURROUND_COUNT = BUILDER.comment("环绕至高术士水晶数量 / Boss surround crystal count")
                .defineInRange("crystalSurroundCount", 4, 1, 64);
        // Must stay defined before the fuse views further down. Their lambdas read this field by
        // simple name, which Java allows only after it is definitely assigned.
        SUPREME_SORCERER_HELL_FISSION_FUSE_TICKS = BUILDER.comment("弹幕烈狱期间裂变之焰的引信 tick 数：飞行满该时长后自爆并分裂（旧版固定 60）/ Fuse of barrage-inferno Fission bolts: explodes and splits after flying this many ticks (legacy fixed at 60)")
                .defineInRange("hellFissionFuseTicks", 60, 1, 400);
        // 0 selects the fraction mode, 0.6 × arena radius.
        SUPREME_SORCERER_CRYSTAL_ARENA_RADIUS = BUILDER.comment("场地水晶固定环绕半径；0 使用场地半径比例 / Fixed arena crystal radius; 0 uses the arena fraction")
                .defineInRange("crystalArenaRadius", 0.0, 0.0, 256.0);
        SUPREME_SORCERER_CRYSTAL_SURROUND_RADIUS = BUILDER.comment("环绕至高术士的水晶半径 / Radius around the Supreme Sorcerer")
                .defineInRange("crystalSurroundRadius", 2.5, 0.1, 64.0);
        SUPREME_SORCERER_RUIN_SPIN_SPEED = BUILDER.comment("破败旋转动作速度倍率，只影响旋转动作时长 / Ruin physical spin-speed multiplier; affects only the spin animation duration")
                .defineInRange("ruinSpinSpeedMultiplier", 1.25, 1.0, 100.0);
        SUPREME_SORCERER_DECAY_RISE_SPEED = BUILDER.comment("凋亡腾空上升速度倍率 / Decay rise speed multiplier")
                .defineInRange("decayRiseSpeedMultiplier", 1.875, 1.0, 100.0);
        SUPREME_SORCERER_DECAY_FALL_SPEED = BUILDER.comment("凋亡下冲速度倍率 / Decay fall speed multiplier")
                .defineInRange("decayFallSpeedMultiplier", 1.5, 1.0, 100.0);
        // The minimum and maximum are separate keys, each 1–16.
        SUPREME_SORCERER_MINION_NORMAL_ATTACK_MIN = BUILDER.comment("小弟每次特殊攻击前普通攻击次数下限 / Minimum ordinary attacks a minion performs before each special attack")
                .defineInRange("minionNormalAttackMin", 2, 1, 16);
        SUPREME_SORCERER_MINION_NORMAL_ATTACK_MAX = BUILDER.comment("小弟每次特殊攻击前普通攻击次数上限 / Maximum ordinary attacks a minion performs before each special attack")
                .defineInRange("minionNormalAttackMax", 4, 1, 16);
        SUPREME_SORCERER_TELEPORT_MAX_DISTANCE = BUILDER.comment("瞬移单次最大距离，单位格 / Maximum distance of a single combat teleport, in blocks")
                .defineInRange("teleportMaxDistance", 6.0, 1.0, 256.0);
        // One cap is shared by the opening barrage and the rain, per the comment.
        INFERNO_SKULL_MAX_COUNT = BUILDER.comment("炎狱弹（开场弹幕烈狱与弹雨共用）同时存在上限，0 不限制 / Maximum live Inferno Skulls shared by the opening barrage and the rain; 0 disables the cap")
                .defineInRange("infernoSkullMaxCount", 150, 0, 4096);
        ABYSSAL_SKULL_MAX_COUNT = BUILDER.comment("深渊炙颅弹幕同时存在上限，0 不限制 / Maximum live Abyssal Scorch Skulls; 0 disables the cap")
                .defineInRange("abyssalSkullMaxCount", 60, 0, 4096);
        SUPREME_SORCERER_CRYSTAL_SURROUND_HEALTH_PERCENT = BUILDER.comment("首次降至此生命百分比时召唤环绕自身的至高水晶，每场一次；0 禁用 / Summon Supreme Crystals orbiting the boss once at this health percent; 0 disables")
                .defineInRange("crystalSurroundHealthPercent", 30, 0, 99);

        // 从各阶段配置中取出同一项，按阶段排列
        BARRAGE_FISSION_SPLIT_COUNTS = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionFissionSplitCount);
        // The raw casts let an IntValue, DoubleValue or BooleanValue serve as the
        // ConfigValue<Object> that phaseValues expects, with an unchecked conversion. These
        // transition views and the sustained ones below each read the same-named phase handle.
        BARRAGE_FISSION_EXPLOSION_RADII = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionFissionRadius);
        BARRAGE_PHASE_HEALTH_FRACTIONS = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.healthThreshold);
        BARRAGE_TRANSITION_ENABLED = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionEnabled);
        BARRAGE_TRANSITION_INVULNERABLE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionBossInvulnerable);
        BARRAGE_TRANSITION_DURATION = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionDurationTicks);
        BARRAGE_TRANSITION_INTERVAL = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionSpawnIntervalTicks);
        BARRAGE_TRANSITION_DENSITY = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionDensity);
        BARRAGE_TRANSITION_DAMAGE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionInfernoDamage);
        BARRAGE_TRANSITION_SPEED = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionInfernoSpeed);
        BARRAGE_TRANSITION_FISSION_ENABLED = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionFissionEnabled);
        BARRAGE_TRANSITION_FISSION_REPLACEMENT = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionFissionReplacement);
        BARRAGE_TRANSITION_FISSION_DAMAGE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.transitionFissionDamage);
        // The selector ignores its phase argument, so this view returns one fuse value five times
        // and set writes every element into that single handle.
        BARRAGE_TRANSITION_FISSION_FUSE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) SUPREME_SORCERER_HELL_FISSION_FUSE_TICKS);
        // The sustained views mirror the transition views handle for handle, from enabled down to
        // Fission damage.
        BARRAGE_SUSTAINED_ENABLED = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedEnabled);
        BARRAGE_SUSTAINED_INTERVAL = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedSpawnIntervalTicks);
        BARRAGE_SUSTAINED_DENSITY = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedDensity);
        BARRAGE_SUSTAINED_DAMAGE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedInfernoDamage);
        BARRAGE_SUSTAINED_SPEED = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedInfernoSpeed);
        BARRAGE_SUSTAINED_FISSION_ENABLED = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedFissionEnabled);
        BARRAGE_SUSTAINED_FISSION_REPLACEMENT = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedFissionReplacement);
        BARRAGE_SUSTAINED_FISSION_DAMAGE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) p.sustainedFissionDamage);
        BARRAGE_SUSTAINED_FISSION_FUSE = phaseValues(p -> (ForgeConfigSpec.ConfigValue) SUPREME_SORCERER_HELL_FISSION_FUSE_TICKS);

        // 炙炎弹、各阶段弹幕数量与渊炎弹
        BUILDER.push("supreme_projectiles");
        // These keys are added to the supreme_projectiles table opened again here; none repeats a
        // key name from the earlier block.
        SCORCH_BOLT_DAMAGE = BUILDER.comment("炙炎弹单发直接伤害 / Direct damage of one Scorch Bolt").defineInRange("scorchBoltDamage", 24.0, 0.0, 1_000_000.0);
        SCORCH_BOLT_PROJECTILE_SPEED = BUILDER.comment("炙炎弹飞行速度倍率 / Scorch Bolt flight-speed multiplier").defineInRange("scorchBoltProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        SCORCH_BOLT_MAX_COUNT = BUILDER.comment("炙炎弹同时存在上限，0 不限制 / Maximum live Scorch Bolts; 0 disables the cap").defineInRange("scorchBoltMaxCount", 100, 0, 4096);
        BOSS_BARRAGE_COUNT_1 = BUILDER.comment("至高试炼至高术士第1阶段弹幕数量 / Supreme Trial boss barrage count, phase 1").defineInRange("bossBarrageCountPhase1", 1, 0, 256);
        BOSS_BARRAGE_COUNT_2 = BUILDER.comment("至高试炼至高术士第2阶段弹幕数量 / Supreme Trial boss barrage count, phase 2").defineInRange("bossBarrageCountPhase2", 3, 0, 256);
        BOSS_BARRAGE_COUNT_3 = BUILDER.comment("至高试炼至高术士第3阶段弹幕数量 / Supreme Trial boss barrage count, phase 3").defineInRange("bossBarrageCountPhase3", 5, 0, 256);
        BOSS_BARRAGE_COUNT_4 = BUILDER.comment("至高试炼至高术士第4阶段弹幕数量 / Supreme Trial boss barrage count, phase 4").defineInRange("bossBarrageCountPhase4", 5, 0, 256);
        CRYSTAL_BARRAGE_COUNT_1 = BUILDER.comment("至高试炼至高水晶第1阶段弹幕数量 / Supreme Trial crystal barrage count, phase 1").defineInRange("crystalBarrageCountPhase1", 1, 0, 256);
        CRYSTAL_BARRAGE_COUNT_2 = BUILDER.comment("至高试炼至高水晶第2阶段弹幕数量 / Supreme Trial crystal barrage count, phase 2").defineInRange("crystalBarrageCountPhase2", 3, 0, 256);
        CRYSTAL_BARRAGE_COUNT_3 = BUILDER.comment("至高试炼至高水晶第3阶段弹幕数量 / Supreme Trial crystal barrage count, phase 3").defineInRange("crystalBarrageCountPhase3", 5, 0, 256);
        CRYSTAL_BARRAGE_COUNT_4 = BUILDER.comment("至高试炼至高水晶第4阶段弹幕数量 / Supreme Trial crystal barrage count, phase 4").defineInRange("crystalBarrageCountPhase4", 3, 0, 256);
        ABYSSAL_BOLT_DAMAGE = BUILDER.comment("渊炎弹基础伤害 / Abyssal Bolt base damage").defineInRange("abyssalBoltDamage", 36.0, 0.0, 1_000_000.0);
        ABYSSAL_BOLT_PROJECTILE_SPEED = BUILDER.comment("渊炎弹飞行速度倍率 / Abyssal Bolt flight-speed multiplier").defineInRange("abyssalBoltProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        ABYSSAL_BOLT_MAX_COUNT = BUILDER.comment("渊炎弹同时存在上限，0 不限制 / Maximum live Abyssal Bolts; 0 disables the cap").defineInRange("abyssalBoltMaxCount", 60, 0, 4096);
        // Closes the second supreme_projectiles block.
        BUILDER.pop();

        // In degrees per tick, 1.25 is 25 degrees per second; a full turn takes 360 / 1.25 = 288
        // ticks, or 14.4 seconds.
        LIGHT_BEAM_SPEED = BUILDER.comment("光柱旋转速度，度每 tick / Light beam rotation speed, degrees per tick").defineInRange("lightBeamRotationSpeed", 1.25, 0.0, 90.0);
        // Applied every 10 ticks. A target inside the default 200-tick beam for its whole duration
        // would be hit 20 times.
        LIGHT_BEAM_DAMAGE = BUILDER.comment("光柱对接触实体的伤害，每 10 tick 一次 / Light beam damage applied every 10 ticks on contact").defineInRange("lightBeamDamage", 12.0, 0.0, 1_000_000.0);

        LIGHT_BEAM_DURATION_TICKS = BUILDER.comment("光球光柱持续时间，单位 tick / Duration of the light orb beams, in ticks")
                .defineInRange("lightBeamDurationTicks", 200, 20, 12000);
        // 300 ticks for the four-way beam, 15 seconds; the early single beam has its own 600-tick
        // cooldown.
        LIGHT_BEAM_COOLDOWN_TICKS = BUILDER.comment("四向光柱内置冷却，300 tick = 15 秒 / Built-in cooldown of the four-beam orb, 300 ticks = 15 seconds")
                .defineInRange("lightBeamCooldownTicks", 300, 1, 33550336);
        LIGHT_BEAM_EARLY_COOLDOWN_TICKS = BUILDER.comment("75%~50% 阶段单向激光光球的内置冷却，600 tick = 30 秒 / Built-in cooldown of the single-beam orb between 75% and 50%, 600 ticks = 30 seconds")
                .defineInRange("lightBeamEarlyCooldownTicks", 600, 1, 33550336);
        // A whole percent from 0 to 100, defaulting to 25.
        LIGHT_BEAM_EARLY_CHANCE_PERCENT = BUILDER.comment("75%~50% 阶段每次冷却结束时触发单向激光光球的概率百分比 / Chance percent for the single-beam orb to fire between 75% and 50% when its cooldown ends")
                .defineInRange("lightBeamEarlyChancePercent", 25, 0, 100);
        // 0 disables four-way beams, per the comment.
        LIGHT_BEAM_FOUR_WAY_HEALTH_PERCENT = BUILDER.comment("至高术士生命值低于或等于该百分比时启用四向光柱；0 禁用四向光柱 / Four-way beams unlock at or below this boss health percentage; 0 disables four-way beams")
                .defineInRange("lightBeamFourWayHealthPercent", 50, 0, 100);

        // 光柱：高/低血量两组
        BUILDER.push("light_beam");
        // Opens light_beam.high_health. The two subsections share key names such as directionCount
        // and damage.
        BUILDER.push("high_health");
        LIGHT_BEAM_HIGH_DIRECTION_COUNT = BUILDER.comment("高于切换血线时的光柱向数 / Beam direction count above the switch threshold").defineInRange("directionCount", 1, 1, 16);
        LIGHT_BEAM_HIGH_WARNING_ENABLED = BUILDER.comment("是否显示高血量光柱预警 / Whether to show the high-health beam warning").define("warningEnabled", true);
        LIGHT_BEAM_HIGH_WARNING_TICKS = BUILDER.comment("高血量光柱提前时间，单位 tick / High-health beam lead time in ticks").defineInRange("warningLeadTicks", 40, 0, 200);
        LIGHT_BEAM_HIGH_DAMAGE = BUILDER.comment("高血量单光柱伤害 / High-health single-beam damage").defineInRange("damage", 12.0, 0.0, 1_000_000.0);
        LIGHT_BEAM_HIGH_DURATION = BUILDER.comment("高血量单光柱持续 tick / High-health single-beam duration").defineInRange("durationTicks", 200, 1, 12000);
        LIGHT_BEAM_HIGH_INTERVAL = BUILDER.comment("高血量单光柱攻击间隔 tick / High-health single-beam interval").defineInRange("intervalTicks", 600, 1, 33550336);
        LIGHT_BEAM_HIGH_ROTATION_SPEED = BUILDER.comment("高血量单光柱旋转速度 / High-health beam rotation speed").defineInRange("rotationSpeed", 1.25, 0.0, 90.0);
        BUILDER.pop();
        // Opens light_beam.low_health after high_health is popped; the defaults differ only in
        // direction count (4) and interval (300).
        BUILDER.push("low_health");
        LIGHT_BEAM_LOW_DIRECTION_COUNT = BUILDER.comment("低于或等于切换血线时的光柱向数 / Beam direction count at or below the switch threshold").defineInRange("directionCount", 4, 1, 16);
        LIGHT_BEAM_LOW_WARNING_ENABLED = BUILDER.comment("是否显示低血量光柱预警 / Whether to show the low-health beam warning").define("warningEnabled", true);
        LIGHT_BEAM_LOW_WARNING_TICKS = BUILDER.comment("低血量光柱提前时间，单位 tick / Low-health beam lead time in ticks").defineInRange("warningLeadTicks", 40, 0, 200);
        LIGHT_BEAM_LOW_DAMAGE = BUILDER.comment("低血量多向光柱伤害 / Low-health multi-beam damage").defineInRange("damage", 12.0, 0.0, 1_000_000.0);
        LIGHT_BEAM_LOW_DURATION = BUILDER.comment("低血量多向光柱持续 tick / Low-health multi-beam duration").defineInRange("durationTicks", 200, 1, 12000);
        LIGHT_BEAM_LOW_INTERVAL = BUILDER.comment("低血量多向光柱攻击间隔 tick / Low-health multi-beam interval").defineInRange("intervalTicks", 300, 1, 33550336);
        LIGHT_BEAM_LOW_ROTATION_SPEED = BUILDER.comment("低血量多向光柱旋转速度 / Low-health beam rotation speed").defineInRange("rotationSpeed", 1.25, 0.0, 90.0);
        BUILDER.pop();
        // The second pop closes light_beam itself.
        BUILDER.pop();

        // warnings：各攻击的指示器开关与提前时间
        BUILDER.push("warnings");
        // All warnings keys live in the warnings section. The lead times range from 0 to 200
        // ticks.
        WARNINGS_GLOBAL_ENABLED = BUILDER.comment("攻击警示总开关 / Global attack warning switch")
                .define("globalEnabled", true);
        RUIN_SKULL_WARNING_ENABLED = BUILDER.comment("是否显示破败普通头颅指示器 / Whether to show Ruin ordinary-skull indicators")
                .define("ruinSkullEnabled", true);
        RUIN_SPIN_WARNING_ENABLED = BUILDER.comment("是否显示破败旋转起手指示器 / Whether to show Ruin spin wind-up indicators")
                .define("ruinSpinEnabled", true);
        RUIN_SPIN_SHOT_WARNING_ENABLED = BUILDER.comment("是否显示破败旋转逐发指示器 / Whether to show each Ruin spin-shot indicator")
                .define("ruinSpinShotEnabled", true);
        RUIN_SPIN_SHOT_WARNING_TICKS = BUILDER.comment("破败旋转逐发提前时间，单位 tick / Ruin spin-shot lead time in ticks")
                .defineInRange("ruinSpinShotLeadTicks", 10, 0, 200);
        DECAY_CHARGE_WARNING_ENABLED = BUILDER.comment("是否显示凋亡冲锋指示器 / Whether to show Decay charge indicators")
                .define("decayChargeEnabled", true);
        DECAY_SLAM_WARNING_ENABLED = BUILDER.comment("是否显示凋亡砸地指示器 / Whether to show Decay slam indicators")
                .define("decaySlamEnabled", true);
        CRYSTAL_WARNING_ENABLED = BUILDER.comment("是否显示焰芒弹指示器 / Whether to show crystal flare indicators")
                .define("crystalFlareEnabled", true);
        BOSS_BASIC_WARNING_ENABLED = BUILDER.comment("是否显示炙炎弹指示器 / Whether to show Scorch Bolt indicators")
                .define("scorchBoltEnabled", true);
        BOSS_BASIC_WARNING_TICKS = BUILDER.comment("炙炎弹提前时间 tick / Scorch Bolt lead time in ticks")
                .defineInRange("scorchBoltLeadTicks", 30, 0, 200);
        // Inferno Rain indicators and the Fission fuse flash default to off; the other indicators
        // default to on.
        INFERNO_RAIN_WARNING_ENABLED = BUILDER.comment("是否显示炎狱弹雨指示器（航道射线 + 落点红圈）/ Whether to show Inferno Rain indicators")
                .define("infernoRainEnabled", false);
        INFERNO_RAIN_WARNING_TICKS = BUILDER.comment("炎狱弹雨提前时间 tick / Inferno Rain lead time in ticks")
                .defineInRange("infernoRainLeadTicks", 30, 0, 200);
        ABYSSAL_BOLT_WARNING_ENABLED = BUILDER.comment("是否显示渊炎弹指示器 / Whether to show Abyssal Bolt indicators")
                .define("abyssalBoltEnabled", true);
        ABYSSAL_BOLT_WARNING_TICKS = BUILDER.comment("渊炎弹提前时间 tick / Abyssal Bolt lead time in ticks")
                .defineInRange("abyssalBoltLeadTicks", 10, 0, 200);
        ABYSSAL_SKULL_WARNING_ENABLED = BUILDER.comment("是否显示深渊炙颅指示器 / Whether to show Abyssal Scorch Skull indicators")
                .define("abyssalSkullEnabled", true);
        ABYSSAL_SKULL_WARNING_TICKS = BUILDER.comment("深渊炙颅提前时间 tick / Abyssal Scorch Skull lead time in ticks")
                .defineInRange("abyssalSkullLeadTicks", 30, 0, 200);
        VORTEX_WARNING_ENABLED = BUILDER.comment("是否显示低语漩涡指示器 / Whether to show vortex indicators")
                .define("vortexEnabled", true);
        VORTEX_WARNING_TICKS = BUILDER.comment("低语漩涡提前时间 tick / Vortex lead time in ticks")
                .defineInRange("vortexLeadTicks", 30, 0, 200);
        DASH_WARNING_ENABLED = BUILDER.comment("是否显示俯冲指示器 / Whether to show dash indicators")
                .define("dashEnabled", true);
        DASH_WARNING_TICKS = BUILDER.comment("俯冲提前时间 tick / Dash lead time in ticks")
                .defineInRange("dashLeadTicks", 20, 0, 200);
        FISSION_FUSE_WARNING_ENABLED = BUILDER.comment("是否显示裂变焰颅临爆闪烁 / Whether to show the fission-skull fuse flash")
                .define("fissionFuseEnabled", false);
        FISSION_FUSE_WARNING_TICKS = BUILDER.comment("裂变焰颅临爆闪烁提前时间 tick / Fission-skull flash lead time in ticks")
                .defineInRange("fissionFuseLeadTicks", 10, 0, 200);
        // Closes warnings; the last keys are top-level.
        BUILDER.pop(); // warnings

        // At the defaults the flare does 0.75 × 24 = 18 damage, taking the Scorch Bolt damage as
        // its base as the comment describes.
        CRYSTAL_FLARE_DAMAGE_MULTIPLIER = BUILDER.comment("焰芒弹伤害相对炙炎弹的倍率（默认 75%）/ Crystal Flare Bolt damage as a multiplier of the Scorch Bolt (75% default)").defineInRange("crystalFlareDamageMultiplier", 0.75, 0.0, 1000.0);
        CRYSTAL_FLARE_PROJECTILE_SPEED = BUILDER.comment("焰芒弹飞行速度倍率 / Crystal Flare Bolt flight-speed multiplier").defineInRange("crystalFlareProjectileSpeedMultiplier", 1.0, 0.0, 100.0);
        CRYSTAL_GLOW_ENABLED = BUILDER.comment("至高水晶是否渲染为发光（黄色 FFFF00 发光效果）/ Whether Supreme Crystals render glowing (yellow FFFF00 glow effect)").define("crystalGlowEnabled", true);
        FLIGHT_DISPEL_ENABLED = BUILDER.comment("是否根据至高术士生命值比例对场内玩家禁用飞行能力 / Whether players lose flight inside the arena based on the boss health percent")
                .define("flightDispelEnabled", true);
        // Ranges from 0 to 1, where 1.0 covers the whole fight.
        FLIGHT_DISPEL_HEALTH_PERCENT = BUILDER.comment("触发禁空的至高术士生命值百分比，1.0 表示 100%（全程禁空），0 相当于禁用 / Boss health percent that triggers the flight dispel; 1.0 means 100% (always), 0 effectively disables it")
                .defineInRange("flightDispelHealthPercent", 1.0, 0.0, 1.0);
        AIRBORNE_PUNISH_ENABLED = BUILDER.comment("是否启用长时间滞空针对处理 / Whether long airborne stays inside the arena are punished").define("airbornePunishEnabled", true);
        // 0 disables; the default of 200 is 10 seconds.
        AIRBORNE_PUNISH_THRESHOLD_TICKS = BUILDER.comment("滞空触发阈值；默认 200 tick（10 秒），0 关闭并取消传送禁锢 / Airborne threshold; 200 ticks (10 seconds) by default, 0 disables teleport and imprisonment")
                .defineInRange("airbornePunishThresholdTicks", 200, 0, 12000);
        // At 0.6 blocks per tick, the 6-block hover height is reached after 10 ticks of steady
        // climbing.
        RUIN_SPIN_ASCEND_SPEED = BUILDER.comment("破败旋转特殊攻击的升空速度（格/tick） / Ruin's ascend speed during the rotating special attack (blocks per tick)")
                .defineInRange("ruinSpinAscendSpeed", 0.6, 0.05, 4.0);
        RUIN_SPIN_HOVER_HEIGHT = BUILDER.comment("破败旋转特殊攻击的悬空高度（格） / Ruin's hover height during the rotating special attack (blocks)")
                .defineInRange("ruinSpinHoverHeight", 6.0, 1.0, 32.0);

        // Must run before build() so the attack profile keys are part of SPEC. It also fills
        // ATTACK_DAMAGE_PROFILES, which is created before this block runs.
        registerAttackDamageProfiles();

        // Freezes every key defined above into the spec. Definitions must all come before this
        // line, and the builder's depth should be back at the top level here.
        SPEC = BUILDER.build();

    }
}
