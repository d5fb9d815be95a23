// Stand-in for Android's file watch (Robolectric's android.os.FileObserver): Robolectric's opens a watch service (an inotify
// instance) for each observer and never closes it, so each app start kept one of the user's 128 until a start's album found
// none left; stopping closes it, as Android frees the watch.
package app.api;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;

import java.lang.reflect.Field;
import java.nio.file.WatchService;

@Implements(FileObserver.class)
public class ShadowClosingFileObserver extends ShadowFileObserver {

    @Implementation
    @Override
    protected void stopWatching() {
        super.stopWatching();
        try {
            Field watch = ShadowFileObserver.class.getDeclaredField("watchService");
            watch.setAccessible(true);
            ((WatchService) watch.get(this)).close();
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
