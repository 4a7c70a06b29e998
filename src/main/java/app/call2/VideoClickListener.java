package app.call2;

import android.view.View;

public final class VideoClickListener implements View.OnClickListener {
    public final CallScreenFragment fragment;
    
    public VideoClickListener(CallScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // This button calls setSpeakerOn with null, not any video setting.
        CallPresenter presenter = fragment.getPresenter();
        presenter.setSpeakerOn((Boolean)null);
    }

}
