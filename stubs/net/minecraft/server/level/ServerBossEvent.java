// Plain stand-in for Minecraft's ServerBossEvent: a boss bar that keeps the players it is shown to and its visibility.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.List;
import java.util.WeakHashMap;

public class ServerBossEvent extends BossEvent {
    /** Every boss event that has had players, for shownTo. */
    private static final Set<ServerBossEvent> ALL = Collections.newSetFromMap(new WeakHashMap<>());

    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) {
        players.add(player);
        ALL.add(this);
    }
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    public void m_7706_() { for (ServerPlayer p : new ArrayList<>(players)) m_6539_(p); }
    public boolean m_8323_() { return visible; }
    public void m_8321_(boolean visible) { this.visible = visible; }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableCollection(players); }

    /** Host-facing: the boss bars this player sees now (visible, with the player added), as the client's overlay would list them. */
    public static List<ServerBossEvent> shownTo(ServerPlayer player) {
        List<ServerBossEvent> out = new ArrayList<>();
        for (ServerBossEvent e : new ArrayList<>(ALL)) if (e.visible && e.players.contains(player)) out.add(e);
        return out;
    }
}
