package com.zaldator.supreme_sorcerer.config;

import com.zaldator.supreme_sorcerer.util.AttackDamageProfile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;

public final class SSCommonConfig {

    public static final BarragePhaseConfig[] BARRAGE_PHASES;

    public static final BarragePhaseConfig[] ELEMENTAL_BARRAGE_PHASES;

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue SUPREME_MISSING_HEALTH_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ELEMENTAL_MISSING_HEALTH_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SUPREME_MISSING_HEALTH_BOSS;
    public static final ForgeConfigSpec.DoubleValue SUPREME_MISSING_HEALTH_OTHER;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_MISSING_HEALTH_BOSS;
    public static final ForgeConfigSpec.DoubleValue ELEMENTAL_MISSING_HEALTH_OTHER;

    /** 每种攻击按名称拥有一个独立伤害配置段。 */
    public static final Map<String, AttackDamageProfile> ATTACK_DAMAGE_PROFILES = new HashMap<>();

    private SSCommonConfig() {} // 工具类禁止实例化

    private static void comment(String text) {
        BUILDER.comment(text);
    }

    /**
     * Out-of-range indexes fall back to the first or last phase; the phase array must hold at
     * least one entry, or index 0 throws.
     */
    public static double phaseThresholdPercent(int index) {
        int i = Math.max(0, Math.min(BARRAGE_PHASES.length - 1, index));
        return BARRAGE_PHASES[i].healthThreshold.get() * 100.0;
    }

    /**
     * Same clamping as phaseThresholdPercent, applied to whichever phase table is selected.
     */
    public static BarragePhaseConfig phaseFor(boolean elemental, int index) {
        BarragePhaseConfig[] phases = elemental ? ELEMENTAL_BARRAGE_PHASES : BARRAGE_PHASES;
        return phases[Math.max(0, Math.min(phases.length - 1, index))];
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static AttackDamageProfile attackProfile(String name) {
        return ATTACK_DAMAGE_PROFILES.get(name);
    }

    /**
     * Returns the fallback for a negative or too-large phase or a non-numeric list entry;
     * fractional numbers are truncated by intValue.
     */
    public static int barrageInt(ForgeConfigSpec.ConfigValue<List<? extends Object>> values, int phase, int fallback) {
        List<? extends Object> list = values.get();
        return phase >= 0 && phase < list.size() && list.get(phase) instanceof Number n ? n.intValue() : fallback;
    }

    public static double barrageDouble(ForgeConfigSpec.ConfigValue<List<? extends Object>> values, int phase, double fallback) {
        List<? extends Object> list = values.get();
        return phase >= 0 && phase < list.size() && list.get(phase) instanceof Number n ? n.doubleValue() : fallback;
    }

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
     * The two pushes must be matched by the two pops below, or later keys nest under this attack's
     * section.
     */
    private static void registerAttackDamageProfile(String category, String name, String displayName) {
        BUILDER.push(category);
        BUILDER.push(name + "_damage");
        BUILDER.comment(displayName + "：独立伤害配置 / Independent damage configuration");
        ForgeConfigSpec.BooleanValue enabled = BUILDER.comment(
                        "是否启用最低百分比伤害；百分比基数为每个受击目标的最大生命值 / Enable minimum percent damage; based on each target's max health")
                .define("minimumPercentDamageEnabled", true);
        ForgeConfigSpec.BooleanValue addsBase = BUILDER.comment(
                        "最低百分比伤害是否额外叠加基础伤害 / Add the attack's base damage to the target-percent damage")
                .define("minimumPercentDamageAddsBase", true);
        ForgeConfigSpec.DoubleValue percent = BUILDER.comment(
                        "目标最大生命值百分比；默认 0.01 即 1%，范围 0 至 33550336 / Fraction of target max health; 0.01 is 1%")
                .defineInRange("minimumPercentDamagePercent", 0.01D, 0.0D, 33550336.0D);
        ForgeConfigSpec.BooleanValue reduceEnabled = BUILDER.comment(
                        "是否削减受击目标当前无敌时间 / Whether this attack reduces the target's current invulnerable time")
                .define("invulnerableTimeReductionEnabled", true);
        ForgeConfigSpec.DoubleValue reduction = BUILDER.comment(
                        "无敌时间削减比例；0.5 表示削减 50%，范围 0 至 1 / Invulnerable-time reduction; 0.5 removes 50%")
                .defineInRange("invulnerableTimeReduction", 0.5D, 0.0D, 1.0D);
        // The map is keyed by name only, so reusing a name under another category replaces the
        // earlier profile.
        ATTACK_DAMAGE_PROFILES.put(name, new AttackDamageProfile(enabled, addsBase, percent, reduceEnabled, reduction));
        BUILDER.pop();
        BUILDER.pop();
    }

    public static double missingHealthReduction(boolean elemental, boolean boss, double health, double maxHealth) {
        // Non-positive max health would make the health ratio divide by zero or flip sign, so it
        // yields no reduction instead.
        if (maxHealth <= 0.0D) {
            return 0.0D;
        }
        boolean enabled = elemental ? ELEMENTAL_MISSING_HEALTH_ENABLED.get() : SUPREME_MISSING_HEALTH_ENABLED.get();
        if (!enabled) {
            return 0.0D;
        }
        double maximum = boss
                ? (elemental ? ELEMENTAL_MISSING_HEALTH_BOSS.get() : SUPREME_MISSING_HEALTH_BOSS.get())
                : (elemental ? ELEMENTAL_MISSING_HEALTH_OTHER.get() : SUPREME_MISSING_HEALTH_OTHER.get());
        // A maximum of zero or less turns the reduction off for that target type.
        if (maximum <= 0.0D) {
            return 0.0D;
        }
        // The missing fraction of health drives the result; e.g. a missing fraction of 0.7 with a
        // maximum of 0.5 returns 0.35.
        double missing = Mth.m_14008_(1.0D - health / maxHealth, 0.0D, 1.0D);
        // The product is capped at 1 so the reduction never exceeds the whole amount, even when a
        // configured maximum is above 1.
        return Math.min(1.0D, missing * maximum);
    }

}
