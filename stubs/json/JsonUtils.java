// Stand-in for a JSON output sink: text is written to it and read back whole.
package json;

public interface JsonUtils {
    void write(String text);

    String output();
}
