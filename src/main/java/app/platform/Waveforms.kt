package app.platform

import android.os.VibrationEffect

/** The vibration of these timings, repeated from the start. */
fun LongArray.createWaveform(): VibrationEffect = ChannelHelpers.createWaveform(this)
