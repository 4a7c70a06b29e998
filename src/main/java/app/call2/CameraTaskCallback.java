/*
 * Serves two unrelated callback roles through one class. In its completer role, the kind code
 * selects which camera object in target receives the completer and which tag string is returned.
 * In its failure role, target is treated as the call presenter, and the error is printed and
 * dispatched to it. Because target is cast on every call, the kind and target given to the
 * constructor must match the role in use.
 */
package app.call2;

import callbacks.FailureCallback;
import app.channels2.DispatchAction;
import app.types.CachedValue;

import E.f0_2;
import Jc.B_2;

import x.H_2;
import x.Z_2;
import x.o0_2;

public final class CameraTaskCallback implements FailureCallback, q0.b_2.c_2 {
    public final int kind;
    public final Object target;
    public CameraTaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects which wrapped task receives the completer
    @Override
    public Object h(q0.b_2.a_2 comp) {
        switch (kind) {
            case 2:
                x.x_2.g_2 flashTask = (x.x_2.g_2)this.target;
                // When flashTask.e.e() is false, the completer is finished with null straight
                // away; otherwise torch mode 2 is set on flashTask.a first.
                if (!flashTask.e.e()) {
                    comp.b(null);
                } else {
                    f0_2.a("Camera2CapturePipeline", "ScreenFlashTask#preCapture: enable torch");
                    flashTask.a.s(2);
                    comp.b(null);
                }

                return "EnableTorchInternal";
            case 3:
                H_2 availability = (H_2)this.target;
                // The completer is handed to a task on the object's executor, so completion
                // happens on that executor rather than here.
                availability.g.execute(new x.n_2(1, availability, comp));
                return "FetchData for CameraAvailability";
            case 4:
                Z_2 session = (Z_2)this.target;
                // The completer is stored while holding session.a's lock, after a check that
                // receives whether session.l is still null.
                synchronized (session.a) {
                    B_2.l("Release completer expected to be null", session.l == null);
                    session.l = comp;
                    return "Release[session=" + session + ']';
                }
            default:
                o0_2 precapture = (o0_2)this.target;
                precapture.b.execute(new x.o_2(2, precapture, comp));
                return "triggerAePrecapture";

        }
    }

    @Override
    public Object onFailure(Throwable p1) {
        CachedValue target = (CallPresenter) this.target;
        p1.printStackTrace();
        // DispatchAction with code 1 carries the throwable to the presenter's cached value, and
        // the callback itself returns null.
        target.applyToCached(new DispatchAction(1, p1));
        return null;
    }
}
