package app.init;

import android.content.Context;

import com.dalterex.libs.comnutils.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the build properties (assets/custom_build.properties) for the process once the start-up
 * has reached its last step.
 */
public class PropertyReader {

    public static final Properties properties = new Properties();

    public static void init(Context context) {
        try (InputStream is = context.getAssets().open("custom_build.properties")) {
            properties.load(is);
        } catch (IOException e) {
            Logger.logErrorException("PropertyReader", e);
        }
    }
}
