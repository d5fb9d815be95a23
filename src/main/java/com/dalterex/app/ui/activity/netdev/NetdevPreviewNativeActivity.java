/*
 * Plays a device's live FLV stream inside the preview screen inherited from NetdevPreviewActivity.
 * createPreviewView builds the GL surface and a muted, hardware-decoded player wrapped in a
 * PlayerPresenter. onPreviewCamReady stores the stream's playFlv URL and starts playback on a
 * worker thread, and onResume restarts it when a URL is known and the player is not playing. The
 * presenter's PlayerView callbacks are forwarded to the onPlayer hooks, which toggle the loading
 * and error views.
 */
package com.dalterex.app.ui.activity.netdev;

import player.PlayerPresenter;
import player.PlayerView;

import app.player.BasePlayer;
import app.player3.PlayerFactory;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;
import android.text.TextUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

/***
 * 实时预览界面
 */
public class NetdevPreviewNativeActivity extends NetdevPreviewActivity implements PlayerView {

	public static final String TAG = "NetdevPreviewNativeActivity";

	public PlayerPresenter playerController;
	/**
	 * Stream URL from the last onPreviewCamReady; empty until then, which keeps onResume from
	 * starting playback.
	 */
	public String playUrl;
	public BasePlayer player;

	@Override
	public View createPreviewView() {
		VideoGLSurfaceView surfaceView = new VideoGLSurfaceView(this);
		// Player, presenter and surface are created together here; the other methods rely on
		// player being set by this call.
		player = PlayerFactory.createPlayer(surfaceView, NetdevPreviewNativeActivity.this,
				10);
		player.setMute(true);
		player.setHwDecode(true);
		player.setClockSync(1);
		playerController = new PlayerPresenter(NetdevPreviewNativeActivity.this, player, this);

		return surfaceView;
	}

	public void onPlayerSourceChange() {
		Logger.logInfo(TAG,"onPlayerSourceChange... ");
	}

	public void onPlayerError(int errno) {
		Logger.logInfo(TAG,"onPlayerError... "+errno);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread, showing the gateway error and swapping the loading view
				// for the error view; any exception from those views is rethrown.
				showMessage(R.string.gateway_error);
				try {
					errorView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				}catch (Exception e){
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void onPlayerStart() {
		Logger.logInfo(TAG,"onPlayerStart... ");
	}

	@Override
	public void updateFlowAndCountdown() {
		String state = String.valueOf(player.getState());
		long position = player.getPosition();
		long duration = player.getDuration();
		// Speed is divided by 1000 for the log: 1500 prints 1.5.
		float speed = player.getSpeed() / 1000.0F;

		Logger.logInfo(TAG,"STATE: " + state + "\nPosition: " + position + "\nduration: " + duration + "" + speed + "");

		super.updateFlowAndCountdown();
	}

	public void onPlayerOutput() {
		loadingView.setVisibility(View.GONE);
		Logger.logInfo(TAG,"onPlayerOutput... ");
	}

	public void onPlayerPause() {
		Logger.logInfo(TAG,"onPlayerPause... ");
	}

	public void onPlayerEnd(String s) {
		Logger.logInfo(TAG,"onPlayerEnd... " + s);
	}

	public void onPlayerBuffering(int cache) {
		// Below 100 shows the loading view, 100 or more hides it; onBuffering passes 0 and
		// onCacheFull passes 100.
		if (cache<100) {
			loadingView.setVisibility(View.VISIBLE);
		}else {
			loadingView.setVisibility(View.GONE);
		}
		Logger.logInfo(TAG,"onPlayerBuffering... "+cache);
	}

	// ---- PlayerView: the presenter's reports go to the hooks above ----

	@Override
	public void onReady() {
		onPlayerOutput();
	}

	@Override
	public void onError(int code) {
		onPlayerError(code);
	}

	@Override
	public void onBuffering() {
		onPlayerBuffering(0);
	}

	@Override
	public void onCacheFull() {
		onPlayerBuffering(100);
	}

	@Override
	public void onStopped() {
		onPlayerEnd(playUrl);
	}

	@Override
	public void onUrlReady(String url) {
		onPlayerSourceChange();
	}

	@Override
	public void onProgress(int progress) {
		onPlayerBuffering(progress);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Detaches the player's surface after the parent's teardown.
		player.detachSurface();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts only when a URL is known and the player is not already playing, so resuming
		// mid-play does not restart the stream.
		if (!TextUtils.isEmpty(playUrl) && player.getState() != BasePlayer.PlayerState.PLAYER_PLAYING) {
			startPlayback();
		}
	}

	@Override
	public void onPreviewCamReady(PushStreamCam stream) {
		playUrl = stream.playFlv;
		startPlayback();
	}

	// getIntConfig waits for the first frame, which the player reports on the main thread: it runs off it.
	private void startPlayback() {
		new TaskRunnable("netdev_play") {
			@Override
			public void vrun() {
				try {
					player.getIntConfig(playUrl, BasePlayer.PLAY_TYPE_LIVE);
					Logger.logInfo(TAG,"play().ok. " + playUrl);
				} catch (Throwable e) {
					Logger.logErrorThrowable(TAG, "play().error. " + playUrl, e);
				}
			}
		}.start();
	}

}
