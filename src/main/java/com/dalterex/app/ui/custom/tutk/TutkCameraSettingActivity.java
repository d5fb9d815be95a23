/*
 * Shows and edits camera settings obtained through W18DVToolApi. loadSettingData fetches the
 * setting items as JSON, flattening per-mode groups, and buildSettingsList turns each item into a
 * ConfigTableView row that carries the item as its tag. Row clicks reach itemClickListener, which
 * opens an option dialog or calls handleItemAction, or valueClickListener for switches; both end
 * in applySetting or a device command. A broadcast receiver, live between onStart and onStop,
 * posts handler messages that handleMessage turns into a list reload or an exit. Back presses
 * close the fragment container when it is visible and otherwise switch to the preview activity.
 */
package com.dalterex.app.ui.custom.tutk;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import app.util3.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.Logger;
import com.lanterel.api.W18DVToolApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.sysutil.DialogFactory;

import com.dalterex.libs.comnutils.utils.FileUtils2;

public class TutkCameraSettingActivity extends AbsActionbarActivity {

   /**
    * Action codes that travel from handleItemAction through showConfirmDialog to onConfirmAction;
    * they tell the format prompt apart from the reset prompt.
    */
   public static final int ACTION_CONFIRM_FORMAT_SDCARD = 0x65;
   public static final int ACTION_CONFIRM_RESET_CONFIG = 0x66;

   /**
    * Loading dialog created by showLoading; dismissLoading sets it back to null.
    */
   public DefaultDialog progressDialog;
   public FrameLayout fragmentContainer;

   public LinearLayout settingsContainer;
   public ScrollView settingsScrollView;
   public BroadcastReceiver messageReceiver;

   /**
    * Flat list of setting items once loadSettingData has run. buildSettingsList reads it, and each
    * row's tag is one of its JSONObjects.
    */
   public JSONArray settingsData;
   public TextView titleView;

   /**
    * Handler message codes: the broadcast receiver sends msgRefresh and msgExit, and handleMessage
    * dispatches on all four.
    */
   public final int msgRefresh = 0xA001;
   public final int msgShowLoading = 0xA004;
   public final int msgHideLoading = 0xA005;
   public final int msgExit = 0xA006;

