// Starts the camera stand-ins of this machine (host side, not part of the app): the camera network setting and one
// stand-in camera per family served so far, each on a Wi-Fi of its own and with its card in a folder under the given root.
package devices;

import java.io.File;
import java.io.IOException;

public final class CameraStandIns implements AutoCloseable {
    public final CameraNetworkStandIn network;
    public final NovatekCameraStandIn novatek;
    public final JieliCameraStandIn jieli;
    public final MStarCameraStandIn mstar;
    public final HisiCameraStandIn hisi;
    public final AllwinnerCameraStandIn allwinner;
    public final DvrHostCameraStandIn dvrHost;
    /** The DVR-host camera's SIM and 4G module: it is a 4G camera. */
    public final Netdev4gCameraStandIn dvrHost4g;
    public final GoPlusCameraStandIn goPlus;
    public final HuiyingCameraStandIn huiying;
    public final NelloCameraStandIn nello;
    public final ICatchCameraStandIn iCatch;
    public final TutkCameraStandIn tutk;

    private CameraStandIns(File root) throws IOException {
        network = CameraNetworkStandIn.install();
        // Each camera on a Wi-Fi of its own, named as the camera names it (those that report none: by their family).
        novatek = network.network("NVT_CARDV_STANDIN", NovatekCameraStandIn.CAMERA_IP, () -> NovatekCameraStandIn.startOn(network, new File(root, "novatek")));
        jieli = network.network("JL_STANDIN_WIFI", JieliCameraStandIn.CAMERA_IP, () -> JieliCameraStandIn.startOn(network, new File(root, "jieli")));
        mstar = network.network("MSTAR_STANDIN", MStarCameraStandIn.CAMERA_IP, () -> MStarCameraStandIn.startOn(network, new File(root, "mstar")));
        hisi = network.network("HISI_STANDIN", HisiCameraStandIn.CAMERA_IP, () -> HisiCameraStandIn.startOn(network, new File(root, "hisi")));
        allwinner = network.network("AW_CARDV_STANDIN", AllwinnerCameraStandIn.CAMERA_IP, () -> AllwinnerCameraStandIn.startOn(network, new File(root, "allwinner")));
        dvrHost = network.network("DVR_STANDIN", DvrHostCameraStandIn.CAMERA_IP, () -> DvrHostCameraStandIn.startOn(network, new File(root, "dvrhost")));
        dvrHost4g = Netdev4gCameraStandIn.fit(dvrHost);
        goPlus = network.network("GOPLUS_STANDIN", GoPlusCameraStandIn.CAMERA_IP, () -> GoPlusCameraStandIn.startOn(network, new File(root, "goplus")));
        huiying = network.network("HUIYING_STANDIN", HuiyingCameraStandIn.CAMERA_IP, () -> HuiyingCameraStandIn.startOn(network, new File(root, "huiying")));
        nello = network.network("NELLO_STANDIN", NelloCameraStandIn.CAMERA_IP, () -> NelloCameraStandIn.startOn(network, new File(root, "nello")));
        iCatch = network.network("ICATCH_STANDIN", ICatchCameraStandIn.CAMERA_IP, () -> ICatchCameraStandIn.startOn(network, new File(root, "icatch")));
        tutk = network.network("TUTK_STANDIN", TutkCameraStandIn.CAMERA_IP, () -> TutkCameraStandIn.startOn(network, new File(root, "tutk")));
    }

    public static CameraStandIns startAll(File root) throws IOException {
        return new CameraStandIns(root);
    }

    @Override
    public void close() throws IOException {
        novatek.close();
        jieli.close();
        mstar.close();
        hisi.close();
        allwinner.close();
        dvrHost4g.close();
        dvrHost.close();
        goPlus.close();
        huiying.close();
        nello.close();
        iCatch.close();
        tutk.close();
        network.close();
    }
}
