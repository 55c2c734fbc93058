/*
 * Holds the fight's fixed numbers and pure rule functions, with no state of their own. These cover
 * mode and skill ids, a fixed 21-step skill cycle with per-step counts, hell-phase timing and safe
 * tiles, arena extents and vortex steering. Callers pass ages, indices and distances in, and get
 * back durations, ids, positions or motion vectors.
 */
package com.zaldator.supreme_sorcerer.calamity;

public final class BattleRules {
    /**
     * Mode ids. HELL_WARNING, HELL_RECOVERY, PREPARING and HELL_GAP continue this numbering, and
     * afterHellRound returns two of them.
     */
    public static final int NORMAL = 0;
    public static final int HELL = 1;
    public static final int HEARTSTORM = 2;
    public static final int DUAL_CAST = 3;
    public static final int TRANSITION = 4;
    public static final int SOUL_CROSSFIRE = 5;
    public static final int ENDING = 6;
    /**
     * Skill ids reuse the mode values (MISSILES and NORMAL are both 0), so a value's meaning
     * depends on the field that holds it.
     */
    public static final int MISSILES = 0;
    public static final int SOULS = 1;
    public static final int ORBS = 2;
    public static final int DASH = 3;
    public static final int HELL_WARNING = 7;
    public static final int HELL_RECOVERY = 8;
    public static final int PREPARING = 9;
    public static final int HELL_GAP_TICKS = 14;
    public static final int HELL_WARNING_TICKS = 24;
    public static final int HELL_GAP = 10;
    public static final int HELL_TICKS = 60;
    public static final int HELL_RECOVERY_TICKS = 60;
    public static final int HELL_HIT_INTERVAL = 10;

    public static final int DASH_WARNING = 20;
    public static final double HELL_TILE_SIZE = 1.0;
    public static final double HELL_SAFE_HALF = 0.5;

    public static final double ARENA_SCALE = 1;
    public static final int VIEW_RANGE = 640;
    public static final int BOLT_VIEW_RANGE = 192;
    public static final double HOVER_SIDE = 12 * ARENA_SCALE;
    public static final double HOVER_SIDE_HEIGHT = 3 * ARENA_SCALE;
    public static final double HOVER_ABOVE = 9 * ARENA_SCALE;
    public static final double GROUND_HOVER = 3 * ARENA_SCALE;
    public static final double DEFAULT_HEALTH = 900.0;
    public static final int VORTEX_WARMUP = 30;
    public static final int VORTEX_LIFE = VORTEX_WARMUP + 120;
    public static final int VORTEX_HIT_INTERVAL = 15;
    public static final double VORTEX_RADIUS = 6.0 * ARENA_SCALE;
    public static final double DELAYED_SLASH_HALF = 1.65;
    public static final int DASH_TRAVEL = 12;
    public static final int DASH_REST = 12;
    public static final int STAGGER_TICKS = 30;
    public static final int MISSILE_COUNT = 18;
    public static final int MISSILE_INTERVAL = 18;
    public static final int SOUL_INTERVAL = 5;
    public static final double[] GATES = {0.75, 0.5, 0.3, 0.2, 0.1};

    /**
     * The table has 21 entries. dashes and orbs single out positions 3 and 15 (DASH) and 10 and 14
     * (ORBS).
     */
    private static final int[] CYCLE = {
            MISSILES, SOULS, ORBS, DASH, ORBS, SOULS,
            MISSILES, DASH, MISSILES, SOULS, ORBS, SOULS,
            DASH, MISSILES, ORBS, DASH, MISSILES, DASH,
            MISSILES, DASH, MISSILES
    };

    private BattleRules() {
    }

    public static int skill(int index) {
        // floorMod wraps any index, negatives included: skill(21) equals skill(0), and skill(-1)
        // returns the last entry, MISSILES.
        return CYCLE[Math.floorMod(index, CYCLE.length)];
    }

