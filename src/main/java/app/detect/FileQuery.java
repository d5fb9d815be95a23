/*
 * Mutable paging request for a device's file list, with a filter string and a hidden-files flag;
 * the setters return this so page changes can be chained.
 */
package app.detect;

public class FileQuery {

    /**
     * Not final: pageSize copies it when each query is built, so a change affects only queries
     * created afterwards.
     */
    public static int QUERY_FILE_PAGE_SIZE = 20;

    public String deviceId;
    public int page = 0;
    public int pageSize = QUERY_FILE_PAGE_SIZE;
    public String filter;
    public boolean includeHidden = false;

    public FileQuery() {
    }

    public FileQuery setPage(int page) {
        this.page = page;
        return this;
    }

    public FileQuery setDeviceIdAndPage(String deviceId, int page) {
        this.deviceId = deviceId;
        this.page = page;
        return this;
    }

    public FileQuery(String deviceId, String filter) {
        this.deviceId = deviceId;
        this.filter = filter;
    }
}
