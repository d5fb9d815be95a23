/*
 * Shows the edogRadarParam settings of a camera Device as a table of switch rows, pick-from-list
 * rows and seek-bar rows, and sends each change the user makes to the device. initWith supplies
 * the activity, service, device, sender and the device's EdogRadarParam; initView looks up every
 * row; initData then binds listeners and draws the rows, so these must already have run. Switch
 * rows send their checked state, list rows open a bottom dialog and send the chosen index, and
 * seek bars send progress times step. Every change goes through sendSettingAction on a
 * BackgroundTask, which then redraws all rows from edogRadarParam through updateViews.
 */
package com.dalterex.app.ui.activity.fragment;

import app.capability.DeviceCapabilityBase;

import app.init.ErrCodeTranslator;
import app.task.BackgroundTask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableView;

import java.util.List;

public class SettingEdogRadarFragment extends AbsFragment {
   public ConfigTableView amataView;
   public ConfigTableView areaView;
   public ConfigTableView arenaView;
   public ConfigTableView autoMuteView;
   public ConfigTableView binarView;
   public CameraSettingActivity cameraActivity;
   public CameraService cameraService;
   public ConfigTableView cityFirstSpeedLimitView;
   public ConfigTableView citySecondSpeedLimitView;
   public ConfigTableView cordonView;
   public ConfigTableView cwView;
   public ConfigTableView cyclopeView;
   public ConfigTableView demoModeView;
   /**
    * Performs the device calls; sendSettingAction calls it from the background task and reads
    * faultNo from each reply.
    */
   public AbsDevApiSender devApiSender;
   public Device device;
   /**
    * Taken from device.edogRadarParam in initWith and read by bindListeners and updateViews, so it
    * must be set before initData runs.
    */
   public EdogRadarParam edogRadarParam;
   public ConfigTableView extraMuteView;
   public ConfigTableView gpsView;
   public ConfigTableView highwaySpeedLimitView;
   public ConfigTableView humanVoiceView;
   public ConfigTableView kbandView;
   public ConfigTableView krisView;
   public ConfigTableView krechetView;
   public ConfigTableView laserView;
   public ConfigTableView lisdView;
   public DeviceCapabilityBase migrationHelper;
   public ConfigTableView overspeedOffsetView;
   public ConfigTableView oskonView;
   public ConfigTableView poliscanView;
   public ConfigTableView radarModeView;
   public ConfigTableView radarMuteSpeedView;
   public ConfigTableView radarOffSpeedView;
   public ConfigTableView radarSpeedLimitView;
   public ConfigTableView radisView;
   public ConfigTableView robotView;
   public ConfigTableView skatView;
   public ConfigTableView sokolView;
   public ConfigTableView speedCamView;
   public ConfigTableView strelkaView;
   public ConfigTableView vizirView;
   public ConfigTableView vocordView;
   public ConfigTableView xbandView;
   /**
    * Shared by all list-style rows; it picks the request code and the label data by the clicked
    * view's id.
    */
   public final View.OnClickListener settingClickListener = new SelectItemClickListener();
   /**
    * Shared by all on/off rows; the request code is chosen by view id and the value comes from the
    * row's checked state.
    */
   public final View.OnClickListener switchClickListener = new SwitchClickListener();

   /**
    * Opens the selection dialog with the row's current index and labels, so the dialog starts on
    * the stored choice. Ids not listed here do nothing.
    */
   class SelectItemClickListener implements View.OnClickListener {
      SelectItemClickListener() {
      }

