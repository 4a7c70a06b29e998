// Stand-in for an unidentified library's context a task runs in.
package core;

public class CoreContext {
    public final String name;

    public CoreContext(String name) {
        this.name = name;
    }
}
