// Stand-in for the Flutter engine: the listener types a plugin hands to its activity binding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
