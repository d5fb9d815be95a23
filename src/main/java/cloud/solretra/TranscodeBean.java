/*
 * Holds the status and agency strings for the transcode section of an extension policy reply.
 */
package cloud.solretra;

public class TranscodeBean {
    public String status;

    public String getAgency() {
        return agency;
    }

    public String agency;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "TranscodeBean [status=" + status + ", agency=" + agency + "]";
    }
}
