/*
 * Enumerates the relative request paths of the API. Each constant is built from a non-null path
 * string, which the public path field and getPath both expose.
 */
package cloud.solretra;

public enum ApiPath {


    EXTENSION_POLICY("v1/extension_policy"),

    ASYNCH_FETCH_JOB("v1/async-fetch/jobs");

    /**
     * API接口地址
     */
    public String path;

    /**
     * Constructor
     */
    ApiPath(String path) {
        if (path == null) {
            throw new IllegalArgumentException("stringCode is null");
        }
        this.path = path;
    }

    /**
     * Obtain the path
     */
    public String getPath() {
        return path;
    }
}
