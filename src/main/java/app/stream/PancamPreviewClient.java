package app.stream;

import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.ICatchPancamSession;

/**
 * The live preview of the iCatch panorama session.
 */
public class PancamPreviewClient {
    public final ICatchIPancamPreview preview;

    public PancamPreviewClient(ICatchPancamSession session) {
        this.preview = session.getPreview();
    }
}
