/*
 * Wraps the message endpoints of the cloud API: listing, fetching one message, deleting, reading
 * the WeChat push binding status and uploading the push token with device details. Each method
 * first checks isAllowAccessCloud() from the base helper. It then fills a URL template from
 * ApiEndpoints, sets the JSON content type and the session cookie from getCookie(), reads the
 * status and body, and logs them verbosely. The read methods pass status and body to MicroRst and
 * return the parsed data only when it reports success. A refused check, a failed result or any
 * caught exception ends in null.
 */
package com.dalterex.app.core.modules.msger.db;

import androidx.annotation.Nullable;

import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.account.model.WechatPushStatus;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.api.ApiEndpoints;
import app.api.MicroRst;
import push.PushClientInfo;
import http.HttpRequest;

import java.util.List;

import org.json.JSONObject;

public class MessageNao extends BaseAccountHelper {


	/**
	 * Requests page 1 with page size 100 of one category, starting at startId. For example,
	 * category 2 and startId 0 put "2" into {category} and "0" into {startId}. The method returns
	 * null, not an empty list, when access is refused or the call fails.
	 */
	public List<UserMessage> getList(int category,int startId){
		if(!isAllowAccessCloud()){
			return null;
		}
		final String url = ApiEndpoints.MESSAGE_LIST.replace("{category}",category+"").replace("{startId}",startId+"").replace("{pageNum}","1").replace("{pageSize}","100");
		final HttpRequest request = HttpRequest.get(url);
		request.setContentType("application/json");
		request.setHeader("Cookie",getCookie());
		try {
			int rsp = request.getStatusCode();
			final String rbody = request.getBody();
			// parseList rather than parseObject is used here, so result.data holds a List of
			// UserMessage, which the unchecked cast below relies on.
			final MicroRst result = MicroRst.parseList(rsp, rbody, UserMessage.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url,"",rsp,rbody));
			if(result.isSuccess()) {
				return (List<UserMessage>) result.data;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return null;
	}

	/**
	 * Substitutes the id into {msgid}, e.g. 42 becomes "42", and parses the reply as a single
	 * UserMessage.
	 */
	public UserMessage getByMsgid(long msgid){
		if(!isAllowAccessCloud()){
			return null;
		}
		final String url = ApiEndpoints.MESSAGE_DETAIL.replace("{msgid}",msgid+"");
		final HttpRequest request = HttpRequest.get(url);
		request.setContentType("application/json");
		request.setHeader("Cookie",getCookie());
		try {
			int rsp = request.getStatusCode();
			final String rbody = request.getBody();
			final MicroRst result = MicroRst.parseObject(rsp, rbody, UserMessage.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url,"",rsp,rbody));
			if(result.isSuccess()) {
				return (UserMessage)result.data;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return null;
	}

	/**
	 * The ids are sent as a GET whose URL carries a comma list with no spaces. The reply is parsed
	 * as a UserMessage and returned on success.
	 */
	public UserMessage delete(List<Long> msgids){
		if(!isAllowAccessCloud()){
			return null;
		}
		// sb stays null until the first id, so the comma goes only between ids, e.g. [5, 9, 12]
		// gives "5,9,12". An empty list leaves sb null, and the concatenation below then yields
		// the text "null".
		StringBuilder sb = null;
		for (Long msgid:msgids) {
			if(sb == null){
				sb = new StringBuilder();
				sb.append(msgid);
			}else{
				sb.append(",");
				sb.append(msgid);
			}
		}
		final String umsgs = sb+"";
		final String url = ApiEndpoints.MESSAGE_DELETE.replace("{msgids}",umsgs);
		final HttpRequest request = HttpRequest.get(url);
		request.setContentType("application/json");
		request.setHeader("Cookie",getCookie());
		try {
			int rsp = request.getStatusCode();
			final String rbody = request.getBody();
			final MicroRst result = MicroRst.parseObject(rsp, rbody, UserMessage.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url,"",rsp,rbody));
			if(result.isSuccess()) {
				return (UserMessage)result.data;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return null;
	}


	/**
	 * Takes no parameters and uses the endpoint URL as is. It parses the reply into
	 * WechatPushStatus.
	 */
	public WechatPushStatus getWechatPushStatus(){
		if(!isAllowAccessCloud()){
			return null;
		}
		final String url = ApiEndpoints.MESSAGE_WECHAT_BIND_STATUS;
		final HttpRequest request = HttpRequest.get(url);
		request.setContentType("application/json");
		request.setHeader("Cookie",getCookie());
		try {
			int rsp = request.getStatusCode();
			final String rbody = request.getBody();
			final MicroRst result = MicroRst.parseObject(rsp, rbody, WechatPushStatus.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url,"",rsp,rbody));
			if(result.isSuccess()) {
				return (WechatPushStatus)result.data;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return null;
	}

	/**
	 * Posts the push registration as a JSON body and only logs the reply. Nothing is parsed or
	 * returned, so callers cannot tell success from failure. Exceptions from the IMEI lookup or
	 * from JSON building are caught and logged like network errors.
	 */
	public void updateToken(User user,IpAddress ipAddress, @Nullable PushClientInfo clientInfo) {
		if(!isAllowAccessCloud()){
			return ;
		}
		final String url = ApiEndpoints.MESSAGE_TOKEN;
		final HttpRequest request = HttpRequest.post(url);
		request.setContentType("application/json");
		request.setHeader("Cookie",getCookie());
		try {
			final String imei = PhoneService.getImei();
		    // A null user or a null username both send an empty string, so the field is always
		    // present.
		    String username = "";
			if(user != null && user.username != null){
				username = user.username;
			}

			JSONObject json = new JSONObject();
			json.put("notify", 2);
			json.put("username",username);
			json.put("appmodel",DalterexSDK.appMode.appModel);
			json.put("model","android");
			json.put("language", ConfigMgr.appInfo.curLocale.toString());
			json.put("country", ConfigMgr.getSysDftLocal().getCountry());
			json.put("imei",imei);

			// A locally stored action record is read from preferences as a JSON string. It is
			// attached as a nested object only when parseJsonObject returns non-null.
			JSONObject actionJson = JsonListUtils.parseJsonObject(
					(String) PrefsHelper.get("LOCAL_RECORD_ACTION_tagstring",""));
			if(actionJson != null){
				json.put("action",actionJson);
			}

			// Province and city codes are sent only when a location is known; otherwise both keys
			// are left out.
			if(ipAddress != null) {
				json.put("province", ipAddress.provinceCode);
				json.put("city", ipAddress.cityCode);
			}

			// The body is attached before getStatusCode, the first read of the response.
			request.setBody(json.toString());
			final int rsp = request.getStatusCode();
			final String rbody = request.getBody();
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, json, rsp, rbody));
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
	}
}
