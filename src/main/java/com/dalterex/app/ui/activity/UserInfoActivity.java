/*
 * Shows the signed-in user's profile (avatar, nickname, sex, city, signature, account name) and
 * lets the user edit it, change the password, log out or delete the account. onCreate binds the
 * rows in initViews, then initData takes the shared User from AccountService and fills the rows
 * through refreshUi. Each edit opens a dialog whose result reaches applyUserChange as an action
 * code. That method changes the shared User and saves it through userNao on a background task,
 * then refreshes on success or shows a toast on failure. A new avatar goes from the crop launcher
 * through a background upload to CloudService before it is saved the same way.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import ui.dialog.DefaultDialog;

import app.permission.ImageCropLauncher;

import app.login.AppRouter;

import app.util3.ImageUtils;

import app.task.TaskLauncher;
import app.task.BackgroundTask;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.dialogs.UserInputDialog;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.platform.WechatUtil;

import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;

/**
 * Registers this screen for the router at path user_info on host app, with the interceptor named
 * user_login.
 */
@RouterAnno(
        path = "user_info",
        host = "app",
        interceptorNames = "user_login"
)
public class UserInfoActivity extends BaseActivity {

    public CloudService cloudService;
    public UserNao userNao;
    /**
     * This is the same object held by AccountService, so the changes made in applyUserChange are
     * seen wherever that account object is used.
     */
    public User user;
    public ImageView avatarImage;
    public ConfigTableView nameItem;
    public ConfigTableView sexItem;
    public ConfigTableView cityItem;
    public ConfigTableView signItem;
    public EditText signEdit;
    public TextView usernameText;
    /**
     * Built in initData with the AVATAR crop type; it runs both the camera and the gallery flow.
     */
    public ImageCropLauncher imagePicker;

    /**
     * One listener serves all four rows and picks the branch by view id. The nickname limit of 16
     * and the signature limit of 40 are set here; refreshSign shows its counter against the same
     * 40.
     */
    public final View.OnClickListener itemClickListener = v -> {
        if (v.getId() == nameItem.getId()) {
            new UserInputDialog().setTitle(getString(R.string.user_nickname_title))
                    .setHint(getString(R.string.pls_input))
                    .setMaxLength(16)
                    .setContent(user.getShowname())
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setCallback(this::saveNickname)
                    .showFromActivity(UserInfoActivity.this);
        } else if (v.getId() == sexItem.getId()) {
            String[] array = getResources().getStringArray(R.array.array_user_sex);
            int sex = user.sex;
            // Action 0 preselects the user's current sex index, and the chosen index is stored
            // directly as user.sex.
            showOptionDialog(0, sex, Arrays.asList(array));
        } else if (v.getId() == cityItem.getId()) {
            String[] array = getResources().getStringArray(R.array.array_user_city_options);
            // Action 1 opens with no preselected item (-1); position 0 clears the city and any
            // other position looks it up from the IP address.
            showOptionDialog(1, -1, Arrays.asList(array));
        } else if (v.getId() == signItem.getId()) {
            new UserInputDialog().setTitle(getString(R.string.user_signature_title))
                    .setHint(getString(R.string.user_signature_input_hint))
                    .setMaxLength(40)
                    .setContent(user.sign)
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .setCallback(this::saveSignature)
                    .showFromActivity(UserInfoActivity.this);
        }
    };

    /**
     * Must run after initViews, because refreshUi writes into the bound views. A missing
     * AccountService throws a NullPointerException here, and a null user closes the screen before
     * any refresh happens.
     */
    private void initData() {

        imagePicker = new ImageCropLauncher(this, this, ImageCropLauncher.CropType.AVATAR);
        cloudService = DalterexSDK.getModule(CloudService.class);
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        Objects.requireNonNull(accountService);
        this.userNao = accountService.userNao;
        this.user = accountService.user;
        if (user == null) {
            finish();
            return;
        }
        refreshUi();

        // The sync button is shown only when the SDK account type is WeChat and the user's
        // accessSource is exactly "wechat".
        boolean canSync = DalterexSDK.accountType.isWechat()
                && "wechat".equals(user.accessSource);
        ViewUtils.setVisible(canSync, findViewById(R.id.btn_sync_wechat_info));

    }

