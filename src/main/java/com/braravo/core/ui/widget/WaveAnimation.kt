package com.braravo.core.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The pulse around the avatar while a call waits: rings grow from the middle of the view and fade
 * out, between start and stop.
 */
class WaveAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    val isRunning: Boolean get() = animator != null

    fun start() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        visibility = VISIBLE
    }

    fun stop() {
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) return
        val maxRadius = minOf(width, height) / 2f
        // Two rings half a period apart, each fading as it grows.
        for (offset in floatArrayOf(0f, 0.5f)) {
            val f = (fraction + offset) % 1f
            paint.color = Color.argb((90 * (1f - f)).toInt(), 255, 255, 255)
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * f, paint)
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
