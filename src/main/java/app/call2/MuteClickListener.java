package app.call2;

import android.view.View;

public final class MuteClickListener implements View.OnClickListener {
    public final CallScreenFragment fragment;
    
    public MuteClickListener(CallScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Passes null rather than a fixed true or false to setMicEnabled.
        CallPresenter presenter = fragment.getPresenter();
        presenter.setMicEnabled((Boolean)null);
    }
}
