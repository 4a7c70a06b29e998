// Stand-in for the executor androidx.window delivers layout changes on, under the name its renamed
// pieces use.
package app.executor;

import java.util.concurrent.Executor;

public interface TaskSuccessListener extends Executor {
}
