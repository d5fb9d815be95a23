/*
 * Sends an image to an AI analysis server and turns its JSON reply into RecognizeResult boxes in
 * pixel coordinates. getAIServer supplies the server URL and bearer token that analyzeImage needs.
 * analyzeImage uploads the image with a locale-specific prompt read from assets. On success it
 * calls sendAIUsageReport and then parses the reply with covertToRecognizeResult. The prompt file
 * name and its text are cached in instance fields between calls, and getAIImageQuota reads the
 * quota entry for function type 2, the same type the usage report sends.
 */
package com.dalterex.app.core.modules.recognize.db;

import app.util3.CollectionUtils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.recognize.model.AiResultQuota;
import com.dalterex.app.core.modules.recognize.model.GetAiServerRsp;
import com.dalterex.app.core.modules.recognize.model.RecognizeResult;
import com.dalterex.app.core.utils.JsonValidator;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.api.ApiEndpoints;
import app.api.MicroRst;

import http.HttpRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjRecognizeNao extends BaseAccountHelper {
    private static final String TAG = "ObjRecognizeNao";

    /**
     * 解析图生文结果
     *
     * @param originalResult 服务器返回的原始图生文结果
     * @param imageSize      原始图片尺寸
     * @return 解析后的数据
     */
    private List<RecognizeResult> covertToRecognizeResult(String originalResult, int[] imageSize) {
        // Returns null when the text is empty, cannot be repaired into JSON, or is not an array.
        // Entries that fail a check are skipped, but one array element that is not an object
        // discards the whole list.
        if (TextUtils.isEmpty(originalResult)) return null;
        String qwenVl = originalResult;
        // 记录原始JSON
        LogUtils.logDebug(TAG, "Original JSON: " + qwenVl);
        // 第一步：调用JsonValidator进行格式修复
        String fixedJson = JsonValidator.INSTANCE.fixJson(qwenVl);
        if (fixedJson == null) {
            LogUtils.logError(TAG, "Failed to fix invalid JSON.");
            return null;
        }
        // 记录修复后的JSON（可选）
        if (!fixedJson.equals(qwenVl)) {
            LogUtils.logWarn(TAG, "JSON was auto-fixed. Original: " + qwenVl + ", Fixed: " + fixedJson);
        }
        JSONArray jsonArray = JsonListUtils.toJsonArray(fixedJson);
        if (jsonArray == null) return null;
        List<RecognizeResult> dataList = new ArrayList<>();
        // imageSize is read as [width, height] and needs at least two elements.
        int picW = imageSize[0];
        int picH = imageSize[1];
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(j);
            if (jsonObject == null) return null;
            //{"category":"人","detail":"动作@@穿着灰色外套，带毛衣","confidence":85,"bounding":[0.322160,0.554280,0.362332,0.672762]}
            String categoryName = jsonObject.optString("category");
            double confidence = jsonObject.optDouble("confidence");
            String detail = jsonObject.optString("detail");
            JSONArray bounding = jsonObject.optJSONArray("bounding");
            RecognizeResult recognizeResult = new RecognizeResult();
            Rect r = recognizeResult.boxRect;
            // Each kept entry needs exactly four bounding values in the order left, top, right,
            // bottom.
            if (bounding == null || bounding.length() != 4) {
                LogUtils.logWarn(TAG, "Invalid bounding data for category: " + categoryName);
                continue;
            }
            double l = bounding.optDouble(0);
            double t = bounding.optDouble(1);
            double rt = bounding.optDouble(2);
            double b = bounding.optDouble(3);
            LogUtils.logDebug(TAG, "[图片解析] 原始数据{" + picW + "," + picH + "},(" + l + "," + t + "," + rt + "," + b + ")");
            // 检查置信度
            if (confidence <= 0 || confidence > 100) {
                LogUtils.logWarn(TAG, "Invalid confidence for category: " + categoryName);
                continue;
            }
            // 大于1的坐标按千分比换算为比例
            if (l > 1) {
                l = ((l * picW / 1000) / picW);
            }
            if (t > 1) {
                t = ((t * picH / 1000) / picH);
            }
            if (rt > 1) {
                rt = ((rt * picW / 1000) / picW);
            }
            if (b > 1) {
                b = ((b * picH / 1000) / picH);
            }

            // Width and height are still fractions of the image here, e.g. 0.362 - 0.322 = 0.04.
            double w = rt - l;
            double h = b - t;
            //容错处理
            if (w <= 0.05 || h <= 0.05) {
                LogUtils.logWarn(TAG, "Invalid bounding data for category: " + categoryName);
                continue;
            }
            // Scales fractions to pixels, e.g. on a 1920x1080 image the fractions
            // [0.1,0.2,0.5,0.6] give x=192, y=216, w=768, h=432.
            double x = (l * picW);
            double y = (t * picH);
            w = w * picW;
            h = h * picH;
            LogUtils.logDebug(TAG, "[图片解析] 解析数据{" + picW + "," + picH + "},(" + x + "," + y + "," + w + "," + h + ")");
            // 边界检查
            if (x >= picW || y >= picH) {
                LogUtils.logWarn(TAG, "Position out of bounds, skipping: " + categoryName);
                continue;
            }
            // 调整w和h以防超出边界
            if (x + w >= picW) {
                w = picW - x;
            }
            if (y + h >= picH) {
                h = picH - y;
            }
            // 最终检查坐标和尺寸是否有效
            if (x < 0 || y < 0 || w < 0 || h < 0) {
                LogUtils.logWarn(TAG, "Negative values detected, skipping: " + categoryName);
                continue;
            }
            // 转换为整数
            int left = Math.max(0, (int) x);
            int top = Math.max(0, (int) y);
            int right = Math.min(picW, (int) (x + w));
            int bottom = Math.min(picH, (int) (y + h));
            r.left = left;
            r.top = top;
            r.right = right;
            r.bottom = bottom;
            LogUtils.logDebug(TAG, "categoryName:" + categoryName
                    + " " + picW + "/" + picH
                    + " [" + l + "," + t + "," + rt + "," + b + "]"
                    + " => " + r);
            //detail注意空处理  circling@@鸿雁
            AbstractMap<String, String> details = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(detail)) {
                String[] detailList = detail.split("#");
                for (String item : detailList) {
                    String[] detailItem = item.split("@@");
                    if (detailItem.length < 2) continue;
                    if (TextUtils.isEmpty(detailItem[1])) continue;
                    if (details.isEmpty()) {
                        //第一个加入为大分类
                        details.put(categoryName, detailItem[1]);
                    } else {
                        details.put(detailItem[0], detailItem[1]);
                    }
                }
            }
            //赋值
            RecognizeResult.AnimaInfo animaInfo = new RecognizeResult.AnimaInfo();
            animaInfo.confidence = confidence;
            animaInfo.animaNameCn = categoryName;
            animaInfo.details = details;
            List<RecognizeResult.AnimaInfo> animaInfos = new ArrayList<>();
            animaInfos.add(animaInfo);
            recognizeResult.animaInfos = animaInfos;

            dataList.add(recognizeResult);
        }
        return dataList;
    }

    /**
     * Only zh_CN and zh_TW get Chinese prompts, with case ignored; a null locale and every other
     * locale, including other Chinese regions, fall back to English.
     */
    private String findPromptTxTByLanguage() {
        Locale currentLocale = ConfigMgr.appInfo.curLocale;
        if (currentLocale != null) {
            String language = currentLocale.getLanguage();
            String country = currentLocale.getCountry();
            String key = language + "_" + country;
            if (key.equalsIgnoreCase("zh_CN")) {
                return "recognize_prompt_zh-Hans.txt";//简体中文
            }
            if (key.equalsIgnoreCase("zh_TW")) {
                return "recognize_prompt_zh-Hant.txt";//繁体中文
            }
        }
        return "recognize_prompt_en.txt";
    }

    //临时提示词处理
    private String currentPromptTxt;
    /**
     * Holds the prompt text for currentPromptTxt, so the asset is read only when the language
     * changes.
     */
    private String currentPromptContent;
    {
        // Starting empty forces the first analyzeImage call to load the prompt.
        currentPromptTxt = "";
        currentPromptContent = "";
    }

    /**
     * 上传图片进行分析，返回识别结果
     *
     * @param imagePath 图片路径 /sdcard/xx.jpg
     */
    public List<RecognizeResult> analyzeImage(GetAiServerRsp aiServerRsp, Device device,
                                              String imagePath, int[] imageSize) {
        // Without a registered CloudService the call returns null before reading the prompt or
        // uploading anything.
        CloudService cloudSvc = DalterexSDK.getModule(CloudService.class);
        if (cloudSvc == null) return null;
        //文件上传 语种适配
        String promptTxtByLanguage = findPromptTxTByLanguage();
        // Reloads when the locale maps to a different file, and also while the cached text is
        // empty, so a read that gave nothing is retried on the next call.
        if (!promptTxtByLanguage.equalsIgnoreCase(currentPromptTxt) || currentPromptContent.isEmpty()) {
            currentPromptTxt = promptTxtByLanguage;
            currentPromptContent = FileUtils2.readAssetText(DalterexSDK.getContext(), "prompt/" + promptTxtByLanguage);
        }
        Map<String, String> formData = new HashMap<>();
        formData.put("question", currentPromptContent);
        //1.请求头设置
        Map<String, String> headers = new HashMap<>();
        // device and aiServerRsp are dereferenced directly, so a null argument throws here instead
        // of returning null.
        headers.put("device-id", device.devUuid);
        headers.put("client-id", getUser().username);
        //！！！注意，token使用的是ai_server_params接口返回的数据
        headers.put("Authorization", "Bearer " + aiServerRsp.getToken());
        // Sends a multipart request: the image goes in the "file" field and the prompt text in the
        // "question" form field.
        String rst = cloudSvc.uploadMultipartFile(aiServerRsp.getFinalServerUrl(), new File(imagePath),
                "file", formData, headers);
        if (TextUtils.isEmpty(rst)) return null;
        // The upload returns only the body, so it is parsed as if the status were HTTP 200.
        MicroRst rsp = MicroRst.fromJson(HttpURLConnection.HTTP_OK, rst);
        if (rsp.isSuccess()) {
            // Usage is reported before parsing, so a successful reply counts even when parsing
            // later yields null or an empty list; the report's boolean result is ignored.
            sendAIUsageReport();  //综合图片：上传分析后需要统计结果
            // The server's text answer is read from the "value" field of the data object.
            String originalResult = ((JSONObject) rsp.data).optString("value");
            return covertToRecognizeResult(originalResult, imageSize);
        }
        return null;
    }

    // 获取AI图片分析额度
    public AiResultQuota getAIImageQuota() {
        // Any exception is logged and null is returned. Null also comes back when the response is
        // not a success or has no entry with funcType 2.
        try {
            String url = ApiEndpoints.AI_USAGE_QUOTA;
            HttpRequest req = HttpRequest.get(url);
            req.setContentType("application/json");
            req.addHeader("Cookie", getCookie());
            int httpResponseCode = req.getResponseCode();
            String result = req.getBody();
            MicroRst rst = MicroRst.parseList(httpResponseCode, result, AiResultQuota.class);
            LogUtils.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", url,
                    httpResponseCode, result));
            if (rst.isSuccess()) {
                AiResultQuota aiResultQuota = CollectionUtils.find(((Iterable<AiResultQuota>) rst.data),
                        item -> item.getFuncType() == 2);
                return aiResultQuota;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    // 获取AI图片服务
    public GetAiServerRsp getAIServer(String uuid) {
        // Posts the device uuid and returns the server parameters, or null on a failed response or
        // any exception.
        try {
            String url = ApiEndpoints.AI_SERVER_PARAMS;
            HttpRequest req = HttpRequest.post(url);
            req.setContentType("application/json");
            req.addHeader("Cookie", getCookie());
            JSONObject body = new JSONObject();
            body.put("uuid", uuid);
            req.sendBody(body.toString());
            int httpResponseCode = req.getResponseCode();
            String result = req.getBody();
            MicroRst rst = MicroRst.parseObject(httpResponseCode, result, GetAiServerRsp.class);
            // 响应体含token，不写入日志
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s", url, uuid,
                    httpResponseCode));
            if (rst.isSuccess()) {
                ((GetAiServerRsp) rst.data).setUptimeAtCreation(SystemClock.elapsedRealtime());
                return (GetAiServerRsp) rst.data;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    //上报AI分析的使用
    public boolean sendAIUsageReport() {
        // Returns true only for a successful response; a failure or any exception gives false.
        try {
            String url = ApiEndpoints.AI_USAGE_REPORT;
            HttpRequest req = HttpRequest.post(url);
            req.setContentType("application/json");
            req.addHeader("Cookie", getCookie());
            JSONObject body = new JSONObject();
            body.put("funcType", 2); //2 图片分析
            req.sendBody(body.toString());
            int httpResponseCode = req.getResponseCode();
            String result = req.getBody();
            MicroRst rst = MicroRst.fromJson(httpResponseCode, result);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, body, httpResponseCode, result));
            if (rst.isSuccess()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
            return false;
        }

    }

}
