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

    /** Whether this app mode turns the playback time ruler off; like every feature here it stays on. */
    public boolean isTimeRulerDisabled() {
        return false;
    }

    public boolean isTimelineEnabled() {
        return true;
    }

    public boolean isGpsEnabled() {
        return true;
    }

    public boolean isRateEnabled() {
        return true;
    }

    public boolean isZoomEnabled() {
        return true;
    }

    public boolean isAiEditEnabled() {
        return true;
    }

    public boolean isMapEnabled() {
        return true;
    }

    public boolean isMasterWatermarkEnabled() {
        return true;
    }

    public boolean isDownloadClipEnabled() {
        return true;
    }

    public boolean isVideoTemplateEnabled() {
        return true;
    }

    /** The video editor's data overlay (picture-in-picture and map layouts). */
    public boolean isDataOverlayEnabled() {
        return true;
    }

    public boolean isSportDataEnabled() {
        return true;
    }

    public boolean isMapOverlayEnabled() {
        return true;
    }

    public boolean isTemplateEnabled() {
        return true;
    }

    /** Whether the video editor checks the video's track data for the data template and map. */
    public boolean isTrackCheckEnabled() {
        return true;
    }

    public boolean isSpeedEnabled() {
        return true;
    }
}
