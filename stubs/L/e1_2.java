// Stand-in for CameraX's use-case configuration (R8-renamed): the use case's target name.
package L;

public class e1_2 {
    public final String targetName;

    public e1_2(String targetName) {
        this.targetName = targetName;
    }
}
