package result;

/**
 * Carries the outcome of a blocking download back to its caller: success is set by
 * ResultListener when the file has been written in full.
 */
public class ResultHolder {
    public boolean success;
}
