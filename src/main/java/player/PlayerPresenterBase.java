/*
 * Receives player events through a WeakHandler registered with the EventHandler singleton on
 * construction and turns them into PlayerView callbacks. Cache progress is debounced with delayed
 * Runnables posted on that same handler. release unregisters the handler and cancels its pending
 * work; PlayerPresenter extends it and later nulls the player.
 */
package player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import app.platform.WeakHandler;
import app.util3.StringUtils;
import app.player.BasePlayer;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.player.EventHandler;

public abstract class PlayerPresenterBase {
    public String tag = this.getClass().getSimpleName();
    public BaseActivity activity;

    public BasePlayer player;
    public PlayerView view;

    /**
     * -1 means no cache value received yet, so any first value from 0 to 100 counts as a change.
     */
    public int cacheProgress = -1;

    /**
     * Routes each message's what and obj to onPlayerEvent.
     */
    @SuppressLint("HandlerLeak")
    public WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            onPlayerEvent(msg.what, msg.obj);
        }
    };

    public PlayerPresenterBase(BaseActivity activity, BasePlayer player, PlayerView view) {
        this.activity = activity;
        this.player = player;
        this.view = view;

        // Registration lasts until release is called, which removes this handler again.
        EventHandler.getInstance().addHandler(handler);
    }

    public void release() {
        EventHandler.getInstance().removeHandler(handler);
        handler.cancelAll();
    }

    public Runnable completeTask = new Runnable() {
        @Override
        public void run() {
            view.onCacheFull();
        }
    };

    /**
     * Reads cacheProgress when it runs, not when posted, so a delayed post shows the latest value.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            view.onProgress(cacheProgress);
        }
    };

    public void onPlayerEvent(int what, Object obj) {
        switch (what) {
            case 265:
            case 4098: {
                String url = null;
                if (obj instanceof Bundle) {
                    url = ((Bundle) obj).getString("url");
                }
                StringUtils.isBlank(url);
                // For both URL events, playback is stopped before the URL (null unless obj is a
                // Bundle) is passed on.
                player.stopPlayback();
                view.onUrlReady(url);
            }
            break;
            case 259: {
                Bundle bundle = (Bundle) obj;
                int cacheValue = bundle.getInt("cache_value");
                // Repeated values are ignored; for example 40 schedules progress in 500 ms, then
                // 100 cancels it and reports full after 1500 ms.
                if (cacheValue != cacheProgress) {
                    cacheProgress = cacheValue;
                    if (cacheValue >= 100) {
                        handler.removeCallbacks(progressTask);
                        handler.removeCallbacks(completeTask);
                        handler.postDelayed(completeTask, 1500);
                    } else {
                        handler.removeCallbacks(completeTask);
                        handler.postDelayed(progressTask, 500);
                    }
                }
            }
            break;
            case 274: {
                handler.removeCallbacks(progressTask);
                handler.removeCallbacks(completeTask);
                // This event skips the delay: pending posts are cancelled, progress becomes 100
                // and full is reported at once.
                cacheProgress = 100;
                view.onCacheFull();
            }
            break;
            case 261: {
                view.onStopped();
            }
            break;
            case 260: {
                view.onBuffering();
            }
            break;
            case 266: {
                player.getState();
                if (obj != null) {
                    // The error type comes from err_type with 3 as default, and a null obj also
                    // gives 3; event 4097 always reports 4.
                    int errType = ((Bundle) obj).getInt("err_type", 3);
                    view.onError(errType);
                } else {
                    view.onError(3);
                }
            }
            break;
            case 4097: {
                player.getState();
                view.onError(4);
            }
            break;
            case 276: {
                view.onReady();
            }
            break;
        }
    }

}
