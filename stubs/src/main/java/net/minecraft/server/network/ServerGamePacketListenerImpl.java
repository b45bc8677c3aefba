// Stand-in for Minecraft's ServerGamePacketListenerImpl: keeps the packets sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;

/**
 * Here teleport moves the player and prints a line, and send only adds the packet to the sent
 * list, while Minecraft sends packets to the client in both.
 */
public class ServerGamePacketListenerImpl {
    public final List<ClientboundCustomPayloadPacket> sent = new ArrayList<>();
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
        System.out.println(player.getDisplayName().getString() + " teleported to " + x + " " + y + " " + z);
    }

    public void send(ClientboundCustomPayloadPacket packet) {
        sent.add(packet);
    }
}
