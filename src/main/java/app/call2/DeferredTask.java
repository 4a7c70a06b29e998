/*
 * Runnable with two unrelated jobs chosen by mode, which each constructor fixes. Mode 0 loads a
 * circular avatar bitmap from a URL for the call screen. Mode 1 resets a camera use case. Both
 * modes reuse the same Object fields, so each field's meaning depends on the mode; for example,
 * url holds the use-case id in mode 1. run casts the fields back to the types that the matching
 * constructor stored.
 */
package app.call2;

import L.O0_2;
import L.T0_2;
import L.e1_2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.BitmapLoader;
import app.ui.ImageResult;

import java.util.List;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object imageView;
    public final Object textView;
    public final Object extra;
    public final Object progress;
    public final String url;


    @Override
    public final void run() {
        // Any mode other than 0 takes the camera branch, and only the constructors set mode.
        switch (mode) {
            case 0:
                String url = this.url;
                CallScreenFragment owner = (CallScreenFragment) this.owner;
                ImageView imageView = (ImageView) this.imageView;
                TextView textView = (TextView)this.textView;
                String extra = (String) this.extra;
                ProgressBar progress = (ProgressBar) this.progress;
                try {
                    // The bitmap loads on whichever thread runs this task; results reach the
                    // fragment only through owner.postResult.
                    Bitmap bitmap = BitmapLoader.INSTANCE.makeCircle(url);
                    BitmapDrawable drawable = new BitmapDrawable(owner.getResources(), bitmap);
                    owner.postResult(new AvatarUpdateAction(imageView, drawable, textView, owner, extra));
                } catch (Exception e) {
                    // load errors are ignored; the progress result is still posted below
                } finally {
                    // This runs in finally, so the progress-bar ImageResult is posted whether the
                    // load succeeded or threw; on success it follows the avatar update.
                    owner.postResult(new ImageResult(3, progress));
                }
                break;
            default:
                x.s_2 camera = (x.s_2)this.extra;
                String useCaseId = this.url;
                O0_2 sessionConfig = (O0_2)this.owner;
                e1_2 useCaseConfig = (e1_2)this.imageView;
                T0_2 streamSpec = (T0_2)this.textView;
                List captureTypes = (List)this.progress;
                camera.v("Use case " + useCaseId + " RESET", null);
                camera.p.f(useCaseId, sessionConfig, useCaseConfig, streamSpec, captureTypes);
                camera.r();
                camera.E();
                camera.L();
                // After the reset steps, D is called only when the camera state is OPENED.
                if (camera.t == x.s_2.f_2.OPENED) {
                    camera.D();
                }
        }

    }

    /**
     * Stores the camera in extra, the id in url, the session config in owner, the use-case config
     * in imageView, the stream spec in textView and the capture types in progress; run reads them
     * back from the same fields.
     */
    public DeferredTask(x.s_2 camera, String useCaseId, O0_2 sessionConfig, e1_2 useCaseConfig, T0_2 streamSpec, List captureTypes) {
        super();
        this.mode = 1;
        this.extra = camera;
        this.url = useCaseId;
        this.owner = sessionConfig;
        this.imageView = useCaseConfig;
        this.textView = streamSpec;
        this.progress = captureTypes;
    }

    public DeferredTask(String url, CallScreenFragment fragment, ImageView imageView, TextView textView, String extra, ProgressBar progressBar) {
        super();
        this.mode = 0;
        this.url = url;
        this.owner = fragment;
        this.imageView = imageView;
        this.textView = textView;
        this.extra = extra;
        this.progress = progressBar;
    }

}
