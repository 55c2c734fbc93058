// Plain stand-in for Minecraft's ServerBossEvent: a boss bar that keeps the players it is shown to and its visibility.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.List;

public class ServerBossEvent extends BossEvent {
    /** Every live boss event, in creation order (weakly held), for shownTo. */
    private static final List<WeakReference<ServerBossEvent>> ALL = new ArrayList<>();

    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
        synchronized (ALL) { ALL.add(new WeakReference<>(this)); }
    }

    public void m_6543_(ServerPlayer player) { players.add(player); }
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    public void m_7706_() { for (ServerPlayer p : new ArrayList<>(players)) m_6539_(p); }
    public boolean m_8323_() { return visible; }
    public void m_8321_(boolean visible) { this.visible = visible; }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableCollection(players); }

    /** Host-facing: the boss bars this player sees now (visible, with the player added), in creation order, as the client's overlay would list them. */
    public static List<ServerBossEvent> shownTo(ServerPlayer player) {
        List<ServerBossEvent> out = new ArrayList<>();
        synchronized (ALL) {
            ALL.removeIf(ref -> ref.get() == null);
            for (WeakReference<ServerBossEvent> ref : ALL) {
                ServerBossEvent e = ref.get();
                if (e != null && e.visible && e.players.contains(player)) out.add(e);
            }
        }
        return out;
    }
}
