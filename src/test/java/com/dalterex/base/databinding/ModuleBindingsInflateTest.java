/*
 * Checks the generated view-binding classes of the base, refrigerator, modeditor, modvip and web
 * modules against their layouts. It does this by passing a fixed list of class names and a themed
 * activity's LayoutInflater to AppBindingsInflateTest.assertEachBindsEveryView. The only state is
 * the activity built inside the single test method. That activity must get its theme before
 * setup() runs, and only after that is its inflater taken. The list holds the names as strings, so
 * this source compiles without importing any binding class; what is done with each name is decided
 * entirely inside the helper.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.dalterex.app.databinding.AppBindingsInflateTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every view binding of the modules (base, modeditor, modvip, web, refrigerator) that is in the
 * build inflates its layout and finds each of its views.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleBindingsInflateTest {

    /**
     * 110 fully qualified binding class names: 43 in com.dalterex.base, 7 in the refrigerator SDK
     * package, 44 in modeditor, 11 in modvip and 5 in web, sorted alphabetically inside each
     * package. Although this test sits in the base package, it also covers the other modules'
     * bindings, so a new binding in any of these modules is exercised here only once its name is
     * added. Each name follows view binding's rule of the layout file name in PascalCase plus
     * "Binding", so renaming a layout means changing the matching string as well.
     */
    private static final String[] BINDINGS = {
            "com.dalterex.base.databinding.ActivityCommonVideoImageBinding",
            "com.dalterex.base.databinding.ActivityFragmentContainBinding",
            "com.dalterex.base.databinding.ActivitySelectMapAddressBinding",
            "com.dalterex.base.databinding.CommonEmptyPageBinding",
            "com.dalterex.base.databinding.CommonErrorBinding",
            "com.dalterex.base.databinding.CommonLoadingBinding",
            "com.dalterex.base.databinding.DialogBottomConnectErrorLayoutBinding",
            "com.dalterex.base.databinding.DialogBottomPaymentLayoutBinding",
            "com.dalterex.base.databinding.DialogBottomSelectItemBinding",
            "com.dalterex.base.databinding.DialogBottomSelectLayoutBinding",
            "com.dalterex.base.databinding.DialogCommonActivityBinding",
            "com.dalterex.base.databinding.DialogProgressOperateLayoutBinding",
            "com.dalterex.base.databinding.DialogUpdateAppLayoutBinding",
            "com.dalterex.base.databinding.DialogUpdateDevDownloadItemLayoutBinding",
            "com.dalterex.base.databinding.DialogUpdateDevDownloadLayoutBinding",
            "com.dalterex.base.databinding.DialogUpdateDevInstallLayoutBinding",
            "com.dalterex.base.databinding.DialogUpdateVersioninfoLayoutBinding",
            "com.dalterex.base.databinding.DialogUpdateVersioninfoLayoutComcamBinding",
            "com.dalterex.base.databinding.DialogUserInputBinding",
            "com.dalterex.base.databinding.DialogView1btBinding",
            "com.dalterex.base.databinding.DialogView2btBinding",
            "com.dalterex.base.databinding.DialogViewInput2btBinding",
            "com.dalterex.base.databinding.DialogViewNoRemind2btBinding",
            "com.dalterex.base.databinding.ItemBubbleLinearBinding",
            "com.dalterex.base.databinding.ItemCommonBannerBinding",
            "com.dalterex.base.databinding.ItemCommonImageBinding",
            "com.dalterex.base.databinding.ItemCommonPlayVideoBinding",
            "com.dalterex.base.databinding.LayoutBubbleLinearBinding",
            "com.dalterex.base.databinding.LayoutCommonTitleBackBinding",
            "com.dalterex.base.databinding.LayoutCommonTitleBackDarkBinding",
            "com.dalterex.base.databinding.LayoutCommonVideoPlayBinding",
            "com.dalterex.base.databinding.LayoutStickControllerBinding",
            "com.dalterex.base.databinding.PopupAiEditLoadingBinding",
            "com.dalterex.base.databinding.PopupAiMakeSameLoadingBinding",
            "com.dalterex.base.databinding.PopupBottomRemoteVideoCropBinding",
            "com.dalterex.base.databinding.PopupImageViewerBinding",
            "com.dalterex.base.databinding.VideoModifySpeedLayoutBinding",
            "com.dalterex.base.databinding.WidgetBallWaitingLoadingBinding",
            "com.dalterex.base.databinding.WidgetCommonPlayControllerLayoutBinding",
            "com.dalterex.base.databinding.WidgetDialogMsgBinding",
            "com.dalterex.base.databinding.WidgetVerifyCodeLayoutBinding",
            "com.dalterex.base.databinding.WidgetVerifyCodeTextLayoutBinding",
            "com.dalterex.base.databinding.WidgetWaitingLoadingBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.ActivityRefrigeratorHomeBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.DialogCommonBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.DialogRenameBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.DialogSelectTempUnitBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorHomeBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorSearchBinding",
            "com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorSettingBinding",
            "com.dalterex.modeditor.databinding.ActivityAiVideoTaskListBinding",
            "com.dalterex.modeditor.databinding.ActivityEditVideoNewBinding",
            "com.dalterex.modeditor.databinding.ActivityMakeSameDetailBinding",
            "com.dalterex.modeditor.databinding.ActivityMediaSelectBinding",
            "com.dalterex.modeditor.databinding.ActivityRemoteCropVideoBinding",
            "com.dalterex.modeditor.databinding.ActivityWatermarkMasterBinding",
            "com.dalterex.modeditor.databinding.FragmentEditorHomeBinding",
            "com.dalterex.modeditor.databinding.FragmentMagicSkyBinding",
            "com.dalterex.modeditor.databinding.ItemAiDashBoardBinding",
            "com.dalterex.modeditor.databinding.ItemAiTaskBinding",
            "com.dalterex.modeditor.databinding.ItemAiTaskCompleteTipsBinding",
            "com.dalterex.modeditor.databinding.ItemDataTplBinding",
            "com.dalterex.modeditor.databinding.ItemDataTplConfigBinding",
            "com.dalterex.modeditor.databinding.ItemLocalMediaBinding",
            "com.dalterex.modeditor.databinding.ItemMagicSkyBinding",
            "com.dalterex.modeditor.databinding.ItemMakeSameImageBinding",
            "com.dalterex.modeditor.databinding.ItemMakeSamePlayVideoBinding",
            "com.dalterex.modeditor.databinding.ItemTemplateThumbBinding",
            "com.dalterex.modeditor.databinding.ItemVideoFilterMusicBinding",
            "com.dalterex.modeditor.databinding.ItemWatermarkDataTplBinding",
            "com.dalterex.modeditor.databinding.ItemWeatherSelectBinding",
            "com.dalterex.modeditor.databinding.LayoutAiOriginalityTabBinding",
            "com.dalterex.modeditor.databinding.LayoutCommonCameraPlayOsdBinding",
            "com.dalterex.modeditor.databinding.LayoutCommonCameraPlaybackBinding",
            "com.dalterex.modeditor.databinding.LayoutEditBottomSwitchBinding",
            "com.dalterex.modeditor.databinding.LayoutMakeSameVideoPlayBinding",
            "com.dalterex.modeditor.databinding.LayoutVideoEditorPlayBinding",
            "com.dalterex.modeditor.databinding.LayoutVideoEditorPlayTrackBinding",
            "com.dalterex.modeditor.databinding.LayoutVideoThumbBinding",
            "com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl1Binding",
            "com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl2Binding",
            "com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl3Binding",
            "com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl4Binding",
            "com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl5Binding",
            "com.dalterex.modeditor.databinding.LayoutWatermarkMasterTplNoneBinding",
            "com.dalterex.modeditor.databinding.PopupBottomDataTplSelectBinding",
            "com.dalterex.modeditor.databinding.PopupBottomMakeSameCameraGuideBinding",
            "com.dalterex.modeditor.databinding.PopupBottomMakeSameTypeSelectBinding",
            "com.dalterex.modeditor.databinding.PopupBottomMusicSelectBinding",
            "com.dalterex.modeditor.databinding.PopupBottomSpeedSelectBinding",
            "com.dalterex.modeditor.databinding.PopupBottomStickerSelectBinding",
            "com.dalterex.modeditor.databinding.PopupCommonBottomJudgeEditBinding",
            "com.dalterex.modeditor.databinding.PopupCommonJudgeEditBinding",
            "com.dalterex.modeditor.databinding.WidgetMakeSamePlayControllerLayoutBinding",
            "com.dalterex.modvip.databinding.ActivityFeedbackSelectTypeBinding",
            "com.dalterex.modvip.databinding.ActivityRedemptionCodeBinding",
            "com.dalterex.modvip.databinding.ActivityVipMembershipBinding",
            "com.dalterex.modvip.databinding.ActivityVipMembershipDetailBinding",
            "com.dalterex.modvip.databinding.ActivityVipMembershipDetailSimpleBinding",
            "com.dalterex.modvip.databinding.ActivityVipMembershipSimpleBinding",
            "com.dalterex.modvip.databinding.FragmentMineBinding",
            "com.dalterex.modvip.databinding.ItemEquityDetailLayoutBinding",
            "com.dalterex.modvip.databinding.ItemEquityLayoutBinding",
            "com.dalterex.modvip.databinding.ItemMemberShipPackageBinding",
            "com.dalterex.modvip.databinding.LayoutBottomPackageBuyBinding",
            "com.dalterex.web.databinding.ActivityCommonWebBinding",
            "com.dalterex.web.databinding.ActivityCsWebviewLayoutBinding",
            "com.dalterex.web.databinding.ActivityHelperWebLayoutBinding",
            "com.dalterex.web.databinding.ActivityWebviewLayoutBinding",
            "com.dalterex.web.databinding.FragmentCommonWebBinding"
    };

    /**
     * One test method covers all 110 names with one activity and one inflater. Every layout is
     * therefore inflated under the same theme and configuration, and there is no per-binding
     * setup: each layout has to inflate with nothing but this activity as its context.
     */
    @Test
    public void eachBindingInflatesItsLayoutAndBindsEveryView() throws Exception {
        // An activity as the context, since activity layouts hold fragment containers.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set through controller.get() before setup(), because setup() is what
        // creates the activity, and the theme has to be in place by then; setting it afterwards
        // would leave the views built against the default theme. A MaterialComponents theme is
        // used because Material widgets refuse to inflate under a non-Material theme. It also
        // meets AppCompatActivity's need for a theme descended from AppCompat, and the NoActionBar
        // variant keeps an action bar out of the activity's decor.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // setup() runs the activity through create, start, resume and visible, so the inflater
        // comes from a live activity. Because it is the activity's inflater and not the
        // application's, theme attributes that the layouts refer to resolve against the Material
        // theme set just above.
        LayoutInflater inflater = controller.setup().get().getLayoutInflater();
        // All per-binding work is delegated: this call passes only the names and the themed
        // inflater, so any change to how bindings are loaded, inflated or checked is made in
        // AppBindingsInflateTest and affects every caller of that helper.
        AppBindingsInflateTest.assertEachBindsEveryView(BINDINGS, inflater);
    }
}
