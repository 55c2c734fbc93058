/*
 * Declares the mod's client-side options as one Forge config spec. A static initializer walks a
 * single shared builder through nested sections, defines each option with its default and bounds,
 * and stores the returned value handle in a public static final field. SPEC is then built from
 * that builder. The builder keeps a stack of section names, so every push must be matched by a pop
 * before the build. The toggle helper adds one nested proceduralEnabled switch per projectile.
 * Entries are written in the order of the define calls, not the order the fields are declared.
 */
package com.zaldator.supreme_sorcerer.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side presentation and visual-effect toggles. */
public final class SSClientConfig {
    /**
     * Java runs static field initializers and static blocks in textual order, so this builder must
     * be declared above the static block, which uses it, as does toggle. The one instance carries
     * the section stack across the block and every toggle call.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each of these fields is assigned exactly once in the static block, which is why they can be
     * final without an initializer. They hold handles, and a configured value is read through
     * get().
     */
    public static final ForgeConfigSpec.BooleanValue TRIAL_MUSIC_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ATTACK_WARNINGS_ENABLED;
    public static final ForgeConfigSpec.DoubleValue TRIAL_MUSIC_FADE_IN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue TRIAL_MUSIC_FADE_OUT_SECONDS;

    /** All independent projectile toggles default to true; setting one false
     * makes that projectile use the existing Wither-skull model/texture. */
    public static final ForgeConfigSpec.BooleanValue ABYSSAL_BOLT_PROCEDURAL;
    /**
     * These toggles, and the abyssal bolt one above, each live at
     * supreme_sorcerer.projectiles.<name>.proceduralEnabled. For example,
     * supreme_sorcerer.projectiles.fission_skull.proceduralEnabled.
     */
    public static final ForgeConfigSpec.BooleanValue FISSION_SKULL_PROCEDURAL;
    public static final ForgeConfigSpec.BooleanValue INFERNO_SKULL_PROCEDURAL;
    public static final ForgeConfigSpec.BooleanValue ABYSSAL_SCORCH_SKULL_PROCEDURAL;
    public static final ForgeConfigSpec.BooleanValue RUIN_SKULL_PROCEDURAL;
    public static final ForgeConfigSpec.BooleanValue SCORCH_BOLT_PROCEDURAL;
    public static final ForgeConfigSpec.BooleanValue CRYSTAL_FLARE_BOLT_PROCEDURAL;

    public static final ForgeConfigSpec.BooleanValue RED_SKY_ENABLED;
    public static final ForgeConfigSpec.DoubleValue RED_SKY_INTENSITY;
    /**
     * Each colour is one int packed as 0xRRGGBB, bounded from 0 to 0xFFFFFF (16777215). The
     * default sky colour 0xA62E1E is stored as 10890782, which is red 166, green 46 and blue 30.
     */
    public static final ForgeConfigSpec.IntValue SKY_TINT_COLOR;
    public static final ForgeConfigSpec.IntValue CLOUD_TINT_COLOR;
    public static final ForgeConfigSpec.IntValue FOG_TINT_COLOR;
    public static final ForgeConfigSpec.DoubleValue SKY_TINT_STRENGTH;
    /**
     * The lower bound of 1 keeps this duration non-zero. The default of 40 ticks is two seconds at
     * the game's 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue SKY_TINT_BLEND_TICKS;
    public static final ForgeConfigSpec.DoubleValue BARRIER_WALL_OPACITY;
    public static final ForgeConfigSpec.DoubleValue BARRIER_TOP_OPACITY;
    public static final ForgeConfigSpec.DoubleValue ENTRANCE_SPHERE_OPACITY;
    public static final ForgeConfigSpec.DoubleValue EXIT_SPHERE_OPACITY;

    /**
     * Stored under supreme_sorcerer.arena_visual.shield, because the shield section is opened
     * while arena_visual is still open.
     */
    public static final ForgeConfigSpec.BooleanValue PROCEDURAL_SHIELD_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SHIELD_RIM_OPACITY;
    public static final ForgeConfigSpec.DoubleValue SHIELD_BODY_OPACITY;
    public static final ForgeConfigSpec.DoubleValue SHIELD_GLOW_OPACITY;
    public static final ForgeConfigSpec.DoubleValue SHIELD_RIM_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue SHIELD_NOISE_STRENGTH;
    public static final ForgeConfigSpec.DoubleValue SHIELD_ANIMATION_SPEED;

