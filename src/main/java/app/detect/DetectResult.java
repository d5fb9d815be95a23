/*
 * Plain holder pairing a success flag and code with detected device info.
 */
package app.detect;

public class DetectResult {
    public boolean success;
    public int code;
    public SocDetectInfo info;
}
