// Plain stand-in for Minecraft's TicketType: a named chunk ticket kind with its value order and lifetime.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) {
        this.name = name;
        this.comparator = comparator;
        this.timeout = timeout;
    }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int timeout) {
        return new TicketType<>(name, comparator, timeout);
    }

    public Comparator<T> m_9467_() { return comparator; }
    public long m_9470_() { return timeout; }
    @Override public String toString() { return name; }
}
