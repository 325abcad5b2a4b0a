/*
 * Creates the one SimpleChannel used here and registers its two packet types on it. init must run
 * before anything reads CHANNEL, which stays null until then.
 */
package com.talvevio.averagedps.network;

import com.talvevio.averagedps.network.packets.BossConfigPacket;
import com.talvevio.averagedps.network.packets.BossHudPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class DPSNetworking {

    /**
     * Both acceptance predicates require an exact string match, so two sides whose strings differ
     * in any way reject each other's channel.
     */
    private static final String PROTOCOL_VERSION = "1.0";
    public static SimpleChannel CHANNEL;
    private static int packetId = 0;

    public static void init() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("averagedps", "main"),
                () -> PROTOCOL_VERSION,
                version -> PROTOCOL_VERSION.equals(version),
                version -> PROTOCOL_VERSION.equals(version)
        );

        registerPackets();
    }

    /**
     * Ids come from registration order, so BossHudPacket gets 0 and BossConfigPacket gets 1.
     * Swapping these blocks changes the ids on the wire, and both sides must agree on them.
     */
    private static void registerPackets() {
        // Server to client: updates HUD data
        CHANNEL.messageBuilder(BossHudPacket.class, nextId())
                .encoder(BossHudPacket::encode)
                .decoder(BossHudPacket::decode)
                .consumerMainThread(BossHudPacket::handle)
                .add();

        // Bidirectional: config management and sync
        CHANNEL.messageBuilder(BossConfigPacket.class, nextId())
                .encoder(BossConfigPacket::encode)
                .decoder(BossConfigPacket::decode)
                .consumerNetworkThread(BossConfigPacket::handle)
                .add();
    }

    /**
     * Post-increment hands out the current value and then advances it.
     */
    private static int nextId() {
        return packetId++;
    }
}
