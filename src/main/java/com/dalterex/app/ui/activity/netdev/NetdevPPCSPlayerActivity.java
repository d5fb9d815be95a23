/*
 * Tests a P2P link to one device: it connects and disconnects, toggles video, speaker audio and
 * microphone on a P2PPlayer, and sends preview commands, showing their raw responses. Device
 * messages from the mailbox listener are kept as the ten newest lines in the log view. Microphone
 * frames from AudioEncoder go out as either encoded or PCM packets depending on aacEnabled.
 * Listeners are registered in bindViews and cleared in onDestroy.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.impl.ppcs.P2PPlayer;
import com.dalterex.libs.transport.model.JsonResponse;

import app.audio.AudioEncoder;
import app.audio.EncoderListener;
import listener.MailboxListener;

import app.task.BackgroundTask;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

import app.p2p.P2PTransport;

import protocol.CommandType;

import org.json.JSONObject;

/***
 * 测试p2p远程命令
 */
public class NetdevPPCSPlayerActivity extends AbsActionbarActivity {
	
	public P2PPlayer p2pPlayer;
	public AudioEncoder micSender;

	public TextView resultText;
	public TextView logText;
	public TextView statusText;
	
	// RUNTIME
	public SimpleDateFormat timeFormat = new SimpleDateFormat("");
	/**
	 * Newest device messages first, capped at ten by the mailbox listener.
	 */
	public LinkedList<String> logLines = new LinkedList<>();
	/**
	 * Toggle states flipped by the buttons; micOn and aacEnabled also decide which encoder
	 * callback sends frames.
	 */
	public boolean videoOn;
	public boolean audioOn;
	public boolean micOn;
	public boolean aacEnabled;
	
