/*
 * Renders a watermark panel frame by frame into a stream of length-prefixed PNG images. initLayout
 * inflates the watermark layout into this container, and setWatermarkSize then sizes it and gives
 * the panel a VTrack. frameHandler runs on the main looper and loops by re-sending its own
 * message: each pass draws the panel at offsetMs, captures watermarkRoot as a bitmap, writes it to
 * outputStream and advances offsetMs by stepMs until it passes endMs.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

public class VideoWatermarkView extends LinearLayout {

	public static final String TEMP_VIDEO_PATH;
	public View watermarkRoot;
	public HorizontalPanelView panelView;
	public int stepMs = 1000;
	public float progress = 0.0f;
	public BufferedOutputStream outputStream = null;
	public long offsetMs = 0;
	public long endMs = 0;
	public Handler frameHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			// With offsetMs 0, endMs 3000 and stepMs 1000, frames are drawn at 0, 1000, 2000 and
			// 3000 and the loop stops at 4000. An exception is logged before the next message is
			// sent, so it ends the sequence.
			if (msg.what == 23423) {
				try {
					// 初始化View为第一帧的数据
					panelView.updateDisplay(offsetMs);
					panelView.invalidate();
					LogUtils.logDebug("VideoWatermarkView", "setOffsetMs:" + offsetMs);

					// 截取View获取为Bitmap
					Bitmap bitmap = ViewUtils.getViewBitmap(watermarkRoot);
					if (bitmap != null) {
						if (outputStream != null) {
							byte[] pngBytes = toPngBytes(bitmap);
							// Each record is the bytes from intToBytes for the PNG length,
							// followed by the PNG bytes themselves.
							outputStream.write(ParseUtils.intToBytes(pngBytes.length));
							outputStream.write(pngBytes);
							bitmap.recycle();
						}
					}
					// 下一帧
					offsetMs += stepMs;
					if (offsetMs <= endMs) {
						frameHandler.sendEmptyMessage(23423);
					}
				} catch (Exception e) {
					LogUtils.logErrorException("VideoWatermarkView", e);
				}
			}
		}
	};

	static {
		TEMP_VIDEO_PATH = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
	}

	/**
	 * PNG is lossless, so the quality of 100 has no effect on the output.
	 */
	public final byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		return outputStream.toByteArray();
	}

	public VideoWatermarkView(Context context) {
		super(context);
		initLayout(context);
	}

	public VideoWatermarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public VideoWatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context);
	}

	public final void initLayout(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		// Starts INVISIBLE rather than GONE, so the view still takes part in layout while it is
		// not drawn.
		super.setVisibility(View.INVISIBLE);
		// 添加布局，尺寸在setWatermarkSize时再设置合适大小
		watermarkRoot = View.inflate(context, R.layout.view_watermark, null);
		addView(watermarkRoot);
		panelView = watermarkRoot.findViewById(R.id.view_watermark_wrapper);
	}

	/**
	 * The root's layout params are changed in place, while the panel's are reassigned through
	 * setLayoutParams; setTrack then receives the track with a null second argument.
	 */
	public void setWatermarkSize(VTrack vTrack, int width, int height) {
		// 更新包裹尺寸
		ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) watermarkRoot.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		// panelView
		ViewGroup.MarginLayoutParams layoutParams2 = (MarginLayoutParams) panelView.getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		panelView.setLayoutParams(layoutParams2);
		// 初始化数据源
		panelView.setTrack(vTrack, null);
	}
}
