// Plain stand-in for Minecraft's GameTestHelper: a test's level, origin, clock, scheduled checks and assertions.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import java.util.ArrayList;
import java.util.List;

public class GameTestHelper {
    private record Scheduled(long tick, Runnable task) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private long tick;
    private boolean succeeded;

    /** Host-facing: a test placed at origin in the level. */
    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { return level; }
    public BlockPos m_177449_(BlockPos relative) { return origin.m_121955_(relative); }
    public long m_177436_() { return tick; }

    public void m_246336_(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void m_277053_(boolean condition, String message) { if (condition) throw new GameTestAssertException(message); }

    public void m_177127_(long delay, Runnable task) { scheduled.add(new Scheduled(tick + delay, task)); }
    public void m_177306_(long atTick, Runnable task) { scheduled.add(new Scheduled(atTick, task)); }
    public void m_177412_() { succeeded = true; }
    public void m_177423_(Runnable condition) { successConditions.add(condition); }

    /** Host-facing: advances the test clock one tick and runs what is due; a success condition that passes succeeds the test. */
    public void tick() {
        tick++;
        for (Scheduled s : new ArrayList<>(scheduled)) {
            if (s.tick() > tick) continue;
            scheduled.remove(s);
            s.task().run();
        }
        for (Runnable condition : successConditions) {
            try {
                condition.run();
                succeeded = true;
            } catch (GameTestAssertException notYet) {
                // checked again next tick
            }
        }
    }

    /** Host-facing: whether the test has succeeded. */
    public boolean succeeded() { return succeeded; }
}
