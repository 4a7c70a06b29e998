// Stand-in for HiveMQ's topic level (renamed): one level of a topic filter.
package paths;

public final class TopicLevel {
    public final String name;

    public TopicLevel(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TopicLevel && ((TopicLevel) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
