/*
 * Test base shared by the mod's hosted tests. The host is started once for all test classes,
 * because Host.start returns the same instance every time. Before each test, the world is reset
 * instead of rebuilt: trials are shut down, every non-player entity is removed, the floor square
 * is restored, and the player's state goes back to its starting values. The helpers look entities
 * up across the whole level, summon a boss and tick until its fight starts, and read the chat
 * messages added since a saved index.
 */
package com.zaldator.supreme_sorcerer;

import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once through the host example, as the game would, and gives each test a clean world. */
public abstract class HostedTest {
    protected static Host host;
    protected static ServerLevel level;
    protected static ServerPlayer player;

    @BeforeAll
    static void startHost() {
        host = Host.start();
        level = host.level;
        player = host.player;
    }

    @BeforeEach
    void resetWorld() {
        // Trials are shut down before their entities are removed below.
        SupremeTrialManager.shutdown();
        for (Entity e : level.m_6249_(null, everywhere(), e -> !(e instanceof Player))) {
            e.m_146870_();
            level.removeEntity(e);
        }
        // The entries are copied first because the setBlock calls in this loop write to the same
        // map.
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(level.storedBlocks().entrySet())) {
            BlockPos p = e.getKey();
            // Any stored block off the y=63 square from -48 to 48 becomes f_50016_. Inside the
            // square, any block that is not f_50069_ is set back to f_50069_, matching the floor
            // the Host constructor lays.
            if (p.m_123342_() != 63 || Math.abs(p.m_123341_()) > 48 || Math.abs(p.m_123343_()) > 48) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            else if (e.getValue().m_60734_() != Blocks.f_50069_) level.m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
        }
        level.setDifficulty(Difficulty.NORMAL);
        player.m_143403_(GameType.SURVIVAL);
        player.m_21219_();
        player.m_150109_().m_6211_();
        player.m_150110_().f_35936_ = false;
        player.m_150110_().f_35935_ = false;
        player.m_21153_(player.m_21233_());
        // The start position matches the Host constructor's (0.5, 64, 0.5), on the floor's centre
        // block, and motion is set to zero.
        player.m_6034_(0.5, 64.0, 0.5);
        player.m_20256_(Vec3.f_82478_);
        player.f_19802_ = 0;
    }

    protected static AABB everywhere() {
        return new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7);
    }

    protected static <T extends Entity> List<T> entities(Class<T> type) {
        return level.m_6443_(type, everywhere(), e -> true);
    }

    protected static SupremeSorcererEntity boss() {
        List<SupremeSorcererEntity> bosses = entities(SupremeSorcererEntity.class);
        return bosses.isEmpty() ? null : bosses.get(0);
    }

    /** Summons by the typed command and runs the entrance until the fight begins. */
    protected static SupremeSorcererEntity summonAndFight() {
        host.command("/supreme_sorcerer summon");
        SupremeSorcererEntity boss = boss();
        // The entrance gets at most 400 ticks. The boss is returned whether or not combat became
        // ready, so callers must check isCombatReady themselves.
        for (int i = 0; i < 400 && !SupremeTrialManager.isCombatReady(boss); i++) host.tick(1);
        return boss;
    }

    /**
     * index is a size of systemMessages taken before an action, so only messages added since then
     * are returned.
     */
    protected static List<String> messagesSince(int index) {
        List<String> out = new ArrayList<>();
        for (Component c : player.systemMessages().subList(index, player.systemMessages().size())) out.add(c.getString());
        return out;
    }
}
