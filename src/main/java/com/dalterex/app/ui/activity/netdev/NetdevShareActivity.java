/*
 * Lists the users a cloud device is shared with, and lets the owner add a share, delete one, or
 * unbind the device. onCreate takes the DeviceCloud from TempObjectHolder, sets up the
 * RecyclerView, then loads the shares. Each cloud call goes through netdevService.clouddevNao
 * inside a BackgroundTask's doInBackground, and its onPostExecute updates the shares list or shows
 * a toast. The shares list is ShareAdapter's only data source, so each change to it is followed by
 * notifyDataSetChanged. The confirmDialog field is reused for both the unbind and the delete
 * confirmations.
 */
package com.dalterex.app.ui.activity.netdev;

import ui.dialog.DefaultDialog;

import app.util3.TimeUtils;
import app.util3.TempObjectHolder;

import toast.ToastUtils;

import app.task.BackgroundTask;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CodedValue;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.sysutil.DialogFactory;

public class NetdevShareActivity extends InternetActivity {
	public static final String TAG = "NetdevShareActivity";
	public DeviceCloud deviceCloud;
	public RecyclerView recyclerView;
	public NetdevService netdevService;
	/**
	 * Raw list of DevShare items, read by position in ShareAdapter.
	 */
	public List shares = new ArrayList();
	public RecyclerView.Adapter adapter;
	/**
	 * Holds whichever confirmation is showing, unbind or share delete, so its confirm handler can
	 * dismiss it.
	 */
	public DefaultDialog confirmDialog;

	private void loadShares() {
		// Without a device or its certid there is nothing to query, so the screen closes.
		if(deviceCloud == null || StringUtils.isEmpty(deviceCloud.certid)) {
			LogUtils.logVerbose(TAG, "device is null");
			finish();
			return;
		}

		new BackgroundTask() {
			// A null value here marks a failed load, as distinct from an empty list.
			List shareList;
			@Override public Object doInBackground(Object param) {
				shareList = netdevService.clouddevNao.shareList(deviceCloud);
				return shares;
			}

			@Override public void onPostExecute(Object result) {
				if(shareList == null) {
					showToast(R.string.send_config_failedtry_agian);
					return;
				}
				// Appends to whatever is already in shares; this runs only from onCreate, when the
				// list is still empty.
				shares.addAll(shareList);
				adapter.notifyDataSetChanged();
			}
		}.execute();

	}

	private void initRecyclerView() {
		recyclerView = findViewById(R.id.rv_0);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ShareAdapter();
		recyclerView.setAdapter(adapter);
		// Row gap in pixels, captured by the spacer drawable below.
		int cx = DensityUtils.dp2px(this, 20.0F);
		RecyclerView.ItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		// transparent spacer whose height is the divider gap
		ColorDrawable divDraw = new ColorDrawable() {
			@Override
			public int getIntrinsicHeight() {
				return cx;
			}
		};
		((DividerItemDecoration)divider).setDrawable(divDraw);
		recyclerView.addItemDecoration(divider);
	}

