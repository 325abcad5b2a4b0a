// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

// Each message is encoded to bytes, decoded again and handed to its consumer on the receiving side.
public class SimpleChannel {
    private record Handler<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Handler<?>> handlers = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The id is ignored and messages are matched by class alone, unlike Forge, which writes the id
     * into each packet to tell the message types apart.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Handler<M> handler = (Handler<M>) handlers.get(message.getClass());
        if (handler == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass());
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.serverPlayer == null) return;
        if (target.direction() == NetworkDirection.PLAY_TO_SERVER) {
            deliver(handler, message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, client.serverPlayer));
        } else {
            for (ServerPlayer player : target.players()) {
                // only the local player has a client connected
                if (player == client.serverPlayer) deliver(handler, message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }

    private <M> void deliver(Handler<M> handler, M message, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        handler.encoder().accept(message, buf);
        M decoded = handler.decoder().apply(buf);
        if (buf.isReadable()) throw new IllegalStateException("Message " + message.getClass() + " left " + buf.readableBytes() + " bytes unread");
        handler.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * consumerMainThread and consumerNetworkThread store the consumer the same way in this
         * stub, unlike Forge, where the main-thread variant runs the consumer on the game thread
         * and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.handlers.put(type, new Handler<>(encoder, decoder, consumer));
        }
    }
}
