// Starts the camera stand-ins of this machine (host side, not part of the app): the camera network setting and one
// stand-in camera per family served so far, each with its card in a folder under the given root.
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
    public final GoPlusCameraStandIn goPlus;
    public final HuiyingCameraStandIn huiying;
    public final NelloCameraStandIn nello;
    public final ICatchCameraStandIn iCatch;
    public final TutkCameraStandIn tutk;

    private CameraStandIns(File root) throws IOException {
        network = CameraNetworkStandIn.install();
        novatek = NovatekCameraStandIn.startOn(network, new File(root, "novatek"));
        jieli = JieliCameraStandIn.startOn(network, new File(root, "jieli"));
        mstar = MStarCameraStandIn.startOn(network, new File(root, "mstar"));
        hisi = HisiCameraStandIn.startOn(network, new File(root, "hisi"));
        allwinner = AllwinnerCameraStandIn.startOn(network, new File(root, "allwinner"));
        dvrHost = DvrHostCameraStandIn.startOn(network, new File(root, "dvrhost"));
        goPlus = GoPlusCameraStandIn.startOn(network, new File(root, "goplus"));
        huiying = HuiyingCameraStandIn.startOn(network, new File(root, "huiying"));
        nello = NelloCameraStandIn.startOn(network, new File(root, "nello"));
        iCatch = ICatchCameraStandIn.startOn(network, new File(root, "icatch"));
        tutk = TutkCameraStandIn.startOn(network, new File(root, "tutk"));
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
        dvrHost.close();
        goPlus.close();
        huiying.close();
        nello.close();
        iCatch.close();
        tutk.close();
        network.close();
    }
}
