/*
 * Runs the single-player /rtp against rtp-common.toml. The first test writes bounds before start,
 * then rewrites them while the same server keeps running, so the teleport shows that a reload took
 * effect. The second shows an out-of-range teleportTime reset to its default in both files.
 */
package fox.mods.rtp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RtpConfigurationTest extends ServerTest {
    @Test
    void usesTheEditedBoundsAtStartAndAfterAReload() throws Exception {
        write("run/config/rtp-common.toml", "minX = 100.0\nmaxX = 100.0\nminZ = -200.0\nmaxZ = -200.0\n");
        start("--integrated");
        String output = type("login Steve\nlogin Alex\nSteve /rtp\ntick 100\n", "Steve teleported");
        // Equal min and max pin the block and the teleport lands at its centre, so 100 and -200
        // become 100.5 and -199.5.
        assertArrayEquals(new double[]{100.5, -59.0, -199.5}, teleports(output, "Steve").get(0));
        write("run/config/rtp-common.toml", "minX = 300.0\nmaxX = 300.0\nminZ = 400.0\nmaxZ = 400.0\n");
        // tick 1 ends a tick, when Main reloads a changed config, before Alex's /rtp runs.
        output = type("tick 1\nAlex /rtp\ntick 100\nstop\n", null);
        assertArrayEquals(new double[]{300.5, -59.0, 400.5}, teleports(output, "Alex").get(0));
    }

    @Test
    void aValueOutOfRangeFallsBackToItsDefault() throws Exception {
        write("run/config/rtp-common.toml", "teleportTime = 500.0\n");
        String output = run("login Steve\nSteve /rtp\n", "--integrated");
        assertTrue(output.contains("Teleporting in \u00a7c5s"), output);
        assertTrue(read("run/config/rtp-common.toml").contains("teleportTime = 5.0"));
        assertTrue(read("run/config/rtp-file.toml").contains("teleportTime = 5"));
    }
}
