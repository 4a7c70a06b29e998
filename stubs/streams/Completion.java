// Stand-in for a reactive subscriber (renamed): told when its stream is complete.
package streams;

public class Completion {
    public boolean completed;

    public void complete() {
        completed = true;
    }
}
