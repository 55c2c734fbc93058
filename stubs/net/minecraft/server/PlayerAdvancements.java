// Plain stand-in for Minecraft's PlayerAdvancements: one player's progress on each advancement.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    private final List<Advancement> completed = new ArrayList<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Grants one criterion; returns whether it was newly granted. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        boolean granted = p.m_8196_(criterion);
        // Completing only records the advancement here; Minecraft also grants its rewards and may
        // announce it in chat.
        if (granted && !wasDone && p.m_8193_()) completed.add(advancement);
        return granted;
    }

    public boolean m_135998_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        boolean revoked = p.m_8209_(criterion);
        if (revoked && wasDone && !p.m_8193_()) completed.remove(advancement);
        return revoked;
    }

    /** Host-facing: the advancements this player completed, in order. */
    public List<Advancement> completed() { return Collections.unmodifiableList(completed); }

    public ServerPlayer player() { return player; }
}
