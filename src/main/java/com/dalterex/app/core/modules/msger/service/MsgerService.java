/*
 * A module service that owns the message, feedback and message-network helpers and reacts to phone
 * and user events posted on EventBus. init() must run before any event arrives, because the
 * handlers call the helpers it creates. Handlers run on a background thread, and
 * asyncPushTerminalInfos starts its own named task, so these network calls do not block the
 * poster.
 */
package com.dalterex.app.core.modules.msger.service;

import push.PushClientInfo;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.db.MessageDaoPlus;
import com.dalterex.app.core.modules.msger.db.MessageNao;
import com.dalterex.libs.comnutils.utils.NamedTask;

import org.greenrobot.eventbus.ThreadMode;

public class MsgerService extends AbsService {
	/**
	 * Set once the terminal push has been scheduled, so repeated non-delayed calls do nothing.
	 */
	private boolean isAlreadyPushTerminalInfos = false;
	private PushClientInfo pushClientInfo;
	public MessageDaoPlus msgDao;
	public FeedbackNao feedbackNao;
	public MessageNao messageNao;
	
	public MsgerService(Context ctx) {
		super(ctx);
	}
	
	@Override
	public void init() {
		msgDao = new MessageDaoPlus();
		feedbackNao = new FeedbackNao();
		messageNao = new MessageNao();
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onDeviceMsgReceive(PhoneEventBusMsg<?> msg) {
		// On a device-connect event the feedback types are fetched again, passing true.
		if (msg.msgId == 65537) {//客户端连接设备事件
			feedbackNao.getFeedbackTypes(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onUserMsgReceive(UserEBusMsg<?> msg) {
		// After login the terminal devices are pulled. Once user info arrives, the push token is
		// uploaded with the account's user and location, without client info.
		if (msg.msgId == 327681) {//用户登录事件通知
			feedbackNao.pullTerminalDev();
		}else if(msg.msgId == 327939){//成功获取到用户信息
			//推送标签信息
			final AccountService accountService = DalterexSDK.getModule(AccountService.class);
			if(accountService != null){
				messageNao.updateToken(accountService.user,accountService.ipAddress,null);
			}
		}
	}


	@Override
	public void initDelay() {

	}

	/**
	 * 异步推送终端信息
	 */
	public void asyncPushTerminalInfos(boolean isDelay) {
		// The first call always runs. Later calls run only when isDelay is true. For example,
		// false runs, a second false is skipped, and then true runs again.
		if (!isAlreadyPushTerminalInfos || isDelay) {
			isAlreadyPushTerminalInfos = true;
			new NamedTask(TAG + "_asyncPushTerminalInfos") {

				@Override
				public void vrun() {
					feedbackNao.getFeedbackTypes(true);
					feedbackNao.pushTerminalInfos();
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {

	}


}
