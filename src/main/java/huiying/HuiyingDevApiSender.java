package huiying;

import app.camera.hisi.HisiApiSender;

/**
 * Command sender of Huiying cameras (devApiType 9), a HiSilicon variant: it sends like
 * HisiApiSender, which already keeps the "HUIYING" sp apart where the two differ.
 */
public class HuiyingDevApiSender extends HisiApiSender {
}
