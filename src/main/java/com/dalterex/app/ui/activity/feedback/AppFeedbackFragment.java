/*
 * Builds a user feedback or complaint form and submits it, picking its layout from the app mode.
 * initView looks up the views and chooses between a normal contact layout and an order layout
 * (orderMode). initData then rebuilds the Feedback model from the fragment arguments, fills the
 * contact defaults and wires the submit button and attachment list. A submit tap runs
 * submitFeedback, which validates the fields, prepends bracketed order or prefix tags to the
 * content, may first fetch a device log through ensureDeviceReady, and finally calls
 * uploadFeedback. The committing flag blocks overlapping uploads, and the submitted flag lets the
 * log fetch run only once before a later submit goes on.
 */
package com.dalterex.app.ui.activity.feedback;

import ui.dialog.DefaultDialog;

import app.attachment.AttachmentAdapter;

import org.greenrobot.eventbus.EventBus;

import app.config.OemUtils;

import app.util3.LanguageUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import app.detect.DeviceRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import linkify.LinkTextBuilder;

import app.web.intent.WebIntents;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import decoration.SpaceItemDecoration;

import app.sysutil.SysViewUtil;
import app.sysutil.DialogFactory;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

public class AppFeedbackFragment extends BaseTabFragment implements View.OnClickListener {
    public static final String TAG = "AppFeedbackFragment";
    public TextView titleView;
    public EditText contentEdit;
    public EditText contactEdit;
    public RadioGroup contactTypeGroup;
    public RadioButton phoneRadio;
    public RadioButton emailRadio;
    public EditText orderNoEdit;
    public EditText phoneEdit;
    public EditText nameEdit;
    public EditText addressEdit;
    public EditText zoneEdit;
    public EditText prefixEdit;
    public EditText extraEdit;
    public EditText zipEdit;
    public EditText remarkEdit;
    public TextView submitButton;
    public ViewGroup attachContainer;
    public RecyclerView attachList;
    public TextView attachHint;
    public AttachmentAdapter attachAdapter;
    public CheckBox gpsCheckBox;

    /**
     * Rebuilt in initData; submitFeedback writes contact and content into it, and the background
     * upload reads this same instance.
     */
    public Feedback feedback = new Feedback();
    /**
     * Taken from MsgerService in initData; stays null if initData returned early.
     */
    public FeedbackNao feedbackNao;
    /**
     * True from the start of uploadFeedback until its result arrives; submitFeedback returns at
     * once while it is set.
     */
    public boolean committing;
    /**
     * Set when the device-log download finishes; after that ensureDeviceReady no longer starts
     * another download.
     */
    public boolean submitted;
    /**
     * True in the joyhouse and akeeyo modes; the order-only EditText fields are looked up only
     * then and stay null otherwise.
     */
    public boolean orderMode;
    public User user;

    /**
     * The arguments should carry the "type" and "catalog" ints read by initData; with no bundle,
     * initData returns without filling the form.
     */
    public static AppFeedbackFragment newInstance(BaseActivity activity, Bundle args) {
        AppFeedbackFragment fragment = new AppFeedbackFragment();
        fragment.setArguments(args);
        fragment.init(activity);
        return fragment;
    }

    private void showMessage(String message) {
        // Copies the text to the clipboard; onClick uses it as the fallback when no app accepts
        // the mailto intent.
        SysViewUtil.copyToClipboard(this.baseActivity, message);
    }

