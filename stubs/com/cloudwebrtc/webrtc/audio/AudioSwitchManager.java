// Stand-in for flutter_webrtc's AudioSwitchManager: b() takes the devices AudioSwitch reports and
// the one it selected.
package com.cloudwebrtc.webrtc.audio;

import audioswitch.AudioDevice;
import java.util.ArrayList;
import java.util.List;

public class AudioSwitchManager {
    public static final List<AudioDevice> availableAudioDevices = new ArrayList<>();
    public static AudioDevice selectedAudioDevice;

    public static void b(List<AudioDevice> devices, AudioDevice selected) {
        synchronized (availableAudioDevices) {
            availableAudioDevices.clear();
            availableAudioDevices.addAll(devices);
            selectedAudioDevice = selected;
        }
    }
}
