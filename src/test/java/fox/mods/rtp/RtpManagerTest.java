/*
 * Each test starts an --integrated server, types console lines and reads the chat and teleport
 * lines printed. It checks that one teleport lands within the default bounds at a block centre. It
 * checks that /rtp during the cooldown is refused with the seconds left. It checks that an
 * unloaded target chunk leads to relocations until the attempts run out.
 */
package fox.mods.rtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * /rtp in a single-player world: BackCommand, RtpManager and PlayerTickUpdate.
 */
class RtpManagerTest extends ServerTest {
    @Test
    void teleportsInsideTheBoundsOneAboveTheSurface() throws Exception {
        String output = run("login Steve\nSteve /rtp\ntick 100\n", "--integrated");
        assertTrue(output.contains("Steve: \u00a76Teleporting in \u00a7c5s\u00a76..."), output);
        List<double[]> teleports = teleports(output, "Steve");
        assertEquals(1, teleports.size(), output);
        double[] to = teleports.get(0);
        // With the 0.5 offset, these limits admit whole block coordinates -1000 through 1000.
        assertTrue(to[0] >= -999.5 && to[0] <= 1000.5 && to[2] >= -999.5 && to[2] <= 1000.5, output);
        assertEquals(-59.0, to[1]);
        assertEquals(0.5, Math.abs(to[0] % 1), output);
        assertEquals(0.5, Math.abs(to[2] % 1), output);
        assertTrue(output.contains("Steve: \u00a76Teleported!"), output);
    }

    @Test
    void refusesDuringTheCooldownThenWorksAgain() throws Exception {
        // Refusals show the seconds left, and even 0s still refuses; only the /rtp 20 ticks later
        // is accepted, so Teleporting in appears twice.
        String output = run("login Steve\nSteve /rtp\nSteve /rtp\ntick 100\nSteve /rtp\ntick 590\nSteve /rtp\ntick 20\nSteve /rtp\n", "--integrated");
        assertTrue(output.contains("You're still in cooldown! \u00a77(30s)"), output);
        assertTrue(output.contains("You're still in cooldown! \u00a77(0s)"), output);
        assertEquals(2, count(output, "Teleporting in"), output);
    }

    @Test
    void relocatesWhileTheChunkIsNotLoadedThenGivesUp() throws Exception {
        // Targets from 5000 to 6000 lie far outside the ten-chunk radius around a player at spawn,
        // and chunk.load.ticks=200 delays forced loads. So within 400 ticks there are three
        // relocations, one refusal and no teleport.
        write("run/config/rtp-common.toml", "minX = 5000.0\nmaxX = 6000.0\nminZ = 5000.0\nmaxZ = 6000.0\nrtpAttempts = 3.0\n");
        String output = run("login Steve\nSteve /rtp\ntick 400\n", "-Dchunk.load.ticks=200", "--integrated");
        assertEquals(3, count(output, "Chunk couldn't be loaded, relocating..."), output);
        assertEquals(1, count(output, "No locations available"), output);
        assertEquals(0, teleports(output, "Steve").size(), output);
    }
}
