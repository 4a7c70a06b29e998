// Stand-in for Twilio AudioSwitch's AudioDevice: an audio output or input by name.
package audioswitch;

public class AudioDevice {
    private final String name;

    public AudioDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
