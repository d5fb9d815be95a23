/*
 * Holds the status and agency strings for the compress section of an extension policy reply.
 */
package cloud.solretra;

public class CompressBean {
    public String status;
    public String agency;

    public String getAgency() {
        return agency;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CompressBean [status=" + status + ", agency=" + agency + "]";
    }
}
