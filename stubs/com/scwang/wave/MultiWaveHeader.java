// Stand-in for MultiWaveHeader (com.scwang.wave; not served): a view that draws a few sine waves
// across its bottom part, progress of its height high; while z (running) is set they move on from
// the time F they started at.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {
    /** Whether the waves move. */
    public boolean z;
    /** When the waves started moving, in milliseconds. */
    public long F;

    private float progress = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float elapsed = z ? (System.currentTimeMillis() - F) / 1000f : 0f;
        float top = height * (1f - progress);
        for (int wave = 0; wave < 3; wave++) {
            float amplitude = height * 0.05f * (wave + 1);
            float phase = elapsed * (wave + 1) * 0.8f;
            path.reset();
            path.moveTo(0, height);
            for (int x = 0; x <= width; x += 8) {
                float y = top + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase);
                path.lineTo(x, y);
            }
            path.lineTo(width, height);
            path.close();
            paint.setColor(Color.argb(60, 255, 255, 255));
            canvas.drawPath(path, paint);
        }
        if (z) postInvalidateOnAnimation();
    }
}
