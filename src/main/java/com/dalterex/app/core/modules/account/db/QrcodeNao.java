/*
 * Wraps the account's QR code cloud API: each public method builds a JSON request carrying the
 * session cookie, logs the exchange, and turns the MicroRst result into an error code, a boolean
 * or parsed model objects. lastQrcodeList holds the result of the last successful list() call.
 * binding refreshes it, unbind drops the unbound entry, and get searches it locally without a
 * request, so get only finds codes after a list() fetch has succeeded. Methods that take a QrCode
 * or QrRecord update the caller's object in place on success. Exceptions are logged and mapped to
 * -1 or false; binding, list, unbind and update return early when isAllowAccessCloud is false.
 */
package com.dalterex.app.core.modules.account.db;

import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.modules.account.model.privacy.QrCode;
import com.dalterex.app.core.modules.account.model.privacy.QrRecord;
import com.dalterex.app.core.modules.account.model.privacy.QrRecordList;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.api.ApiEndpoints;
import app.api.MicroRst;

import http.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QrcodeNao extends BaseAccountHelper {
	
	/**
	 * Replaced as a whole only when list() parses a successful response, so a failed fetch keeps
	 * the previous entries; list() hands out this same instance, so callers share it with get().
	 */
	private ArrayList<QrCode> lastQrcodeList = new ArrayList<QrCode>();

	/**
	 * 绑定一个二维码
	 */
	public int binding(QrCode qrCode){
		// Returns the same -1 as the exception path, so callers cannot tell a blocked call from a
		// failed one by the code alone.
		if (!isAllowAccessCloud())
			return -1;
		
		try {
			String url = ApiEndpoints.QRCODE_BINDING;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	j.put("qrkey", qrCode.getQrkey());
        	j.put("secret", qrCode.getSecret());
        	j.put("phone", qrCode.phone);
        	j.put("label", qrCode.label);
        	request.send(j.toString());
        	
        	int rspCode = request.code();
        	String responseStr = request.body();
        	// parseObject is given QrCode.class because the success branch below casts data to
        	// QrCode before copying it.
        	MicroRst posbean = MicroRst.parseObject(rspCode, responseStr,QrCode.class);
        	// 日志中不输出 secret
        	JSONObject logParam = new JSONObject(j.toString());
        	logParam.put("secret", "***");
        	LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
        			url,logParam,rspCode,responseStr));
        	if (posbean.isSuccess()){
				// Overwrites the caller's QrCode with the server's view, then reloads the cache so
				// get() can find the newly bound code.
				qrCode.copy((QrCode) posbean.data);
				// The return value is ignored; if the refresh fails the cache keeps its older
				// content and binding still returns the server's code.
				list();
			}
			// Passes the server's error code through unchanged; only exceptions and a blocked
			// cloud produce -1 locally.
			return posbean.errorCode;
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
			return -1;
		}
	}
	
	/**
	 * 拉进黑名单
     */
	public boolean blacklistAdd(long qrCodeId, QrRecord record){
		// Unlike binding, this goes out without an isAllowAccessCloud check.
		try {
			String url = ApiEndpoints.QRCODE_BLACKLIST_ADD;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	j.put("qrCodeId", qrCodeId);
        	// A null record throws here, and the catch turns that into false.
        	j.put("callRecordId", record.id);
        	request.send(j.toString());
        	
        	int rspCode = request.code();
        	String responseStr = request.body();
        	MicroRst posbean = MicroRst.fromJson(rspCode, responseStr);
        	LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
        			url,j,rspCode,responseStr));
        	
        	if (posbean.isSuccess()){
        		// Flags the local record so the caller sees the new state without calling
        		// records() again.
        		record.isBlacklist = true;
        		return true;
        	}
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
		// Reached both on a non-success response and after an exception.
		return false;
	}
	/**
	 * 清空黑名单
     */
	public boolean blacklistClean(long qrCodeId){
		try {
			String url = ApiEndpoints.QRCODE_BLACKLIST_CLEAN;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	j.put("qrCodeId", qrCodeId);
        	request.send(j.toString());
        	
        	int rspCode = request.code();
        	String responseStr = request.body();
        	MicroRst posbean = MicroRst.fromJson(rspCode, responseStr);
        	LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
        			url,j,rspCode,responseStr));
			// QrRecord objects the caller already holds keep their isBlacklist flags; records()
			// must be called again to see the cleared state.
			return posbean.isSuccess();
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
			return false;
		}
	}
	/**
	 * 从黑名单中移除
     */
	public boolean blacklistRemove(long qrCodeId, QrRecord record){
		try {
			String url = ApiEndpoints.QRCODE_BLACKLIST_REMOVE;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	j.put("qrCodeId", qrCodeId);
        	j.put("callRecordId", record.id);
        	request.send(j.toString());
        	
        	int rspCode = request.code();
        	String responseStr = request.body();
        	MicroRst posbean = MicroRst.fromJson(rspCode, responseStr);
        	LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
        			url,j,rspCode,responseStr));
        	
        	if (posbean.isSuccess()){
        		// Mirrors blacklistAdd: only the passed record is updated, never other copies of
        		// the same call record.
        		record.isBlacklist = false;
        		return true;
        	}
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
		return false;
	}
	/**
	 * 检出二维码---获取二维码详情
	 */
	public int checkout(QrCode qrCode){
		// Sends the same qrkey and secret pair as binding but reads details only; no cloud-access
		// check is made.
		try {
			String url = ApiEndpoints.QRCODE_CHECKOUT;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	j.put("qrkey", qrCode.getQrkey());
        	j.put("secret", qrCode.getSecret());
        	request.send(j.toString());
        	
        	int rspCode = request.code();
        	String responseStr = request.body();
        	MicroRst posbean = MicroRst.parseObject(rspCode, responseStr,QrCode.class);
        	// 日志中不输出 secret
        	JSONObject logParam = new JSONObject(j.toString());
        	logParam.put("secret", "***");
        	LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
        			url,logParam,rspCode,responseStr));
        	
			if (posbean.isSuccess()){
				// Fills the caller's object only; lastQrcodeList is not touched, so get() still
				// returns the cached entry.
				qrCode.copy((QrCode) posbean.data);
			}
			return posbean.errorCode;
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
			return -1;
		}
	}
	
	public QrCode get(String qrCodeContent){
		// Null or empty content returns null before the scan.
		if (StringUtils.isEmpty(qrCodeContent))
			return null;

		for (QrCode qr : lastQrcodeList) {
			// Calling equals on the argument means cache entries with null content never match and
			// never throw; the first match in list order wins.
			if (qrCodeContent.equals(qr.content))
				return qr;
		}
		return null;
	}
	
	/**
	 * 获取二维码列表
	 */
	public ArrayList<QrCode> list() {
		// Returns whatever the cache holds, possibly empty, without a request.
		if (!isAllowAccessCloud())
			return lastQrcodeList;

		try {
			String url = ApiEndpoints.QRCODE_LIST;
			HttpRequest request = HttpRequest.get(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			int rspCode = request.code();
			String responseStr = request.body();
			MicroRst posbean = MicroRst.fromJson(rspCode, responseStr);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
							url, "", rspCode, responseStr));
			if (posbean.isSuccess()) {
				ArrayList<QrCode> qrList = new ArrayList<QrCode>();
				// A non-object data throws ClassCastException, which the catch logs, keeping the
				// cache.
				JSONObject data = (JSONObject) posbean.data;
				// optJSONArray returns null when "datas" is missing, so the loop header throws and
				// the old cache is kept.
				JSONArray datas = data.optJSONArray("datas");
				for (int i = 0; i < datas.length(); ++i) {
					JSONObject j = datas.getJSONObject(i);
					QrCode qrCode = new QrCode();
					qrList.add(qrCode);
					
					// opt getters fill defaults for missing keys: a row without "phone" gets an
					// empty string, one without "bindTime" gets 0.
					qrCode.id = j.optLong("id");
					qrCode.content = j.optString("content");
					qrCode.isBinded = j.optBoolean("isBinded");
					qrCode.isBindMe = j.optBoolean("isBindMe");
					qrCode.bindTime = j.optLong("bindTime");
					qrCode.phone = j.optString("phone");
					qrCode.label = j.optString("label");
				}
				// The cache is swapped only after the whole array parsed, so a bad row halfway
				// leaves the old list intact instead of a partial one.
				lastQrcodeList.clear();
				lastQrcodeList.addAll(qrList);
			}
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
		// The shared cache instance, not a copy; changing it changes what get() searches.
		return lastQrcodeList;
	}
	
	/**
	 * 获取二维码拨打记录列表
	 */
	public QrRecordList records(long qrCodeId) {
		// A new empty list is returned on any failure, never null.
		QrRecordList recordList = new QrRecordList();
		try {
			String url = ApiEndpoints.QRCODE_RECORDS;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			JSONObject j = new JSONObject();
        	j.put("qrCodeId", qrCodeId);
        	request.send(j.toString());
        	
			int rspCode = request.code();
			String responseStr = request.body();
			MicroRst posbean = MicroRst.fromJson(rspCode, responseStr);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, "", rspCode, responseStr));
			if (posbean.isSuccess()) {
				JSONObject data = (JSONObject) posbean.data;
				recordList.backlistSize = data.optInt("backlistSize");
				recordList.page = data.optInt("Page");
				recordList.total = data.optInt("total");
				JSONArray datas = data.optJSONArray("data");
				// If "data" is missing this throws after the header fields were set, so the caller
				// gets counts with an empty list; a bad row mid-array leaves the rows read before
				// it.
				for (int i = 0; i < datas.length(); ++i) {
					JSONObject item = datas.getJSONObject(i);
					QrRecord record = new QrRecord();
					recordList.list.add(record);
					record.id = item.optLong("id");
					record.phoneA = item.optString("phoneA");
					record.display = item.optString("display");
					record.phoneB = item.optString("phoneB");
					record.type = item.optInt("type");
					record.releaseDir = item.optInt("releaseDir");
					record.callTime = item.optLong("callTime");
					record.startTime = item.optLong("startTime");
					record.releaseTime = item.optLong("releaseTime");
					record.isBlacklist = item.optBoolean("isBlacklist");
				}
			}
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
		return recordList;
	}
	
	/**
	 * 解绑一个二维码
	 */
	public int unbind(QrCode qrCode){
		if (!isAllowAccessCloud())
			return -1;
		
		try {
			String url = ApiEndpoints.QRCODE_UNBIND;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	// Only the id is sent, so qrCode must carry the id set by list() or by a copy from the
        	// server.
        	j.put("qrCodeId", qrCode.id);
        	request.send(j.toString());
        	
        	int rspCode = request.code();
        	String responseStr = request.body();
        	MicroRst posbean = MicroRst.parseObject(rspCode, responseStr,QrCode.class);
        	LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
        			url,j,rspCode,responseStr));
        	if (posbean.isSuccess()){
				// ArrayList.remove matches by equals, so the cache changes only if qrCode equals a
				// cached entry, for example the instance returned by list() or get().
				lastQrcodeList.remove(qrCode);
			}
			return posbean.errorCode;
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
			return -1;
		}
	}
	
	/**
	 * 更新二维码
     */
	public int update(QrCode qrCode) {
		if (!isAllowAccessCloud())
			return -1;

		try {
			String url = ApiEndpoints.QRCODE_UPDATE;
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			
			JSONObject j = new JSONObject();
        	j.put("qrCodeId", qrCode.id);
        	j.put("phone", qrCode.phone);
        	j.put("label", qrCode.label);
        	request.send(j.toString());

			int rspCode = request.code();
			String responseStr = request.body();
			MicroRst posbean = MicroRst.parseObject(rspCode, responseStr,
							QrCode.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, j, rspCode, responseStr));
			if (posbean.isSuccess()) {
				// If qrCode is the cached instance, this also updates the entry get() returns.
				qrCode.copy((QrCode) posbean.data);
			}
			return posbean.errorCode;
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
			return -1;
		}
	}
	
}
