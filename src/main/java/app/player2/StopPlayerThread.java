/*
 * Runs on its own task thread to stop the given player's playback, then reports event 266 through
 * EventHandler with err_type 1 in a Bundle.
 */
package app.player2;

import android.os.Bundle;

import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.player.EventHandler;

public class StopPlayerThread extends TaskRunnable {

    private final RtspDirectMediaPlayer player;

    public StopPlayerThread(RtspDirectMediaPlayer player, String name) {
        super(name);
        this.player = player;
    }

    @Override
    public void vrun() {
        player.stopPlayback();
        Bundle bd = new Bundle();
        bd.putInt("err_type", 1);
        EventHandler.getInstance().callback(266, bd);
    }
}
