/*
 * Holds the job id and wait value of a fetch-job creation reply, on top of the inherited
 * HeaderResponse data.
 */
package cloud.solretra;

import com.obs.services.model.HeaderResponse;

/**
 * 创建抓取任务响应
 */
public class CreateAsynchFetchJobsResult extends HeaderResponse {
    public String jobId;
    public int wait;

    @Override
    public String toString() {
        return "CreateAsynchFetchJobsResult [id=" + jobId + ", Wait=" + wait + "]";
    }
}
