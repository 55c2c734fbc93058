package com.zaldator.supreme_sorcerer.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SupremeCommandsTest extends HostedTest {
    // J2: the typed command summons the boss at the given position and starts the trial.
    @Test
    void summonStartsTrialAtPosition() {
        host.command("/supreme_sorcerer summon 10.5 64 -4.5");
        SupremeSorcererEntity boss = boss();
        assertEquals(new Vec3(10.5, 64, -4.5), boss.m_20182_());
        assertTrue(SupremeTrialManager.isActive(boss) && SupremeTrialManager.isPlayerInTrial(player));
    }

    // J2 rules: refused for the console, without permission level 2, and for a player already in a trial.
    @Test
    void summonIsRefused() {
        host.server.m_129892_().m_230957_(host.server.m_129893_(), "supreme_sorcerer summon 0 64 0");
        assertNull(boss());
        player.setPermissionLevel(0);
        try {
            host.command("/supreme_sorcerer summon");
        } finally {
            player.setPermissionLevel(2);
        }
        assertNull(boss());
        host.command("/supreme_sorcerer summon");
        host.command("/supreme_sorcerer summon 20 64 20");
        assertEquals(1, entities(SupremeSorcererEntity.class).size());
    }
}
