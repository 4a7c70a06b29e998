// Stands in for Netty's ChannelOption (R8-renamed): a named, numbered channel setting.
package ga;

public class u_2<T> {
    protected final int id;
    protected final String name;

    protected u_2(int id, String name, Object unused) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
