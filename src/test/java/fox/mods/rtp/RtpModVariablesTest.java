/*
 * Calls PlayerTickUpdate directly on a player built in a temporary folder, without a server
 * process. It loads the mod's classes first so their subscribers are registered. It then decodes
 * the last packet sent to that player to check the order and values of the synced fields.
 */
package fox.mods.rtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import fox.mods.rtp.config.RtpConfiguration;
import fox.mods.rtp.event.PlayerTickUpdate;

import io.netty.buffer.ByteBuf;

import java.nio.file.Path;

import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RtpModVariablesTest {
    @Test
    void aChangeIsSentToThatPlayer(@TempDir Path dir) throws Exception {
        Main.loadMod();
        ServerPlayer steve = new ServerPlayer(new ServerLevel(dir), "Steve");
        // Set straight on the static field, skipping config loading; PlayerTickUpdate is expected
        // to copy it into cooldown, the first double sent.
        RtpConfiguration.rtpCooldown = 12;
        PlayerTickUpdate.execute(steve);
        ClientboundCustomPayloadPacket packet = steve.connection.sent.get(steve.connection.sent.size() - 1);
        assertEquals("rtp:player_variables", packet.getIdentifier().toString());
        ByteBuf data = packet.getData().unwrap();
        assertFalse(data.readBoolean());
        assertEquals(12.0, data.readDouble());
        assertFalse(data.readBoolean());
        assertEquals(0.0, data.readDouble());
        assertEquals(0.0, data.readDouble());
    }
}
