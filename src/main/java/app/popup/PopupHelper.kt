/*
 * Opens the video editor's input and selection popups through XPopup. Each method builds its popup
 * and hands it the caller's current value, callback or view model. It then passes the popup to a
 * fresh XPopup.Builder and shows it at once. Every builder sets isDestroyOnDismiss(true), so a
 * popup instance serves one showing and each call builds a new one. The object keeps no state
 * between calls, and the same context drives both the popup and its builder.
 */
package app.popup

import android.content.Context
import callback.CheckTrackAction
import app.videoedit.VideoEditPlayViewModel
import com.dalterex.app.core.modules.album.model.FestivalType
import com.dalterex.app.core.modules.album.model.WeatherType
import com.dalterex.modeditor.detail.popup.MakeSameCameraGuidePopup
import com.dalterex.modeditor.detail.popup.MakeSameTypeSelectPopup
import com.dalterex.modeditor.widget.datatpl.VideoEditDataTplSelectPopup
import com.dalterex.modeditor.widget.music.VideoEditMusicSelectPopup
import com.dalterex.modeditor.widget.popup.FestivalSelectPopup
import com.dalterex.modeditor.widget.popup.JudgeEditBottomPopup
import com.dalterex.modeditor.widget.popup.WeatherSelectPopup
import com.dalterex.modeditor.widget.speed.VideoEditSpeedSelectPopup
import com.lxj.xpopup.XPopup

/**
 *
 * @ClassName PopupHelper
 */
object PopupHelper {

    /**
     * Shows a text-entry popup. judgeMap pairs checks on the entered string with a string for each
     * check. With the defaults, the title, input and hint are empty, there are no checks and no
     * callback, the max number is 32, and the popup cannot be dismissed by back press or outside
     * touch.
     */
    fun showJudgeEdit(
        context: Context,
        title: String = "",
        inputContent: String = "",
        hint: String = "",
        judgeMap: Map<(String) -> Boolean, String> = mapOf(),
        selectAction: ((String) -> Unit)? = null,
        maxNumber: Int = 32,
        dismissible: Boolean = false,
    ) {
        // The setter chain's result is what asCustom receives below, so each setter must hand back
        // the popup it configured.
        val judgePopup = JudgeEditBottomPopup(context)
            .setTitle(title)
            .setInputContent(inputContent)
            .setHint(hint)
            .setJudgeMap(judgeMap)
            .setCallback(selectAction)
            .setMaxNumber(maxNumber)
        // Passing dismissible to both back-press and outside-touch dismissal makes the two flags
        // always agree; with the default false both are off.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(dismissible)
            .dismissOnTouchOutside(dismissible)
            .asCustom(judgePopup).show()
    }

    /**
     * JvmStatic lets Java code call this as PopupHelper.showMakeSameCameraGuide(context) without
     * going through INSTANCE. Only the two make-same methods have it.
     */
    @JvmStatic
    fun showMakeSameCameraGuide(context: Context) {
         // This popup takes no callback, so nothing is reported back to the caller.
         MakeSameCameraGuidePopup(context).let {
            // Both make-same popups share the same builder options; changing one without the
            // other makes them differ.
            XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false)
                .enableDrag(true).isViewMode(true).asCustom(it).show()
        }
    }

    /**
     * The action receives an Int from the popup's selection, wrapped in a CheckTrackAction.
     */
    @JvmStatic
    fun showMakeSameTypeSelect(context: Context, action: CheckTrackAction<Int>) {
         // The listener is set on the popup before it is handed to the builder and shown.
         MakeSameTypeSelectPopup(context).setOnSelectListener(action).let {
              XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false)
                 .enableDrag(true).isViewMode(true).asCustom(it).show()
         }
    }

    fun showDataTplSelect(context: Context, viewModel: VideoEditPlayViewModel) {
        VideoEditDataTplSelectPopup(context, viewModel).let {
            // The data template, festival, music, speed and weather popups disable drag and never
            // set view mode, unlike the make-same popups.
            XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false).enableDrag(false).asCustom(it).show()
        }
    }

    /**
     * curSelect presets the popup's festival, and selectAction is the callback for the
     * FestivalType the user picks.
     */
    fun showFestivalSelect(
        context: Context,
        curSelect: FestivalType,
        selectAction: (FestivalType) -> Unit
    ) {
        FestivalSelectPopup(context)
            .setFestivalType(curSelect)
            .setSelectCallback(selectAction).let {
                  XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false).enableDrag(false)
                    .asCustom(it).show()
            }
    }

    fun showMusicSelect(
        context: Context,
        viewModel: VideoEditPlayViewModel
    ) {
        // Music and speed selection give the popup the view model itself rather than a current
        // value and callback.
        VideoEditMusicSelectPopup(context, viewModel).let {
            XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false).enableDrag(false).asCustom(it).show()
        }
    }

    fun showSpeedSelect(
        context: Context,
        viewModel: VideoEditPlayViewModel
    ) {
        VideoEditSpeedSelectPopup(context, viewModel).let {
            XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false).enableDrag(false).asCustom(it).show()
        }
    }

    /**
     * This follows the festival pattern: a preset WeatherType and a callback for the one chosen.
     */
    fun showWeatherSelect(context: Context, curSelect: WeatherType, selectAction: (WeatherType)->Unit) {
        WeatherSelectPopup(context)
            .setSelectedWeather(curSelect)
            .setOnSelectedListener(selectAction).let {
                XPopup.Builder(context).isDestroyOnDismiss(true).moveUpToKeyboard(false).enableDrag(false).asCustom(it).show()
            }
    }

}
