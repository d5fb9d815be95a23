/*
 * Checks the app module's generated view bindings and its fixed resource ids under Robolectric.
 * The bindings are listed by class name and loaded by reflection, so a name with no class in the
 * build is skipped instead of breaking compilation. Each binding is inflated through its static
 * inflate method, and every public instance field must come back non-null. Failures from all
 * bindings are gathered and reported together. A second test walks ResourceIds' nested classes and
 * asserts that each static int resolves to a resource entry of the same name. It also spot-checks
 * a string and two dimensions.
 */
package com.dalterex.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view binding of the app module that is in the build inflates its layout and finds each of
 * its views; the resource ids that the code holds as numbers resolve to the resources they name.
 * Bindings whose sport views need a started app's activity (VerticalMapView, VerticalPanelView) are
 * not listed: they inflate only inside their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBindingsInflateTest {

    /**
     * Fully qualified names rather than class literals, so that any binding absent from this build
     * is skipped at run time instead of failing compilation; a binding left off the list is never
     * checked.
     */
    private static final String[] BINDINGS = {
            "com.dalterex.app.databinding.ActivityAkeeyoSelectDeviceBinding",
            "com.dalterex.app.databinding.ActivityAlbumFilePositionBinding",
            "com.dalterex.app.databinding.ActivityAlbumSimpleLayoutBinding",
            "com.dalterex.app.databinding.ActivityAppAboutBinding",
            "com.dalterex.app.databinding.ActivityAppFeedbackBinding",
            "com.dalterex.app.databinding.ActivityAppFeedbackOptionBinding",
            "com.dalterex.app.databinding.ActivityAppMessageBinding",
            "com.dalterex.app.databinding.ActivityAppPolicyBinding",
            "com.dalterex.app.databinding.ActivityAppSettingBinding",
            "com.dalterex.app.databinding.ActivityAppVipServiceBinding",
            "com.dalterex.app.databinding.ActivityBtSearchBinding",
            "com.dalterex.app.databinding.ActivityCameraAlbumBinding",
            "com.dalterex.app.databinding.ActivityCameraConnectGuideBinding",
            "com.dalterex.app.databinding.ActivityCameraMediaPreviewBinding",
            "com.dalterex.app.databinding.ActivityCameraSettingBinding",
            "com.dalterex.app.databinding.ActivityEdgoMachineSettingBinding",
            "com.dalterex.app.databinding.ActivityEditInputBinding",
            "com.dalterex.app.databinding.ActivityFileCopyLayoutBinding",
            "com.dalterex.app.databinding.ActivityFileDownloadLayoutBinding",
            "com.dalterex.app.databinding.ActivityHeaderFilePagerBinding",
            "com.dalterex.app.databinding.ActivityIcatchPlayerBinding",
            "com.dalterex.app.databinding.ActivityImageSuperLayoutBinding",
            "com.dalterex.app.databinding.ActivityLocalAlbumBinding",
            "com.dalterex.app.databinding.ActivityLocalMediaPreviewBinding",
            "com.dalterex.app.databinding.ActivityLocalPdfPreviewBinding",
            "com.dalterex.app.databinding.ActivityMainLayoutBinding",
            "com.dalterex.app.databinding.ActivityMessageCrashAlarmBinding",
            "com.dalterex.app.databinding.ActivityMessageFenceAlarmBinding",
            "com.dalterex.app.databinding.ActivityNetdevFenceListBinding",
            "com.dalterex.app.databinding.ActivityNetdevFenceMapBinding",
            "com.dalterex.app.databinding.ActivityNetdevLocationBinding",
            "com.dalterex.app.databinding.ActivityNetdevPpcsPlayerBinding",
            "com.dalterex.app.databinding.ActivityNetdevPreviewBinding",
            "com.dalterex.app.databinding.ActivityNetdevShareBinding",
            "com.dalterex.app.databinding.ActivityNetdevSimHistoryBinding",
            "com.dalterex.app.databinding.ActivityNetdevSimPurchaseBinding",
            "com.dalterex.app.databinding.ActivityNetdevSimSettingBinding",
            "com.dalterex.app.databinding.ActivityNetdevSimmgrBinding",
            "com.dalterex.app.databinding.ActivityNetdevTrackMapBinding",
            "com.dalterex.app.databinding.ActivityNetdevWechatPushBinding",
            "com.dalterex.app.databinding.ActivityOfflineGoogleMapLayoutBinding",
            "com.dalterex.app.databinding.ActivityRecognizingBirdsBinding",
            "com.dalterex.app.databinding.ActivityRecognizingObjBinding",
            "com.dalterex.app.databinding.ActivitySeemopenOpenWifiGuideBinding",
            "com.dalterex.app.databinding.ActivitySelectTireCarTypeSpedalBinding",
            "com.dalterex.app.databinding.ActivitySelectVideoCoverBinding",
            "com.dalterex.app.databinding.ActivitySportGpsRecordBinding",
            "com.dalterex.app.databinding.ActivityTireSettingSpedalBinding",
            "com.dalterex.app.databinding.ActivityToolsTestSettingBinding",
            "com.dalterex.app.databinding.ActivityTooltestPreviewBinding",
            "com.dalterex.app.databinding.ActivityTraceRecordTestBinding",
            "com.dalterex.app.databinding.ActivityTrackStatisticsDataBinding",
            "com.dalterex.app.databinding.ActivityUserInfoBinding",
            "com.dalterex.app.databinding.ActivityUserLoginBinding",
            "com.dalterex.app.databinding.ActivityUserVerifyBinding",
            "com.dalterex.app.databinding.ActivityVideoEditLayoutBinding",
            "com.dalterex.app.databinding.ActivityVideoShareLayoutBinding",
            "com.dalterex.app.databinding.ActivityWechatPublicBinding",
            "com.dalterex.app.databinding.AlbumBottomMenuLayoutBinding",
            "com.dalterex.app.databinding.AlbumDayListViewContentLayoutBinding",
            "com.dalterex.app.databinding.AlbumGridCloudItemBinding",
            "com.dalterex.app.databinding.AlbumGridListItemBinding",
            "com.dalterex.app.databinding.AlbumHeaderListItemBinding",
            "com.dalterex.app.databinding.AlbumShareBottomMenuLayoutBinding",
            "com.dalterex.app.databinding.AlbumSimpleItemImageBinding",
            "com.dalterex.app.databinding.AlbumSimpleItemLoadingBinding",
            "com.dalterex.app.databinding.AlbumTabFragmentLayoutBinding",
            "com.dalterex.app.databinding.CameraTabFragmentLayoutBinding",
            "com.dalterex.app.databinding.DialogBottomDeviceInfoLayoutBinding",
            "com.dalterex.app.databinding.DialogBottomNetdevMoreBinding",
            "com.dalterex.app.databinding.DialogBottomSelectDeviceBinding",
            "com.dalterex.app.databinding.DialogBottomTireInfoLayoutBinding",
            "com.dalterex.app.databinding.DialogBtSearchConnectCameraBinding",
            "com.dalterex.app.databinding.DialogCameraGuideLayoutBinding",
            "com.dalterex.app.databinding.DialogCameraListLayoutBinding",
            "com.dalterex.app.databinding.DialogCameraListitemBinding",
            "com.dalterex.app.databinding.DialogCodeActivateLayoutBinding",
            "com.dalterex.app.databinding.DialogFullScreenCountdownBinding",
            "com.dalterex.app.databinding.DialogGpsSportGuidBinding",
            "com.dalterex.app.databinding.DialogPermissionItemBinding",
            "com.dalterex.app.databinding.DialogPermissionRequestLayoutBinding",
            "com.dalterex.app.databinding.DialogPrivacyLayoutBinding",
            "com.dalterex.app.databinding.DialogUserAvatarBinding",
            "com.dalterex.app.databinding.DmlActivityPositiveReviewBinding",
            "com.dalterex.app.databinding.DmlActivityReviewSuccessBinding",
            "com.dalterex.app.databinding.FenceListitemLayoutBinding",
            "com.dalterex.app.databinding.FileDownloadListItemBinding",
            "com.dalterex.app.databinding.FragmentAlbumFileListBinding",
            "com.dalterex.app.databinding.FragmentAppFeedbackBinding",
            "com.dalterex.app.databinding.FragmentCameraAlbumCategoryBinding",
            "com.dalterex.app.databinding.GkFragmentInstallCorrectBinding",
            "com.dalterex.app.databinding.ImageCropListItemBinding",
            "com.dalterex.app.databinding.ImageFilterListItemBinding",
            "com.dalterex.app.databinding.ImageListitemPagerBinding",
            "com.dalterex.app.databinding.ImageRecycleItemBinding",
            "com.dalterex.app.databinding.IntroActivityLayoutBinding",
            "com.dalterex.app.databinding.IntroFragmentLayoutBinding",
            "com.dalterex.app.databinding.ItemAkeeyoDeviceBinding",
            "com.dalterex.app.databinding.ItemAkeeyoDeviceSectionBinding",
            "com.dalterex.app.databinding.ItemAnimalImgBinding",
            "com.dalterex.app.databinding.ItemAnimalSimilarBinding",
            "com.dalterex.app.databinding.ItemAnimalTitleDetailBinding",
            "com.dalterex.app.databinding.ItemBtResultBinding",
            "com.dalterex.app.databinding.ItemCameraMediaThumbnailBinding",
            "com.dalterex.app.databinding.ItemConfigTabBinding",
            "com.dalterex.app.databinding.ItemConnectDeviceBinding",
            "com.dalterex.app.databinding.ItemDeviceImgModelInfoBinding",
            "com.dalterex.app.databinding.ItemEmptyPlaceholderBinding",
            "com.dalterex.app.databinding.ItemMediaThumbnailBinding",
            "com.dalterex.app.databinding.ItemPipPisitionBinding",
            "com.dalterex.app.databinding.ItemPlaybackDatePartBinding",
            "com.dalterex.app.databinding.ItemTireCarTypeSpedalBinding",
            "com.dalterex.app.databinding.ItemTplMakeSameBinding",
            "com.dalterex.app.databinding.ItemTrackListBinding",
            "com.dalterex.app.databinding.ItemTrackSplitChildLayoutBinding",
            "com.dalterex.app.databinding.ItemVideoStickBinding",
            "com.dalterex.app.databinding.ItemWifiDeviceTooltestBinding",
            "com.dalterex.app.databinding.LayoutAiMakeSameGuideHitBinding",
            "com.dalterex.app.databinding.LayoutAlbumModeTabBinding",
            "com.dalterex.app.databinding.LayoutAlbumPositionTabBinding",
            "com.dalterex.app.databinding.LayoutBubbleExportSpedalBinding",
            "com.dalterex.app.databinding.LayoutBubbleLinearSpedalBinding",
            "com.dalterex.app.databinding.LayoutCameraBannerOnGuardBinding",
            "com.dalterex.app.databinding.LayoutCameraPlaybackBinding",
            "com.dalterex.app.databinding.LayoutCameraPlaybackOsdBinding",
            "com.dalterex.app.databinding.LayoutDeviceTestItemBinding",
            "com.dalterex.app.databinding.LayoutDeviceTestItemChildBinding",
            "com.dalterex.app.databinding.LayoutDialogCarTireListitemBinding",
            "com.dalterex.app.databinding.LayoutEditBottomPanelBinding",
            "com.dalterex.app.databinding.LayoutFeedbackAttachmentAddBinding",
            "com.dalterex.app.databinding.LayoutFeedbackAttachmentBinding",
            "com.dalterex.app.databinding.LayoutGpsSportBannerMapBinding",
            "com.dalterex.app.databinding.LayoutHomeSwtichDeviceButtonBinding",
            "com.dalterex.app.databinding.LayoutListBinding",
            "com.dalterex.app.databinding.LayoutMemberRenewBannerBinding",
            "com.dalterex.app.databinding.LayoutObjRecognizingShareBinding",
            "com.dalterex.app.databinding.LayoutPipControlButtonsBinding",
            "com.dalterex.app.databinding.LayoutPlaybackSpeedGridBinding",
            "com.dalterex.app.databinding.LayoutPlaybackTimeRulerBinding",
            "com.dalterex.app.databinding.LayoutTrackDetailSnapshotBinding",
            "com.dalterex.app.databinding.LayoutTripartiteLoginBinding",
            "com.dalterex.app.databinding.ListiemSharedevUserBinding",
            "com.dalterex.app.databinding.MineTabFragmentLayoutBinding",
            "com.dalterex.app.databinding.MsgListitemLayoutBinding",
            "com.dalterex.app.databinding.MySimpleSpinnerItemBinding",
            "com.dalterex.app.databinding.PopupBottomImageRotateSelectBinding",
            "com.dalterex.app.databinding.PopupBottomMakeSameTplSelectBinding",
            "com.dalterex.app.databinding.PopupBottomPipPositionSelectBinding",
            "com.dalterex.app.databinding.PopupBottomVideoStickSelectBinding",
            "com.dalterex.app.databinding.PopupCarDisconnectGuideBinding",
            "com.dalterex.app.databinding.PopupFiveGWifiGuideBinding",
            "com.dalterex.app.databinding.PopupVoiceCommandsBinding",
            "com.dalterex.app.databinding.PpgActivitySelectTireBinding",
            "com.dalterex.app.databinding.PpgDialogTireListitemBinding",
            "com.dalterex.app.databinding.PpgLayoutFourWheelCarBinding",
            "com.dalterex.app.databinding.PpgLayoutTireCarViewBinding",
            "com.dalterex.app.databinding.PpgLayoutTowWheelCarBinding",
            "com.dalterex.app.databinding.PreviewOfflineMapDownloadHitBinding",
            "com.dalterex.app.databinding.PreviewResHitBinding",
            "com.dalterex.app.databinding.SettingFragmentDeviceAccountLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentEdogRadarLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentGpssignalLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentKaiyiAisettingLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentKaiyiPlatformSettingLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentQrcodelLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentSecondLayoutBinding",
            "com.dalterex.app.databinding.SettingFragmentVoltageLevelLayoutBinding",
            "com.dalterex.app.databinding.SharetypeListItemBinding",
            "com.dalterex.app.databinding.SimHistoryListviewBinding",
            "com.dalterex.app.databinding.SimListitemHistoryFlowBinding",
            "com.dalterex.app.databinding.SimListitemHistoryOrderBinding",
            "com.dalterex.app.databinding.SimListitemOrderDetailBinding",
            "com.dalterex.app.databinding.SimListitemSalePacketBinding",
            "com.dalterex.app.databinding.SpedalLayoutAloneTireViewBinding",
            "com.dalterex.app.databinding.SpedalLayoutTireCarViewBinding",
            "com.dalterex.app.databinding.SplashActivityLayoutBinding",
            "com.dalterex.app.databinding.SportAtitudePanelLayoutBinding",
            "com.dalterex.app.databinding.SportHorizontalPanelLayoutBinding",
            "com.dalterex.app.databinding.SportMapDirceMarkerBinding",
            "com.dalterex.app.databinding.SportRacePanelLayoutBinding",
            "com.dalterex.app.databinding.SportVerticalMapLayoutBinding",
            "com.dalterex.app.databinding.SportVideoWatermarkLayoutBinding",
            "com.dalterex.app.databinding.TireAndVoltLayoutBinding",
            "com.dalterex.app.databinding.TrackBottomMenuLayoutBinding",
            "com.dalterex.app.databinding.TrackListItemBinding",
            "com.dalterex.app.databinding.TutkLayoutSetpageparamselectItemBinding",
            "com.dalterex.app.databinding.TutkLayoutSetpageparamselectdialogBinding",
            "com.dalterex.app.databinding.VideoDataTplConfigListItemBinding",
            "com.dalterex.app.databinding.VideoDataTplListItemBinding",
            "com.dalterex.app.databinding.VideoFilterMusicListItemBinding",
            "com.dalterex.app.databinding.VideoListitemPagerBinding",
            "com.dalterex.app.databinding.VideoPipListitemPagerBinding",
            "com.dalterex.app.databinding.VideoSelectCoverItemBinding",
            "com.dalterex.app.databinding.VideoSpeedItemBinding",
            "com.dalterex.app.databinding.VideoThumbListItemBinding",
            "com.dalterex.app.databinding.ViewCameraVideoPreviewBinding",
            "com.dalterex.app.databinding.WidgetPlaySimpleControllerLayoutBinding",
            "com.dalterex.app.databinding.WidgetPlaySurfaceVideoViewLayoutBinding",
            "com.dalterex.app.databinding.WidgetPlayTextureviewLayoutBinding",
            "com.dalterex.app.databinding.WidgetPlayTextureviewSimpleLayoutBinding",
            "com.dalterex.app.databinding.WidgetThumbSeekbarBinding"
    };

    @Test
    public void eachBindingInflatesItsLayoutAndBindsEveryView() throws Exception {
        // The application context is wrapped in a Material Components theme so that any Material
        // widget in these layouts, which checks its theme when it is created, can inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar));
        // The helper is public and static, so other tests can run the same check with their own
        // list and inflater.
        assertEachBindsEveryView(BINDINGS, inflater);
    }

    /** Each binding of the list that is in the build inflates with inflater and finds every view it binds. */
    public static void assertEachBindsEveryView(String[] bindings, LayoutInflater inflater) {
        // Failures are collected instead of asserted at once, so a single run names every broken
        // binding and field, not just the first one.
        List<String> failures = new ArrayList<>();
        // Counts bindings that inflated without an exception; a binding with null fields still
        // counts because the fields are reported separately.
        int bound = 0;
        for (String name : bindings) {
            Class<?> type;
            try {
                // A missing class means the binding is not in this build; the loop skips it
                // without recording a failure.
                type = Class.forName(name);
            } catch (ClassNotFoundException notInBuildYet) {
                continue;
            }
            try {
                // The generated inflate(LayoutInflater) is static, hence the null receiver; the
                // cast fails for a class that is not a ViewBinding, and that failure is recorded
                // like any other.
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                        .invoke(null, inflater);
                // The class name is the assertion message, so a null root names its binding.
                assertNotNull(name, binding.getRoot());
                // getFields yields only public fields, inherited ones included; the instance
                // fields among them are the bound views, and static fields are skipped below.
                for (Field field : type.getFields()) {
                    // A null view reference in the inflated binding is recorded as Name.field is
                    // null, and the loop moves on to the remaining fields.
                    if (!Modifier.isStatic(field.getModifiers()) && field.get(binding) == null) {
                        failures.add(name + "." + field.getName() + " is null");
                    }
                }
                bound++;
            } catch (Exception | Error e) {
                // Method.invoke wraps anything thrown by inflate in an InvocationTargetException,
                // so the cause holds the real error; exceptions with no cause are reported as they
                // are.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(name + ": " + cause);
            }
        }
        // Every failure is printed on its own line in the message.
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // Guards against a run that passes only because no listed class was found.
        assertTrue("no binding was in the build", bound > 0);
    }

    @Test
    public void pinnedIdsResolveToTheResourcesTheyName() throws Exception {
        Resources res = ApplicationProvider.getApplicationContext().getResources();
        int checked = 0;
        for (Class<?> group : com.dalterex.lib.utils.ResourceIds.class.getDeclaredClasses()) {
            for (Field field : group.getDeclaredFields()) {
                // Skips instance fields and fields of any other type, so only static int ids are
                // counted.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                // The receiver is null because the field is static.
                int id = field.getInt(null);
                // Compares only the entry name, not the resource type or package:
                // ResourceIds.string.app_name passes when its number resolves to an entry called
                // app_name. An id that resolves to no resource makes getResourceEntryName throw,
                // which fails the test.
                assertEquals(group.getSimpleName() + "." + field.getName(), field.getName(),
                        res.getResourceEntryName(id));
                checked++;
            }
        }
        // The total must match the number of pinned ids, so adding or removing a field means
        // changing this count.
        assertEquals(417, checked);
        // Reads a real value through a pinned id, not just its name.
        assertEquals("Dalterex", res.getString(com.dalterex.lib.utils.ResourceIds.string.app_name));
        // getDimension returns pixels; dividing by the density gives back dp, so dp_0_1 must be
        // 0.1 dp within 0.001 at any test density.
        assertEquals(0.1f, res.getDimension(com.dalterex.app.R.dimen.dp_0_1)
                / res.getDisplayMetrics().density, 0.001f);
        // dp_m_1 must come back as a negative dimension, -1 dp after the same conversion.
        assertEquals(-1f, res.getDimension(com.dalterex.app.R.dimen.dp_m_1)
                / res.getDisplayMetrics().density, 0.001f);
    }
}