    private void initViews() {
        nameItem = findViewById(R.id.user_nickname_item);
        sexItem = findViewById(R.id.user_sex_item);
        cityItem = findViewById(R.id.user_city_item);
        signItem = findViewById(R.id.user_signature_item);
        signEdit = findViewById(R.id.signature_edittext);
        usernameText = findViewById(R.id.tv_username);
        avatarImage = findViewById(R.id.user_head_img);

        nameItem.setOnClickListener(itemClickListener);
        sexItem.setOnClickListener(itemClickListener);
        cityItem.setOnClickListener(itemClickListener);
        signItem.setOnClickListener(itemClickListener);

        // The city row is hidden for overseas builds, so actions 0 and 1 are only reachable where
        // the row exists.
        ViewUtils.setVisible(!AppInfo.isOverseas(), cityItem);
    }

    /**
     * A null OAuth result returns without a dialog or a message. Otherwise the sync runs off the
     * UI thread, and the callback treats code 0 as success and refreshes the rows; any other code
     * shows a toast.
     */
    public final void syncWechatInfo(OAuthInfo oaInfo) {
        if (oaInfo == null) {
            return;
        }
        showWaitDialog(10);
        TaskLauncher.runTask(() -> userNao.syncThirdUserInfo(user, oaInfo), (Integer code) -> {
            dismissProgressDialog();
            if (code != 0) {
                showToastRes(R.string.something_error);
            } else {
                refreshUi();
            }
        });
    }

    private void saveNickname(String nickname) {
        applyUserChange(5, -1, nickname);
    }

    private void saveSignature(String signature) {
        applyUserChange(4, -1, signature);
    }

    public final void onCameraImage(int resultCode, Uri data) {
        handleAvatarResult(resultCode, data);
    }

    public final void onGalleryImage(int resultCode, Uri data) {
        handleAvatarResult(resultCode, data);
    }

    /**
     * Positions 0 and 1 match the two entries built in onActionAvarat. The position is passed on
     * as the resultCode, so it ends up as the i argument of action 3, which the save ignores.
     */
    public final void onAvatarSourceSelected(BottomSelectDialog bottomDialog, List<String> items, int position) {
        bottomDialog.dismiss();
        if (position == 0) {
            // 拍照
            imagePicker.takePhotoAndCrop(data -> onCameraImage(position, (Uri) data));
        } else if (position == 1) {
            imagePicker.pickImageAndCrop(data -> onGalleryImage(position, (Uri) data));
        }
    }

    /**
     * Action 6 logs out; on success onUpdateResult also finishes the activity.
     */
    public final void onLogoutConfirmed(DefaultDialog dialog2, int position, View v) {
        dialog2.dismiss();
        applyUserChange(6, position, null);
    }

    /**
     * Action 7 deletes the account; on success the activity finishes, as it does for logout.
     */
    public final void onDeleteAccountConfirmed(DefaultDialog dialog1, int position, View v) {
        dialog1.dismiss();
        applyUserChange(7, position, null);
    }

    /**
     * For the More menu (action 2), the last three entries are matched by their distance from the
     * end. With 5 items, position 2 changes the password, 3 logs out and 4 deletes the account.
     * Logout and delete only open a confirmation dialog. All other actions and positions go
     * straight to applyUserChange.
     */
    public final void onOptionSelected(int action, List<String> items, BottomSelectDialog bottomDialog, List<String> selectItems, int position) {
        bottomDialog.dismiss();
        if (action == 2 && position == items.size() - 3) {

            //修改密码
            String phone = user.username;
            // The last argument is 1 when the username is not a phone number and 0 when it is.
            AppRouter.openUserVerify(this, phone, 3, !StringUtils.isPhoneNumber(phone) ? 1 : 0);
            return;
        } else if (action == 2 && position == items.size() - 2) {

            //退出登录
            DefaultDialog dialog2 = DialogFactory.createTwoButtonDialog(UserInfoActivity.this, getString(R.string.isexittologin), "con_confirm_delete_user");


            dialog2.setSecondButtonColor(R.color.color_ff4d4d);
            dialog2.setSecondButtonListener(view -> onLogoutConfirmed(dialog2, position, view));
            dialog2.showOn(UserInfoActivity.this);
            return;
        } else if (action == 2 && position == items.size() - 1) {
            String title = getString(R.string.user_delete_account_tips);
            //删除账号
            DefaultDialog dialog1 = DialogFactory.createTwoButtonDialog(UserInfoActivity.this, getString(R.string.user_delete_account_msg), "user_delete_account_title");

            dialog1.setDescriptionTitle(title);
            dialog1.setSecondButtonColor(R.color.color_ff4d4d);
            dialog1.setSecondButtonListener(view -> onDeleteAccountConfirmed(dialog1, position, view));
            dialog1.showOn(UserInfoActivity.this);
            return;
        }
        applyUserChange(action, position, null);
    }

