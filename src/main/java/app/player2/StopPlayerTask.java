/*
 * Task that onPlayerError starts: when run, it stops the given player's playback, then fires event
 * 266 with err_type 1 through the shared EventHandler.
 */
package app.player2;

import android.os.Bundle;

import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.player.EventHandler;

public class StopPlayerTask extends TaskRunnable {
    private final IjkPreviewPlayer player;

    public StopPlayerTask(IjkPreviewPlayer player, String name) {
        super(name);
        this.player = player;
    }

    @Override
    public void vrun() {
        player.stopPlayback();
        Bundle b = new Bundle();
        b.putInt("err_type", 1);
        EventHandler.getInstance().callback(266, b);
    }
}
