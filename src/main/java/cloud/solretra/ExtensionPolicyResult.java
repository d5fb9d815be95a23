/*
 * Groups the fetch, transcode and compress status and agency pairs of an extension policy reply on
 * top of HeaderResponse; toString prints all six values.
 */
package cloud.solretra;

import com.obs.services.model.HeaderResponse;

/**
 * 授权处理响应
 */
public class ExtensionPolicyResult extends HeaderResponse {
    /**
     * 拉取操作授权信息
     */
    public FetchBean fetch;

    public TranscodeBean transcode;

    public CompressBean compress;

    /**
     * Creating the three beans here lets toString call their getters without a null check; any
     * unset value prints as null.
     */
    public ExtensionPolicyResult() {
        fetch = new FetchBean();
        transcode = new TranscodeBean();
        compress = new CompressBean();
    }

    @Override
    public String toString() {
        return "ExtensionPolicyResult [fetch status=" + fetch.getStatus() + ", fetch agency=" + fetch.getAgency()
                + ", transcode status=" + transcode.getStatus() + ", transcode agency=" + transcode.getAgency()
                + ", compress status=" + compress.getStatus() + ", compress agency=" + compress.getAgency() + "]";
    }
}