    /**
     * Runs on a background thread started by handleAvatarResult. If compression yields an empty
     * path, the uncompressed file is uploaded instead. The new file id is written into user.avatar
     * before action 3 saves it. The progress dialog is closed on every path, and an empty path or
     * an empty upload id ends here with no message.
     */
    public final void uploadAvatar(Uri uri, int i) {
        String path = FileUtils.getPath(UserInfoActivity.this, uri);
        if (!TextUtils.isEmpty(path)) {
            String compressImage = ImageUtils.compressImage(
                    path, 600, 50 * 1024);
            if (TextUtils.isEmpty(compressImage)) {
                compressImage = path;
            }
            File file = new File(compressImage);
            String headFileId = cloudService.uploadUserFile(user.userid, EventType.APP_USER_INFO,
                    file);
            if (!TextUtils.isEmpty(headFileId)) {
                user.avatar = headFileId;
                applyUserChange(3, i, null);
            }
        }
        dismissProgressDialog();
    }

    /**
     * Action codes: 0 sex, 1 city, 3 avatar, 4 signature, 5 nickname, 6 logout, 7 delete account.
     */
    public final void applyUserChange(int state, int i, String string) {
        // doInBackground runs off the UI thread and returns the save result, and onPostExecute
        // hands it to onUpdateResult.
        new BackgroundTask() {
            @Override
            public void onPostExecute(Object o) {
                onUpdateResult((Boolean) o);
            }

            @Override
            public Boolean doInBackground(Object o) {
                // Taken before the switch so that case 0 can put the old sex back if saving fails.
                int sex = user.sex;
                boolean isDone;
                switch (state) {
                    // Nickname, sex and signature keep their old value and restore it when
                    // updateUserinfo fails, so the shared User never holds a value that was not
                    // saved.
                    case 5:
                        String nick = user.nickname;
                        user.nickname = string;
                        isDone = userNao.updateUserinfo(user);
                        if (!isDone) {
                            user.nickname = nick;
                        }
                        return isDone;
                    case 3:
                        return userNao.updateUserinfo(user);
                    case 0:
                        user.sex = i;
                        isDone = userNao.updateUserinfo(user);
                        if (!isDone) {
                            user.sex = sex;
                        }
                        return isDone;
                    case 1:
                        // Index 0 clears the city. Any other index uses the city from
                        // userNao.getIpAddress, and when that is missing or empty it returns false
                        // before any save.
                        if (i == 0) {
                            user.city = "";
                        } else {
                            IpAddress address = userNao.getIpAddress();
                            String city = address == null ? null : address.city;
                            if (StringUtils.isEmpty(city)) {
                                return false;
                            }
                            user.city = city;
                        }
                        isDone = userNao.updateUserinfo(user);
                        return isDone;
                    case 4:
                        String signString = user.sign;
                        user.sign = string;
                        isDone = userNao.updateUserinfo(user);
                        if (!isDone) {
                            user.sign = signString;
                        }
                        return isDone;
                    case 6:
                        return userNao.logout(user);
                    case 7:
                        return userNao.delete(user);
                }
                // Any code without a case, such as 2, returns false, which leads to the error
                // toast.
                return false;
            }

            // On failure only a toast is shown and the rows are not refreshed. Logout and delete
            // close the screen after a successful refresh.
            public void onUpdateResult(Boolean v) {
                if (!v) {
                    showToastRes(R.string.something_error);
                    return;
                }
                refreshUi();
                if (state == 6 || state == 7) {
                    finish();
                }
            }
        }.execute();
    }

