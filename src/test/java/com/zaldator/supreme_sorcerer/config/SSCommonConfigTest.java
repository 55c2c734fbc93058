/*
 * Loads a hand-written battle config into a temporary file and checks three things: the stored
 * values are corrected to their ranges, the file is rewritten with range comments, and the summon
 * uses the values. It then checks how phase and threshold lookups clamp an index. Finally it
 * checks the paths of nested config entries and the section headers in the written common config
 * file.
 */
package com.zaldator.supreme_sorcerer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class SSCommonConfigTest extends HostedTest {
    // J22: a config file's values are read back corrected to their ranges, rewritten with comments, and used by the summon.
    @Test
    void configFileValuesAreClampedWrittenAndUsed() throws Exception {
        // The file gets the real battle config's name inside a fresh temporary directory, so the
        // real file is not touched while the test runs.
        Path file = Files.createTempDirectory("t4config").resolve("supreme_sorcerer-battle.toml");
        // A difficulty of 9 lies outside 0..3. It reads back as 3, and the rewritten file shows it
        // with its range comment.
        Files.writeString(file, "battleDifficulty = 9\nbossBaseHealth = 777.5\n");
        try {
            CalamityMod.CONFIG.load(file);
            assertEquals(3, CalamityMod.DIFFICULTY.get());
            assertTrue(Files.readString(file).contains("#Range: 0 ~ 3\nbattleDifficulty = 3\n"));
            host.command("/supreme_sorcerer summon");
            // The boss's maximum health comes from the loaded bossBaseHealth of 777.5.
            assertEquals(777.5F, boss().m_21233_());
        } finally {
            // Reloads the real battle config so later tests do not keep the test values.
            CalamityMod.CONFIG.load(Path.of("config", "supreme_sorcerer-battle.toml"));
        }
    }

    // Rule: phase lookups clamp out-of-range indexes.
    @Test
    void lookupsClampTheirInputs() {
        // An index of -7 resolves to the same phase object as 0, and 99 to the same object as 4.
        assertSame(SSCommonConfig.phaseFor(false, 0), SSCommonConfig.phaseFor(false, -7));
        assertSame(SSCommonConfig.phaseFor(true, 4), SSCommonConfig.phaseFor(true, 99));
        // The first argument selects a different phase set, so index 4 differs between the two.
        assertTrue(SSCommonConfig.phaseFor(true, 4) != SSCommonConfig.phaseFor(false, 4));
        assertEquals(SSCommonConfig.phaseThresholdPercent(0), SSCommonConfig.phaseThresholdPercent(-1));
        // Index 42 clamps to phase 4, and the percent is that phase's healthThreshold × 100.
        assertEquals(SSCommonConfig.phaseFor(false, 4).healthThreshold.get() * 100.0, SSCommonConfig.phaseThresholdPercent(42), 1e-9);
    }

    // Rule: dotted distance-reduction paths close all their levels, so later sections stay where they belong in the written file.
    @Test
    void distanceReductionPathsDoNotNestLaterEntries() throws Exception {
        // Each dotted path is split into all its levels, ending at the leaf key.
        assertEquals(List.of("trial", "distance_reduction", "elemental_trial", "crystal", "maximum"), SSCommonConfig.ELEMENTAL_CRYSTAL_DISTANCE.maximum.getPath());
        assertEquals(List.of("trial", "distance_reduction", "supreme_trial", "ruin", "enabled"), SSCommonConfig.SUPREME_RUIN_DISTANCE.enabled.getPath());
        assertEquals(List.of("trial", "missing_health_reduction", "supreme_trial", "enabled"), SSCommonConfig.SUPREME_MISSING_HEALTH_ENABLED.getPath());
        // Reads the common config file the host wrote, to check where the later sections landed.
        List<String> lines = Files.readAllLines(Path.of("config", "supreme_sorcerer-common.toml"));
        assertTrue(lines.contains("[supreme_entity]"));
        // The crystal flare damage table is a tab-indented subsection under supreme_entity, not
        // nested inside a distance reduction table.
        assertTrue(lines.contains("\t[supreme_entity.crystal_flare_damage]"));
    }
}