    /**
     * Stored under supreme_sorcerer.arena_visual.fire_barrier, for example
     * supreme_sorcerer.arena_visual.fire_barrier.enabled.
     */
    public static final ForgeConfigSpec.BooleanValue RUNIC_FIRE_BARRIER_ENABLED;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_RISE_SPEED;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_NOISE_SCALE;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_TONGUE_HEIGHT;
    public static final ForgeConfigSpec.BooleanValue FIRE_BARRIER_RUNES_ENABLED;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_RUNE_SPACING;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_RUNE_ROW_SPACING;
    public static final ForgeConfigSpec.DoubleValue RUNIC_BARRIER_OPACITY;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_WALL_HEIGHT;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_RUNE_SIZE;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_RUNE_OPACITY;
    public static final ForgeConfigSpec.DoubleValue FIRE_BARRIER_RUNE_SCROLL_SPEED;

    public static final ForgeConfigSpec SPEC;

    static {
        // Opens the root section, so every key defined below is prefixed with supreme_sorcerer.
        BUILDER.push("supreme_sorcerer");
        TRIAL_MUSIC_ENABLED = BUILDER
                .comment("是否启用至高术士试炼背景音乐 / Whether to enable Supreme Sorcerer trial music")
                .define("battleMusicEnabled", true);
        // Fade-in defaults to 2 seconds and fade-out to 5 seconds. Both are bounded to 0 through
        // 60, so a fade of zero is allowed.
        TRIAL_MUSIC_FADE_IN_SECONDS = BUILDER
                .comment("战斗背景音乐淡入时间，单位秒 / Battle music fade-in duration, in seconds")
                .defineInRange("battleMusicFadeInSeconds", 2.0, 0.0D, 60.0D);
        TRIAL_MUSIC_FADE_OUT_SECONDS = BUILDER
                .comment("战斗背景音乐淡出时间，单位秒 / Battle music fade-out duration, in seconds")
                .defineInRange("battleMusicFadeOutSeconds", 5.0, 0.0D, 60.0D);

        // This is defined after the fade settings, so it follows them in the file even though its
        // field is declared before them.
        ATTACK_WARNINGS_ENABLED = BUILDER
                .comment("攻击警示总开关；关闭时隐藏所有攻击指示器 / Master switch for all attack warnings")
                .define("attackWarningsEnabled", true);

        // Each toggle call pushes and pops its own name inside this section. After the last toggle
        // the builder is back at supreme_sorcerer.projectiles, and the following pop returns it to
        // supreme_sorcerer.
        BUILDER.push("projectiles");
        ABYSSAL_BOLT_PROCEDURAL = toggle("abyssal_bolt", "渊炎弹 / Abyssal Bolt");
        FISSION_SKULL_PROCEDURAL = toggle("fission_skull", "裂变焰颅 / Fission Flame Skull");
        INFERNO_SKULL_PROCEDURAL = toggle("inferno_skull", "炎狱弹 / Inferno Skull");
        ABYSSAL_SCORCH_SKULL_PROCEDURAL =
                toggle("abyssal_scorch_skull", "深渊炙颅 / Abyssal Scorch Skull");
        RUIN_SKULL_PROCEDURAL = toggle("ruin_skull", "破败头颅 / Ruin Skull");
        SCORCH_BOLT_PROCEDURAL = toggle("scorch_bolt", "炙炎弹 / Scorch Bolt");
        CRYSTAL_FLARE_BOLT_PROCEDURAL = toggle("crystal_flare_bolt", "焰芒弹 / Crystal Flare Bolt");
        BUILDER.pop();

        // This section is not closed before shield and fire_barrier are pushed. It is closed by
        // the first of the two consecutive pops at the end, so both of those sections nest inside
        // it.
        BUILDER.push("arena_visual");
        RED_SKY_ENABLED = BUILDER
                .comment("竞技场三倍半径范围内是否显示红色天空 / Show a red sky within three arena radii")
                .define("redSkyEnabled", true);
        RED_SKY_INTENSITY = BUILDER
                .comment("红色天空强度 / Red-sky intensity")
                .defineInRange("redSkyIntensity", 0.72D, 0.0D, 1.0D);
        // The colour defaults are written as hex literals, but the spec stores plain decimal ints,
        // as the option comments tell users.
        SKY_TINT_COLOR = BUILDER
                .comment("试炼天空目标色（RGB 十进制）/ Target sky colour during a trial, decimal RGB")
                .defineInRange("skyTintColor", 0xA62E1E, 0x000000, 0xFFFFFF);
        CLOUD_TINT_COLOR = BUILDER
                .comment("试炼云层目标色（RGB 十进制）/ Target cloud colour during a trial, decimal RGB")
                .defineInRange("cloudTintColor", 0xD06A50, 0x000000, 0xFFFFFF);
        FOG_TINT_COLOR = BUILDER
                .comment("试炼远景雾目标色（RGB 十进制）/ Target fog colour during a trial, decimal RGB")
                .defineInRange("fogTintColor", 0x5A0E0A, 0x000000, 0xFFFFFF);
        SKY_TINT_STRENGTH = BUILDER
                .comment("天空/云层着色强度，1 为完全变成目标色 / Sky and cloud tint strength, 1 = fully target colour")
                .defineInRange("skyTintStrength", 1.0D, 0.0D, 1.0D);
        SKY_TINT_BLEND_TICKS = BUILDER
                .comment("天空与云层变色的淡入淡出时间（tick）/ Sky and cloud tint fade duration in ticks")
                .defineInRange("skyTintBlendTicks", 40, 1, 400);
        BARRIER_WALL_OPACITY = BUILDER
                .comment("竞技场屏障墙不透明度 / Arena barrier wall opacity")
                .defineInRange("barrierWallOpacity", 0.75D, 0.0D, 1.0D);
        BARRIER_TOP_OPACITY = BUILDER
                .comment("竞技场屏障顶盖不透明度 / Arena barrier top opacity")
                .defineInRange("barrierTopOpacity", 0.75D, 0.0D, 1.0D);
        ENTRANCE_SPHERE_OPACITY = BUILDER
                .comment("开局扩展光球不透明度 / Entrance expanding-sphere opacity")
                .defineInRange("entranceSphereOpacity", 0.015D, 0.0D, 1.0D);
        EXIT_SPHERE_OPACITY = BUILDER
                .comment("结尾收缩光球不透明度 / Exit contracting-sphere opacity")
                .defineInRange("exitSphereOpacity", 0.015D, 0.0D, 1.0D);

        // Opened inside arena_visual and closed right after its last option, which returns the
        // builder to arena_visual for the fire_barrier section.
        BUILDER.push("shield");
        PROCEDURAL_SHIELD_ENABLED = BUILDER
                .comment("使用边缘发光的程序化护盾 / Use the procedural rim-lit shield")
                .define("proceduralEnabled", true);
        SHIELD_RIM_OPACITY = BUILDER.comment("护盾亮边不透明度 / Shield rim opacity")
                .defineInRange("rimOpacity", 0.70D, 0.0D, 1.0D);
        SHIELD_BODY_OPACITY = BUILDER.comment("护盾中心壳体不透明度 / Shield body opacity")
                .defineInRange("bodyOpacity", 0.06D, 0.0D, 1.0D);
        SHIELD_GLOW_OPACITY = BUILDER.comment("护盾外晕不透明度 / Shield outer glow opacity")
                .defineInRange("glowOpacity", 0.12D, 0.0D, 1.0D);
        SHIELD_RIM_EXPONENT = BUILDER.comment("护盾边缘集中程度 / Shield rim exponent")
                .defineInRange("rimExponent", 3.5D, 0.5D, 12.0D);
        SHIELD_NOISE_STRENGTH = BUILDER.comment("护盾能量纹强度 / Shield energy noise strength")
                .defineInRange("noiseStrength", 0.25D, 0.0D, 1.0D);
        SHIELD_ANIMATION_SPEED = BUILDER.comment("护盾动画速度 / Shield animation speed")
                .defineInRange("animationSpeed", 1.0D, 0.0D, 4.0D);
        BUILDER.pop();

        BUILDER.push("fire_barrier");
        RUNIC_FIRE_BARRIER_ENABLED = BUILDER
                .comment("使用程序化符文火墙 / Use the procedural runic fire wall")
                .define("enabled", true);
        FIRE_BARRIER_RISE_SPEED = BUILDER
                .comment("火焰每tick上升速度 / Flame rise speed per tick")
                .defineInRange("riseSpeed", 0.025D, 0.0D, 0.25D);
        FIRE_BARRIER_NOISE_SCALE = BUILDER
                .comment("火墙能量纹尺度 / Fire-wall noise scale")
                .defineInRange("noiseScale", 0.35D, 0.05D, 2.0D);
        FIRE_BARRIER_TONGUE_HEIGHT = BUILDER
                .comment("顶部火舌高度 / Top flame tongue height")
                .defineInRange("flameTongueHeight", 0.8D, 0.0D, 3.0D);
        FIRE_BARRIER_RUNES_ENABLED = BUILDER
                .comment("显示银河字母符文 / Show Standard Galactic Alphabet runes")
                .define("runesEnabled", true);
        FIRE_BARRIER_RUNE_SPACING = BUILDER
                .comment("符文水平间距（格）/ Horizontal rune spacing in blocks")
                .defineInRange("runeSpacing", 6.0D, 2.0D, 16.0D);
        // Per the option text, rows are the wall height divided by this spacing. With the
        // defaults, 32 / 11 is about 2.9. At the extremes, 256 / 2 is 128 and 8 / 40 is 0.2.
        FIRE_BARRIER_RUNE_ROW_SPACING = BUILDER
                .comment("符文行间距（格）：行数 = 墙高 / 该值，随场地高度自动变化 / Rune row spacing in blocks; rows = wall height / spacing")
                .defineInRange("runeRowSpacing", 11.0D, 2.0D, 40.0D);
        RUNIC_BARRIER_OPACITY = BUILDER
                .comment("旧版符文火墙的不透明度 / Opacity of the legacy runic fire wall")
                .defineInRange("runicBarrierOpacity", 0.5D, 0.0D, 1.0D);
        // Measured from the arena floor and bounded from 8 to 256 blocks. It feeds the row count
        // described for runeRowSpacing.
        FIRE_BARRIER_WALL_HEIGHT = BUILDER
                .comment("四面结界墙的可见高度（格，从场地地面起算）/ Visible wall height in blocks above the arena floor")
                .defineInRange("wallHeight", 32.0D, 8.0D, 256.0D);
        // Per the option text, the rendered size is this value times 5. The default 0.8 gives 4
        // blocks, and the bounds give 0.75 to 10 blocks.
        FIRE_BARRIER_RUNE_SIZE = BUILDER
                .comment("符文尺寸基准：实际格数 = 该值 × 5 / Rune size base; rendered size = value × 5")
                .defineInRange("runeSize", 0.8D, 0.15D, 2.0D);
        FIRE_BARRIER_RUNE_OPACITY = BUILDER
                .comment("符文不透明度 / Rune opacity")
                .defineInRange("runeOpacity", 0.8D, 0.0D, 1.0D);
        FIRE_BARRIER_RUNE_SCROLL_SPEED = BUILDER
                .comment("预留项：符文当前固定不移动，该值不再生效 / Reserved: barrier runes are static now, this value has no effect")
                .defineInRange("runeScrollSpeed", 0.0D, 0.0D, 0.1D);
        BUILDER.pop();

        // This pop closes arena_visual and the next one closes supreme_sorcerer, bringing the
        // stack back to the root. Dropping or adding a pop would leave the builder in a different
        // section when build runs.
        BUILDER.pop();
        BUILDER.pop();
        // Built only after every section is closed and every option has been defined on BUILDER,
        // so the spec includes all the fields above.
        SPEC = BUILDER.build();
    }

    /**
     * Private so the class cannot be instantiated, since it holds only static settings.
     */
    private SSClientConfig() {
    }

    /**
     * Pushes the given path, defines a proceduralEnabled switch that defaults to true, and pops
     * again. Each projectile gets the same key name in its own subsection, and the caller's
     * current section is unchanged on return. It is called only from the static block while the
     * projectiles section is open.
     */
    private static ForgeConfigSpec.BooleanValue toggle(String path, String label) {
        BUILDER.push(path);
        ForgeConfigSpec.BooleanValue value = BUILDER
                .comment("是否启用程序化飞弹外观；关闭时使用现有凋零头颅模型和材质 / Enable the procedural projectile appearance; false uses the existing Wither-skull model and texture")
                .define("proceduralEnabled", true);
        // Popping before the return restores the section the caller was in, so the next toggle
        // call starts from the same place.
        BUILDER.pop();
        return value;
    }
}
