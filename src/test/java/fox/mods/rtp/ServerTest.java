package fox.mods.rtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server as the README does, in its own JVM and a game folder of the test's.
 */
abstract class ServerTest {
    @TempDir
    Path dir;
    Writer console;
    BufferedReader output;

    /**
     * Options starting with -D go to the JVM, the others to the server.
     */
    void start(String... options) throws IOException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        List.of(options).stream().filter(option -> option.startsWith("-D")).forEach(command::add);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main"));
        List.of(options).stream().filter(option -> !option.startsWith("-D")).forEach(command::add);
        Process server = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // A server that waits for a line the test never types is ended, so the test fails instead of hanging.
        CompletableFuture.delayedExecutor(1, TimeUnit.MINUTES).execute(server::destroy);
        console = server.outputWriter();
        output = server.inputReader();
    }

    /**
     * Types the lines, then returns the output up to the first line holding the text, or to the end once stopped.
     */
    String type(String lines, String until) throws IOException {
        console.write(lines);
        console.flush();
        StringBuilder seen = new StringBuilder();
        for (String line; (line = output.readLine()) != null; ) {
            seen.append(line).append('\n');
            if (until != null && line.contains(until))
                break;
        }
        return seen.toString();
    }

    String run(String lines, String... options) throws IOException {
        start(options);
        return type(lines + "stop\n", null);
    }

    void write(String file, String text) throws IOException {
        Files.createDirectories(dir.resolve(file).getParent());
        Files.writeString(dir.resolve(file), text);
    }

    String read(String file) throws IOException {
        return Files.readString(dir.resolve(file));
    }

    /**
     * Where each teleport of the player went: x, y, z.
     */
    static List<double[]> teleports(String output, String name) {
        List<double[]> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(Pattern.quote(name) + " teleported to (\\S+) (\\S+) (\\S+)").matcher(output);
        while (matcher.find())
            found.add(new double[]{Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)), Double.parseDouble(matcher.group(3))});
        return found;
    }

    static int count(String output, String text) {
        return output.split(Pattern.quote(text), -1).length - 1;
    }
}
