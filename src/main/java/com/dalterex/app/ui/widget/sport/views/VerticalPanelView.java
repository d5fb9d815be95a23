/*
 * Builds the vertical GPS panel used inside CameraPreviewActivity: it inflates one layout, binds
 * its views, then redraws them from messages on the default EventBus. GPS fixes reach
 * onReceiveMsg, which adds climb to totalAscent and appends positions to trackPoints before
 * updateGpsDisplay refreshes speed, signal level, altitude fields and the map track and marker.
 * Tyre and voltage messages bind the extra panel on first use through initTiredViews before
 * filling it. detailMode, cycleSpeedVisible and extraPanelShown together decide, in
 * updateViewMode, whether the map and its actions or the compact detail row are shown. The view
 * registers with the bus while it is built and relies on onDestroyed to unregister.
 */
package com.dalterex.app.ui.widget.sport.views;

import player.popup.TipsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.MiscUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.widget.sport.PanelSpeedVer;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.map2.MapPolyline;
import app.map2.MapGroundOverlay;

import app.launcher.AppNavigator;

import app.map.model.PointOptions;

import app.map.overlay.PolylineOptions2;
import app.map.overlay.MarkerOptions2;

import exif.GpsFix;

/**
 * Uses the inherited activity field and the onCreated/onDestroyed hooks of AbsPanelView; the
 * hosting Context must be a BaseActivity, and the click handlers cast it to CameraPreviewActivity.
 */
public class VerticalPanelView extends AbsPanelView {

	public ImageView levelIcon;
	public ImageView gpsButton;
	public ImageView signalIcon;
	public TextView statusText;
	public TextView speedText;
	public TextView hintText;
	public ImageView shareButton;
	public MapView mapView;
	public TextView speedValueText;
	public TextView speedUnitText;
	public PanelSpeedVer speedPanel;
	public View cycleSpeedPanel;
	public LinearLayout gpsSpeedLayout;
	public LinearLayout avgSpeedLayout;
	public LinearLayout distanceLayout;
	public LinearLayout detailLayout;
	public TextView gpsSpeedText;
	public TextView avgSpeedText;
	public TextView distanceText;

	public TextView leftLabel;
	public TextView rightLabel;

	public LinearLayout extraPanel;
	public ImageView frontTiredIcon;
	public TextView frontTiredLabel;
	public TextView frontTiredValue;
	public TextView frontTempValue;
	public ImageView rearTiredIcon;
	public TextView rearTiredLabel;
	public TextView rearTiredValue;
	public TextView rearTempValue;
	public ImageView voltIcon;
	public TextView voltValue;
	/**
	 * Last tyre reading stored for each side by updateTiredInfo; swapTiredInfo acts only when both
	 * are non-null.
	 */
	public TiredInfo frontTiredInfo;
	public TiredInfo rearTiredInfo;
	public CameraService cameraService;
	/**
	 * Seeded from OemUtils.isDeviceReady; while true, the first GPS message shows the panel
	 * (unless cameraService.gpsPanelMode is 1) and clears it, so that reveal happens at most once.
	 */
	public boolean pendingVisible = false;
	/**
	 * true shows the map layout, false the compact detail row; changed here only through
	 * setViewMode.
	 */
	public boolean detailMode = false;
	/**
	 * Set by initTiredViews and never cleared here, so updateViewMode restores the extra panel
	 * after every mode switch.
	 */
	public boolean extraPanelShown = false;
	public boolean cycleSpeedVisible = false;
	public Device connectedDevice;
	/**
	 * Sum of altitude rises between consecutive in-range fixes; drops are ignored, so 100 → 120 →
	 * 110 → 130 gives 20 + 20 = 40.
	 */
	public float totalAscent;
	/**
	 * Every received position; the polyline is built from this list once, after which new points
	 * also go to the polyline directly.
	 */
	public final List trackPoints = new ArrayList();

