/*
 * Sends the AI feature requests (quota check, template list, task submit, task list, task status
 * and result report) to the server. Each request carries the account cookie, and the response is
 * parsed through MicroRst into model objects. The POST bodies share a "condition" object built by
 * createAiParamObj from the configured locale, the app mode and, for logged-on VIP users, their
 * VIP permission fields. The template list is cached in memory, keyed by the lowercased language,
 * and also persisted to preferences. When the fetch fails, the persisted copy is served instead.
 * Exceptions are logged and never thrown: callers get null, false or the preference copy instead.
 */
package com.dalterex.app.core.modules.skin.db;

import androidx.annotation.NonNull;

import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.skin.model.AiResultAmount;
import com.dalterex.app.core.modules.skin.model.AiTaskInfo;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup;
import com.dalterex.app.core.modules.skin.model.AiUploadRequestParam;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.api.ApiEndpoints;
import app.api.MicroRst;

import http.HttpRequest;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AiResultNao extends BaseAccountHelper {
    /**
     * Lowercased "language_country" key that the in-memory template cache belongs to;
     * queryAiTemplateList sets it before each network fetch.
     */
    private String lastLanguage;
    /**
     * Last template groups stored by setCacheTemplateInfo; null forces queryAiTemplateList to hit
     * the network even when the language matches.
     */
    private List<AiTemplateInfoGroup> aiTemplateInfoBodyCache;

    /**
     * Builds the shared request condition. For language "zh" and country "CN" the "language" value
     * is "zh_CN". A null funcCode leaves the key out, as the template list call does. The three
     * VIP keys appear only when the account service exists, the user is logged on and is a VIP
     * member, and vipPermissionInfo is non-null; otherwise all three are omitted.
     */
    @NonNull
    private JSONObject createAiParamObj(String funcCode) throws JSONException {
        AccountService accountService = getAccountService();
        JSONObject jsonObject = new JSONObject();
        ConfigInfo configInfo = DalterexSDK.configMgr.config;
        jsonObject.put("language", configInfo.language + "_" + configInfo.country);
        jsonObject.put("aiver", "4");
        jsonObject.put("appmodel", DalterexSDK.appMode.value);
        jsonObject.put("osmodel", "android");
        // This country comes from the system default locale, so it can differ from the configured
        // country used in "language" above.
        jsonObject.put("country", ConfigMgr.getSysDftLocal().getCountry());
        if (funcCode != null) {
            jsonObject.put("funcCode", funcCode);
        }
        if (accountService != null && accountService.isLogon() && accountService.user.isVIPMemberShip()) {
            VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
            if (vipPermissionInfo != null) {
                jsonObject.put("vipLevel", vipPermissionInfo.vip);
                jsonObject.put("vipWay", vipPermissionInfo.way);
                jsonObject.put("vipPeriod", vipPermissionInfo.period);
            }
        }
        return jsonObject;
    }

    /**
     * 查询用户额度信息
     */
    public AiResultAmount queryAiResultAmount(String templateId) {
        try {
            String uri = ApiEndpoints.AI_TEMPLATE_CHECK_AMOUNT;
            HttpRequest httpRequest = HttpRequest.post(uri);
            httpRequest.setContentType("application/json");
            httpRequest.addHeader("Cookie", getCookie());

            // The templateId argument is sent as the "funcCode" value of the condition.
            JSONObject jsonObject = createAiParamObj(templateId);
            String paramStr = jsonObject.toString();
            httpRequest.setBody(paramStr);
            // The status code and body are read before parsing; any network, JSON or parse
            // exception lands in the catch and yields null.
            int rspCode = httpRequest.getCode();
            String respBody = httpRequest.getBody();
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uri, paramStr, rspCode, respBody));

            // A null data field and a caught exception both reach the caller as null, so the two
            // cases cannot be told apart here.
            MicroRst<AiResultAmount> microRst = MicroRst.parseObject(rspCode, respBody, AiResultAmount.class);
            return microRst.data;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * 获取任务列表
     *
     * @return 失败返回null
     */
    public List<AiTaskInfo> queryAiTaskList() {
        try {
            String uri = ApiEndpoints.AI_TASK_LIST_QUERY;
            HttpRequest httpRequest = HttpRequest.get(uri);
            httpRequest.setContentType("application/json");
            httpRequest.addHeader("Cookie", getCookie());
            int rspCode = httpRequest.getCode();
            String respBody = httpRequest.getBody();
            LogUtils.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", uri, rspCode, respBody));

            // Unlike the other queries, a null data field is turned into an empty list below, so
            // null from this method means the request failed. AiTaskScheduledChecker depends on
            // that split: null keeps its last list, an empty list stops polling.
            MicroRst<List<AiTaskInfo>> microRst = MicroRst.parseList(rspCode, respBody, AiTaskInfo.class);
            List<AiTaskInfo> data = microRst.data;
            // 更新queue数据
            if (data != null) {
                for (AiTaskInfo info : data) {
                    // Each task's queue fields are refreshed here, before any caller sees the
                    // list.
                    info.updateQueueData();
                }
            }
            return data == null ? Collections.emptyList() : data;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * 查询任务进度
     *
     * @return 异常返回null ,正常返回实例
     */
    public synchronized AiTaskInfo queryAiTaskStatus(String taskId) {
        try {
            String uri = ApiEndpoints.AI_TASK_CHECK_RESULT;
            // The id is substituted into the "{taskId}" placeholder of the endpoint path; the
            // method is synchronized, so status queries on one instance run one at a time.
            uri = uri.replace("{taskId}", taskId);
            HttpRequest httpRequest = HttpRequest.get(uri);
            httpRequest.setContentType("application/json");
            httpRequest.addHeader("Cookie", getCookie());
            int rspCode = httpRequest.getCode();
            String respBody = httpRequest.getBody();
            LogUtils.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", uri, rspCode, respBody));

            MicroRst<AiTaskInfo> microRst = MicroRst.parseObject(rspCode, respBody, AiTaskInfo.class);
            AiTaskInfo taskInfo = microRst.data;
            // 更新queue数据
            if (taskInfo != null) {
                taskInfo.updateQueueData();
            }
            return taskInfo;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * 查询模板列表
     * <p>
     * 如果异常，返回缓存数据
     */
    public List<AiTemplateInfoGroup> queryAiTemplateList() {
        ConfigInfo configInfo = DalterexSDK.configMgr.config;
        String lang = configInfo.language + "_" + configInfo.country;
        String tempLang = lang.toLowerCase(Locale.ENGLISH);
        // A cache hit needs both a matching key and a non-null cache; "en_US" and "EN_us" both
        // lower to "en_us" and share one entry.
        if (Objects.equals(tempLang, lastLanguage) && aiTemplateInfoBodyCache != null) {
            return aiTemplateInfoBodyCache;
        }
        // The language is recorded before the request runs, and the in-memory cache is cleared
        // first, so a list cached for the previous language is not served under the new one.
        aiTemplateInfoBodyCache = null;
        lastLanguage = tempLang;
        try {
            String uri = ApiEndpoints.AI_TEMPLATE_LIST_QUERY;
            HttpRequest httpRequest = HttpRequest.post(uri);
            httpRequest.setContentType("application/json");
            httpRequest.addHeader("Cookie", getCookie());

            JSONObject jsonObject = createAiParamObj(null);
            String paramStr = jsonObject.toString();
            httpRequest.setBody(paramStr);
            int rspCode = httpRequest.getCode();
            String respBody = httpRequest.getBody();
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uri, paramStr, rspCode, respBody));

            MicroRst<List<AiTemplateInfoGroup>> microRst = MicroRst.parseList(rspCode, respBody, AiTemplateInfoGroup.class);
            List<AiTemplateInfoGroup> data = microRst.data;
            // Only non-null data is cached and persisted; null data falls through to the
            // preference copy below.
            if (data != null) {
                setCacheTemplateInfo(data);
                return data;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        // Reached on an exception or null data. The preference copy does not refill the in-memory
        // field, so the next call for the same language tries the network again.
        return getLocalFileCacheTemplateInfo();
    }

    /**
     * 使用任务完成后，进行结果反馈
     */
    public boolean reportAiTaskResult(String taskId) {
        try {
            String uri = ApiEndpoints.AI_TASK_REPORT_RESULT;
            // The task id fills the "{taskId}" placeholder just as in queryAiTaskStatus; this call
            // sends no condition body.
            uri = uri.replace("{taskId}", taskId);
            HttpRequest httpRequest = HttpRequest.get(uri);
            httpRequest.setContentType("application/json");
            httpRequest.addHeader("Cookie", getCookie());

            int rspCode = httpRequest.getCode();
            String respBody = httpRequest.getBody();
            LogUtils.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", uri, rspCode, respBody));

            // Only the success flag matters; any returned data is ignored.
            MicroRst<Object> microRst = MicroRst.fromJson(rspCode, respBody);
            return microRst.isSuccess();
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return false;
    }

    /**
     * 获取本地缓存AI任务组
     *
     * @return 由缓存json解析出的模板组列表
     */
    public List<AiTemplateInfoGroup> getLocalFileCacheTemplateInfo() {
        // This preference key must match the one written in setCacheTemplateInfo, or the fallback
        // reads nothing that was stored.
        String filePath = "app_ai_template_info_tagstring";
        String json = (String) PrefsHelper.get(filePath, "");

        return JsonListUtils.fromJsonList(json, AiTemplateInfoGroup.class);
    }

    /**
     * 缓存数据
     *
     * @param aiTemplateInfoBody 数据
     */
    public void setCacheTemplateInfo(List<AiTemplateInfoGroup> aiTemplateInfoBody) {
        // Replaces both the in-memory list and the persisted JSON. lastLanguage is not touched, so
        // a list stored from outside queryAiTemplateList is served under whatever language was
        // last recorded.
        this.aiTemplateInfoBodyCache = aiTemplateInfoBody;
        String filePath = "app_ai_template_info_tagstring";
        String json = JsonListUtils.toJson(aiTemplateInfoBody);
        PrefsHelper.put(filePath, json);
    }

    /**
     * 提交AI任务
     *
     * @param aiTemplateInfo 模板信息
     * @param requestParam   数据
     */
    public AiTaskInfo submitAiTask(AiTemplateInfo aiTemplateInfo, AiUploadRequestParam requestParam) {
        try {
            String uri = ApiEndpoints.AI_TASK_SUBMIT;
            HttpRequest httpRequest = HttpRequest.post(uri);
            httpRequest.setContentType("application/json");
            httpRequest.addHeader("Cookie", getCookie());

            JSONObject jsonObject = new JSONObject();

            // The template's funcCode goes into the shared condition, which is nested under
            // "condition" rather than sent at the top level.
            JSONObject paramObj = createAiParamObj(aiTemplateInfo.funcCode);
            jsonObject.put("condition", paramObj);

            // The upload parameters are serialized to JSON and passed through
            // JsonListUtils.encode. The result is sent as the string field "content", so the body
            // is {"condition":{...},"content":"..."}.
            String contentStr = JsonListUtils.toJson(requestParam);
            contentStr = JsonListUtils.encode(contentStr);

            jsonObject.put("content", contentStr);
            String paramStr = jsonObject.toString();
            httpRequest.setBody(paramStr);
            int rspCode = httpRequest.getCode();
            String respBody = httpRequest.getBody();
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uri, paramStr, rspCode, respBody));

            MicroRst<AiTaskInfo> microRst = MicroRst.parseObject(rspCode, respBody, AiTaskInfo.class);
            return microRst.data;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

}
