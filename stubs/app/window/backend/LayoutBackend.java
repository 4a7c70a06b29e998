// Stand-in for androidx.window's WindowBackend: registers consumers of an activity's window layout.
package app.window.backend;

import android.content.Context;

import app.executor.TaskSuccessListener;
import app.window.core.LayoutConsumer;

public interface LayoutBackend {
    void registerListener(Context context, TaskSuccessListener executor, LayoutConsumer consumer);

    void removeListener(LayoutConsumer consumer);
}