    public static int next(int index) {
        return (index + 1) % CYCLE.length;
    }

    public static int dashes(int index, boolean doubled) {
        // Positions 3 and 15 get four passes and every other index gets two. doubled halves these,
        // so 4 becomes 2 and 2 becomes 1.
        return ((index == 3 || index == 15) ? 4 : 2) / (doubled ? 2 : 1);
    }

    public static int orbs(int index) {
        return index == 10 || index == 14 ? 4 : 2;
    }

    public static int salvos(int index) {
        return 3 + (index & 1);
    }

    /**
     * Rounds a saved dash age down to the start of its current pass, capped at the
     * last pass; other skills keep the saved age.
     */
    public static int resumeAge(int index, int age, boolean doubled) {
        // One pass lasts 20 + 12 + 12 = 44 ticks. At index 3, not doubled, age 100 becomes 88
        // (start of pass 2), and age 200 is capped to 132, the start of the fourth and last pass.
        int dash = DASH_WARNING + DASH_TRAVEL + DASH_REST;
        return skill(index) != DASH ? age : Math.min(age / dash, dashes(index, doubled) - 1) * dash;
    }

    public static int hellAfterGate(int gate) {
        return gate == 3 ? -2 : gate == 4 ? 4 : gate + 1;
    }

    public static int splits(boolean large, int tier) {
        return (large ? new int[]{32, 40, 48, 56} : new int[]{16, 20, 24, 28})[Math.max(0, Math.min(3, tier))];
    }

    public static float floor(float current, float requested, float max, int nextGate) {
        // Only requested affects the result, and it is raised to at least 1: 0.4 gives 1, 5 gives
        // 5.
        return Math.max(1F, requested);
    }

    public static double fanAngle(int lane, int count, double halfAngle) {
        // Spreads the lanes evenly from -halfAngle to +halfAngle degrees: count 5 with halfAngle
        // 30 gives -30, -15, 0, 15 and 30. count must be at least 2, because with 1 the division
        // is 0/0 and the result is NaN.
        return Math.toRadians(-halfAngle + 2 * halfAngle * lane / (count - 1));
    }

    public static int hellRounds(int level) {
        // level is clamped to 0..4 and halved by integer division: levels 0 and 1 give 3 rounds, 2
        // and 3 give 4, and 4 or more give 5.
        return 3 + Math.max(0, Math.min(4, level)) / 2;
    }

    public static int afterHellRound(int level, int nextRound) {
        return nextRound + 1 < hellRounds(level) ? HELL_GAP : HELL_RECOVERY;
    }

    public static boolean hasHellSanctuary(int mode) {
        return mode == HELL_WARNING || mode == HELL;
    }

    public static boolean inHellSanctuary(double offsetX, double offsetZ) {
        // Rectangle: x -0.5..0.5, z -0.5..0.5.
        return Math.abs(offsetX) <= HELL_SAFE_HALF && Math.abs(offsetZ) <= HELL_SAFE_HALF;
    }

    public static boolean hellPulse(int age) {
        // Pulses fall at ages 0, 10, 20, 30, 40 and 50, six in the 60-tick window.
        return age >= 0 && age < HELL_TICKS && age % HELL_HIT_INTERVAL == 0;
    }

    public static double hellTileCenter(double coordinate) {
        return (Math.floor(coordinate / HELL_TILE_SIZE) + .5) * HELL_TILE_SIZE;
    }

    public static double hellSafeCoordinate(double center, double lower, double upper, int slot) {
        // The clamp keeps the whole safe tile inside [lower, upper]. lower 2.3 and upper 10.8
        // allow 3.5 to 9.5, so center 5.2 with slot 6 (5.5 + 6 = 11.5) returns 9.5.
        double minimum = Math.ceil(lower / HELL_TILE_SIZE) * HELL_TILE_SIZE + HELL_SAFE_HALF;
        double maximum = Math.floor(upper / HELL_TILE_SIZE) * HELL_TILE_SIZE - HELL_SAFE_HALF;
        return Math.max(minimum, Math.min(maximum, hellTileCenter(center) + slot * HELL_TILE_SIZE));
    }

