package com.zaldator.supreme_sorcerer.trial;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.calamity.ArenaWall;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class T1ScratchTest extends HostedTest {
    @Test
    void explore() {
        System.out.println(host.command("/supreme_sorcerer summon"));
        SupremeSorcererEntity b = boss();
        System.out.println("boss=" + b + " active=" + SupremeTrialManager.isActive(b) + " entr=" + b.isEntranceActive());
        for (int i = 0; i < 300; i += 10) {
            host.tick(10);
            System.out.println(i + " et=" + b.getEntranceTick() + " ready=" + SupremeTrialManager.isCombatReady(b) + " y=" + b.m_20186_()
                + " floor(0,63,0)=" + level.m_8055_(new BlockPos(0,63,0)).m_60734_() + " (10,63,0)=" + level.m_8055_(new BlockPos(10,63,0)).m_60734_()
                + " walls=" + entities(ArenaWall.class).size() + " " + host.status());
        }
    }
}
