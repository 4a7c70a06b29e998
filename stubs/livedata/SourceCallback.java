// Stand-in for an R8-merged lifecycle lambda: kind 0 sets the mediator's value from a source.
package livedata;

public final class SourceCallback {
    private final int kind;
    private final MergedValue target;

    public SourceCallback(int kind, MergedValue target) {
        this.kind = kind;
        this.target = target;
    }

    public void invoke(Object value) {
        target.setValue(value);
    }
}
