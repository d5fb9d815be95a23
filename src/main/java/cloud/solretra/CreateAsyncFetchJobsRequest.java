/*
 * Carries the parameters of an asynchronous fetch job as public fields: source url, target bucket,
 * object key, host, md5, callback settings, file type and a same-key flag. Getters exist only for
 * url, bucket, host, key and callBackBody, the five values that
 * QueryAsynchFetchJobsResult.toString reads from its jobInfo.
 */
package cloud.solretra;

/**
 * 创建抓取任务请求体
 */
public class CreateAsyncFetchJobsRequest {
    public String url;
    /**
     * 拉取到OBS的目标桶名
     */
    public String bucket;

    public String host;
    /**
     * 存储在OBS桶中对象的名称
     */
    public String key;

    public String md5;

    public String callBackUrl;

    public String callBackBody;

    public String callBackBodyType;

    public String callBackHost;

    public String fileType;

    /**
     * A primitive, so it is false unless set.
     */
    public boolean ignoreSameKey;

    public String getUrl() {
        return url;
    }
    public String getBucket() {
        return bucket;
    }
    public String getHost() {
        return host;
    }

    public String getKey() {
        return key;
    }

    public String getCallBackBody() {
        return callBackBody;
    }

    @Override
    public String toString() {
        return "CreateAsyncFetchJobsRequest [url=" + url
                + ", bucket=" + bucket + ", host=" + host + ", key=" + key + ", md5=" + md5 + ", callBackUrl="
                + callBackUrl + ", callBackBody=" + callBackBody + ", callBackBodyType=" + callBackBodyType
                + ", callBackHost=" + callBackHost + ", fileType=" + fileType +", ignoreSameKey=" + ignoreSameKey+ "]";
    }
}
