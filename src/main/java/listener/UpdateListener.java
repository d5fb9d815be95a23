package listener;

/**
 * Progress of a firmware update: the upload of the package, then the device's result
 * (isSendDone: the update is over on the device side; isInstallDone: the device took the package).
 */
public interface UpdateListener extends UploadListener {

    void onUpdateDone(boolean isSendDone, boolean isInstallDone);
}