	public void onActionShare(View view) {
		// At most five shares are allowed, counted from the locally loaded list, so with five
		// entries the input dialog never opens.
		if(shares.size() >= 5) {
			showToast(R.string.share_max_tip);
			return;
		}
		final DefaultDialog shareDialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.please_input_user), "onActionShare");
		shareDialog.setFirstButtonText(getString(R.string.cancel));
		shareDialog.setSecondButtonText(getString(R.string.confirm));

		EditText editText = shareDialog.getInputEdit();
		// The hint follows the account type, which is the same check that onShareInputConfirm
		// validates against.
		if(DalterexSDK.accountType.isEmail()) {
			editText.setHint(R.string.please_input_email);
		} else {
			editText.setHint(R.string.please_input_phone);
		}
		// Validation happens on confirm, so the dialog stays open while the input is invalid.
		shareDialog.setSecondButtonListener(v -> onShareInputConfirm(shareDialog, v));
		shareDialog.showOn(this);
	}

	/**
	 * Email accounts need a valid email and other accounts a valid phone number; only valid input
	 * dismisses the dialog and starts the share, and invalid input only shows a toast.
	 */
	private void onShareInputConfirm(DefaultDialog shareDialog, View v) {
		String username = shareDialog.getInputText();
		if(DalterexSDK.accountType.isEmail()) {
			if(StringUtils.isEmail(username)) {
				shareDialog.dismiss();
				shareWithUser(shareDialog.getInputText());
			} else {
				ToastUtils.show(R.string.please_input_email);
			}
		} else {
			if(StringUtils.isPhone(username)) {
				shareDialog.dismiss();
				shareWithUser(shareDialog.getInputText());
			} else {
				ToastUtils.show(R.string.please_input_phone);
			}
		}
	}

	public void onActionUnbind(View view) {
		confirmDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.uncheck_sure), "onActionUnbind");
		confirmDialog.setSecondButtonListener(this::onUnbindConfirm);
		confirmDialog.showOn(this);
	}

	private void onUnbindConfirm(View v) {
		confirmDialog.dismiss();
		new UnbindTask(this).execute();
	}

	public final void shareWithUser(final String userName) {
		// Users already shared with are skipped, compared case-insensitively, so "ABC" matches an
		// existing "abc" and no request is sent.
		for(DevShare share : (List<DevShare>) shares) {
			if(share.username.equalsIgnoreCase(userName)) {
				return;
			}
		}

		new BackgroundTask() {
			CodedValue result;
			@Override public Object doInBackground(Object param) {
				result = netdevService.clouddevNao.shareUser(deviceCloud, userName);
				return result;
			}

			@Override public void onPostExecute(Object param) {
				// On code 0, result.value is the new DevShare, inserted at the top; 65540 shows
				// the share_failed_user_none message, and any other code shows the generic
				// failure.
				int errCode = result.code;
				if(errCode == 0) {
					recyclerView.setVisibility(View.VISIBLE);
					shares.add(0, (DevShare) result.value);
					adapter.notifyDataSetChanged();
				} else if(errCode == 65540) {
					showToast(R.string.share_failed_user_none);
				} else {
					showToast(R.string.send_config_failedtry_agian);
				}
			}
		}.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_netdev_share);

		// May yield null, in which case loadShares finishes the activity.
		deviceCloud = (DeviceCloud) TempObjectHolder.takeTempObject(this);
		netdevService = DalterexSDK.getModule(NetdevService.class);
		// The adapter must exist before loadShares, whose completion notifies it.
		initRecyclerView();
		loadShares();
	}

	public final void confirmShareDelete(DevShare share) {
		// The username is inserted into the uncheck_with_user text through MessageFormat
		// placeholders.
		confirmDialog = DialogFactory.createTwoButtonDialog(this,
						MessageFormat.format(getString(R.string.uncheck_with_user), share.username), "DELETE_CANECL_SHARE");
		// The share is captured in the lambda, so confirming deletes the row that was clicked.
		confirmDialog.setSecondButtonListener(v -> onShareDeleteConfirm(share, v));
		confirmDialog.showOn(this);
	}

	private void onShareDeleteConfirm(DevShare share, View v) {
		confirmDialog.dismiss();
		new DeleteShareTask(this, share).execute();
	}

	/**
	 * Inner class, so the item count and bound rows read the activity's shares list directly.
	 */
	public class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {
		@Override public int getItemCount() {
			return shares.size();
		}

		@Override public void onBindViewHolder(ShareViewHolder holder, int position) {
			// The position is passed along to the holder together with its share.
			holder.bindShare((DevShare) shares.get(position), position);
		}

		@Override public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_netdev_share, parent, false);
			ShareViewHolder holder = new ShareViewHolder(item);
			return holder;
		}
	}

	/**
	 * Keeps the share last bound to this row, so a tap on the delete icon confirms the share
	 * currently shown.
	 */
	public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public DevShare share;
		public int position;
		public ShareViewHolder(View item) {
			super(item);
			View iv_delete = item.findViewById(R.id.iv_delete);
			// Set once per holder; after a rebind, onClick uses the new share.
			iv_delete.setOnClickListener(this);
		}

		public void bindShare(DevShare share, int position) {
			this.share = share;
			this.position = position;
			TextView tv_username = itemView.findViewById(R.id.tv_username);
			TextView tv_date = itemView.findViewById(R.id.tv_date);
			tv_username.setText(share.username);
			// Shows only the date part of the share time.
			tv_date.setText(TimeUtils.format(share.time, "yyyy-MM-dd", true));
		}

		@Override public void onClick(View v) {
			confirmShareDelete(share);
		}
	}
}
