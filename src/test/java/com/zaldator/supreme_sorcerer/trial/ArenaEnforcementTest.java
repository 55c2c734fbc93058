/*
 * Starts a fight, then moves the host player and a second logged-in player across the arena edge.
 * Their position, motion and seal state are read after a tick or two. The second player is removed
 * from the player list in finally.
 */
package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ArenaEnforcementTest extends HostedTest {
    // J6 rules: a combatant is clamped inside, a non-combatant walking in is pushed out, one teleporting in is sealed outside.
    @Test
    void arenaKeepsCombatantsAndSealsTeleporters() {
        summonAndFight();
        // Placed at x 70.5, the combatant is expected to be back between x 47 and 48.5 after one
        // tick.
        player.m_6021_(70.5, 64, 0.5);
        host.tick(1);
        assertTrue(player.m_20185_() < 48.5 && player.m_20185_() > 47, "clamped x=" + player.m_20185_());
        ServerPlayer other = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Other"));
        host.server.m_6846_().placeNewPlayer(other);
        try {
            other.m_6021_(10.5, 64, 0.5);
            host.tick(2);
            assertTrue(other.m_20184_().f_82479_ > 0.3, "pushed " + other.m_20184_());
            // Advances to an odd server tick count first, so the move below always starts from the
            // same tick parity.
            if ((host.server.m_129921_() & 1) == 0) host.tick(1);
            other.m_6021_(-20.5, 64, 0.5);
            // A 12-block motion in one tick is how this test enters by teleport. The player is
            // expected to end up sealed at x −50.5.
            other.m_20256_(new Vec3(12, 0, 0));
            host.tick(1);
            assertTrue(PrismSealEntity.isSealed(other.m_20148_()));
            assertEquals(-50.5, other.m_20185_(), 0.01);
        } finally {
            host.server.m_6846_().m_11286_(other);
        }
    }
}