      public void onClick(View v) {
         switch(v.getId()) {
         case 2131296390:
            showSelectDialog(308, SettingEdogRadarFragment.this.edogRadarParam.area, SettingEdogRadarFragment.this.edogRadarParam.areaLabels);
            break;
         case 2131296410:
            showSelectDialog(309, SettingEdogRadarFragment.this.edogRadarParam.overspeedOffset, SettingEdogRadarFragment.this.edogRadarParam.overspeedOffsetLabels);
            break;
         case 2131296414:
            showSelectDialog(301, SettingEdogRadarFragment.this.edogRadarParam.radarMode, SettingEdogRadarFragment.this.edogRadarParam.radarModeLabels);
            break;
         case 2131296415:
            showSelectDialog(306, SettingEdogRadarFragment.this.edogRadarParam.radarMuteSpeed, SettingEdogRadarFragment.this.edogRadarParam.radarMuteSpeedLabels);
            break;
         case 2131296416:
            showSelectDialog(307, SettingEdogRadarFragment.this.edogRadarParam.radarOffSpeed, SettingEdogRadarFragment.this.edogRadarParam.radarOffSpeedLabels);
         }

      }
   }

   /**
    * Each id maps to one request code. An id with no case hits the default branch, which sends
    * nothing.
    */
   class SwitchClickListener implements View.OnClickListener {
      SwitchClickListener() {
      }

      public void onClick(View v) {
         // The cast holds because bindListeners registers this listener only on ConfigTableView
         // fields.
         ConfigTableView view = (ConfigTableView)v;
         switch(v.getId()) {
         case 2131296389:
            sendItemAction(427, view);
            break;
         case 2131296391:
            sendItemAction(418, view);
            break;
         case 2131296392:
            sendItemAction(401, view);
            break;
         case 2131296393:
            sendItemAction(412, view);
            break;
         case 2131296394:
            sendItemAction(413, view);
            break;
         case 2131296395:
            sendItemAction(423, view);
            break;
         case 2131296396:
            sendItemAction(421, view);
            break;
         default:
            break;
         case 2131296399:
            sendItemAction(404, view);
            break;
         case 2131296400:
            sendItemAction(403, view);
            break;
         case 2131296401:
            sendItemAction(406, view);
            break;
         case 2131296403:
            sendItemAction(402, view);
            break;
         case 2131296404:
            sendItemAction(414, view);
            break;
         case 2131296405:
            sendItemAction(410, view);
            break;
         case 2131296406:
            sendItemAction(408, view);
            break;
         case 2131296407:
            sendItemAction(426, view);
            break;
         case 2131296408:
            sendItemAction(409, view);
            break;
         case 2131296409:
            sendItemAction(420, view);
            break;
         case 2131296411:
            sendItemAction(425, view);
            break;
         case 2131296412:
            sendItemAction(416, view);
            break;
         case 2131296413:
            sendItemAction(415, view);
            break;
         case 2131296418:
            sendItemAction(419, view);
            break;
         case 2131296419:
            sendItemAction(424, view);
            break;
         case 2131296420:
            sendItemAction(405, view);
            break;
         case 2131296421:
            sendItemAction(428, view);
            break;
         case 2131296422:
            sendItemAction(417, view);
            break;
         case 2131296423:
            sendItemAction(422, view);
            break;
         case 2131296424:
            sendItemAction(407, view);
         }

      }
   }

   /**
    * Converts between seek-bar positions and real values. Position = value / step, value =
    * position * step. It only updates the text while dragging and sends one request when the touch
    * ends.
    */
   public class SpeedLimitSeekListener implements SeekBar.OnSeekBarChangeListener {
      public ConfigTableView textView;
      public int requestCode;
      public int step;

      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         // Shows value/max in real units while dragging. Example: step 10, max position 13,
         // progress 9 gives "90/130". Nothing is sent here, so dragging costs no device calls.
         this.textView.setText("" + (progress * this.step + "/" + seekBar.getMax() * this.step));
      }

      public SpeedLimitSeekListener(ConfigTableView textView, int requestCode, int step) {
         this.textView = textView;
         this.requestCode = requestCode;
         this.step = step;
      }

