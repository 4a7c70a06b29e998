/*
 * A callback object built with the IBooleanStatusCallback descriptor that carries the ResultSource
 * it completes; registerBooleanStatus sends it as a binder.
 */
package location.internal;

import tasks.ResultSource;

public final class BooleanStatusCallback extends BooleanStatusCallbackStub
{
    public final ResultSource resultSource;
    
    public BooleanStatusCallback(final ResultSource resultSource) {
        super("com.google.android.gms.location.internal.IBooleanStatusCallback");
        this.resultSource = resultSource;
    }
}
