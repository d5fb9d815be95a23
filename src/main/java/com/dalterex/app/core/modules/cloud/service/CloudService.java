/*
 * Sends files and requests over HTTP through one lazily built OkHttp client shared by all methods.
 * uploadFile asks NetdevService for a storage signature, sends the raw file to the signed URL with
 * the signed method and headers, and returns the signature's file URL on HTTP 200. forwardUrl
 * relays a request described in JSON and returns its body on 200, while uploadMultipartFile posts
 * a form with a file part and returns any response body. Every call uses execute and blocks the
 * calling thread; failures are logged and yield null.
 */
package com.dalterex.app.core.modules.cloud.service;

import util.ContextService;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.api.CodedValue;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import config.PropertyReader;

public class CloudService extends AbsService {
    private OkHttpClient globalOkhttp;
    public CloudService(Context appContext){
        super(appContext);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void initDelay() {
    }

    @Override
    public void init() {
    }

    /**
     * Builds the client on the first call and reuses it afterwards, so every request shares its 30
     * s connect timeout and 60 s read and write timeouts.
     */
    public OkHttpClient getGlobalOkhttp(){
        if(globalOkhttp == null){
            globalOkhttp = buildGlobalOkHttpClient();
        }
        return globalOkhttp;
    }

    private OkHttpClient buildGlobalOkHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 普通文件上传，返回文件url
     * @param fileType EventType
     * @param file File
     * @return String
     */
    @Nullable
    public String uploadNormalFile(EventType fileType, File file) {
        // Passes -1 as the user id to the signature request.
        return uploadFile(-1, fileType, file);
    }

    /**
     * 用户文件上传，返回文件url
     * @param userId long
     * @param fileType EventType
     * @param file File
     * @return String
     */
    @Nullable
    public String uploadUserFile(long userId, EventType fileType, File file) {
        return uploadFile(userId, fileType, file);
    }

    /**
     * Returns null when NetdevService is not registered, when no signature comes back, on any
     * exception, or on any status other than 200; the URL it returns comes from the signature, not
     * from the upload response.
     */
    private String uploadFile(long userId, EventType fileType, File file) {
        NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        if (netdevService == null) {
            return null;
        }
        String fileSuffix = "." + FileUtils2.getExtension(file);
        // A random number from 1000 to 9999 plus the millisecond clock forms the remote name, for
        // example android_<millis>_4821.jpg.
        final int index = new Random().nextInt(9000) + 1000;
        final String fileName = "android_" + System.currentTimeMillis() + "_" + index + fileSuffix;

        // The signature carries both the upload target (cfinfo) and the url that is returned on
        // success.
        CodedValue<CloudSignature> storageEntitlement = netdevService.clouddevNao.getStorageSignature(userId, fileType, fileName, 0L);
        CloudSignature data = storageEntitlement.value;

        if (data == null) {
            return null;
        }

        OkHttpClient client = getGlobalOkhttp();
        try {
            // cfinfo is parsed into the target url, the HTTP method and the headers for the upload
            // request.
            PropertyReader reader = new PropertyReader(data.cfinfo);
            JSONObject headers = reader.headers;

            // 文件部分默认传入一个MediaType.. 主要是用于表明文件的mime类型
            String mimeType = headers != null ? headers.optString("Content-Type") : null;
            if (TextUtils.isEmpty(mimeType)) {
                // 如果上传时候没有明确指定类型、则按照文件后缀来判定
                mimeType = ContextService.getMimeType(fileSuffix);
            }

            //文件部分
            RequestBody body = RequestBody.create(file, MediaType.parse(mimeType));
            Request.Builder builder = new Request.Builder().url(reader.url)
                    .method(reader.method, body);

            // 逐个填充请求头
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every header from the signature is added as given, including Content-Type
                    // when it is present.
                    builder.addHeader(key, reader.headers.optString(key));
                }
            }
            Response res = client.newCall(builder.build()).execute();
            final int code = res.code();
            String str = "";
            if (res.body() != null) {
                byte[] bytes = res.body().bytes();
                // The body is read fully into memory only for logging; new String decodes it with
                // the platform default charset.
                str = new String(bytes);
            }
            Logger.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", reader.url, code, str));
            // The response is closed before the status check, so it is released on the success
            // path as well as the failure path.
            IoUtils.closeQuietly(res);
            if (code == 200) {
                return data.url;
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * @param paramObj
     *          {
     *               "url":"",
     *               "method":"POST",
     *               "header":{},
     *               "body":"{}"
     *          }
     * @return String
     */
    @Nullable
    public String forwardUrl(JSONObject paramObj) {
        // Missing keys come back from optString as empty strings, so an empty url or method makes
        // the request builder throw; the exception is caught and the method returns null.
        if (paramObj == null) {
            return null;
        }
        String url = paramObj.optString("url");
        String body = paramObj.optString("body");
        String method = paramObj.optString("method");
        JSONObject headers = paramObj.optJSONObject("header");
        OkHttpClient client = getGlobalOkhttp();
        try {
            // The body is always labelled as JSON, whatever the header map says.
            String mimeType = "application/json";

            RequestBody obody = null;
            // OkHttp requires a null body for GET and HEAD; every other method, even DELETE, gets
            // the body string, which may be empty. The comparison is case-sensitive.
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                obody = RequestBody.create(body, MediaType.parse(mimeType));
            }
            Request.Builder builder = new Request.Builder().url(url)
                    .method(method, obody);
            // 逐个填充请求头
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.addHeader(key, headers.optString(key));
                }
            }
            Response res = client.newCall(builder.build()).execute();
            final int code = res.code();
            String str = "";
            if (res.body() != null) {
                byte[] bytes = res.body().bytes();
                str = new String(bytes);
            }
            Logger.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, str));
            IoUtils.closeQuietly(res);
            if (code == 200) {
                // Returns the raw response text, and only on status 200.
                return str;
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * 通用文件上传
     * @param postive String
     * @param uploadFile File
     * @param uploadFieldName formFile file part name
     * @return String
     */
    public String uploadMultipartFile(String postive, File uploadFile, String uploadFieldName, @Nullable Map<String, String> formList, @Nullable Map<String, String> headList) {
        // Unlike the other methods, this returns the body for any status and returns null only on
        // an exception; the response is closed in finally. The MIME type comes from the file
        // suffix alone.
        String fileSuffix = "." + FileUtils2.getExtension(uploadFile);
        String mimeType = ContextService.getMimeType(fileSuffix);
        RequestBody body = RequestBody.create(uploadFile, MediaType.parse(mimeType));

        MultipartBody.Builder formDataBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(formList != null && !formList.isEmpty()){
            for(Map.Entry<String, String> item : formList.entrySet()){
                formDataBuilder.addFormDataPart(item.getKey(), item.getValue());
            }
        }
        // The file part is added after all form fields, under uploadFieldName, with the local file
        // name.
        formDataBuilder.addFormDataPart(uploadFieldName, uploadFile.getName(), body);

        Request.Builder requestBuilder = new Request.Builder().url(postive)
                .post(formDataBuilder.build());
        if(headList != null && !headList.isEmpty()){
            for(Map.Entry<String, String> item : headList.entrySet()){
                requestBuilder.addHeader(item.getKey(), item.getValue());
            }
        }
        OkHttpClient client = getGlobalOkhttp();
        Response res = null;
        try {
            res = client.newCall(requestBuilder.build()).execute();
            final int code = res.code();
            String str = "";
            if (res.body() != null) {
                byte[] bytes = res.body().bytes();
                str = new String(bytes);
            }
            Logger.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", postive, code, str));
            return str;
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }finally {
            IoUtils.closeQuietly(res);
        }
        return null;
    }
}
