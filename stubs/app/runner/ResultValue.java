// Stand-in for a CameraX future-producing value (renamed): the future it stands for.
package app.runner;

import app.tasks.ResultFuture;

public interface ResultValue {
    ResultFuture toFuture();
}
