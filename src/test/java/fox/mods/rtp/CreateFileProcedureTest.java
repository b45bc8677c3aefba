/*
 * Checks, over three servers run in one game folder, that the first login writes config.json with
 * defaults and saves them into the world data. It also checks that an edit to config.json is read
 * at the next login, and that a truncated file does not make the login command fail.
 */
package fox.mods.rtp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CreateFileProcedureTest extends ServerTest {
    @Test
    void writesTheDefaultsOncePerWorldAndReadsTheFileAtEachLogin() throws Exception {
        run("login Steve\n");
        String json = read("run/mods/RTP/config/config.json");
        assertTrue(json.contains("\"minX\": 1000,"), json);
        assertTrue(read("run/world/data/rtp_mapvars.dat").contains("\"createdFile\":true,\"minX\":1000.0"));
        write("run/mods/RTP/config/config.json", json.replace("\"minX\": 1000,", "\"minX\": 2222,"));
        run("login Steve\n");
        assertTrue(read("run/mods/RTP/config/config.json").contains("\"minX\": 2222,"));
        assertTrue(read("run/world/data/rtp_mapvars.dat").contains("\"minX\":2222.0"));
        write("run/mods/RTP/config/config.json", "{\"minX\": ");
        assertFalse(run("login Steve\n").contains("Can't run"));
    }
}
