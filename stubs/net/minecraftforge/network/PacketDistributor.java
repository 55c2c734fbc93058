// Plain stand-in for Forge's PacketDistributor: resolves which server players a packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** The one player given. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((d, s) -> List.of(s.get()));
    /** Every player in the entity's level except the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((d, s) -> tracking(s.get(), false));
    /** As TRACKING_ENTITY, plus the entity when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((d, s) -> tracking(s.get(), true));

    private final BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> resolver;

    private PacketDistributor(BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(this, input));
    }

    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer p : level.m_6907_()) {
                if (p != entity || self) {
                    out.add(p);
                }
            }
        }
        if (self && entity instanceof ServerPlayer p && !out.contains(p)) {
            out.add(p);
        }
        return out;
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> recipients;

        PacketTarget(Supplier<List<ServerPlayer>> recipients) {
            this.recipients = recipients;
        }

        /** The players this target names. */
        public List<ServerPlayer> recipients() {
            return recipients.get();
        }
    }
}
