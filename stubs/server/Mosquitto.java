// Starts Debian's mosquitto (/usr/sbin/mosquitto) as the loopback MQTT broker that stands in for
// the realtime server's MQTT side: a config made at start in a temporary directory, a TLS listener
// with a fresh self-signed key on 127.0.0.1, anonymous clients allowed (every username and password
// is accepted).
package server;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Comparator;
import java.util.stream.Stream;

public final class Mosquitto implements AutoCloseable {
    public static final String BINARY = "/usr/sbin/mosquitto";

    public final int port;
    public final LoopbackTls tls;
    private final Process process;
    private final Path dir;

    private Mosquitto(int port, LoopbackTls tls, Process process, Path dir) {
        this.port = port;
        this.tls = tls;
        this.process = process;
        this.dir = dir;
    }

    /** Starts the broker with a TLS listener on 127.0.0.1:port and waits until it takes connections. */
    public static Mosquitto start(int port) throws IOException, GeneralSecurityException, InterruptedException {
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
            throw new IOException("Port " + port + " is already in use");
        } catch (IOException free) {
            if (free.getMessage() != null && free.getMessage().startsWith("Port ")) throw free;
        }
        Path dir = Files.createTempDirectory("mosquitto");
        LoopbackTls tls = LoopbackTls.generate();
        Path cert = dir.resolve("cert.pem");
        Path key = dir.resolve("key.pem");
        tls.writePem(cert, key);
        Path config = dir.resolve("mosquitto.conf");
        String text = "listener " + port + " 127.0.0.1\n"
            + "certfile " + cert + "\n"
            + "keyfile " + key + "\n"
            + "allow_anonymous true\n"
            // run as root, mosquitto would switch to its own user, who can't read these files
            + "user " + System.getProperty("user.name") + "\n"
            + "persistence false\n";
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        Process process = new ProcessBuilder(BINARY, "-c", config.toString())
            .redirectErrorStream(true)
            .redirectOutput(dir.resolve("mosquitto.log").toFile())
            .start();
        Mosquitto broker = new Mosquitto(port, tls, process, dir);
        long deadline = System.currentTimeMillis() + 10_000L;
        while (true) {
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
                return broker;
            } catch (IOException notYet) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    String log = new String(Files.readAllBytes(dir.resolve("mosquitto.log")), StandardCharsets.UTF_8);
                    broker.close();
                    throw new IOException("mosquitto did not start: " + log);
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void close() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
            // the temporary directory is left behind
        }
    }
}