    public static boolean preparing(boolean engaging, boolean primed, boolean dead) {
        return engaging && !primed && !dead;
    }

    public static boolean recoveryFinished(int age) {
        return age + 1 >= HELL_RECOVERY_TICKS;
    }

    public static int afterHell(int currentSkill) {
        // MISSILES or 4 lead to ORBS, and ORBS leads to DASH. Every other value, SOULS and DASH
        // included, leads to MISSILES.
        return currentSkill == MISSILES || currentSkill == 4 ? ORBS
                : currentSkill == ORBS ? DASH : MISSILES;
    }

    public static double cameraDistanceSquared(double x, double y, double z, double cameraX, double cameraY,
            double cameraZ) {
        double dx = x - cameraX;
        double dy = y - cameraY;
        double dz = z - cameraZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public static boolean visibleBolt(double distanceSquared) {
        return distanceSquared < (double) BOLT_VIEW_RANGE * BOLT_VIEW_RANGE;
    }

    public static int fusionDuration(int mode, boolean empowered) {
        return switch (mode) {
            case HEARTSTORM -> empowered ? 220 : 180;
            case DUAL_CAST -> 220;
            case TRANSITION -> 100;
            case SOUL_CROSSFIRE -> 200;
            default -> 0;
        };
    }

    public record Footprint(int minX, int maxX, int minZ, int maxZ) {
        public boolean contains(int x, int z) {
            return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
        }
    }

    public static Footprint platform(double x, double z, double radius) {
        // Covers the blocks that overlap [x - radius, x + radius). x 10 with radius 2 gives 8..11,
        // while x 10.5 gives 8..12, because a bound lying on a block edge excludes that block.
        return new Footprint((int) Math.floor(x - radius), (int) Math.ceil(x + radius) - 1,
                (int) Math.floor(z - radius), (int) Math.ceil(z + radius) - 1);
    }

    public record Extents(double horizontal, double up, double down) {
    }

    public static Extents arena(int mode, boolean ending) {
        Extents normal = new Extents(78.125, 78.125, 78.125);
        // ending changes only HEARTSTORM's downward extent, 58.6 instead of 19.5. DUAL_CAST is
        // matched inside the default branch, and every unlisted mode gets 78.125 on all three
        // axes.
        Extents base = switch (mode) {
            case HEARTSTORM -> new Extents(90, 78.125, ending ? 58.6 : 19.5);
            case SOUL_CROSSFIRE -> new Extents(66.4, 117.2, 117.2);
            case ENDING -> new Extents(31.25, 16, 4.5);
            default -> DUAL_CAST == mode
                            ? new Extents(104, 66.4, 66.4)
                            : normal;
        };
        return new Extents(base.horizontal * ARENA_SCALE, base.up * ARENA_SCALE, base.down * ARENA_SCALE);
    }

    public static double hoverX(boolean close, int side) {
        return close ? 0 : HOVER_SIDE * (side < 0 ? -1 : 1);
    }

    public static double hoverY(boolean close) {
        return close ? HOVER_ABOVE : GROUND_HOVER;
    }

    /** Caps a single follow step at 1.2 blocks. */
    public static double followStep(double distance) {
        return Math.min(distance, 1.2);
    }

    public static boolean warningTile(double minX, double minZ, double maxX, double maxZ) {
        // True when the tile lies wholly outside the central square, in the same offset frame as
        // inHellSanctuary. A tile that only touches the square's edge, such as one starting at
        // 0.5, counts as outside.
        return maxX <= -HELL_SAFE_HALF || minX >= HELL_SAFE_HALF
                || maxZ <= -HELL_SAFE_HALF || minZ >= HELL_SAFE_HALF;
    }

    public static double vortexSpeed(double targetDistance, boolean doubled) {
        // The cap grows by 0.012 per block from 0.30 up to 0.56, times 1.8 when doubled, and the
        // 0.22-per-block term slows the vortex near its target. Distance 10 gives 0.42, and
        // distance 1 gives 0.22.
        double cap = Math.min(.56, .30 + Math.max(0, targetDistance) * .012) * (doubled ? 1.8 : 1);
        return Math.min(cap, Math.max(0, targetDistance) * .22);
    }

    public static double vortexLeadTicks(double targetDistance) {
        // Adds 0.4 ticks of lead per block, reaching the 8-tick limit at 20 blocks.
        return Math.min(8.0, Math.max(0, targetDistance) * .4);
    }

    public record Motion(double x, double y, double z) {
        public double length() {
            return Math.sqrt(x * x + y * y + z * z);
        }
    }

    /**
     * Leading predicts the target's next displacement and the 0.8/0.2 smoothing
     * prevents an instantaneous direction reversal.
     */
    public static Motion vortexMotion(Motion toTarget, Motion targetVelocity, Motion previous,
            int age, boolean doubled) {
        if (age < VORTEX_WARMUP || age >= VORTEX_LIFE) return new Motion(0, 0, 0);
        double targetDistance = toTarget.length();
        // Speed ramps up over 12 ticks after warm-up: 1/12 of the cap at age 30, and the full cap
        // from age 41.
        double capacity = vortexSpeed(targetDistance, doubled) * Math.min(1, (age - VORTEX_WARMUP + 1) / 12.0);
        // Targets faster than 2 get no lead. Above a speed of 0.6 the lead ticks are scaled by 0.6
        // / speed, so the lead offset never exceeds lead ticks × 0.6.
        double velocityFit = targetVelocity.length() > 2 ? 0
                : vortexLeadTicks(targetDistance) * Math.min(1, .6 / Math.max(0.001, targetVelocity.length()));
        double dx = toTarget.x + targetVelocity.x * velocityFit;
        double dy = toTarget.y + targetVelocity.y * velocityFit;
        double dz = toTarget.z + targetVelocity.z * velocityFit;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double scale = capacity / Math.max(0.001, length);
        dx = previous.x * .8 + dx * scale * .2;
        dy = previous.y * .8 + dy * scale * .2;
        dz = previous.z * .8 + dz * scale * .2;
        // Capping the speed at targetDistance keeps a single step from carrying the vortex past
        // its target.
        double finalSpeed = Math.min(capacity, targetDistance);
        double finalLength = Math.sqrt(dx * dx + dy * dy + dz * dz);
        scale = Math.min(1, finalSpeed / Math.max(0.001, finalLength));
        return new Motion(dx * scale, dy * scale, dz * scale);
    }

    public static boolean vortexHurts(int age) {
        // Damage ticks fall at ages 30, 45 and so on up to 135, eight hits in all.
        return age >= VORTEX_WARMUP && age < VORTEX_LIFE && age % VORTEX_HIT_INTERVAL == 0;
    }

    public static float vortexScale(float age) {
        // Scale is 0.05 at spawn, 0.5 at age 15 and full size from age 30.
        return (float) Math.min(1, Math.max(.05, age / (float) VORTEX_WARMUP));
    }

    public static float vortexOpacity(float age) {
        // Fades out over the last 12 ticks: 0.5 at age 144 and 0 from age 150.
        return (float) Math.max(0, Math.min(1, (VORTEX_LIFE - age) / 12.0));
    }

    public static boolean switchTarget(double currentDistanceSquared, double candidateDistanceSquared) {
        // Switches only when the candidate is closer than 70% of the current distance.
        return candidateDistanceSquared < currentDistanceSquared * .49;
    }

    public static float vortexDamage(double distance) {
        return distance < 1.5 ? 32 : distance < 3 ? 16 : 8;
    }
}
