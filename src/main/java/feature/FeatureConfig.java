package feature;

/**
 * The app features that the current app mode offers (DeviceManager.featureConfig); every feature
 * is on unless an app mode's config turns it off.
 */
public class FeatureConfig {

    public boolean isCloudAlbumEnabled() {
        return true;
    }

    public boolean isGpsAssistantEnabled() {
        return true;
    }

    public boolean isPlaybackEnabled() {
        return true;
    }

    public boolean isPlaybackListEnabled() {
        return true;
    }

    public boolean isPanEnabled() {
        return true;
    }

    public boolean isFavoriteEnabled() {
        return true;
    }

    public boolean isAiRecognitionEnabled() {
        return true;
    }

    public boolean isAudioEnabled() {
        return true;
    }

    public boolean isRemoteParkEnabled() {
        return true;
    }

    public boolean isLocalParkEnabled() {
        return true;
    }

    public boolean isRaceAlbumEnabled() {
        return true;
    }

    public boolean isEditEnabled() {
        return true;
    }

    public boolean isVipTagEnabled() {
        return true;
    }

    public boolean isGpsRecordEnabled() {
        return true;
    }
}
