// Plain stand-in for Minecraft's ServerChunkCache: keeps the region tickets it is given.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ServerChunkCache {
    /** One region ticket: its type, chunk, radius and value. */
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value) {}

    private final List<Ticket> tickets = new ArrayList<>();

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        Ticket ticket = new Ticket(type, pos, radius, value);
        if (!tickets.contains(ticket)) tickets.add(ticket);
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.removeIf(t -> t.type() == type && t.pos().equals(pos) && t.radius() == radius && Objects.equals(t.value(), value));
    }

    /** Host-facing: the region tickets held now. */
    public List<Ticket> tickets() { return Collections.unmodifiableList(tickets); }
}
