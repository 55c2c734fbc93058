// Plain stand-in for Forge's SimpleChannel: encodes each message, decodes it per recipient and queues it for the client side of this process.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, NetworkDirection direction) {
    }

    private record Pending(UUID recipient, Object message, Codec<Object> codec) {
    }

    private final List<Pending> queue = new ArrayList<>();
    private final Map<Class<?>, Integer> delivered = new HashMap<>();

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Codec<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        add(new Codec<>(index, messageType, encoder, decoder, messageConsumer, networkDirection.orElse(null)));
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    private synchronized void add(Codec<?> codec) {
        // This stub refuses a missing encoder or decoder, whereas Forge keeps each of them
        // optional and skips that step when it is absent.
        if (codec.encoder() == null || codec.decoder() == null || codec.consumer() == null) {
            throw new IllegalArgumentException("Message " + codec.type().getName() + " on " + name + " lacks an encoder, decoder or consumer");
        }
        if (byIndex.containsKey(codec.index())) {
            throw new IllegalArgumentException("Discriminator " + codec.index() + " used twice on " + name);
        }
        if (byType.containsKey(codec.type())) {
            throw new IllegalArgumentException("Message " + codec.type().getName() + " registered twice on " + name);
        }
        byIndex.put(codec.index(), codec);
        byType.put(codec.type(), codec);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id, null);
    }

    /** Encodes the message once, then decodes a copy for each recipient and queues it for delivery to that player's client. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Codec<Object> codec;
        synchronized (this) {
            codec = (Codec<Object>) byType.get(message.getClass());
        }
        if (codec == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        // A message registered for the serverbound direction is refused here at send time; Forge's
        // send does not check direction.
        if (codec.direction() != null && codec.direction() != NetworkDirection.PLAY_TO_CLIENT) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " is not clientbound");
        }
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.m_130130_(codec.index());
        codec.encoder().accept(message, out);
        byte[] wire = new byte[out.readableBytes()];
        out.readBytes(wire);
        for (ServerPlayer player : target.recipients()) {
            FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(wire));
            int index = in.m_130242_();
            Codec<Object> decodeWith = (Codec<Object>) byIndex.get(index);
            Object decoded = decodeWith.decoder().apply(in);
            if (in.readableBytes() > 0) {
                throw new IllegalStateException("Message " + message.getClass().getName() + " left " + in.readableBytes() + " bytes unread");
            }
            synchronized (queue) {
                queue.add(new Pending(player.m_20148_(), decoded, decodeWith));
            }
        }
    }

    private void handle(Pending p) {
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        p.codec().consumer().accept(p.message(), () -> context);
        synchronized (queue) {
            delivered.merge(p.message().getClass(), 1, Integer::sum);
        }
    }

    private List<Pending> drain() {
        synchronized (queue) {
            List<Pending> all = new ArrayList<>(queue);
            queue.clear();
            return all;
        }
    }

    /** Host: runs every queued packet's client handler on this channel, whoever it was addressed to; returns how many ran. */
    public int deliverAll() {
        List<Pending> all = drain();
        all.forEach(this::handle);
        return all.size();
    }

    /** Host: runs this channel's queued packets addressed to one player's client and drops the others; returns how many ran. */
    public int deliverTo(UUID clientPlayer) {
        int n = 0;
        for (Pending p : drain()) {
            if (p.recipient().equals(clientPlayer)) {
                handle(p);
                n++;
            }
        }
        return n;
    }

    /** Host: packets waiting for delivery. */
    public int pendingCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /** Host: how many packets of this message class have been handled on the client. */
    public int deliveredCount(Class<?> messageType) {
        synchronized (queue) {
            return delivered.getOrDefault(messageType, 0);
        }
    }

    /** Host: handled packet counts by message class. */
    public Map<Class<?>, Integer> deliveredCounts() {
        synchronized (queue) {
            return Collections.unmodifiableMap(new HashMap<>(delivered));
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        /** The handler runs through enqueueWork and the packet is marked handled, as Forge's does. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                NetworkEvent.Context context = ctx.get();
                context.enqueueWork(() -> handler.accept(msg, ctx));
                context.setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            channel.add(new Codec<>(id, type, encoder, decoder, consumer, direction));
        }
    }
}
