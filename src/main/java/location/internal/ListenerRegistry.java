/*
 * Interface for setting, clearing and reading a ListenerHandle.
 */
package location.internal;

import support.ListenerHandle;

public interface ListenerRegistry
{
    void setListener(final ListenerHandle p0);
    
    void clearListener();
    
    ListenerHandle getListener();
}
