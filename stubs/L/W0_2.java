// Stand-in for CameraX's R8-renamed attached-surface entry; c is its surface configuration and c.p
// the stream use case it asks for.
package L;

public class W0_2 {
    public final Config c;

    public W0_2(Config c) {
        this.c = c;
    }

    public static class Config {
        public final long p;

        public Config(long p) {
            this.p = p;
        }
    }
}
