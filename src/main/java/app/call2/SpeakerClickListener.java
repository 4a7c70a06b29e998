/*
 * On a click, asks the call screen's presenter to set the speaker, passing null rather than a
 * Boolean state.
 */
package app.call2;

import android.view.View;

public final class SpeakerClickListener implements View.OnClickListener {
    public final CallScreenFragment fragment;
    
    public SpeakerClickListener(CallScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CallPresenter presenter = fragment.getPresenter();
        presenter.setSpeakerOn((Boolean)null);
    }

}
