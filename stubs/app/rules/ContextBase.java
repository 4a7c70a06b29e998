// Stands in for kotlin-reflect's AbstractReceiverValue: holds the receiver type and the receiver it
// was derived from (itself when none).
package app.rules;

import descriptors.ParentContext;

public abstract class ContextBase implements ParentContext {
    protected final wc.B_2 receiverType;
    private final ParentContext original;

    public ContextBase(wc.B_2 receiverType, ParentContext original) {
        this.receiverType = receiverType;
        this.original = original != null ? original : this;
    }

    @Override
    public wc.B_2 getType() {
        return receiverType;
    }
}