	// PARAMS
	public String p2pUid = "";
	public String p2pUser = "";
	public String p2pPassword = "";
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_p2p_player);
        
		// init
        bindViews();
    }

	private void bindViews() {
		p2pPlayer = findViewById(R.id.p2pplayer);
		resultText = findViewById(R.id.resultText);
		logText = findViewById(R.id.logText);
		statusText = findViewById(R.id.statusText);
		
		// The encoder is built with frameListener so its frames reach onEncodedFrame or onPcmFrame
		// below.
		micSender = new AudioEncoder(frameListener);
		P2PTransport.setMailboxListener(mailboxListener);
		// Registration runs once when the views are bound, before any connect button can be
		// pressed.
		P2PTransport.registerDevice(p2pUid, p2pUser, p2pPassword);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshButtons();
	}

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Releases the player and unhooks the mailbox listener; the microphone collector is
    	// stopped only if one exists.
    	p2pPlayer.release();
    	P2PTransport.setMailboxListener(null);
    	if (micSender.collector != null) {
    		micSender.collector.stop(true);
    	}
    }
    

	private void refreshButtons() {
		P2PTransport.isConnected();
	}
	
	// === APP LOGIC ===

	public void onP2PStart(View v) {
		// Connects off the main thread and shows a toast only when connectDevice returns false.
		new BackgroundTask() {
			private boolean result;
			
			@Override
            public Object doInBackground(Object param) {
				result = P2PTransport.connectDevice(p2pUid);
				return null;
            }

            @Override
            public void onPostExecute(Object response) {
            	if (!result) {
                	showToastText("");
            	}
    			refreshButtons();
            }
		}.execute();
	}
	public void onP2PStop(View v) {
		new BackgroundTask() {
			@Override
            public Object doInBackground(Object param) {
				P2PTransport.disconnectDevice(p2pUid);
				return null;
            }

            @Override
            public void onPostExecute(Object response) {
    			refreshButtons();
            }
		}.execute();
	}
	
	public void onBtnVideo(View v) {
		// Video toggles between pausing and resuming the player.
		if (videoOn) {
			p2pPlayer.pause();
			videoOn = false;
		} else {
			p2pPlayer.resume();
			videoOn = true;
		}
		refreshButtons();
	}

	public void onBtnAudio(View v) {
		if (audioOn) {
			p2pPlayer.stopAudio();
			audioOn = false;
		} else {
			// audioOn becomes true only when startAudio succeeds, so a failed start leaves audio
			// off.
			boolean ok = p2pPlayer.startAudio();
			audioOn = !ok ? false : true;
		}
		refreshButtons();
	}

	public void onBtnMic(View v) {
		// Turning the mic on starts the encoder and unmutes it; turning it off only mutes, so the
		// encoder keeps running.
		micOn = !micOn;
		if (micOn) {
			micSender.start();
			micSender.setMuted(false);
		} else {
			micSender.mute();
		}
		refreshButtons();
	}
	
	public void onBtnAac(View v) {
		// Switches which of the two frame callbacks forwards audio, taking effect on the next
		// frame.
		aacEnabled = !aacEnabled;
		refreshButtons();
	}
	
	public void onBtnCmdPreviewStart(View v) {
		JSONObject data = new JSONObject();
		try {
			// Preview start asks for 10 fps over udp; a JSON failure is logged and the command is
			// still sent.
			data.put("fps", 10);
			data.put("protocol", "udp");
			
		} catch (Throwable e) {
			Logger.logErrorThrowable("PPCSPlayerActivity", "onBtnCmdPreviewStart...", e);
		}
		
		sendCommand(CommandType.PREVIEW_START, data);
	}
	
	public void onBtnCmdPreviewStop(View v) {
		sendCommand(CommandType.PREVIEW_STOP, null);
	}

	public void onBtnCmdPreviewKeep(View v) {
		sendCommand(CommandType.PREVIEW_KEEP, null);
	}
	
	public MailboxListener mailboxListener = new MailboxListener() {
		
		@Override
		public void onDeviceMailbox(String devUid, CommandType action, JSONObject data) {
			Logger.logInfo("PPCSPlayerActivity", devUid + " onDeviceMailbox.action=" + action.wireName + " data=" + data);
			String line = timeFormat.format(System.currentTimeMillis()) + " cmd=" + action + " data=" + data;
			logLines.addFirst(line);
			// Each new line goes in front and the eleventh, oldest line is dropped.
			if (logLines.size() > 10) {
				logLines.removeLast();
			}
			
			StringBuilder logTemp = new StringBuilder();
			for (String log : logLines) {
				logTemp.append(log).append("\n");
			}
			logText.setText(logTemp.toString());
		}
	};
	
	/***
	 * 命令
	 */
	public final void sendCommand(CommandType cmd, JSONObject params) {
		// Sends one command off the main thread; the builder is filled there with timestamps
		// before and after the call, the request, reply code and body, then shown in
		// onPostExecute.
		new BackgroundTask() {
			private JsonResponse response;
			private StringBuilder builder;
			
			@Override
            public Object doInBackground(Object param) {
				// === 执行
				builder = new StringBuilder();
				builder.append("").append(timeFormat.format(System.currentTimeMillis())).append("\n");
				response = P2PTransport.request(p2pUid, cmd, params);
				builder.append("").append(response.request).append("\n\n");
				builder.append("").append(timeFormat.format(System.currentTimeMillis())).append("\n");
				builder.append("").append(response.code).append("\n");
				builder.append("").append(response.body).append("\n");
				return null;
            }

            @Override
            public void onPostExecute(Object response) {
            	resultText.setText(builder.toString());
            }
		}.execute();
	}
	
	public EncoderListener frameListener = new EncoderListener() {
		
		@Override
        public void onEncodedFrame(ByteBuffer data, int size, long timestamp) {
			// Encoded frames go out only with the mic on and aacEnabled set; onPcmFrame covers the
			// opposite case, so each frame is sent in one form only.
			if (micOn && aacEnabled) {
				byte dst[] = new byte[size];
				// Rewinds to position 0 before copying size bytes into a fresh array for
				// sendPacket.
				data.rewind();
				data.get(dst);
				P2PTransport.sendPacket(dst);
			}
        }

		@Override
        public void onPcmFrame(ByteBuffer data, int size, long timestamp) {
			if (micOn && !aacEnabled) {
				byte dst[] = new byte[size];
				data.rewind();
				data.get(dst);
				P2PTransport.sendPacket(dst);
			}
        	
        }
	};

}
