/*
 * Launches the game as a separate Java process through the Fabric launcher, with the agent jar and
 * the test class path, and checks what it prints. One run must exit with status 0 after printing
 * three pass markers; the other must save an 854 by 480 screenshot into the game directory and
 * keep running. Client starts the process and a daemon thread that copies every merged output line
 * into a buffer, used in failure messages, and into a queue that awaitLine polls; closing a Client
 * kills the process.
 */
package x.haider.prismpanel;

import static java.util.concurrent.TimeUnit.NANOSECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 11: the README's start command, run as a separate process. */
class StartCommandTest {
    private static final long TIMEOUT_SECONDS = 90;
    /**
     * Queued by the drain thread once output ends, so awaitLine stops waiting when the process
     * exits; the leading NUL character makes it unlikely to equal a real output line.
     */
    private static final String END = "\0end of output";

    @Test
    void startupCheckPassesAndExits(@TempDir Path gameDir) throws Exception {
        try (Client client = new Client(gameDir, "-Dprismpanel.smokeTestExit=true")) {
            // waitFor with a timeout returns false while the process is still running, which fails
            // the test instead of hanging it.
            assertTrue(client.process.waitFor(TIMEOUT_SECONDS, SECONDS), "no exit within the timeout");
            // The drain thread may still be appending the last lines after the exit, so it is
            // joined, for at most 10 seconds, before the buffer is read.
            client.drain.join(SECONDS.toMillis(10));
            String output = client.output.toString();
            assertEquals(0, client.process.exitValue(), output);
            assertTrue(output.contains("PRISM_LEFT_ALIGNMENT_PASS"), output);
            assertTrue(output.contains("PRISM_ADDON_DOCK_PASS: Example Add-on"), output);
            assertTrue(output.contains("PRISM_INFO_MODAL_RENDER_PASS"), output);
        }
    }

    @Test
    void compatibilityCaptureSavesAScreenshot(@TempDir Path gameDir) throws Exception {
        try (Client client = new Client(gameDir, "-Dprismpanel.compatibilityCapture=true")) {
            String line = client.awaitLine("PRISM_COMPATIBILITY_CAPTURE:");
            assertTrue(line.contains("prismpanel-26.3-compatibility.png"), line);
            // ImageIO.read returns null when no installed reader recognises the file, which is why
            // the null check follows.
            BufferedImage image = ImageIO.read(gameDir.resolve("screenshots/prismpanel-26.3-compatibility.png").toFile());
            assertNotNull(image, "not an image");
            assertEquals(List.of(854, 480), List.of(image.getWidth(), image.getHeight()));
            assertTrue(client.process.isAlive(), "the client keeps running after the capture");
        }
    }

    /** The client started with the README's command and the startup check; its output is drained on a thread. */
    private static final class Client implements AutoCloseable {
        /**
         * StringBuffer is synchronized: the drain thread appends while the test thread may read it
         * for a failure message.
         */
        final StringBuffer output = new StringBuffer();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        final Process process;
        final Thread drain;

        Client(Path gameDir, String property) throws IOException {
            // Joined with the platform's path separator; target/classpath.txt must exist when the
            // test runs, or readString throws NoSuchFileException, an IOException.
            String classpath = String.join(File.pathSeparator, "target/classes", "stubs/addon",
                    Files.readString(Path.of("target/classpath.txt")).strip());
            List<String> command = new ArrayList<>(List.of(
                    Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dprismpanel.smokeTest=true", property,
                    "-javaagent:target/prismpanel-1.0.0-agent.jar", "-cp", classpath,
                    "net.fabricmc.loader.impl.Launcher", "--gameDir", gameDir.toString()));
            // Merging standard error into standard output lets one reader see both streams in a
            // single order.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            drain = new Thread(() -> {
                try (BufferedReader reader = process.inputReader()) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        lines.add(line);
                    }
                } catch (IOException ignored) {
                    // The process was destroyed.
                } finally {
                    // Added in finally, so a caller waiting in awaitLine wakes both when output
                    // ends normally and when reading fails.
                    lines.add(END);
                }
            });
            // A daemon thread cannot keep the test JVM alive if the stream never closes.
            drain.setDaemon(true);
            drain.start();
        }

        String awaitLine(String marker) throws InterruptedException {
            long deadline = System.nanoTime() + SECONDS.toNanos(TIMEOUT_SECONDS);
            // Each poll waits only for the time left before the deadline and returns null once it
            // has passed; the loop also ends at the END marker.
            for (String line; (line = lines.poll(deadline - System.nanoTime(), NANOSECONDS)) != null
                    && !line.equals(END); ) {
                if (line.contains(marker)) return line;
            }
            // fail always throws; its generic return type lets it serve as this method's return
            // value.
            return fail("no " + marker + " line before the timeout or exit:\n" + output);
        }

        @Override
        public void close() throws InterruptedException {
            // Kills the process even if it already exited, and the bounded wait keeps close from
            // hanging.
            process.destroyForcibly();
            process.waitFor(10, SECONDS);
        }
    }
}