    private void openUrl(String url) {
        if (!url.startsWith("http") && !url.startsWith("tmall")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void openHelp(View view) {
        WebIntents.openHelpWeb(this.baseActivity, getString(R.string.url_help), getString(R.string.lable_me_help), true);
    }

    private void displayThanks(String message) {
        DefaultDialog dialog = DialogFactory.createOneButtonDialog(this.baseActivity, message, "feedback_dlg_thanks");
        dialog.showOn(this.baseActivity);
        dialog.setFirstButtonText(getString(2131820735));
        dialog.setFirstButtonListener(view -> {
            dialog.dismiss();
            // Inside MainActivity the fragment stays on its tab, so the form is cleared; in any
            // other host the activity is finished.
            if (baseActivity instanceof MainActivity) {
                // stay on the tab and reset the form
                contentEdit.setText("");
                contactEdit.setText("");
                // Rebuilds the Feedback model and resets the attachment list to its single empty
                // placeholder, so the next submit starts from a clean form.
                initData();
            } else {
                baseActivity.finish();
            }
        });
    }

    /**
     * The steps run in order: guard against an upload in flight, fill contact and content, collect
     * attachments, validate per mode and decorate the content, check the device state, then
     * upload. Any failed check shows a message and returns without touching committing.
     */
    public final void submitFeedback() {
        if (this.committing) {
            Logger.logInfo(TAG, "doSubmit().isCommitting");
            return;
        }
        int contactType = this.contactTypeGroup.getCheckedRadioButtonId();
        String contactInfo = this.contactEdit.getText().toString();
        // A checked radio id below zero means no button is selected; with no type or empty text,
        // the contact type becomes 0 and the contact string is taken from the field as it is.
        if ((contactType < 0) || StringUtils.isEmpty(contactInfo)) {
            // select none.
            this.feedback.contactType = 0;
            this.feedback.contact = contactInfo;
        } else {
            // The type code follows the buttons' order: 1 for phone, 2 for email.
            this.feedback.contactType = (contactType == R.id.feedback_contact_type_phone_btn) ? 1 : 2;
            this.feedback.contact = contactInfo;
        }
        this.feedback.content = this.contentEdit.getText().toString();
        // Content is required; the toast reuses the hint that matches the catalog, where 1 is the
        // complaint catalog.
        if (StringUtils.isEmpty(this.feedback.content)) {
            int errorId = (this.feedback.catalog == 1) ? R.string.feedback_content_hint_complain : R.string.feedback_content_hint;
            toastShort(errorId);
            return;
        }

        // attachments
        List<String> attachments = new ArrayList<>();
        // The adapter list starts with one empty placeholder, so a size above 1 means at least one
        // file was added. Empty entries are dropped, e.g. ["", "/a.jpg"] yields ["/a.jpg"].
        if (this.attachAdapter != null && this.attachAdapter.getData().size() > 1) {
            for (String attachFile : this.attachAdapter.getData()) {
                if (!TextUtils.isEmpty(attachFile)) {
                    attachments.add(attachFile);
                }
            }
        }

        if (!orderMode) {
            // In the special group an empty contact blocks submission; outside it an empty contact
            // is allowed through.
            if (StringUtils.isEmpty(this.feedback.contact) && OemUtils.isSpecialGroup()) {
                toastShort(R.string.feedback_contact_hint);
                Logger.logVerbose(TAG, "no contact.");
                return;
            } else {
                // Checks the text against whichever radio button is checked, not against
                // feedback.contactType; with neither checked, nothing is validated.
                if (OemUtils.needsContactValidation()) {
                    if (this.phoneRadio.isChecked() && !StringUtils.isPhoneNumber(this.feedback.contact)) {
                        toastShort(R.string.login_phone_invalid);
                        return;
                    }
                    if (this.emailRadio.isChecked() && !StringUtils.isEmail(this.feedback.contact)) {
                        toastShort(R.string.login_email_invalid);
                        return;
                    }
                }
                // A non-empty prefix is wrapped in brackets in front of the content, e.g. prefix
                // "P1" and content "hi" give "[P1]hi".
                String prefix = this.prefixEdit.getText().toString();
                if (!TextUtils.isEmpty(prefix)) {
                    this.feedback.content = "[" + prefix + "]" + this.feedback.content;
                }
            }
        } else {
            String nickname = this.nameEdit.getText().toString();
            String orderNo = this.orderNoEdit.getText().toString();
            String phone = this.phoneEdit.getText().toString();
            String addr = this.addressEdit.getText().toString();
            String zone = this.zoneEdit.getText().toString();
            String prefix = this.prefixEdit.getText().toString();
            String extra = this.extraEdit.getText().toString();
            String zip = this.zipEdit.getText().toString();
            String remark = this.remarkEdit.getText().toString();
            Logger.logInfo(TAG, "doSubmit().isNormalContact=false" +
                    ", orderNo=" + orderNo +
                    ", phone=" + phone + ", addr=" + addr);
            // The two mode checks are independent; each one validates its own fields and prepends
            // its own tag block.
            if (OemUtils.isAppMode(AppMode.joyhouse)) {
                if (!validateBasicOrderInfo(nickname, orderNo, phone)) {
                    return;
                }
                // Example: order "A1", phone "555", address "X" and content "hi" give
                // "[A1][555][X]hi"; the address is not validated and may be empty, giving "[]".
                String tempRemark = "[" + orderNo + "]" +
                        "[" + phone + "]" +
                        "[" + addr + "]";
                this.feedback.content = tempRemark + this.feedback.content;
            }
            if (OemUtils.isAppMode(AppMode.akeeyo)) {
                if (!validateExtendedOrderInfo(nickname, zone, prefix, extra, zip, orderNo, remark)) {
                    return;
                }
                // Six bracketed fields in this order, e.g. fields "a" through "f" put
                // "[a][b][c][d][e][f]" in front of the content.
                String tempRemark = "[" + zone + "]" +
                        "[" + prefix + "]" +
                        "[" + extra + "]" +
                        "[" + zip + "]" +
                        "[" + orderNo + "]" +
                        "[" + remark + "]";
                this.feedback.content = tempRemark + this.feedback.content;
            }
            // In order mode the nickname replaces whatever the contact field held, while
            // contactType keeps the value set above.
            this.feedback.contact = nickname;
        }

        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // Returns false both when the log step blocks submission and when it has just started a
        // download; in the second case the user submits again once it finishes.
        if (!ensureDeviceReady(cameraService)) {
            return;
        }
        // A non-null device for the current Wi-Fi stops the upload and shows a long toast instead.
        boolean connectedDeviceIsReconnected = cameraService.getDeviceOfCurWiFi() != null;
        if (connectedDeviceIsReconnected) {
            toastLong(2131821046);
            Logger.logVerbose(TAG, "device is connected.");
            return;
        }
        uploadFeedback(attachments);
    }

    /**
     * Returns true only when submission may go on, which means the GPS checkbox is unchecked or
     * the log was already downloaded. Otherwise it either asks the user to connect, or starts the
     * download and returns false so this tap does not upload.
     */
    public final boolean ensureDeviceReady(CameraService cameraService) {
        if (cameraService == null) {
            return false;
        }
        if (!this.gpsCheckBox.isChecked() || this.submitted) {
            return true;
        }
        boolean isConnected = cameraService.isCurDevConnected();
        if (!isConnected) {
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(
                    this.baseActivity,
                    this.getString(R.string.dlg_connect_to_device_to_download_gps_loh),
                    "GPS_CONTROLLER_DLG");
            dialog.setFirstButtonText(this.getString(R.string.general_skip));
            dialog.setSecondButtonText(this.getString(R.string.general_connect));
            // Connect closes the activity and posts ConfigEBusMsg(3, 0) on the default EventBus;
            // subscribers outside this class handle it.
            dialog.setSecondButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    baseActivity.finish();
                    EventBus.getDefault().post(new ConfigEBusMsg(3, Integer.valueOf(0)));
                }
            });
            dialog.showOn(this.baseActivity);
            return false;
        }
        // The download runs through TaskLauncher; submitted becomes true when it completes
        // whatever the result, and only a true result shows the analysing toast.
        this.baseActivity.showLoading(20);
        TaskLauncher.runTask(
                () -> cameraService.deviceRouter.downloadDeviceLog(cameraService.curConnectedDevice),
                result -> {
                    submitted = true;
                    baseActivity.hideLoading();
                    if (result) {
                        toastLong(R.string.general_wait_for_analysing_lump_losh);
                    }
                });
        return false;
    }

    /**
     * Sets committing before any work so that repeated taps return early; the loading value passed
     * is larger when files are attached. The DAO call runs in the background, and its int status
     * picks the outcome in onPostExecute.
     */
    public final void uploadFeedback(final List<String> attachments) {
        this.committing = true;
        this.baseActivity.showLoading(attachments.isEmpty() ? 10 : 120);
        new BackgroundTask<Object, Integer>() {
            @Override
            public Integer doInBackground(Object data) {
                Logger.logVerbose(TAG, "addFeedback.");
                // Reads the shared feedback field and the filtered attachment list.
                return feedbackNao.addFeedback(feedback, attachments);
            }

            @Override
            public void onPostExecute(Integer status) {
                Logger.logVerbose(TAG, "addFeedback result:" + status);
                baseActivity.hideLoading();
                // Cleared before the result is shown, so the user can retry a failed upload right
                // away.
                committing = false;
                // Status 0 and -3 both open the thanks dialog and differ only in text; 3 depends
                // on the app mode; any other value shows a failure toast.
                if (status == 0) {
                    displayThanks(getString(R.string.feedback_ok));
                } else if (status == -3) {
                    displayThanks(getString(R.string.email_support));
                } else if (status == 3) {
                    // In these modes status 3 is handled like -3; other modes show the reconnect
                    // hint.
                    if (OemUtils.isAppMode(AppMode.redtiger, AppMode.km99, AppMode.wolfbox, AppMode.hugologdash, AppMode.gkugo)) {
                        displayThanks(getString(R.string.email_support));
                    } else {
                        toastLong(getString(R.string.feedback_failed_because_device_is_reconnect_hint));
                    }
                } else {
                    toastLong(R.string.feedback_failed);
                }
            }
        }.execute();
    }

    /**
     * Checks order number, phone and nickname in that order, and marks only the first empty one
     * with an error and focus; the address is not required.
     */
    public final boolean validateBasicOrderInfo(String nickname, String orderNo, String phone) {
        if (StringUtils.isEmpty(orderNo)) {
            orderNoEdit.setError(getString(R.string.shipping_address_invalid));
            orderNoEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.shipping_address_invalid));
            phoneEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(nickname)) {
            nameEdit.setError(getString(R.string.shipping_address_invalid));
            nameEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same pattern over seven fields, starting with the nickname; the first empty field gets the
     * error and focus, and the rest are not checked.
     */
    public final boolean validateExtendedOrderInfo(String nickname, String zone, String prefix, String extra, String zip, String orderNo, String remark) {
        if (StringUtils.isEmpty(nickname)) {
            nameEdit.setError(getString(R.string.shipping_address_invalid));
            nameEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(zone)) {
            zoneEdit.setError(getString(R.string.shipping_address_invalid));
            zoneEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(prefix)) {
            prefixEdit.setError(getString(R.string.shipping_address_invalid));
            prefixEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(extra)) {
            extraEdit.setError(getString(R.string.shipping_address_invalid));
            extraEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(zip)) {
            zipEdit.setError(getString(R.string.shipping_address_invalid));
            zipEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(orderNo)) {
            orderNoEdit.setError(getString(R.string.shipping_address_invalid));
            orderNoEdit.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(remark)) {
            remarkEdit.setError(getString(R.string.shipping_address_invalid));
            remarkEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_feedback, container, false);
    }

    @Override
    public void initView() {
        // Fixed here before any view is looked up; the layout choice below and both submit
        // branches depend on it.
        this.orderMode = OemUtils.isAppMode(
                AppMode.joyhouse, AppMode.akeeyo);

        this.titleView = findViewById(R.id.tv_title);
        this.contentEdit = findViewById(R.id.feedback_content_edit);
        this.contactEdit = findViewById(R.id.feedback_contact_edit);
        this.contactTypeGroup = findViewById(R.id.feedback_contact_btn_group);
        this.phoneRadio = findViewById(R.id.feedback_contact_type_phone_btn);
        this.emailRadio = findViewById(R.id.feedback_contact_type_email_btn);
        this.submitButton = findViewById(R.id.btn_commit);
        this.attachContainer = findViewById(R.id.attachment_container);
        this.attachHint = findViewById(R.id.attachment_hint);
        this.attachList = findViewById(R.id.attachment_list);
        this.gpsCheckBox = findViewById(R.id.feedback_download_zip_cbox);
        ViewGroup controlLayout = findViewById(R.id.layout_control_loh);
        // The log description is hidden when the host is MainActivity.
        ViewUtils.setVisible(!(baseActivity instanceof MainActivity), findViewById(R.id.loh_description_layout));

        if (OemUtils.isAppMode(
                AppMode.peztio, AppMode.navycrest, AppMode.geqimo,
                AppMode.papago, AppMode.hugologdash, AppMode.skycamm,
                AppMode.iiwey, AppMode.veecar, AppMode.alltotive)) {
            // Shown only in these modes; initData turns the container's text into links that start
            // an email when tapped.
            findViewById(R.id.feedback_link_container).setVisibility(View.VISIBLE);
        }

        ViewGroup normalLayout = findViewById(R.id.feedback_normal_contact_layout);
        ViewGroup orderLayout = findViewById(R.id.feedback_special_contact_layout);
        // Looked up in both layouts because both submit branches read it.
        this.prefixEdit = findViewById(R.id.feedback_serial_prefix);
        if (!this.orderMode) {
            normalLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            // The log-download controls appear only when DeviceRules reports a device that can
            // upload logs.
            controlLayout.setVisibility(DeviceRules.hasLogUploadDevice() ? View.VISIBLE : View.GONE);
        } else {
            normalLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
            this.orderNoEdit = findViewById(R.id.feedback_order_edit);
            this.phoneEdit = findViewById(R.id.feedback_mobile_edit);
            this.nameEdit = findViewById(R.id.feedback_nickname_edit);
            this.addressEdit = findViewById(R.id.feedback_addr_detail_edit);
            this.zoneEdit = findViewById(R.id.feedback_serial_zone);
            this.extraEdit = findViewById(R.id.feedback_serial_extra);
            this.zipEdit = findViewById(R.id.feedback_zip_code);
            this.remarkEdit = findViewById(R.id.feedback_remark);

            // These click targets are wired only in order mode; onClick handles both.
            findViewById(R.id.tv_weibo).setOnClickListener(this);
            findViewById(R.id.tv_webpage).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // Returns before touching any view if the arguments or either service is missing, leaving
        // feedback and feedbackNao as they were.
        Bundle bundle = getArguments();
        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        if (bundle == null || msgerService == null || accountService == null) {
            return;
        }
        this.user = accountService.isLogon() ? accountService.user : null;

        // init data.
        this.feedback = new Feedback();
        // Type defaults to 1 and catalog to 0; catalog 1 switches the title and content hint to
        // the complaint texts.
        this.feedback.type = bundle.getInt("type", 1);
        this.feedback.catalog = bundle.getInt("catalog", 0);
        this.feedback.imei = PhoneService.getImei();
        this.feedbackNao = msgerService.feedbackNao;

        if (this.feedback.catalog == 1) {
            this.titleView.setText(R.string.complain);
            this.contentEdit.setHint(R.string.feedback_content_hint_complain);
        } else {
            this.titleView.setText(R.string.feedback);
            this.contentEdit.setHint(R.string.feedback_content_hint);
        }

        // help links
        TextView linkTip = findViewById(R.id.feedback_link_container);
        // Runs only when the container holds text; each link click sends an email to the link
        // target through SysViewUtil.
        if (linkTip != null && !TextUtils.isEmpty(linkTip.getText().toString())) {
            new LinkTextBuilder()
                    .setLinkColor(ContextCompat.getColor(linkTip.getContext(), R.color.primary))
                    .setText(linkTip.getText().toString())
                    .attachTo(linkTip)
                    .setOnLinkClickListener((text, link) -> SysViewUtil.sendEmail(baseActivity, link));
        }

        // phone & contact
        final boolean isZhLang = LanguageUtils.isSimplifiedChinese();
        // The contact field is prefilled with the logged-in username, or left empty when no user
        // is logged in.
        final String contactStr = this.user != null ? this.user.username : "";
        // Email is preselected under simplified Chinese or when the username has email form;
        // otherwise phone, e.g. a username that is not an email under English selects phone.
        boolean isEmailType = isZhLang ||
                (!TextUtils.isEmpty(contactStr) && StringUtils.isEmail(contactStr));
        this.emailRadio.setChecked(isEmailType);
        this.phoneRadio.setChecked(!isEmailType);
        // Visibility is decided apart from the checked state, so the email button can be checked
        // while hidden.
        this.emailRadio.setVisibility(isEmailContactEnabled() ? View.VISIBLE : View.GONE);
        this.contactEdit.setText(contactStr);

        ViewUtils.setClickAction(findViewById(R.id.feedback_help_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelp(view);
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logVerbose(TAG, "onclick submit.");
                // Taps on this view inside the 1500 window given to isFastClick are ignored, on
                // top of the committing guard in submitFeedback.
                if (ViewUtils.isFastClick(view, 1500L)) {
                    return;
                }
                submitFeedback();
            }
        });

        if (supportsAttachments()) {
            this.attachContainer.setVisibility(View.VISIBLE);
            // The maximum attachment count is passed into the hint format as a string.
            this.attachHint.setText(String.format(
                    Locale.ENGLISH,
                    this.getString(R.string.feedback_attachment_unit_msg),
                    "" + AttachmentAdapter.MAX_ATTACHMENT_COUNT));
            List<String> list = new ArrayList<>();
            // One empty entry acts as the placeholder; submitFeedback relies on it when it checks
            // for more than one entry.
            list.add("");
            // The adapter, layout manager and spacing decoration are set up only once; later calls
            // only reset the data, so decorations do not stack up.
            if (this.attachAdapter == null) {
                this.attachAdapter = new AttachmentAdapter(this.baseActivity, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.baseActivity, LinearLayoutManager.HORIZONTAL, false);
                this.attachList.setLayoutManager(layoutManager);
                SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(0, 0, DensityUtils.dp2px(this.baseActivity, 6f));
                this.attachList.addItemDecoration(spaceDecoration);
                this.attachList.setAdapter(this.attachAdapter);
            }
            this.attachAdapter.setNewData(list);
        }
    }

    /**
     * Picks by mode group, and the first match wins: the first group never shows email, the second
     * needs simplified or traditional Chinese, the third always shows it, and all other modes need
     * simplified Chinese.
     */
    public final boolean isEmailContactEnabled() {
        boolean isEmailContactEnabled = false;
        if (OemUtils.isAppMode(
                AppMode.peztio, AppMode.navycrest, AppMode.geqimo,
                AppMode.vycol, AppMode.pelseedashcam, AppMode.spedal)) {
            isEmailContactEnabled = false;
        } else if (OemUtils.isAppMode(
                AppMode.papago, AppMode.gosafe)) {
            isEmailContactEnabled = LanguageUtils.isSimplifiedChinese() ||
                    LanguageUtils.isTraditionalChinese();
        } else if (OemUtils.isAppMode(
                AppMode.gocam, AppMode.hugologdash)) {
            isEmailContactEnabled = true;
        } else {
            isEmailContactEnabled = LanguageUtils.isSimplifiedChinese();
        }
        return isEmailContactEnabled;
    }

    /**
     * Shows the help row only when a type-8 link exists with a non-empty url; it is called each
     * time the tab appears, so the row follows the current RspLinks data.
     */
    public final void updateHelpLink() {

        View linkLayout = this.findViewById(R.id.feedback_help_layout);
        if (linkLayout != null) {
            boolean isVisible;
            RspLinks.Link link = RspLinks.getLinkByType(8);
            isVisible = link != null && !link.url.isEmpty();
            ViewUtils.setVisible(isVisible, linkLayout);
        }
    }

    public final boolean supportsAttachments() {
        // Always true, so initData always shows and builds the attachment list.
        return true;
    }

    @Override
    public void onTabFragmentAppear() {
        updateHelpLink();
    }

    @Override
    public void onClick(View view) {
        // Only the two ids wired in order mode reach here; any other id falls through with no
        // action.
        switch (view.getId()) {
            case R.id.tv_weibo:
                // tv_weibo opens a mailto to the official email; if starting it throws, the
                // address is copied to the clipboard instead.
                try {
                    Uri uri = Uri.parse("mailto:" + getString(R.string.official_email));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    showMessage(getString(R.string.official_email));
                }
                break;
            case R.id.tv_webpage:
                // tv_webpage opens the official_weibo string through openUrl, which adds a scheme
                // when needed.
                openUrl(getString(R.string.official_weibo));
                break;
        }
    }
}
