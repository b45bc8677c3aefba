/*
 * Runs a dedicated server, started without --integrated, where the RtpFileConfiguration defaults
 * apply: a 5 s wait, bounds 1000 to 10000 and a 30 s cooldown. The second test types /rtp on the
 * console with no player name, so Main runs it with no entity as source.
 */
package fox.mods.rtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * /rtp on a dedicated server: RtpCommand and TeleportPlayerProcedure with RtpFileConfiguration.
 */
class TeleportPlayerProcedureTest extends ServerTest {
    @Test
    void teleportsThenRefusesUntilTheCooldownHasPassed() throws Exception {
        // Refusals come right after the teleport at tick 100 and again 599 ticks later; one tick
        // after that, 600 ticks on, /rtp is accepted.
        String output = run("login Steve\nSteve /rtp\ntick 100\nSteve /rtp\ntick 599\nSteve /rtp\ntick 1\nSteve /rtp\n");
        assertTrue(output.contains("Steve: <<RTP>> Teleporting in 5 seconds..."), output);
        double[] to = teleports(output, "Steve").get(0);
        assertTrue(to[0] >= 1000 && to[0] <= 10000 && to[2] >= 1000 && to[2] <= 10000, output);
        assertEquals(-60.0, to[1]);
        assertTrue(output.contains("Steve: <<RTP>> Teleported!"), output);
        assertTrue(output.contains("Steve RTP'd to X: "), output);
        assertEquals(2, count(output, "Steve: <<RTP>> You're still in cooldown!"), output);
        assertTrue(output.lastIndexOf("Teleporting in") > output.lastIndexOf("cooldown!"), output);
    }

    @Test
    void theConsoleTeleportsTheFakePlayer() throws Exception {
        String output = run("/rtp\ntick 100\n");
        assertEquals(1, teleports(output, "[Minecraft]").size(), output);
    }
}
