/*
 * Uploads an image for bird recognition and polls until results arrive. fetchRecognizingBirdsData
 * takes the key from the static COMM_CERTS field and uploads the image with uploadImageToHHO. It
 * then calls getRecognizeResult every two seconds until it gets a non-empty list or null, or until
 * setIsStoped(true) is called. It then calls fetchRecognizeDetail on each AnimaInfo.
 */
package com.dalterex.app.core.modules.recognize.db;

import app.util3.CollectionUtils;

import android.text.TextUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.recognize.model.RecognizeResult;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.List;

public class ThirdRecognizeBirdNao {

    private static final String TAG = "RecognizeNao";


    /**
     * Static, so one stop request applies to every polling call in progress. The loop checks it
     * once per two-second cycle.
     */
    private static boolean isStoped; //外部控制是否终止循环
    private static String COMM_CERTS = "";

    public static List<RecognizeResult> getRecognizeResult(String uploadData, String comm_certs) {
        return null;
    }

    public static boolean isAllowedRecognizeResult() {
        return true;
    }


    private static int MAX_RECOGNIZE_RESULT_COUNT = -1;

    private static void saveRecognizeResultToFile(String content, List<RecognizeResult> recognizeResults) {
    }

    private static String syncApikey() {
        String apiKey = COMM_CERTS;
        return apiKey;
    }

    private static void fetchRecognizeDetail(RecognizeResult.AnimaInfo aninfo, String apiKey) {
    }

    public static void setIsStoped(boolean isStoped) {
        ThirdRecognizeBirdNao.isStoped = isStoped;
    }

    public static String uploadImageToHHO(String srcImgFile, String apiKey){
        CloudService cloudSvc = DalterexSDK.getModule(CloudService.class);
        return null;
    }

    /**
     * Returns null when the key or the upload reply is empty, when polling is stopped, or when
     * polling ends with no results.
     */
    public static List<RecognizeResult> fetchRecognizingBirdsData(String referId, String path) {
        String apiKey = syncApikey();
        if (TextUtils.isEmpty(apiKey)) return null;
        String uploadData = uploadImageToHHO(path, apiKey);
        if (TextUtils.isEmpty(uploadData)) return null;
        // Reset at the start, so a stop requested before this call has no effect.
        isStoped = false;
        List<RecognizeResult> recognizeResults = null;
        // 每隔2秒轮询一次识别结果，直到有结果或被外部终止
        do {
            // Sleeps before each query, so the first result check happens two seconds after the
            // upload.
            ThreadUtils.sleep(2000L);
            if (isStoped) {
                break;
            }
            recognizeResults = getRecognizeResult(uploadData, apiKey);
        } while (recognizeResults != null && recognizeResults.isEmpty());
        if (CollectionUtils.isEmpty(recognizeResults)) return null;
        // Results without AnimaInfo entries are skipped; every other AnimaInfo gets its detail
        // fetched with the same key.
        for (RecognizeResult it : recognizeResults) {
            if (CollectionUtils.isEmpty(it.animaInfos)) continue;
            for (RecognizeResult.AnimaInfo info : it.animaInfos) {
                fetchRecognizeDetail(info, apiKey);
            }
        }
        return recognizeResults;
    }

    public static List<RecognizeResult> fetchLocalCacheRecognizingBirdsData(String srcImgFile) {
        return null;
    }

}
