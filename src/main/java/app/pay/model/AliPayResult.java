package app.pay.model;

import java.util.Map;

/**
 * The result map that Alipay's payV2 returns; resultStatus is its status code ("9000" paid).
 */
public class AliPayResult {
    private final String resultStatus;

    public AliPayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
