// Stand-in for AppCompat's stored application locales (renamed): the language tags kept in the
// app's files, "" when none were stored.
package localestorage;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LocaleUtils {
    public static final String FILE_NAME = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    private LocaleUtils() {}

    public static String getLocaleTag(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) return "";
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
