/*
 * Drives the account screens through Robolectric against the in-process cloud of CloudJobs.
 * startApp returns the AccountService whose isLogon() and user the tests assert, and
 * CloudJobs.held exposes the server's accounts map, which serverInfo reads by reflection. Each
 * test opens a screen the way the app does, from a settings row or AppRouter.openUserInfo, builds
 * it from the intent that was started, clicks its views and then polls until the asynchronous
 * result lands. Tests that need the settings' account rows switch the static brand to fitcamx.
 * stop() restores the saved brand and stops the app after every test.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.verify.VerifyInputView;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.dialogs.UserInputDialog;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.api.CloudJobs;
import app.login.AppRouter;
import ui.dialog.DefaultDialog;

/** The account screens (jobs.md 1.N, 1.U): log in, register, profile, and the settings' logout and delete rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private AccountService account;
    private AppMode mode;

    @Before
    public void start() throws Exception {
        // Both calls run before each test, so every screen opens with the app started and the
        // account service in hand.
        account = CloudJobs.startApp();
        CloudJobs.phoneOnline();
        // Saved because settings() overwrites this process-wide brand.
        mode = DalterexSDK.appMode;
    }

    @After
    public void stop() {
        // The brand is restored before the app stops, so the next test starts under the brand it
        // saw at the start.
        DalterexSDK.appMode = mode;
        CloudJobs.stopApp();
    }

    /**
     * Waits up to 20 s for the condition. The boolean that CameraScreens.await returns is dropped,
     * so a timeout shows only through the assertion or step that follows each call.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        CameraScreens.await(done, 20_000);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** App settings of a brand that shows the account rows there (the default brand keeps them on its me tab). */
    private AppSettingActivity settings() {
        // Overwrites the static brand. stop() restores it, so this does not leak into other tests.
        DalterexSDK.appMode = AppMode.fitcamx;
        return Robolectric.buildActivity(AppSettingActivity.class).setup().get();
    }

    private static void tap(android.app.Activity screen, int id) {
        // Checking visibility first makes a hidden row fail here, because performClick would still
        // fire on a view the user cannot see.
        assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        screen.findViewById(id).performClick();
    }

    private UserLoginActivity loginScreenFromSettings() {
        AppSettingActivity settings = settings();
        tap(settings, R.id.app_login_title);
        // Robolectric only records the start, so the test builds the login screen itself from this
        // intent.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started).setup().get();
        ((CheckBox) login.findViewById(R.id.agree_checkbox)).setChecked(true);
        return login;
    }

    /** A user registered with "secret1" and logged out submits the settings' login screen with this password. */
    private UserLoginActivity logIn(String mail, String password) throws Exception {
        // Registers the mail on the server with secret1 and logs that user out right away, so the
        // login screen starts from an existing, logged-out account.
        account.userNao.logout(CloudJobs.register(account, mail, "secret1"));
        UserLoginActivity login = loginScreenFromSettings();
        type(login, R.id.et_account, mail);
        type(login, R.id.et_password, password);
        // Login completes asynchronously, so callers wait for its outcome.
        login.findViewById(R.id.submit_button).performClick();
        return login;
    }

    @Test
    public void loginRowOfTheSettingsLogsOnWithTheTypedPassword() throws Exception {
        String mail = CloudJobs.newMail();
        UserLoginActivity login = logIn(mail, "secret1");
        String success = login.getString(R.string.login_success);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast())); // the result reached the screen
        // The session and its username are checked only after the success toast showed that the
        // login finished.
        assertTrue(account.isLogon());
        assertEquals(mail, account.user.username);
    }

    @Test
    public void wrongPasswordIsShownAndKeepsTheScreen() throws Exception {
        // "wrong-one" differs from the secret1 that logIn registered, so the server rejects it.
        UserLoginActivity login = logIn(CloudJobs.newMail(), "wrong-one");
        TextView tip = login.findViewById(R.id.tv_reset_password_tip);
        String error = login.getString(R.string.user_or_pwd_error);
        // contentEquals is used because getText returns a CharSequence, not a String.
        await(() -> error.contentEquals(tip.getText()));
        assertEquals(error, tip.getText().toString());
        assertFalse(account.isLogon());
        // The screen stays open for another try instead of finishing.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerLinkRegistersWithTheMailedCode() throws Exception {
        UserLoginActivity login = loginScreenFromSettings();
        // The label is compared in English, the locale that Robolectric runs under by default.
        assertEquals("Register", ((TextView) login.findViewById(R.id.btn_register)).getText().toString());
        login.findViewById(R.id.btn_register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(UserVerifyActivity.class.getName(), started.getComponent().getClassName());
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, started).setup().get();
        String mail = CloudJobs.newMail();
        type(verify, R.id.et_phone, mail);
        ((CheckBox) verify.findViewById(R.id.cb_click_to_agreement)).setChecked(true);
        verify.findViewById(R.id.btn_submit).performClick();
        // The code boxes appear only after the server has accepted the mail and held a code for
        // it.
        await(() -> verify.verifyCodeView.getVisibility() == android.view.View.VISIBLE);
        VerifyInputView boxes = verify.verifyCodeView.findViewById(com.dalterex.base.R.id.vc_view);
        // Reads the code that the in-process server keeps for this mail, in place of the user
        // reading their inbox.
        String code = CloudJobs.heldCode(mail);
        // Types one character into each box in turn. A code "123456", for example, puts "1" into
        // box 0 and "6" into box 5.
        for (int i = 0; i < code.length(); i++) {
            boxes.editTexts.get(i).setText(code.substring(i, i + 1));
        }
        // The password panel shows once the typed code has been checked.
        await(() -> verify.passwordPanel.getVisibility() == android.view.View.VISIBLE);
        type(verify, R.id.et_password, "secret1");
        type(verify, R.id.et_password_confirm, "secret1");
        // The same submit button, now in the password step, completes the registration.
        verify.findViewById(R.id.btn_submit).performClick();
        // The screen finishing marks the end of registration. The session and username are
        // asserted only after that.
        await(verify::isFinishing);
        assertTrue(account.isLogon());
        assertEquals(mail, account.user.username);
    }

    @Test
    public void profileRouteOfALoggedOutUserOpensTheLoginScreenFirst() {
        BaseActivity me = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppRouter.openUserInfo(me);
        // Idling runs the route's posted work, so the started intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void profileScreenChangesTheNicknameOnTheServer() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        UserInfoActivity info = profile();
        info.findViewById(R.id.user_nickname_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its fragment tag, which is the simple name of the profile
        // activity.
        UserInputDialog dialog = (UserInputDialog) info.getSupportFragmentManager()
                .findFragmentByTag(UserInfoActivity.class.getSimpleName());
        dialog.inputEdit.setText("Night Rider");
        dialog.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // its focus call, due after it closed
        // Polls the server's stored profile, not the screen, until the new nickname reaches it.
        await(() -> "Night Rider".equals(serverInfo(user.username).optString("nickname")));
        assertEquals("Night Rider", serverInfo(user.username).optString("nickname"));
        // The local user object also carries the new nickname once the server has it.
        assertEquals("Night Rider", account.user.nickname);
    }

    /** The profile screen as the me tab opens it (AppRouter.openUserInfo). */
    private static UserInfoActivity profile() {
        // Unlike the logged-out route test, this opens the profile screen directly, so callers
        // register a user first.
        BaseActivity me = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppRouter.openUserInfo(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
    }

    @Test
    public void profileMenuLogOutEntryEndsTheSessionAndKeepsTheAccount() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        UserInfoActivity info = profile();
        // The more icon opens a bottom sheet of entries.
        info.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = ((BottomSelectDialog) info.getSupportFragmentManager()
                .findFragmentByTag(UserInfoActivity.class.getSimpleName())).recyclerView;
        // The list is measured unbounded and laid out at 1080×1920, so its view holders exist for
        // findViewHolderForAdapterPosition.
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        // Clicks every row whose label reads "Log out" and leaves the other rows alone.
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            View row = entries.findViewHolderForAdapterPosition(i).itemView;
            if ("Log out".contentEquals(((TextView) row.findViewById(com.dalterex.base.BaseResources.id.tv_name)).getText())) {
                row.performClick();
            }
        }
        ((DefaultDialog) ShadowDialog.getLatestDialog()).findViewById(com.dalterex.base.BaseResources.id.second_btn).performClick();
        // Logout ends only the local session, as the next assertion shows.
        await(() -> !account.isLogon());
        assertFalse(account.isLogon());
        // The account is still in the server's accounts map, so logging out did not delete it.
        assertTrue(((Map<?, ?>) CloudJobs.held("accounts", "accounts")).containsKey(user.username));
    }

    @Test
    public void profileAvatarIsTakenOrPickedCroppedAndUploaded() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        // Grants the camera and media permissions that the photo and gallery rows ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        // An 800×400 wide picture, so a square result later proves that the crop step took effect.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        UserInfoActivity info = profile();
        // Row 0 of the avatar sheet asks the camera for a picture.
        Intent take = avatarSource(info, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        try (OutputStream out = info.getContentResolver().openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(photo.toPath(), out); // the phone's camera writes its picture where the app asked, through the app's provider
        }
        // The result carries null data because the picture was already written to EXTRA_OUTPUT.
        shadowOf(info).receiveResult(take, Activity.RESULT_OK, null);
        // An empty "before" means any avatar on the server ends the wait.
        String taken = cropAndUpload(info, user, "");

        Intent pick = avatarSource(info, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The second upload must leave the server with a different avatar URL from the first.
        assertFalse(taken.equals(cropAndUpload(info, user, taken)));
    }

    /** Taps the avatar, then the sheet's row (0: take a photo, 1: the gallery); returns the intent it starts for a result. */
    private static Intent avatarSource(UserInfoActivity info, int row) {
        info.findViewById(R.id.user_head_img).performClick();
        // Idling lets the sheet fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sources = ((BottomSelectDialog) info.getSupportFragmentManager()
                .findFragmentByTag(UserInfoActivity.class.getSimpleName())).recyclerView;
        // Scrolling to the row before layout makes its view holder exist after layout.
        sources.scrollToPosition(row);
        sources.measure(0, 0);
        sources.layout(0, 0, 1080, 1920);
        sources.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The chosen source is started for a result. That result later feeds the crop step.
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    /** Confirms the crop screen the picture opened; returns the avatar the server then holds (not the one before). */
    private String cropAndUpload(UserInfoActivity info, User user, String before) throws Exception {
        // After the source result, the profile screen starts the crop screen for a result. That is
        // the next recorded start.
        Intent cropping = shadowOf(info).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropping).setup().get();
        // The confirm button is found by its place in the view tree, so a change to the crop
        // screen's layout breaks this lookup.
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) screen.getChildAt(1)).getChildAt(1).performClick(); // its confirm button
        // The crop's own result code and intent go back to the profile screen, as the system would
        // deliver them.
        shadowOf(info).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Polls until the server's avatar differs from the one before this upload.
        await(() -> !before.equals(serverInfo(user.username).optString("avatar")));
        String avatar = serverInfo(user.username).optString("avatar");
        assertEquals(avatar, account.user.avatar);
        // The avatar is a URL that ImageIO can read, so the server's stored image itself is
        // measured.
        BufferedImage stored = ImageIO.read(new URL(avatar));
        assertEquals(stored.getWidth(), stored.getHeight()); // the square cut of the wide photo
        return avatar;
    }

    @Test
    public void logoutRowEndsTheSessionAndOffersTheLoginScreen() throws Exception {
        CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        AppSettingActivity settings = settings();
        // Taps the logout row; its confirm dialog's second button then confirms.
        tap(settings, R.id.app_logout_title);
        ((DefaultDialog) ShadowDialog.getLatestDialog()).findViewById(com.dalterex.base.BaseResources.id.second_btn).performClick();
        await(() -> !account.isLogon());
        assertFalse(account.isLogon());
        // After logging out, the settings screen offers the login screen by starting it.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void deleteRowRemovesTheAccountFromTheServer() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        AppSettingActivity settings = settings();
        // In this brand's settings this row leads to the delete confirmation. Its second button
        // confirms.
        tap(settings, R.id.app_username_title);
        ((DefaultDialog) ShadowDialog.getLatestDialog()).findViewById(com.dalterex.base.BaseResources.id.second_btn).performClick();
        Map<?, ?> accounts = (Map<?, ?>) CloudJobs.held("accounts", "accounts");
        // Waits until the server has dropped the account and the local user is cleared.
        await(() -> !accounts.containsKey(user.username) && account.user == null);
        assertFalse(accounts.containsKey(user.username));
        assertNull(account.user);
    }

    private static JSONObject serverInfo(String username) {
        try {
            // Looks up the server-side record for the username and reads its private info field by
            // reflection. Any failure, including a missing user, becomes an AssertionError.
            Object held = ((Map<?, ?>) CloudJobs.held("accounts", "accounts")).get(username);
            Field info = held.getClass().getDeclaredField("info");
            info.setAccessible(true);
            return (JSONObject) info.get(held);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
