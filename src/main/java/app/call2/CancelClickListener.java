package app.call2;

import android.view.View;

/**
 * Handles any tap by asking the fragment's current presenter to restart its hide timer, leaving
 * the call itself untouched.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final CallScreenFragment fragment;
    
    public CancelClickListener(CallScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CallPresenter presenter = fragment.getPresenter();
        presenter.refreshHideTimer();
    }
}