    /**
     * The listener captures the action code, so onOptionSelected knows which menu produced the
     * selection.
     */
    public final void showOptionDialog(int state, int position, List<String> items) {
        BottomSelectDialog.OnSelectListener listener =
                (bottomDialog, data, position2) -> onOptionSelected(state, items, bottomDialog, data, position2);
        BottomFragmentDialog bd =
                new BottomSelectDialog(this, listener, position, items);
        bd.setCancelableOnTouchOutside(true);
        bd.showInActivity();
    }

    /**
     * Unlike showOptionDialog, nothing is preselected and the caller supplies the listener.
     */
    public final void showListDialog(List<String> items, BottomSelectDialog.OnSelectListener l) {
        BottomFragmentDialog bd =
                new BottomSelectDialog(this, l, -1, items);
        bd.setCancelableOnTouchOutside(true);
        bd.showInActivity();
    }

    /**
     * Rebuilds every row from the shared User. It is called after init, after a WeChat sync and
     * after each successful change.
     */
    public final void refreshUi() {
        refreshAvatar();
        nameItem.setText(user.getShowname());
        refreshSex();
        refreshCity();
        refreshSign();
        usernameText.setText(getString(R.string.account_label) + ":" + user.username);
    }

    public final void refreshAvatar() {
        String avatar = user.avatar;
        GlideImageLoader.loadAvatar(this, avatar, avatarImage);
    }

    /**
     * An empty city shows the first option, the same index that case 1 uses to clear the city.
     */
    public final void refreshCity() {
        String[] city_array = getResources().getStringArray(R.array.array_user_city_options);
        if (!StringUtils.isEmpty(user.city)) {
            cityItem.setText(user.city);
        } else {
            cityItem.setText(city_array[0]);
        }
    }

    /**
     * The wait dialog opens on the UI thread, and uploadAvatar closes it when the upload step
     * ends.
     */
    public final void handleAvatarResult(final int i, final Uri path) {
        showWaitDialog(10);
        TaskLauncher.startTask(() -> uploadAvatar(path, i));
    }

    public final void refreshSex() {
        String[] sex_array = getResources().getStringArray(R.array.array_user_sex);
        int sex = user.sex;
        // Out-of-range values fall back to the first entry; for example, sex 5 with three labels
        // shows label 0.
        if (sex >= sex_array.length || sex < 0) {
            sexItem.setText(sex_array[0]);
        } else {
            sexItem.setText(sex_array[sex]);
        }
    }

    /**
     * The counter shows the signature length over 40, so a 12-character signature reads "12/40",
     * and an empty or null one reads "0/40" and clears the edit box.
     */
    public final void refreshSign() {
        if (StringUtils.isEmpty(user.sign)) {
            signItem.setText("0/40");
            signEdit.setText("");
        } else {
            signItem.setText(user.sign.length() + "/40");
            signEdit.setText(user.sign);
        }
    }

    /**
     * Skips entry 0 of the options array, so list positions 0 and 1 map to entries 1 and 2, which
     * onAvatarSourceSelected treats as camera and gallery.
     */
    public void onActionAvarat(View v) {
        String[] items = getResources().getStringArray(R.array.array_user_avatar_options);

        List<String> itemList = new ArrayList<>();
        itemList.add(items[1]);
        itemList.add(items[2]);

        showListDialog(itemList, this::onAvatarSourceSelected);
    }

    public void onActionMore(View v) {
        String[] ar = getResources().getStringArray(R.array.array_user_options);

        List<String> items = new ArrayList<>();

        // The password item is added first, and only when accessSource is empty; the array entries
        // follow it.
        if (TextUtils.isEmpty(user.accessSource)) {
            items.add(getString(R.string.modify_more_pwd));
        }
        Collections.addAll(items, ar);
        showOptionDialog(2, -1, items);
    }

    public void onActionWechatInfo(View v) {
        // The WeChat login result goes to syncWechatInfo, which ignores a null result.
        WechatUtil.login(this::syncWechatInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initViews must run
        // before initData refreshes them.
        setContentView(R.layout.activity_user_info_layout);
        // The status bar flag is true when the statusbar_transparent string resource is not empty.
        setStatusBarStyle(Color.TRANSPARENT, !StringUtils.isEmpty(getString(R.string.statusbar_transparent)));
        initViews();
        initData();
    }

}