	public GpsFix gpsInfo;
	/**
	 * Both overlays are created on the first updateGpsDisplay and then moved or extended on later
	 * fixes.
	 */
	public MapPolyline trackOverlay;
	public MapGroundOverlay markerOverlay;
	public boolean hideSpeedFields = false;
	/**
	 * Guards the share tip in updateViewMode so it is posted only on the first switch into detail
	 * mode.
	 */
	public boolean mapInitialized = false;
	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The GPS-settings button asks the activity for panel state 2 in detail mode and 3
			// otherwise, the signal icon asks for 1; the location button does nothing until a fix
			// exists, and sharing passes null when there is none.
			switch (view.getId()) {
				case R.id.btn_gps_setting_detail:
					((CameraPreviewActivity) getContext()).updateGpsPanel(detailMode ? 2 : 3);
					break;
				case R.id.btn_my_location:
					if (gpsInfo != null) {
						mapView.animateCamera(PointOptions.create().setLatlng(gpsInfo.latLng)
							.setRotation(mapView.zoomBy(15.0f).zoom)
							.setAltitude(gpsInfo.course), 100);
					}
					break;
				case R.id.btn_share_location:
					AppNavigator.navigateTo(getContext(), gpsInfo != null ? gpsInfo.latLng : null);
					break;
				case R.id.iv_gps_signal:
					((CameraPreviewActivity) getContext()).updateGpsPanel(1);
					break;
				default:
					break;
			}
		}
	};

	public VerticalPanelView(@NonNull Context context) {
		super(context);
		bindActivity(context);
	}

	public VerticalPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		bindActivity(context);
	}

	public VerticalPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bindActivity(context);
	}

	/**
	 * Shared by all three constructors. Every view must be bound before updateViewMode runs at the
	 * end, and the context is cast to BaseActivity for the map lifecycle.
	 */
	private void bindActivity(Context context) {
		// connectedDevice is read once here and not reassigned anywhere in this class, so device
		// checks use the device connected at construction.
		cameraService = DalterexSDK.getModule(CameraService.class);
		connectedDevice = cameraService.curConnectedDevice;
		hideSpeedFields = OemUtils.isAppMode(new AppMode[]{AppMode.peztio, AppMode.navycrest,
			AppMode.wolfbox, AppMode.redtiger, AppMode.aspiring, AppMode.asanicam, AppMode.hugologdash,
			AppMode.gkugo, AppMode.km99});
		pendingVisible = OemUtils.isDeviceReady();
		inflate(context, R.layout.view_panel_vertical, this);
		detailLayout = (LinearLayout) findViewById(R.id.panel_detail);
		levelIcon = (ImageView) findViewById(R.id.iv_gps_level);
		gpsButton = (ImageView) findViewById(R.id.btn_gps_setting_detail);
		signalIcon = (ImageView) findViewById(R.id.iv_gps_signal);
		speedText = (TextView) findViewById(R.id.tv_speed);
		hintText = (TextView) findViewById(R.id.tv_gps_hint);
		statusText = (TextView) findViewById(R.id.tv_gps_status);
		speedValueText = (TextView) findViewById(R.id.tv_speed_value);
		speedUnitText = (TextView) findViewById(R.id.tv_speed_unit);
		cycleSpeedPanel = findViewById(R.id.panel_cycle_speed);
		shareButton = (ImageView) findViewById(R.id.btn_share_location);
		ImageView locationButton = (ImageView) findViewById(R.id.btn_my_location);
		mapView = (MapView) findViewById(R.id.map_view);
		signalIcon.setOnClickListener(clickListener);
		gpsButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		locationButton.setOnClickListener(clickListener);
		speedPanel = (PanelSpeedVer) findViewById(R.id.panel_speed_ver);
		gpsSpeedText = (TextView) findViewById(R.id.tv_speed_north);
		gpsSpeedLayout = (LinearLayout) findViewById(R.id.panel_speed_north);
		avgSpeedText = (TextView) findViewById(R.id.tv_speed_all);
		avgSpeedLayout = (LinearLayout) findViewById(R.id.panel_speed_all);
		distanceText = (TextView) findViewById(R.id.tv_speed_side);
		distanceLayout = (LinearLayout) findViewById(R.id.panel_speed_side);
		extraPanel = (LinearLayout) findViewById(R.id.panel_extra);
		extraPanel.setVisibility(View.GONE);
		gpsSpeedLayout.setVisibility(View.GONE);
		avgSpeedLayout.setVisibility(View.GONE);
		distanceLayout.setVisibility(View.GONE);
		levelIcon.setVisibility(View.INVISIBLE);
		// 8 is View.GONE; detailMode is still false here, so this only clears cycleSpeedVisible
		// and leaves the panel untouched.
		setCycleSpeedVisible(8);
		leftLabel = (TextView) findViewById(R.id.tv_lable_left);
		rightLabel = (TextView) findViewById(R.id.tv_lable_right);
		TextView accelLabel = (TextView) findViewById(R.id.tv_lable_accel);
		updateSpeedLabels();
		accelLabel.setText(getResources().getString(R.string.accel_g_straight) + "(G)");
		// The handler is empty, but setting it makes the root clickable, so taps on blank areas
		// are consumed here.
		setOnClickListener(v -> onRootClick(v));
		// Map controls are configured in the callback handed to bindLifecycle rather than
		// immediately.
		mapView.bindLifecycle(((BaseActivity) context).getLifecycle(), () -> {
			setupMap();
		});
		// Applies the starting compact mode, because detailMode begins false.
		updateViewMode();
		// Registered once per construction; onDestroyed unregisters.
		EventBus.getDefault().register(this);
	}

	private static void onRootClick(View v) {
	}

	private void setupMap() {
		mapView.setZoomControlsEnabled(false);
		mapView.setScaleControlEnabled(false);
		mapView.setCompassEnabled(false);
		mapView.setGesturesOverlooking(false);
		mapView.setGesturesRotate(false);
	}

	@Override
	public void onCreated(BaseActivity activity) {
		super.onCreated(activity);
		// Shows a zero speed converted into the configured unit until the first fix arrives.
		speedText.setText(((int) MiscUtils.normalizeSpeed(0.0f, DalterexSDK.configMgr.config.speedUnit)) + " " + DalterexSDK.configMgr.config.speedUnit);
		speedValueText.setText(String.valueOf((int) MiscUtils.normalizeSpeed(0.0f, DalterexSDK.configMgr.config.speedUnit)));
		speedUnitText.setText(DalterexSDK.configMgr.config.speedUnit);
	}

	@Override
	public void onDestroyed(BaseActivity activity) {
		super.onDestroyed(activity);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Flips isFront on both stored readings and redraws them; since updateTiredInfo files a
	 * reading by isFront, the two fields end up exchanged. The TiredInfo objects themselves are
	 * changed.
	 */
	public final void swapTiredInfo() {
		TiredInfo front = this.frontTiredInfo;
		TiredInfo rear = this.rearTiredInfo;
		if (front != null && rear != null) {
			front.isFront = false;
			updateTiredInfo(front);
			rear.isFront = true;
			updateTiredInfo(rear);
		}
	}

	/**
	 * Called on the first tyre or voltage reading. Passing 0 (View.VISIBLE) marks the cycle-speed
	 * panel visible, which in detail mode shows it and hides the probe hint.
	 */
	public final void initTiredViews() {
		setCycleSpeedVisible(0);
		extraPanel.setVisibility(View.VISIBLE);
		extraPanelShown = true;
		frontTiredIcon = (ImageView) findViewById(R.id.iv_tire_pressure_1);
		frontTiredLabel = (TextView) findViewById(R.id.tv_tire_pressure_label_1);
		frontTiredValue = (TextView) findViewById(R.id.tv_tire_pressure_1);
		frontTempValue = (TextView) findViewById(R.id.tv_temperature_1);
		rearTiredIcon = (ImageView) findViewById(R.id.iv_tire_pressure_2);
		rearTiredLabel = (TextView) findViewById(R.id.tv_tire_pressure_label_2);
		rearTiredValue = (TextView) findViewById(R.id.tv_tire_pressure_2);
		rearTempValue = (TextView) findViewById(R.id.tv_temperature_2);
		voltIcon = (ImageView) findViewById(R.id.iv_volt_status);
		voltValue = (TextView) findViewById(R.id.tv_volt);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resumes the map in portrait and pauses it otherwise, whatever detailMode is.
		if (activity.isPortrait()) {
			mapView.onResume((BaseActivity) getContext());
		} else {
			mapView.onPause((BaseActivity) getContext());
		}
	}

	/**
	 * Runs on the main thread and dispatches on msgId; ids not handled below are ignored. The
	 * 265729 branch casts its param to GpsFix directly, while the tyre and voltage branches check
	 * the type first.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(CameraEBusMsg<?> msg) {
		int i = msg.msgId;
		if (i != 265729) {
			if (i == 265731) {
				if (this.pendingVisible) {
					this.pendingVisible = false;
					LogUtils.logVerbose("VerticalPanelView", "[[eventBus]], new msg received:GPS_SIGNAL_CHANGE,set visible.");
					if (this.cameraService == null || this.cameraService.gpsPanelMode != 1) {
						this.setVisibility(View.VISIBLE);
					}
				}
			}else if (i == 265733) {
				Object o = msg.param;
				if ((o instanceof TiredInfo)) {
					this.updateTiredInfo((TiredInfo) o);
				}
			} else if (i == 265734) {
				Object o = msg.param;
				if ((o instanceof VoltInfo)) {
					this.updateVoltInfo((VoltInfo) o);
				}
			} else if (i == 265735) {
				this.swapTiredInfo();
			}
		} else {
			GpsFix fix = (GpsFix)msg.param;
			// Compares against the previous fix, so it must run before gpsInfo is replaced below;
			// both altitudes must be in range and the new one higher.
			if (this.gpsInfo != null && fix.isAltitudeInRange() && this.gpsInfo.isAltitudeInRange() && this.gpsInfo.altitude < fix.altitude) {
				this.totalAscent = this.totalAscent + (fix.altitude - this.gpsInfo.altitude);
			}

			if (this.pendingVisible) {
				this.pendingVisible = false;
				LogUtils.logVerbose("VerticalPanelView", "[[eventBus]], new msg received:DEVICE_GPS_CHANGED,set visible.");
				if (this.cameraService == null || this.cameraService.gpsPanelMode != 1) {
					this.setVisibility(View.VISIBLE);
				}
			}
			this.gpsInfo = fix;
			// On the first fix the position is added twice, so the list starts with two points
			// when the polyline is built from it.
			if (this.trackPoints.isEmpty()) {
				this.trackPoints.add(this.gpsInfo.latLng);
			}
			this.trackPoints.add(this.gpsInfo.latLng);
			this.updateGpsDisplay();
		}
	}

	public final void showShareTip() {
		TipsHelper.showOfflineMapTip(getContext(), shareButton);
	}

	public final void updateSpeedLabels() {
		final String unit = "(" + MiscUtils.getAltitudeUnit(DalterexSDK.configMgr.config.speedUnit) + ")";
		leftLabel.setText(getResources().getString(R.string.accel_g_left) + unit);
		rightLabel.setText(getResources().getString(R.string.accel_g_right) + unit);
	}

	public void setCycleSpeedVisible(int visibility) {
		boolean visible = visibility == View.VISIBLE;
		cycleSpeedVisible = visible;
		if (detailMode) {
			cycleSpeedPanel.setVisibility(visibility);
		}
		if (cycleSpeedVisible) {
			findViewById(R.id.map_probe_hint).setVisibility(GONE);
		}
	}

	public void setViewMode(boolean detailMode) {
		this.detailMode = detailMode;
		updateViewMode();
	}

	/**
	 * Expects gpsInfo to be set; it is called only after onReceiveMsg assigns it.
	 */
	public final void updateGpsDisplay() {
		updateSpeedLabels();
		// A satellite count of -999 hides the level icon, though the drawable below is still
		// chosen (bg_0).
		levelIcon.setVisibility(gpsInfo.satelliteCount == -999 ? View.INVISIBLE : View.VISIBLE);
		ViewUtils.setVisible(gpsInfo.source == 2, signalIcon, statusText);
		// Picks a level by count: below 1 → bg_0, 1–3 → bg_1, 4–8 → bg_2, 9 or more → bg_3; for
		// example 6 satellites gives bg_2.
		if (gpsInfo.satelliteCount < 1) {
			levelIcon.setBackgroundResource(R.drawable.ic_net_signal_bg_0);
		} else if (gpsInfo.satelliteCount < 4) {
			levelIcon.setBackgroundResource(R.drawable.ic_net_signal_bg_1);
		} else if (gpsInfo.satelliteCount < 9) {
			levelIcon.setBackgroundResource(R.drawable.ic_net_signal_bg_2);
		} else {
			levelIcon.setBackgroundResource(R.drawable.ic_net_signal_bg_3);
		}
		if (!hideSpeedFields) {
			// Altitude -999 leaves both fields hidden and -1 shows dashes; otherwise gpsSpeedText
			// gets the current altitude and avgSpeedText gets totalAscent, each passed through
			// normalizeAltitude and truncated to int.
			if (gpsInfo.altitude != -999.0f) {
				gpsSpeedLayout.setVisibility(View.VISIBLE);
				avgSpeedLayout.setVisibility(View.VISIBLE);
			}
			if (gpsInfo.altitude == -1.0f) {
				gpsSpeedText.setText("-");
				avgSpeedText.setText("-");
			} else {
				gpsSpeedText.setText(String.valueOf((int) MiscUtils.normalizeAltitude(gpsInfo.altitude, DalterexSDK.configMgr.config.speedUnit)));
				avgSpeedText.setText(String.valueOf((int) MiscUtils.normalizeAltitude(totalAscent, DalterexSDK.configMgr.config.speedUnit)));
			}

			// accelX of -999 keeps this field hidden; otherwise accelHorizontal is shown to one
			// decimal, with Locale.ENGLISH so the separator is always a dot.
			if (gpsInfo.accelX != -999.0f) {
				distanceLayout.setVisibility(View.VISIBLE);
				distanceText.setText(String.format(Locale.ENGLISH, "%.1f", gpsInfo.accelHorizontal()));
			}
		}
		// A negative speed leaves the previous speed text and gauge unchanged.
		if (gpsInfo.speed >= 0.0f) {
			speedText.setText(((int) MiscUtils.normalizeSpeed(gpsInfo.speed, DalterexSDK.configMgr.config.speedUnit)) + " " + DalterexSDK.configMgr.config.speedUnit);
			speedValueText.setText(String.valueOf((int) MiscUtils.normalizeSpeed(gpsInfo.speed, DalterexSDK.configMgr.config.speedUnit)));
			speedUnitText.setText(DalterexSDK.configMgr.config.speedUnit);
			PanelSpeedVer panelSpeedVer = speedPanel;
			GpsFix gpsFix = gpsInfo;
			panelSpeedVer.setSpeed(gpsFix.speed, gpsFix.course);
		}
		MapPolyline mapPolyline = trackOverlay;
		if (mapPolyline == null) {
			PolylineOptions2 polylineOptions2 = new PolylineOptions2().setPoints(trackPoints).setWidth(8);
			trackOverlay = mapView.addPolyline(polylineOptions2);
		} else {
			mapPolyline.addPoint(gpsInfo.latLng);
		}
		final MapGroundOverlay mapGroundOverlay = this.markerOverlay;
		// The first fix creates the marker and moves the camera; later fixes only reposition the
		// marker and re-animate the camera.
		if (mapGroundOverlay == null) {
			MarkerOptions2 markerOptions2 = new MarkerOptions2().setZIndex(R.drawable.common_full_open_on_phone).setRotation(0.0f).setPosition(gpsInfo.latLng);
			markerOverlay = mapView.addMarker(markerOptions2);
			PointOptions pointOptions = PointOptions.create().setRotation(15.0f)
				.setLatlng(gpsInfo.latLng).setAltitude(gpsInfo.course);
			mapView.animateCamera(pointOptions, 100);
		} else {
			mapGroundOverlay.setPositionWithSize(gpsInfo.latLng, 0.0f);
			PointOptions pointOptions = PointOptions.create().setLatlng(gpsInfo.latLng).setRotation(mapView.zoomBy(15.0f).zoom).setAltitude(gpsInfo.course);
			mapView.animateCamera(pointOptions, 100);
		}
		// In these app modes the three fields are forced back to GONE on every refresh.
		if (hideSpeedFields) {
			gpsSpeedLayout.setVisibility(View.GONE);
			avgSpeedLayout.setVisibility(View.GONE);
			distanceLayout.setVisibility(View.GONE);
		}
		ViewUtils.setVisible(true, gpsButton);
		// The detail row is visible only in compact mode.
		ViewUtils.setVisible(!detailMode, detailLayout);
	}

	public final void updateViewMode() {
		// Detail mode resumes the map and uses the settings icon icon_gps_setting only for a known
		// device without a GPS part; with no device it uses icon_setting_on.
		if (detailMode) {
			mapView.onResume((BaseActivity) getContext());
			gpsButton.setVisibility(View.VISIBLE);
			Device device = this.connectedDevice;
			boolean showNoGps = device != null && !device.isGpsPart();
			gpsButton.setBackgroundResource(showNoGps ? R.drawable.icon_gps_setting : R.drawable.icon_setting_on);
			mapView.setVisibility(View.VISIBLE);
			if (cycleSpeedVisible) {
				findViewById(R.id.map_probe_hint).setVisibility(View.GONE);
				findViewById(R.id.panel_cycle_speed).setVisibility(View.VISIBLE);
				if (extraPanelShown) {
					extraPanel.setVisibility(View.VISIBLE);
				}
			} else {
				findViewById(R.id.map_probe_hint).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.panel_map_action).setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			if (!mapInitialized) {
				mapInitialized = true;
				// Queued with post instead of shown directly, so the tip runs on a later
				// main-thread message after this view change is applied.
				shareButton.post(() -> {
					showShareTip();
				});
			}
		} else {
			// Compact mode pauses the map and hides map-only views. hintText shows only when the
			// device allows video locking, and is hidden again while the extra panel is shown.
			mapView.onPause((BaseActivity) getContext());
			gpsButton.setVisibility(View.VISIBLE);
			gpsButton.setBackgroundResource(R.drawable.ic_net_state);
			mapView.setVisibility(GONE);
			findViewById(R.id.map_probe_hint).setVisibility(GONE);
			hintText.setVisibility(connectedDevice != null && OemUtils.canLockVideo(connectedDevice) ? View.VISIBLE : GONE);
			findViewById(R.id.panel_map_action).setVisibility(GONE);
			findViewById(R.id.panel_cycle_speed).setVisibility(GONE);
			this.detailLayout.setVisibility(View.VISIBLE);
			if (extraPanelShown) {
				extraPanel.setVisibility(View.VISIBLE);
				hintText.setVisibility(GONE);
			}
			Device device = this.connectedDevice;
			// A device gpsStatus of -99 hides both the settings button and the detail row.
			if (device != null && device.status.gpsStatus == -99) {
				gpsButton.setVisibility(GONE);
				detailLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Binds the extra-panel views on the first reading. Any non-zero tyre or temperature status
	 * counts as an alarm and turns the icon and text pink; an invalid reading shows "--" but keeps
	 * those alarm colours.
	 */
	public final void updateTiredInfo(TiredInfo info) {
		if (frontTiredIcon == null) {
			initTiredViews();
		}

		final boolean valid = info.isValid;
		final boolean alarm = info.tireStatus != 0 || info.tempStatus != 0;
		if (info.isFront) {
			frontTiredInfo = info;
			frontTiredIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), alarm ?
				R.drawable.ic_tire_pressure_warning :
				R.drawable.ic_tire_pressure_normal));
			frontTiredValue.setText(valid ? info.tiredStr + info.tireUnit : "--");
			frontTempValue.setText(valid ? info.temperature + info.tempUnit : "--");
			frontTiredLabel.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
			frontTiredValue.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
			frontTempValue.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
		} else {
			rearTiredInfo = info;
			rearTiredIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), alarm ?
				R.drawable.ic_tire_pressure_warning :
				R.drawable.ic_tire_pressure_normal));
			rearTiredValue.setText(valid ? info.tiredStr + info.tireUnit : "--");
			rearTempValue.setText(valid ? info.temperature + info.tempUnit : "--");
			rearTiredLabel.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
			rearTiredValue.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
			rearTempValue.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
		}
	}

	/**
	 * Same lazy binding as updateTiredInfo; any non-zero status shows the warning icon in pink,
	 * and an invalid reading shows "--".
	 */
	public final void updateVoltInfo(VoltInfo info) {
		if (voltIcon == null) {
			initTiredViews();
		}

		final boolean valid = info.isValid;
		final boolean alarm = info.status != 0;
		voltIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), alarm ?
			R.drawable.ic_pbg_warning :
			R.drawable.icon_pbg_on));
		voltValue.setText(valid ? info.value + "V" : "--");
		voltValue.setTextColor(getContext().getColor(alarm ? R.color.pink : R.color.white));
	}
}
