// Stand-in for an unidentified library result request.
package results;

public class ResultRequest {
    public final Object value;

    public ResultRequest(Object value) {
        this.value = value;
    }
}