      public void onStopTrackingTouch(SeekBar seekBar) {
         // Sends the real value, not the bar position. With step 10 and progress 9 the device gets
         // 90.
         sendSettingValue(this.requestCode, seekBar.getProgress() * this.step);
      }
   }

   /**
    * Needs initView to have filled every view field and initWith to have set edogRadarParam; a
    * null field here throws. The step is read once, so a later step change in edogRadarParam does
    * not reach these listeners.
    */
   private void bindListeners() {
      ConfigTableView view = this.highwaySpeedLimitView;
      view.seekBar.setOnSeekBarChangeListener(new SpeedLimitSeekListener(view, 302, this.edogRadarParam.highwaySpeedLimitStep));
      view = this.cityFirstSpeedLimitView;
      view.seekBar.setOnSeekBarChangeListener(new SpeedLimitSeekListener(view, 303, this.edogRadarParam.city1SpeedLimitStep));
      view = this.citySecondSpeedLimitView;
      view.seekBar.setOnSeekBarChangeListener(new SpeedLimitSeekListener(view, 304, this.edogRadarParam.city2SpeedLimitStep));
      view = this.radarSpeedLimitView;
      view.seekBar.setOnSeekBarChangeListener(new SpeedLimitSeekListener(view, 305, this.edogRadarParam.radarSpeedLimitStep));
      this.radarModeView.setOnClickListener(this.settingClickListener);
      this.radarMuteSpeedView.setOnClickListener(this.settingClickListener);
      this.radarOffSpeedView.setOnClickListener(this.settingClickListener);
      this.areaView.setOnClickListener(this.settingClickListener);
      this.overspeedOffsetView.setOnClickListener(this.settingClickListener);
      this.autoMuteView.setOnClickListener(this.switchClickListener);
      this.humanVoiceView.setOnClickListener(this.switchClickListener);
      this.extraMuteView.setOnClickListener(this.switchClickListener);
      this.demoModeView.setOnClickListener(this.switchClickListener);
      this.speedCamView.setOnClickListener(this.switchClickListener);
      this.gpsView.setOnClickListener(this.switchClickListener);
      this.xbandView.setOnClickListener(this.switchClickListener);
      this.kbandView.setOnClickListener(this.switchClickListener);
      this.laserView.setOnClickListener(this.switchClickListener);
      this.krisView.setOnClickListener(this.switchClickListener);
      this.binarView.setOnClickListener(this.switchClickListener);
      this.cordonView.setOnClickListener(this.switchClickListener);
      this.krechetView.setOnClickListener(this.switchClickListener);
      this.robotView.setOnClickListener(this.switchClickListener);
      this.radisView.setOnClickListener(this.switchClickListener);
      this.vizirView.setOnClickListener(this.switchClickListener);
      this.arenaView.setOnClickListener(this.switchClickListener);
      this.skatView.setOnClickListener(this.switchClickListener);
      this.oskonView.setOnClickListener(this.switchClickListener);
      this.cyclopeView.setOnClickListener(this.switchClickListener);
      this.vocordView.setOnClickListener(this.switchClickListener);
      this.cwView.setOnClickListener(this.switchClickListener);
      this.sokolView.setOnClickListener(this.switchClickListener);
      this.poliscanView.setOnClickListener(this.switchClickListener);
      this.lisdView.setOnClickListener(this.switchClickListener);
      this.amataView.setOnClickListener(this.switchClickListener);
      this.strelkaView.setOnClickListener(this.switchClickListener);
   }

   // With a switch view and a negative data value the view's checked state is sent, otherwise the data value.
   public final void sendSettingAction(final int requestCode, final ConfigTableView view, final int value) {
      // The request code given to the constructor is the action that doInBackground receives and
      // passes to sendAction, so the device call runs off the UI thread.
      new BackgroundTask<Integer, Integer>(Integer.valueOf(requestCode)) {
         public int lastValue = -1;

         @Override
         public Integer doInBackground(Integer action) {
            return sendAction(action);
         }

         @Override
         public void onPostExecute(Integer result) {
            onActionResult(result);
         }

         public Integer sendAction(Integer action) {
            this.lastValue = action.intValue();
            // A null view forces the value path even for a negative value, which keeps
            // sendSettingValue from reading a switch it does not have.
            return Integer.valueOf((view == null || value >= 0) ? devApiSender.setNormalItemAction(action.intValue(), device, value).faultNo : devApiSender.setNormalSwitchAction(action.intValue(), device, view.isChecked()).faultNo);
         }

         // A nonzero faultNo counts as failure and shows a short toast. A zero faultNo shows
         // nothing.
         public void onActionResult(Integer result) {
            if(result.intValue() != 0) {
               toastShort(2131820794);
            }

            // Redraws whatever the result, but only while the activity is still alive, because the
            // task may finish after the screen closes. The rows are redrawn from edogRadarParam,
            // so a switch shows the state stored there after the call.
            if(!SettingEdogRadarFragment.this.cameraActivity.isFinishing()) {
               updateViews();
            }
         }
      }.execute();
   }

   /**
    * -1000 is below zero, so sendSettingAction takes the switch path and sends the row's checked
    * state.
    */
   public final void sendItemAction(int action, ConfigTableView v) {
      sendSettingAction(action, v, -1000);
   }

   /**
    * Passing no view makes sendSettingAction send data as an item value.
    */
   public final void sendSettingValue(int requestCode, int data) {
      sendSettingAction(requestCode, null, data);
   }

   /**
    * The dialog is shown with selectIndex as its start position and labelArr as its choices. The
    * chosen list position is what the device receives, so labels must be in the device's index
    * order.
    */
   public final void showSelectDialog(final int requestCode, int selectIndex, String... labelArr) {
      (new BottomSettingSelectDialog(this.cameraActivity, new BottomSettingSelectDialog.ItemSelectListener() {
         public void onItemSelected(BottomSettingSelectDialog dlg, List list, int position) {
            // The dialog is dismissed before the request starts, so a slow device call never
            // leaves the dialog open.
            dlg.dismiss();
            sendSettingValue(requestCode, position);
         }
      }, selectIndex, labelArr)).showFromActivity(this.getActivity());
   }

   /**
    * bindListeners comes first so the seek-bar listeners are in place before updateViews sets
    * their progress.
    */
   public void initData() {
      this.bindListeners();
      this.updateViews();
   }

   public void initView() {
      // Each lookup casts to ConfigTableView, so the layout must use that widget for every id
      // fetched here.
      this.radarModeView = (ConfigTableView)this.findViewById(2131296414);
      this.highwaySpeedLimitView = (ConfigTableView)this.findViewById(2131296402);
      this.cityFirstSpeedLimitView = (ConfigTableView)this.findViewById(2131296397);
      this.citySecondSpeedLimitView = (ConfigTableView)this.findViewById(2131296398);
      this.radarSpeedLimitView = (ConfigTableView)this.findViewById(2131296417);
      this.radarMuteSpeedView = (ConfigTableView)this.findViewById(2131296415);
      this.radarOffSpeedView = (ConfigTableView)this.findViewById(2131296416);
      this.areaView = (ConfigTableView)this.findViewById(2131296390);
      this.overspeedOffsetView = (ConfigTableView)this.findViewById(2131296410);
      this.autoMuteView = (ConfigTableView)this.findViewById(2131296392);
      this.humanVoiceView = (ConfigTableView)this.findViewById(2131296403);
      this.extraMuteView = (ConfigTableView)this.findViewById(2131296400);
      this.demoModeView = (ConfigTableView)this.findViewById(2131296399);
      this.speedCamView = (ConfigTableView)this.findViewById(2131296420);
      this.gpsView = (ConfigTableView)this.findViewById(2131296401);
      this.xbandView = (ConfigTableView)this.findViewById(2131296424);
      this.kbandView = (ConfigTableView)this.findViewById(2131296406);
      this.laserView = (ConfigTableView)this.findViewById(2131296408);
      this.krisView = (ConfigTableView)this.findViewById(2131296405);
      this.binarView = (ConfigTableView)this.findViewById(2131296393);
      this.cordonView = (ConfigTableView)this.findViewById(2131296394);
      this.krechetView = (ConfigTableView)this.findViewById(2131296404);
      this.robotView = (ConfigTableView)this.findViewById(2131296413);
      this.radisView = (ConfigTableView)this.findViewById(2131296412);
      this.vizirView = (ConfigTableView)this.findViewById(2131296422);
      this.arenaView = (ConfigTableView)this.findViewById(2131296391);
      this.skatView = (ConfigTableView)this.findViewById(2131296418);
      this.oskonView = (ConfigTableView)this.findViewById(2131296409);
      this.cyclopeView = (ConfigTableView)this.findViewById(2131296396);
      this.vocordView = (ConfigTableView)this.findViewById(2131296423);
      this.cwView = (ConfigTableView)this.findViewById(2131296395);
      this.sokolView = (ConfigTableView)this.findViewById(2131296419);
      this.poliscanView = (ConfigTableView)this.findViewById(2131296411);
      this.lisdView = (ConfigTableView)this.findViewById(2131296407);
      this.amataView = (ConfigTableView)this.findViewById(2131296389);
      this.strelkaView = (ConfigTableView)this.findViewById(2131296421);
   }

   /**
    * Inflated with no parent, so the layout's root takes no layout parameters from a container.
    */
   public View onBindView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
      return layoutInflater.inflate(2131493285, null);
   }

   /**
    * Redraws three groups of rows from edogRadarParam. The rows and values in each group are
    * paired by array index, so adding a row means adding it at the same place in both arrays. A
    * value of -1 hides a switch or list row; the seek bars hide on any negative value.
    */
   public void updateViews() {
      // The order here must match the order of valArr on the next line.
      ConfigTableView[] switchArr = new ConfigTableView[]{this.autoMuteView, this.humanVoiceView, this.extraMuteView, this.demoModeView, this.speedCamView, this.gpsView, this.xbandView, this.kbandView, this.laserView, this.krisView, this.binarView, this.cordonView, this.krechetView, this.robotView, this.radisView, this.vizirView, this.arenaView, this.skatView, this.oskonView, this.cyclopeView, this.vocordView, this.cwView, this.sokolView, this.poliscanView, this.lisdView, this.amataView, this.strelkaView};
      Integer[] valArr = new Integer[]{this.edogRadarParam.autoMute, this.edogRadarParam.humanVoice, this.edogRadarParam.extraMute, this.edogRadarParam.demoMode, this.edogRadarParam.speedCam, this.edogRadarParam.gps, this.edogRadarParam.xband, this.edogRadarParam.kband, this.edogRadarParam.laser, this.edogRadarParam.kris, this.edogRadarParam.binar, this.edogRadarParam.cordon, this.edogRadarParam.krechet, this.edogRadarParam.robot, this.edogRadarParam.radis, this.edogRadarParam.vizir, this.edogRadarParam.arena, this.edogRadarParam.skat, this.edogRadarParam.oskon, this.edogRadarParam.cyclope, this.edogRadarParam.vocord, this.edogRadarParam.cw, this.edogRadarParam.sokol, this.edogRadarParam.poliscan, this.edogRadarParam.lisd, this.edogRadarParam.amata, this.edogRadarParam.strelka};

      int arrayLength;
      for(int i = 0; i < switchArr.length; ++i) {
         // Only 1 checks a switch. Example: 0 and 2 both leave it unchecked, and -1 also hides it
         // below.
         switchArr[i].setChecked(valArr[i].intValue() == 1);
         arrayLength = 0;
         if(valArr[i].intValue() == -1) {
            // 8 is View.GONE, the same value the other loops pass by name. Any other value gives
            // 0, View.VISIBLE.
            arrayLength = 8;
         }

         switchArr[i].setVisibility(arrayLength);
      }

      // These three arrays are paired by index: row, stored index and label list.
      ConfigTableView[] itemArr = new ConfigTableView[]{this.radarModeView, this.radarMuteSpeedView, this.radarOffSpeedView, this.areaView, this.overspeedOffsetView};
      valArr = new Integer[]{this.edogRadarParam.radarMode, this.edogRadarParam.radarMuteSpeed, this.edogRadarParam.radarOffSpeed, this.edogRadarParam.area, this.edogRadarParam.overspeedOffset};
      String[][] labelArr = new String[][]{this.edogRadarParam.radarModeLabels, this.edogRadarParam.radarMuteSpeedLabels, this.edogRadarParam.radarOffSpeedLabels, this.edogRadarParam.areaLabels, this.edogRadarParam.overspeedOffsetLabels};

      for(int i = 0; i < itemArr.length; ++i) {
         // A row with no stored value or no labels is hidden, since there is no text to show.
         if(valArr[i].intValue() == -1 || labelArr[i] == null || labelArr[i].length == 0) {
            itemArr[i].setVisibility(View.GONE);
         } else {
            int position;
            // A negative index other than -1 falls back to the first label. Example: -2 shows
            // labels[0].
            if(valArr[i].intValue() >= 0) {
               position = valArr[i].intValue();
            } else {
               position = 0;
            }

            arrayLength = position;
            // An index past the end shows the last label. Example: 3 labels and index 5 show
            // labels[2]. The stored index is not changed.
            if(position >= labelArr[i].length) {
               arrayLength = labelArr[i].length - 1;
            }

            // The chosen label is passed through ErrCodeTranslator.translate before it is shown.
            itemArr[i].setText(ErrCodeTranslator.translate(labelArr[i][arrayLength]));
            itemArr[i].setVisibility(View.VISIBLE);
         }
      }

      // The four rows, values, maxima and steps are paired by index, the same as in bindListeners.
      ConfigTableView[] phArr = new ConfigTableView[]{this.highwaySpeedLimitView, this.cityFirstSpeedLimitView, this.citySecondSpeedLimitView, this.radarSpeedLimitView};
      valArr = new Integer[]{this.edogRadarParam.highwaySpeedLimit, this.edogRadarParam.city1SpeedLimit, this.edogRadarParam.city2SpeedLimit, this.edogRadarParam.radarSpeedLimit};
      Integer[] valArr3 = new Integer[]{this.edogRadarParam.highwaySpeedLimitMax, this.edogRadarParam.city1SpeedLimitMax, this.edogRadarParam.city2SpeedLimitMax, this.edogRadarParam.radarSpeedLimitMax};
      Integer[] valArr4 = new Integer[]{this.edogRadarParam.highwaySpeedLimitStep, this.edogRadarParam.city1SpeedLimitStep, this.edogRadarParam.city2SpeedLimitStep, this.edogRadarParam.radarSpeedLimitStep};

      for(arrayLength = 0; arrayLength < phArr.length; ++arrayLength) {
         // Any negative value hides the row, unlike the -1 test used for switches and list rows.
         if(valArr[arrayLength].intValue() < 0) {
            phArr[arrayLength].setVisibility(View.GONE);
         } else {
            // Max and progress are counted in steps, so each step must be nonzero or the division
            // throws ArithmeticException. Example: max 130, step 10 gives 13 positions.
            phArr[arrayLength].seekBar.setMax(valArr3[arrayLength].intValue() / valArr4[arrayLength].intValue());
            // Integer division drops the rest. Example: value 95 with step 10 puts the bar at
            // position 9, which SpeedLimitSeekListener reads back as 90.
            phArr[arrayLength].seekBar.setProgress(valArr[arrayLength].intValue() / valArr4[arrayLength].intValue());
            // The text shows the raw stored value and max, so it may show 95 while the bar stands
            // at 90.
            phArr[arrayLength].setText(valArr[arrayLength] + "/" + valArr3[arrayLength]);
            phArr[arrayLength].setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Stores everything that bindListeners, updateViews and the device calls need, and returns this
    * so it can be chained. edogRadarParam is taken from the device here, so later views read this
    * same object.
    */
   public SettingEdogRadarFragment initWith(CameraSettingActivity activity, CameraService service, Device device, DeviceCapabilityBase callback, AbsDevApiSender devApiSender) {
      super.init(activity);
      this.cameraActivity = activity;
      this.cameraService = service;
      this.device = device;
      this.edogRadarParam = device.edogRadarParam;
      this.migrationHelper = callback;
      this.devApiSender = devApiSender;
      return this;
   }
}
