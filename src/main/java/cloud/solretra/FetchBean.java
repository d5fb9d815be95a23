/*
 * Holds the status and agency strings for the fetch section of an extension policy reply.
 */
package cloud.solretra;

public class FetchBean {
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
        return "FetchBean [status=" + status + ", agency=" + agency + "]";
    }
}