   /**
    * Fragment that gets the first chance at a back press; handleBack clears it when it closes the
    * fragment container.
    */
   public AbsFragment currentFragment;

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_tutk_camera_setting_layout);

      // The second setupActionbar argument is true only when txt_tool_desc is non-blank.
      if (StringUtils.isBlank(this.getString(R.string.txt_tool_desc))) {
         this.setupActionbar(0, false);
      } else {
         this.setupActionbar(0, true);
      }

      this.titleView = this.findViewById(R.id.titleView);
      this.fragmentContainer = this.findViewById(R.id.fragmentContainer);
      this.settingsScrollView = this.findViewById(R.id.settingsScrollView);
      this.settingsContainer = this.findViewById(R.id.settingsContainer);

      // The data must be loaded before the list is built, because buildSettingsList reads
      // settingsData.
      this.loadSettingData();
      this.buildSettingsList();
   }

   @Override public void onBackPressed() {
      this.handleBack(false);
   }

   /**
    * ignoreFragment skips asking currentFragment, and onBackPressed always passes false. With the
    * fragment container visible, a fragment that handles the back press ends the call. Otherwise
    * more than one back-stack entry pops one, while a single entry or none fades the settings list
    * in and the container out. If the container is not visible, or anything throws, the screen
    * switches to the preview activity.
    */
   private void handleBack(boolean ignoreFragment) {
      try {
         if (this.fragmentContainer.getVisibility() == View.VISIBLE) {
            final FragmentManager fm = this.getSupportFragmentManager();
            final int count = fm.getBackStackEntryCount();
            if (this.currentFragment != null && !ignoreFragment &&
                this.currentFragment.onBackPressed()) {
               return;
            }
            if (count > 1) {
               fm.popBackStack();
            } else {
               // Cleared so that later back presses no longer go to the fragment being closed.
               this.currentFragment = null;

               this.settingsScrollView.setAnimation(
                   AnimationUtils.loadAnimation(this, getPopEnterAnimRes()));
               this.settingsScrollView.setVisibility(View.VISIBLE);

               Animation submitAnim =
                   AnimationUtils.loadAnimation(this, getPopExitAnimRes());
               submitAnim.setAnimationListener(
                   new AbsFragment.FragmentCloseExitAnimListener(
                       fm, this.fragmentContainer));
               this.fragmentContainer.setAnimation(submitAnim);

               this.titleView.setText(this.getString(R.string.txt_settings));
            }

         } else {
            this.openPreview();
         }
      } catch (final Exception e) {
         Logger.logErrorException(tag, e);
         this.openPreview();
      }
   }

   /**
    * Starts the preview activity and finishes this one, so this screen is no longer on the back
    * stack behind the preview.
    */
   private void openPreview() {
      final Intent intent =
          new Intent(TutkCameraSettingActivity.this,
                     TutkCameraPreviewActivity.class);
      TutkCameraSettingActivity.this.startActivity(intent);
      TutkCameraSettingActivity.this.finish();
   }

   /**
    * Rebuilds the list from scratch. removeAllViews runs first so that a reload does not stack a
    * second group, then one ConfigTableGroup receives a row for each non-null item and a spacer at
    * the end. With null or empty settingsData, only the group and the spacer are added.
    */
   private void buildSettingsList() {
      this.settingsContainer.removeAllViews();
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ConfigTableGroup confgTab = new ConfigTableGroup(this);
      Drawable ic_next = this.getDrawable(R.drawable.ic_next);

      this.settingsContainer.addView(confgTab, params);

      if (this.settingsData != null && this.settingsData.length() > 0) {

         for (int i = 0; i < this.settingsData.length(); i++) {
            final JSONObject itemObj = this.settingsData.optJSONObject(i);
            if (itemObj != null) {
               final String name = itemObj.optString("name");
               final int type = itemObj.optInt("type");
               final String tag = itemObj.optString("tag");
               final JSONArray vList = itemObj.optJSONArray("values");
               ConfigTableView configTableView =
                   new ConfigTableView(TutkCameraSettingActivity.this);
               configTableView.setName(name);
               configTableView.setBackgroundResource(
                   R.drawable.shape_bottom_round_rectangle_ffffff);
               // The whole item is stored as the tag, so both click listeners can read its type,
               // tag and values back.
               configTableView.setTag(itemObj);
               // itemClickListener is the default; switch rows replace it below.
               configTableView.setOnClickListener(this.itemClickListener);
               // The storage rows are matched by tag before the type is checked, so they show free
               // space over total space whatever their type. A total of 0 or less shows 0G/0G.
               if (tag.equals("tfcard_info") ||
                   tag.equals("ml_device_deviceinfo_sd")) {
                  final long sdfreesize =
                      W18DVToolApi.getDVCtrl().getTFCardSizeLeft();
                  final long sdTotalSize =
                      W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
                  if (sdTotalSize <= 0) {
                     configTableView.setText("0G/0G");
                  } else {
                     configTableView.setText(FileUtils2.formatSize(sdfreesize) + "/" +
                                              FileUtils2.formatSize(sdTotalSize));
                  }

               } else if (type == 2) {
                  configTableView.setText("");
               } else {
                  // The device value is read once per row: for type 0 it is an index into the
                  // item's values list, and for type 1 it is an on flag.
                  int selectedIndex =
                      W18DVToolApi.getDVCtrl().getSetValue(tag);
                  if (type == 1) {
                     configTableView.setType(1);
                     // Checked only when the device value is exactly 1; 0 or a negative value
                     // shows the row unchecked.
                     configTableView.setChecked(selectedIndex == 1);
                     configTableView.setOnClickListener(this.valueClickListener);
                  } else if (type == 0) {
                     // A negative value disables the row. For example, values ["Low","High"] with
                     // a device value of 1 show "High" with the next arrow, and an index past the
                     // end shows an empty string.
                     if (selectedIndex >= 0) {
                        configTableView.setType(0);
                        configTableView.setOnClickListener(this.itemClickListener);
                        configTableView.setNextIcon(ic_next);
                        configTableView.setText(vList != null ? vList.optString(selectedIndex) : "");
                     } else {
                        configTableView.setTableViewDisable(true);
                     }
                  } else {
                     configTableView.setTableViewDisable(true);
                  }
               }
               confgTab.addView(configTableView,
                               new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
         }

      }
      // A 20 dp spacer follows the last row.
      View space = new View(TutkCameraSettingActivity.this);
      confgTab.addView(space, new LinearLayout.LayoutParams(
                                  ViewGroup.LayoutParams.MATCH_PARENT,
                                  DensityUtils.dp2px(TutkCameraSettingActivity.this, 20.0F)));

   }

   /**
    * Replaces settingsData with the device's full set. When the first element is itself an array,
    * the result becomes the current mode's list followed by the list at index 8; for example, with
    * 9 lists and current mode 2 the rows come from list 2 and then list 8. A JSONException, which
    * get(0) raises on an empty array, is logged and leaves settingsData as fetched.
    */
   public final void loadSettingData() {
      this.settingsData = W18DVToolApi.getAllSetData();
      try {
         // Nested arrays hold one settings list per mode; index 8 holds the common settings
         if (this.settingsData.get(0) instanceof JSONArray) {
            JSONArray array = new JSONArray();
            final int length = this.settingsData.length();
            final int curMode = W18DVToolApi.getDVCtrl().getCurMode();
            // A mode index beyond the end contributes nothing, so only the list at index 8 is
            // used.
            if (length > curMode) {
               JSONArray sublist =
                   (JSONArray) this.settingsData.get(curMode);
               for (int i = 0; i < sublist.length(); i++) {
                  array.put(sublist.get(i));
               }
            }
            // The list at index 8 is added only when at least 9 entries exist.
            if (length >= 9) {
               final JSONArray sublist = (JSONArray) this.settingsData.get(8);
               for (int i = 0; i < sublist.length(); i++) {
                  array.put(sublist.get(i));
               }
            }
            this.settingsData = array;
         }
      } catch (final JSONException e) {
         Logger.logErrorException(tag, e);
      }
   }

   /**
    * For a type 0 item with a non-empty values list, this opens the option dialog with the
    * device's current index preselected. A type 0 item without values does nothing, and every
    * other type goes straight to handleItemAction with index -1.
    */
   public final View.OnClickListener itemClickListener = new View.OnClickListener() {
      @Override public void onClick(View view) {
         final Object tag = view.getTag();
         if (tag instanceof JSONObject) {
            final JSONObject itemObj = (JSONObject) tag;
            final int type = itemObj.optInt("type");

            if (type != 0) {
               TutkCameraSettingActivity.this.handleItemAction(-1, itemObj);
            } else {
               final String key = itemObj.optString("tag");
               JSONArray vList = itemObj.optJSONArray("values");
               if (vList != null && vList.length() > 0) {
                  int selectedIndex =
                      W18DVToolApi.getDVCtrl().getSetValue(key);

                  List<String> array = new ArrayList<>(vList.length());
                  for (int i = 0; i < vList.length(); i++) {
                     array.add(vList.optString(i));
                  }

                  TutkCameraSettingActivity.this.showOptionsDialog(
                      itemObj, selectedIndex, array);
               }
            }
         }
      }
   };

   /**
    * Switch rows pass the opposite of the device's current value to applySetting. A negative value
    * means the setting is unsupported.
    */
   public final View.OnClickListener valueClickListener =
       new View.OnClickListener() {
          @Override public void onClick(View view) {
             final Object tag = view.getTag();
             if (tag instanceof JSONObject) {
                final JSONObject itemObj = (JSONObject) tag;
                final String key = itemObj.optString("tag");
                final int selectedIndex =
                    W18DVToolApi.getDVCtrl().getSetValue(key);
                if (selectedIndex < 0) {
                   TutkCameraSettingActivity.this.showToast(R.string.device_not_support);
                } else {
                   TutkCameraSettingActivity.this.applySetting(
                       key, selectedIndex == 1 ? 0 : 1);
                }
             }
          }
       };

   /**
    * The receiver is created once and registered again on each onStart. It is registered as not
    * exported, so only broadcasts from within the app arrive.
    */
   private void registerMessageReceiver() {
      if (this.messageReceiver == null) {
         this.messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
               // The message body is JSON text in the rtnMsg extra. A parse failure is logged, and
               // the raw text is still logged afterwards.
               final String szMsg = intent.getStringExtra("rtnMsg");
               try {
                  final JSONObject json = new JSONObject(szMsg);
                  final int action = json.getInt("type");
                  // Two type codes close the screen through msgExit and two others reload the
                  // settings through msgRefresh; any other type is ignored.
                  switch (action) {
                  case 8196:
                  case 49163:
                     TutkCameraSettingActivity.this.handler.sendEmptyMessage(
                         TutkCameraSettingActivity.this.msgExit);
                     break;
                  case 49162:
                  case 53000:
                     Logger.logDebug(
                         tag,
                         "now mode:" + W18DVToolApi.getDVCtrl().getCurMode());
                     TutkCameraSettingActivity.this.handler.sendEmptyMessage(
                         TutkCameraSettingActivity.this.msgRefresh);
                     break;
                  default:
                     break;
                  }
               } catch (final JSONException e) {
                  Logger.logErrorException(tag, e);
               }
               Logger.logDebug(tag, szMsg);
            }
         };
      }
      // Only the W18RTNMSG action is received.
      final IntentFilter filter = new IntentFilter();
      filter.addAction("W18RTNMSG");
      ContextCompat.registerReceiver(this, this.messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
   }

   /**
    * Because the field is set to null, the null check guards against a second unregisterReceiver,
    * which would throw IllegalArgumentException; both msgExit and onStop call this method. The
    * next registerMessageReceiver then builds a new receiver.
    */
   private void unregisterMessageReceiver() {
      if (this.messageReceiver != null) {
         this.unregisterReceiver(this.messageReceiver);
         this.messageReceiver = null;
      }
   }

   /**
    * The dialog's selection callback receives the chosen position, and onOptionSelected passes it
    * to handleItemAction as the new index.
    */
   public final void showOptionsDialog(
       final JSONObject itemObj, final int selectedIndex, List<String> array) {
      final BottomSettingSelectDialog dialog =
          new BottomSettingSelectDialog(
              this,
              (dialog1, object, index)
                  -> TutkCameraSettingActivity.this.onOptionSelected(
                      itemObj, dialog1, object, index),
              selectedIndex, array);
      dialog.showFromActivity(this);
   }

   /**
    * Uses the format prompt for ACTION_CONFIRM_FORMAT_SDCARD and the reset prompt for any other
    * action. Only the confirm button gets a listener here, and it hands the action to
    * onConfirmAction.
    */
   public final void showConfirmDialog(final int action) {
      final DefaultDialog dlg = DialogFactory.createTwoButtonDialog(this,
          action == ACTION_CONFIRM_FORMAT_SDCARD ? String.format(this.getString(R.string.ask_format), "")
                                                 : this.getString(R.string.txt_prompt_reset_device_content),
          "showConfirmDialog");
      dlg.setFirstButtonText(this.getString(R.string.txt_cancel));
      dlg.setSecondButtonText(this.getString(R.string.txt_confirm));
      dlg.setSecondButtonListener(
          view -> TutkCameraSettingActivity.this.onConfirmAction(dlg, action,
                                                                 view));
      dlg.showForSeconds(this, 10);
   }

   /**
    * Each call creates a new loading dialog and stores it in progressDialog.
    */
   private void showLoading() {
      this.progressDialog =
          LoadingDialog.create(this, getString(R.string.txt_loading), true);
      this.progressDialog.showForSeconds(this, 5);
   }

   /**
    * Removes any queued msgHideLoading so that it cannot fire after this dismissal, then dismisses
    * the dialog and sets it to null. A repeat call therefore does nothing beyond the queue check.
    */
   private void dismissLoading() {
      if (this.handler.hasMessages(this.msgHideLoading)) {
         this.handler.removeMessages(this.msgHideLoading);
      }
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }
   }

   /**
    * index is the chosen value position, or -1 when the call comes from itemClickListener. Storage
    * info does nothing, time items sync the device clock, and format and reset ask for
    * confirmation first. Other type 0 or 1 items go through applySetting only when the device
    * reports a non-negative value for the key. A missing tag or type field raises JSONException,
    * which is logged.
    */
   public final void handleItemAction(int index, final JSONObject itemObj) {
      try {
         final String key = itemObj.getString("tag");
         if (key.equals("tfcard_info")) { // 记录存储空间
         } else if (key.equals("date_time") ||
                    key.equals("ml_device_time_config")) { // 日期与时间
            W18DVToolApi.getDVCtrl().syncDeviceTime();
            this.showToast(R.string.txt_sync_device_time_completed);
         } else if (key.equals("format") ||
                    key.equals("ml_device_format")) { // 格式化
            this.showConfirmDialog(ACTION_CONFIRM_FORMAT_SDCARD);
         } else if (key.equals("reset") ||
                    key.equals("ml_device_resetfactory")) { // 重置
            this.showConfirmDialog(ACTION_CONFIRM_RESET_CONFIG);
         } else {
            final int type = itemObj.getInt("type");
            if (type == 0) { // json value list

               if (W18DVToolApi.getDVCtrl().getSetValue(key) < 0) {
                  this.showToast(R.string.device_not_support);
               } else {
                  this.applySetting(key, index);
               }
            } else if (type == 1) { // string list

               JSONArray vlist = new JSONArray();
               vlist.put("Off");
               vlist.put("On");
               if (W18DVToolApi.getDVCtrl().getSetValue(key) < 0) {
                  this.showToast(R.string.device_not_support);
               } else {
                  this.applySetting(key, index);
               }
            }
         }
      } catch (JSONException e) {
         Logger.logErrorException(tag, e);
      }
   }

   /**
    * For ml_device_wireless, only index 0 reaches the device, by switching Wi-Fi off; any other
    * index sends nothing. Every other key is written as setSetValue(key, index).
    */
   public final void applySetting(String k, int index) {
      if (k.equals("ml_device_wireless")) {
         if (index == 0) {
            W18DVToolApi.getDVCtrl().setWifiOff();
         }
      } else {
         W18DVToolApi.getDVCtrl().setSetValue(k, index);
      }
   }

   /**
    * Rereads the device settings and rebuilds every row; the order matters because the rows are
    * built from settingsData.
    */
   public final void reloadSettings() {
      this.loadSettingData();
      this.buildSettingsList();
   }

   @Override
   public void handleMessage(final Message message) {
      switch (message.what) {
      // A refresh also closes any loading dialog, such as one shown by onConfirmAction.
      case msgRefresh:
         this.reloadSettings();
         this.dismissLoading();
         break;
      case msgShowLoading:
         this.showLoading();
         break;
      case msgHideLoading:
         this.dismissLoading();
         break;
      // Unregisters before finishing so the receiver is removed right away; onStop's own call then
      // finds the field null.
      case msgExit:
         this.unregisterMessageReceiver();
         this.dismissLoading();
         this.showToastText(this.getResources().getString(R.string.hardware_error));
         this.finish();
         break;
      default:
         break;
      }
   }

   public final void onOptionSelected(
       final JSONObject itemObj,
       final BottomSettingSelectDialog dialog,
       final List array, final int which) {
      // The dialog closes first, and which, the selected position, becomes the value index.
      dialog.dismiss();
      this.handleItemAction(which, itemObj);
   }

   /**
    * Shows the loading dialog before issuing the format or reset command; a later msgRefresh or
    * msgHideLoading closes it.
    */
   public final void onConfirmAction(final DefaultDialog dlg, final int action, View view) {
      dlg.dismiss();
      if (action == ACTION_CONFIRM_FORMAT_SDCARD) {
         this.showLoading();
         W18DVToolApi.getDVCtrl().formatDeviceCard();
      } else if (action == ACTION_CONFIRM_RESET_CONFIG) {
         this.showLoading();
         W18DVToolApi.getDVCtrl().resetDevice();
      }
   }

   /**
    * Registering in onStart and removing in onStop keeps the receiver active only while the screen
    * is visible.
    */
   @Override public void onStart() {
      super.onStart();
      this.registerMessageReceiver();
   }

   @Override public void onStop() {
      super.onStop();
      this.unregisterMessageReceiver();
   }

   /**
    * Fade animations that handleBack uses when returning from the fragment container to the
    * settings list.
    */
   public final int getPopEnterAnimRes() {
      return R.anim.window_fade_open_enter;
   }

   public final int getPopExitAnimRes() {
      return R.anim.window_fade_open_exit;
   }
}
