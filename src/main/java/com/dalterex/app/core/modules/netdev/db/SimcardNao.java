/*
 * Fetches SIM card details, data flow bills and flow details from the backend over HTTP GET, and
 * posts a flow package limit. Each call sends the account cookie from the base helper and logs the
 * URL, parameters, status and body verbosely. Card info replies are cached in PrefsHelper under a
 * key built from the first 19 characters of the card id. getCardInfo falls back to that cache when
 * the server call does not succeed. Every method catches exceptions, logs them and returns null
 * instead of throwing.
 */
package com.dalterex.app.core.modules.netdev.db;

import app.api.ApiEndpoints;
import app.api.MicroRst;
import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.modules.netdev.model.SimFlowBill;
import com.dalterex.app.core.modules.netdev.model.SimFlowDetail;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.app.core.fw.db.PrefsHelper;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimcardNao extends BaseAccountHelper {
    public SimInfo getCardInfo(String cuid, String certid) {
        try {
            // Both placeholders in the endpoint template are replaced as plain text, so cuid and
            // certid go into the URL exactly as given.
            String url_str = ApiEndpoints.SIM_CARD_INFO.replace("{iccid}", cuid)
                    .replace("{certid}", certid);

            HttpRequest request = HttpRequest.get(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            int status = request.getResponseCode();
            // The raw body is kept in response so it can be cached verbatim below, rather than the
            // parsed object.
            String response = request.getResponseBody();

            MicroRst<SimInfo> rts_rst = MicroRst.parseObject(status, response, SimInfo.class);
            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, "", status,
                            response));

            if (rts_rst.isSuccess()) {
                // 存储卡信息
                PrefsHelper.put("siminfo_{iccid}_tagstring".replace("{iccid}",
                        cuid.substring(0, 19)), response);
                return (SimInfo) rts_rst.data;
            } else {

                // On an unsuccessful reply, the last cached body for this card is parsed as if it
                // had arrived with status 200, so callers get the stored card info; null comes
                // back only when nothing was cached.
                String data = (String) PrefsHelper.get(
                        "siminfo_{iccid}_tagstring".replace("{iccid}", cuid.substring(0, 19)), null);
                if (data != null) {
                    MicroRst<SimInfo> rts_rst2 = MicroRst.parseObject(200, data, SimInfo.class);
                    return (SimInfo) rts_rst2.data;
                }
            }

        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }

    public List<SimFlowBill> getFlowBill(String cuid) {
        // rtslist stays null unless the request succeeds and parses, so callers must treat null as
        // failure, distinct from a parsed list.
        List<SimFlowBill> rtslist = null;
        try {
            String url_str = ApiEndpoints.SIM_FLOW_BILL.replace("{iccid}", cuid);

            HttpRequest request = HttpRequest.get(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<JSONObject> rts_rst = MicroRst.fromJson(status, response);
            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, "", status,
                            response));

            if (rts_rst.isSuccess()) {
                JSONObject jsonObject = (JSONObject) rts_rst.data;
                // optJSONArray gives null when "data" is missing or not an array; toString on it
                // then throws, and the method returns null through the catch.
                JSONArray dataJson = jsonObject.optJSONArray("data");
                rtslist = JsonListUtils.parseList(omapper, dataJson.toString(), ArrayList.class,
                        SimFlowBill.class);
            }

        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return rtslist;
    }

    /**
     * Uses the same request and parse steps as getFlowBill, differing only in endpoint and element
     * type; keep the two in step when changing either.
     */
    public List<SimFlowDetail> getFlowDetail(String cuid) {
        List<SimFlowDetail> rtslist = null;
        try {
            String url_str = ApiEndpoints.SIM_FLOW_DETAIL.replace("{iccid}", cuid);

            HttpRequest request = HttpRequest.get(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<JSONObject> rts_rst = MicroRst.fromJson(status, response);
            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, "", status,
                            response));

            if (rts_rst.isSuccess()) {
                JSONObject jsonObject = (JSONObject) rts_rst.data;
                JSONArray dataJson = jsonObject.optJSONArray("data");
                rtslist = JsonListUtils.parseList(omapper, dataJson.toString(), ArrayList.class,
                        SimFlowDetail.class);
            }

        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return rtslist;
    }

    // 设置流量套餐最大值
    public SimInfo setFlowPacket(String cuid, int dayLine, long flowTotal, long flowUsage) {
        try {
            String url_str = ApiEndpoints.SIM_FLOW_PACKET;

            HttpRequest request = HttpRequest.post(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());
            // The body carries the card id as iccid, dayLine as dayline, and the two long flow
            // values unchanged.
            JSONObject param = new JSONObject();
            param.put("iccid", cuid);
            param.put("dayline", dayLine);
            param.put("flowTotal", flowTotal);
            param.put("flowUsage", flowUsage);
            request.setBody(param.toString());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<SimInfo> rts_rst = MicroRst.parseObject(status, response, SimInfo.class);
            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, param, status,
                            response));

            // The reply is parsed as SimInfo and stored under the same key getCardInfo reads, so a
            // later failed getCardInfo falls back to this response.
            if (rts_rst.isSuccess()) {
                // 存储卡信息
                PrefsHelper.put("siminfo_{iccid}_tagstring".replace("{iccid}",
                        cuid.substring(0, 19)), response);
                return (SimInfo) rts_rst.data;
            }

        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }

}
