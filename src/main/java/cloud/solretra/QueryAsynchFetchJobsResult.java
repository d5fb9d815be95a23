/*
 * Describes a fetch-job query reply: request id, error text, code, status, wait value and the
 * job's request parameters in jobInfo. The constructor creates jobInfo up front so that toString
 * can read it.
 */
package cloud.solretra;

import com.obs.services.model.HeaderResponse;

/**
 * 查询抓取任务响应
 */
public class QueryAsynchFetchJobsResult extends HeaderResponse {
    public String requestId;

    public String err;

    public String code;

    public String status;

    public int wait;

    public CreateAsyncFetchJobsRequest jobInfo;

    /**
     * Returns this class's own requestId field rather than the value kept by HeaderResponse.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    public QueryAsynchFetchJobsResult() {
        jobInfo = new CreateAsyncFetchJobsRequest();
    }

    @Override
    public String toString() {
        return "QueryAsynchFetchJobsResult [requestId=" + requestId + ", err=" + err + ", code=" + code
                + ", status=" + status + ", wait=" + wait + ", job url=" + jobInfo.getUrl() + ", job bucket="
                + jobInfo.getBucket() + ", job key=" + jobInfo.getKey() + ", job callbackurl="
                + jobInfo.getHost() + ", job callbackbody=" + jobInfo.getCallBackBody() + "]";
    }
}
