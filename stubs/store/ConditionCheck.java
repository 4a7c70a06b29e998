// Stand-in for an R8-merged CameraX capture-result check: kind 18 passes once auto exposure has
// converged (or is locked or flash is required).
package store;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class ConditionCheck {
    private final int kind;

    public ConditionCheck(int kind) {
        this.kind = kind;
    }

    public boolean check(TotalCaptureResult result) {
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        return aeState == null
                || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                || aeState == CaptureResult.CONTROL_AE_STATE_LOCKED;
    }
}
