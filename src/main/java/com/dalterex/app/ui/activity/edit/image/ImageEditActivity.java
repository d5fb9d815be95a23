/*
 * An Android screen for editing one local image. It applies GPU filters, crops, and rotates or
 * flips the image, and keeps an undo/redo history of RotateState snapshots. It can attach
 * watermarks returned by a watermark editor. The result is either saved into the album or
 * submitted for an AI edit. The setup order is checkArguments, then initViews, then initData,
 * which loads the first snapshot into the GPU view; switchMode then moves between the normal view
 * and the crop, filter and rotate panels. saveCurrentState commits the live preview as a new
 * history entry. The mode, history, historyIndex, historyEnd and currentState fields are shared by
 * the click handlers, the background tasks and the layout code.
 */
package com.dalterex.app.ui.activity.edit.image;

import imagefilter.FilterOption01;
import imagefilter.FilterOption02;
import imagefilter.FilterOption03;
import imagefilter.FilterOption04;
import imagefilter.FilterOption05;
import imagefilter.FilterOption06;
import imagefilter.FilterOption07;
import imagefilter.FilterOption08;
import imagefilter.FilterOption09;
import imagefilter.FilterOption10;
import imagefilter.FilterOption11;
import imagefilter.FilterOption12;
import imagefilter.FilterOption13;
import imagefilter.FilterOption14;
import imagefilter.FilterOption15;
import imagefilter.FilterOption16;
import imagefilter.FilterOption17;
import imagefilter.FilterOption18;
import imagefilter.ImageFilter;

import app.list.SelectableAdapter;

import image.GridEntry;
import image.NamedEntry;
import image.RotateState;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

import app.util3.TimeUtils;
import app.util3.BitmapUtils;
import app.util3.ImageUtils;

import app.task.BackgroundTask;

import android.text.TextUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.csdn.roundview.RoundView;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.WaterMarkData;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ImageEditIntentInfo;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.skin.model.AiTaskInfo;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;
import com.dalterex.app.core.modules.skin.model.AiTplParam;
import com.dalterex.app.ui.widget.crop.CropImageView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.popup.AiEditLoadingPopup;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import app.imageedit.ImageEditViewModel;

import app.viewmodel.ViewModelHelper;

import app.media.util.MediaFileUtils;
import app.media.util.Outcome;

import aistate.ImageEditState;

import popup.PopupLauncher;

import app.editor.navigation.EditorRouter;


import app.sysutil.DialogFactory;
import app.sysutil.VipFuncChecker;

import app.bootstrap.AppBootstrap;

import app.location5.MapUtils;

import exif.JpegGpsInfo;

import ui.dialog.DefaultDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The activity is reached through the router path shown here, and it is its own click listener, so
 * every button is dispatched through the single onClick switch on view id.
 */
@RouterAnno(host = "app", path = "local_image_edit")
public class ImageEditActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String TAG = "ImageEditActivity";

    /**
     * This key string is written literally, not through this constant, into the result Intent that
     * saveEditedImage returns to the caller.
     */
    public static final String KEY_FILTER_IMAGE_PATH = "key_filter_image_path";
    /**
     * Edit modes held in the mode field and passed to loadBitmapAndApply and switchMode; TYPE_NON
     * is the normal view with undo/redo, and the other three show an option panel or popup.
     */
    public static final int TYPE_NON = 0, TYPE_FILTER = 1, TYPE_CROP = 2, TYPE_ROTATE = 3;
    /**
     * Option items for the horizontal list, reused by both panels: initCropRatios fills it with
     * GridEntry ratios and initStickerOptions fills it with NamedEntry icons, each clearing it
     * first.
     */
    private final List filterItems = new ArrayList<>();
    /**
     * Undo/redo stack of committed snapshots; entry 0 is always the untouched source image added
     * by initData.
     */
    private final List<RotateState> history = new ArrayList<>();

    /**
     * Index of the last valid entry in history; addHistoryEntry compares it with historyIndex to
     * know whether there are redo entries to drop.
     */
    private int historyEnd = 0;
    /**
     * Position of the snapshot now shown; undo and redo move it between 0 and history.size() - 1.
     */
    private int historyIndex = 0;
    /**
     * Position in filterItems of the crop ratio last picked; saveCurrentState reads it back to
     * store the ratio on the new snapshot.
     */
    private int cropRatioIndex = 0;
    /**
     * canvasWidth and canvasHeight cache the GPU view size once it is laid out and nonzero, for
     * the watermark layout maths. mode is the current edit mode, read by the click handlers and by
     * background tasks.
     */
    private int canvasWidth = 0, canvasHeight = 0, mode = 0;

    private ImageEditIntentInfo intentInfo;
    private String srcImagePath;
    /**
     * Files produced by the watermark editor, filled in onResultReceived; topWatermarkImagePath is
     * used only for the framed placement type 2.
     */
    private String watermarkImagePath, topWatermarkImagePath;
    /**
     * Watermark template chosen in the watermark editor; its selectTpl.watermarkPlaceType picks
     * overlay, frame or stack when saving and laying out.
     */
    private WaterMarkData watermarkData;
    /**
     * Filter instances built once by initFilters; list positions match the filter option list, and
     * onDestroy releases each and sets the list to null.
     */
    private List filters;
    /**
     * Snapshot shown on screen; all rendering, saving and watermark sizing reads it, and undo,
     * redo and addHistoryEntry replace it.
     */
    private RotateState currentState;
    private ImageEditViewModel viewModel;
    private ViewGroup topBar;
    private ImageView backButton;
    private TextView undoHint;
    private ViewGroup undoRedoGroup;
    private ImageView undoButton, redoButton;
    private ViewGroup imageContainer;
    private GPUImageView gpuImageView;
    private ViewGroup toolbarGroup, saveGroup, backGroup, cancelGroup, aiEditGroup;
    private TextView aiEditText;
    private ViewGroup bottomPanel;
    private RecyclerView optionRecyclerView;
    private ImageView cropButton;
    private TextView titleText;
    private ImageView cropCancelButton;
    private CropImageView cropImageView;
    private RoundView watermarkRoundView;
    private ImageView topWatermarkView, bottomWatermarkView;
    private AiEditLoadingPopup loadingPopup;
    private SelectableAdapter optionAdapter;


    @Override
    public int getLayoutResId() {
        return R.layout.act_image_edit;
    }

    @Override
    public boolean checkArguments(Bundle savedInstanceState) {
        // Arguments are read from the bundle passed in, so a null bundle rejects the launch at
        // once.
        if (savedInstanceState == null) {
            return false;
        }
        // The launch data travels as a parcelable under "extra_data"; without a source image path
        // there is nothing to edit, so false is returned.
        intentInfo = savedInstanceState.getParcelable("extra_data");
        if (intentInfo == null || TextUtils.isEmpty(intentInfo.getSrcImagePath())) {
            LogUtils.logVerbose(TAG, "filter image path is null or empty");
            return false;
        }
        // The view model gets the launch data here, before any view exists, because saveAiImage
        // later calls startAiEdit on it.
        viewModel = ViewModelHelper.get(this, ImageEditViewModel.class);
        viewModel.setIntentInfo(intentInfo);
        srcImagePath = intentInfo.getSrcImagePath();
        return super.checkArguments(savedInstanceState);
    }

    @Override
    public void initViews() {
        setupActionbar(0, false);
        topBar = (ViewGroup) findViewById(R.id.act_image_edit_top_bar_group);
        backButton = (ImageView) findViewById(R.id.act_image_edit_back_btn);
        undoHint = (TextView) findViewById(R.id.act_image_edit_tv_hint);
        undoRedoGroup = (ViewGroup) findViewById(R.id.act_image_edit_undo_group);
        undoButton = (ImageView) findViewById(R.id.act_image_edit_btn_undo);
        redoButton = (ImageView) findViewById(R.id.act_image_edit_btn_redo);
        imageContainer = (ViewGroup) findViewById(R.id.act_image_edit_canvas_layout);
        gpuImageView = (GPUImageView) findViewById(R.id.act_image_edit_gpu_image);
        toolbarGroup = (ViewGroup) findViewById(R.id.act_image_edit_bottom_group);
        saveGroup = (ViewGroup) findViewById(R.id.act_image_edit_bottom_save_group);
        backGroup = (ViewGroup) findViewById(R.id.act_image_edit_bottom_crop_group);
        cancelGroup = (ViewGroup) findViewById(R.id.act_image_edit_bottom_sticker_group);
        cropImageView = (CropImageView) findViewById(R.id.act_image_edit_crop_image_view);
        aiEditGroup = (ViewGroup) findViewById(R.id.act_image_edit_bottom_ai_group);
        watermarkRoundView = (RoundView) findViewById(R.id.act_image_edit_watermark_mask);
        topWatermarkView = (ImageView) findViewById(R.id.act_image_edit_top_watermark_view);
        bottomWatermarkView = (ImageView) findViewById(R.id.act_image_edit_bottom_watermark_view);
        aiEditText = (TextView) findViewById(R.id.act_image_edit_ai_text_view);
        optionRecyclerView = (RecyclerView) findViewById(R.id.act_image_edit_option_recycler_view);
        // The option list scrolls horizontally and starts hidden; switchMode shows it only in the
        // filter and crop panels.
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bottomPanel = (ViewGroup) findViewById(R.id.act_image_edit_bottom_sticker_panel);
        cropButton = (ImageView) findViewById(R.id.act_image_edit_crop_btn);
        titleText = (TextView) findViewById(R.id.act_image_edit_crop_text);
        cropCancelButton = (ImageView) findViewById(R.id.act_image_edit_crop_cancel_btn);
        // Start in the normal layout: top bar and bottom toolbar shown, option list and sticker
        // panel hidden. CENTER_INSIDE keeps the whole image visible, which the fit-inside maths in
        // updateWatermark also assumes.
        topBar.setVisibility(View.VISIBLE);
        toolbarGroup.setVisibility(View.VISIBLE);
        optionRecyclerView.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void initData() {
        // Filters must exist before the first snapshot is built, because that snapshot takes
        // filters.get(0) as its filter.
        initFilters();
        updateTitle(intentInfo.getLaunchType());
        updateSaveVisibility(intentInfo.getLaunchType());
        // The first snapshot is the source file with the first filter and no rotation. It goes
        // into history at index 0 and stays there, so history.size() == 1 means nothing has been
        // committed.
        currentState = new RotateState();
        currentState.path = srcImagePath;
        currentState.filter = (GPUImageFilter) filters.get(0);
        currentState.rotation = Rotation.NORMAL;
        history.add(currentState);
        // The bitmap decodes on a background task, so listeners are attached right after, while
        // the image may still be loading.
        loadBitmapAndApply(currentState, TYPE_NON);
        initListener();
    }

    public void initListener() {
        backButton.setOnClickListener(this);
        aiEditText.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        saveGroup.setOnClickListener(this);
        backGroup.setOnClickListener(this);
        cancelGroup.setOnClickListener(this);
        aiEditGroup.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        cropCancelButton.setOnClickListener(this);
        // AI task progress arrives through LiveData tied to this activity's lifecycle and is shown
        // by onAiTaskStateChanged.
        viewModel.getStateLiveData().observe(this, e -> onAiTaskStateChanged(e));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case is keyed on the view id set in initListener; the mapping from some group ids
        // to modes is not one-to-one by name, so check the ids below before changing a case.
        switch (v.getId()) {
            case R.id.act_image_edit_back_btn:
                // Back is ignored while a panel is open. With committed edits (history larger than
                // the first entry) the user must confirm before leaving.
                if (mode == TYPE_NON) {
                    if (history.size() > 1) {
                        showExitDialog();
                    } else {
                        exitActivity();
                    }
                }
                break;
            case R.id.act_image_edit_btn_undo:
                // Undo stops at entry 0. Reaching 0 dims the undo icon, and the redo icon is
                // always re-enabled because at least one entry now lies ahead.
                if (historyIndex <= 0) return;
                historyIndex--;
                if (historyIndex == 0)
                    undoButton.setImageResource(R.drawable.image_edit_abandon_icon_nonactive_n);
                currentState = history.get(historyIndex);
                redoButton.setImageResource(R.drawable.image_edit_undelete_icon_back_n);
                if (currentState != null)
                    loadBitmapAndApply(currentState, TYPE_NON);
                break;
            case R.id.act_image_edit_btn_redo:
                // Redo stops at the last entry. For example, with 3 entries and index 1, redo
                // moves to 2, which equals size - 1, so the redo icon is dimmed.
                if (historyIndex >= history.size() - 1) return;
                historyIndex++;
                undoButton.setImageResource(R.drawable.image_edit_abandon_icon_back_n);
                if (historyIndex >= history.size() - 1) {
                    redoButton.setImageResource(R.drawable.image_edit_undelete_icon_nonactive_n);
                }
                currentState = history.get(historyIndex);
                if (currentState != null)
                    loadBitmapAndApply(currentState, TYPE_NON);
                break;
            // The bottom sticker group enters crop mode, the bottom crop group enters filter mode,
            // and the bottom AI group enters rotate mode.
            case R.id.act_image_edit_bottom_sticker_group:
                switchMode(TYPE_CROP);
                break;
            case R.id.act_image_edit_bottom_crop_group:
                switchMode(TYPE_FILTER);
                break;
            case R.id.act_image_edit_ai_text_view:
                if (mode == TYPE_NON) {
                    // Launch type 1 means this screen feeds the AI edit flow: the AI text button
                    // uploads the image instead of saving it.
                    if (intentInfo.getLaunchType() == 1) {
                        saveAiImage();
                        return;
                    }
                    // A watermark from a template tagged "vip" is saved only after VipFuncChecker
                    // allows it; its callback then runs the normal save.
                    if (watermarkData != null && Objects.equals(watermarkData.selectTpl.tplTag, "vip")) {
                        VipFuncChecker.checkVipFunc(this, Func.VIP_WATERMARK_MASTER, () -> saveEditedImage());
                        return;
                    }
                    saveEditedImage();
                }
                break;
            case R.id.act_image_edit_bottom_save_group:
                //水印功能，当前状态存为新图片并打开
                String currentPath = currentState.path;
                // When the snapshot needs rendering, the GPU capture with the snapshot applied is
                // written to a temp file and handed to the watermark editor. If that fails, the
                // snapshot's own path is passed instead.
                if (currentState.needsSave()) {
                    try {
                        Bitmap curBitmap = currentState.render(gpuImageView.capture());
                        String destPath = createTempFilePath();
                        if (ImageUtils.saveBitmap(curBitmap, destPath)) {
                            currentPath = destPath;
                        }
                    } catch (Exception e) {
                        LogUtils.logError(TAG, "save bitmap to file error", e);
                    }
                }
                // The watermark editor gets the photo's creation time and any earlier watermark
                // data so it can reopen them; its result comes back through onResultReceived.
                EditorRouter.openWatermarkMaster(this, currentPath, intentInfo.getFileCreateTime(), watermarkData, result -> onResultReceived((Intent) result));
                break;
            case R.id.act_image_edit_bottom_ai_group:
                switchMode(TYPE_ROTATE);
                break;
            // The crop button returns to the normal view without committing; the crop cancel
            // button below commits the panel's current state.
            case R.id.act_image_edit_crop_btn:
                switchMode(TYPE_NON);
                break;
            case R.id.act_image_edit_crop_cancel_btn:
                saveCurrentState();
                break;
        }
    }

    /**
     * Each filter is released separately and errors are caught per filter, so one failing release
     * does not leave the rest unreleased.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filters != null && !filters.isEmpty()) {
            for (int i = 0; i < filters.size(); i++) {
                try {
                    if (filters.get(i) != null) {
                        ((ImageFilter) filters.get(i)).release();
                    }
                } catch (Throwable e) {
                    LogUtils.logErrorException(TAG, e);
                }
            }
            // Setting the list to null makes a second onDestroy call skip the loop.
            filters = null;
        }
    }

    /**
     * Saves the edited image to the album and returns its path to the caller. The GPU capture must
     * run on the UI thread before the background task, and a capture failure ends the save with an
     * error toast.
     */
    private void saveEditedImage() {
        final Bitmap finalSource;
        try {
            finalSource = gpuImageView.capture();
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
            showErrorToast(R.string.act_filter_image_save_fail);
            return;
        }
        // The loading indicator is shown before the background work starts, and onPostExecute
        // hides it on both success and failure.
        showLoading(10);
        new BackgroundTask<Void, Integer>() {

            private String outputPath;

            @Override
            public Integer doInBackground(Void v) {
                // In that no-change case 0 is returned with outputPath still null, so
                // onPostExecute just exits without setting a result.
                boolean isWatermarkEmpty = TextUtils.isEmpty(watermarkImagePath);
                //没有添加过水印和滤镜的情况下，不修改图片，返回原图
                if (isWatermarkEmpty && history != null && history.size() == 1) {
                    return 0;
                }

                try {
                    // The captured pixels get the snapshot's stored state applied, then at most
                    // one watermark layout chosen by watermarkPlaceType: 1 overlays with true, 3
                    // overlays with false, 2 frames with the top bitmap, and anything else stacks.
                    Bitmap finalResult = currentState.render(finalSource);
                    if (!TextUtils.isEmpty(watermarkImagePath)) {
                        final Bitmap watermark = BitmapFactory.decodeFile(watermarkImagePath);
                        if (watermarkData != null && watermarkData.selectTpl.watermarkPlaceType == 1) {
                            finalResult = BitmapUtils.overlayBitmaps(finalResult, watermark, true);
                        } else if (watermarkData != null && watermarkData.selectTpl.watermarkPlaceType == 3) {
                            finalResult = BitmapUtils.overlayBitmaps(finalResult, watermark, false);
                        } else if (watermarkData != null && watermarkData.selectTpl.watermarkPlaceType == 2) {
                            final Bitmap topBitmap = BitmapFactory.decodeFile(topWatermarkImagePath);
                            finalResult = BitmapUtils.frameBitmap(finalResult, topBitmap, watermark, currentState.strokeWidth, 8);
                        } else {
                            finalResult = BitmapUtils.stackBitmaps(finalResult, watermark);
                        }
                    }
                    // The output path is derived from the source path by MediaFileUtils, so the
                    // source file itself is not overwritten here.
                    outputPath = encodePath(srcImagePath);
                    ImageUtils.saveBitmap(finalResult, outputPath);
                    saveToAlbum(outputPath);
                    return 0;
                } catch (OutOfMemoryError oom) {
                    System.gc();
                    try {
                        if (outputPath == null) outputPath = encodePath(srcImagePath);
                        ImageUtils.saveBitmap(finalSource, outputPath);
                        saveToAlbum(outputPath);
                        return 0;
                    } catch (OutOfMemoryError error) {
                        LogUtils.logErrorException(TAG, oom);
                        return -1;
                    }
                }
            }

            @Override
            public void onPostExecute(Integer resultCode) {
                hideLoading();
                if (resultCode == 0) {
                    showTip(R.string.act_filter_image_save_success);
                    // A result Intent is set only when a file was written. Both keys let the
                    // caller tell the source from the new copy.
                    if (!StringUtils.isEmpty(outputPath)) {
                        final Intent result = new Intent();
                        result.putExtra("key_filter_image_path", srcImagePath);
                        result.putExtra("KEY_SAVE_IMAGE_PATH", outputPath);
                        setResult(Activity.RESULT_OK, result);
                        exitActivity();
                    } else {
                        exitActivity();
                    }
                } else {
                    showErrorToast(R.string.act_filter_image_save_fail);
                }
            }
        }.execute();
    }


    /**
     * Commits what the open panel shows as a new history entry. It reads the GPU filter and the
     * renderer's rotation and flips, and in crop mode it writes the cropped pixels to a temp file,
     * on a background task.
     */
    private void saveCurrentState() {
        new BackgroundTask<Void, RotateState>() {

            @Override
            public RotateState doInBackground(Void v) {
                final RotateState rotateState = new RotateState();
                // The live filter and rotation are read from the GPU view, because filter choices
                // and the rotate popup change the view directly before they are committed.
                final GPUImageFilter gpuFilter = gpuImageView.getFilter();
                final GPUImageRenderer renderer = gpuImageView.getGPUImage().getRenderer();
                rotateState.mode = mode;
                rotateState.filter = gpuFilter;
                rotateState.rotation = renderer.getRotation();
                rotateState.flipHorizontal = renderer.isFlippedHorizontally();
                rotateState.flipVertical = renderer.isFlippedVertically();
                // The cropped bitmap's width and height are stored on the chosen ratio entry, and
                // the pixels go to a fresh temp file, retried once after a gc on out-of-memory. If
                // both attempts fail, the path still points to a file that may not exist.
                if (mode == TYPE_CROP) {
                    final Bitmap cropResult = cropImageView.getCroppedImage();
                    rotateState.grid = (GridEntry) filterItems.get(cropRatioIndex);
                    rotateState.grid.rows = cropResult.getWidth();
                    rotateState.grid.columns = cropResult.getHeight();
                    try {
                        rotateState.path = createTempFilePath();
                        ImageUtils.saveBitmap(cropResult, rotateState.path);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        try {
                            rotateState.path = createTempFilePath();
                            ImageUtils.saveBitmap(cropResult, rotateState.path);
                        } catch (OutOfMemoryError error) {
                            LogUtils.logErrorException(TAG, error);
                        }
                    }
                } else if (mode == TYPE_FILTER || mode == TYPE_ROTATE) {
                    // Filter and rotate do not change the pixels on disk. The new state reuses the
                    // current entry's file, and the filter and rotation are applied at render time.
                    rotateState.path = history.get(historyIndex).path;
                }
                // The state returned is never null, so onPostExecute always records it and goes
                // back to the normal view.
                return rotateState;
            }

            @Override
            public void onPostExecute(RotateState rotateState) {
                if (rotateState != null) {
                    addHistoryEntry(rotateState);
                    switchMode(TYPE_NON);
                }
            }
        }.execute();
    }

    /**
     * Prepares the edited image for the AI flow. It renders the capture with the current snapshot,
     * saves it to a temp file, compresses it, and passes the path and size to the view model.
     */
    private void saveAiImage() {
        final Bitmap finalSource;
        try {
            finalSource = gpuImageView.capture();
        } catch (InterruptedException e) {
            LogUtils.logErrorException(TAG, e);
            showErrorToast(R.string.act_filter_image_save_fail);
            return;
        }
        new BackgroundTask<Void, Integer>() {

            private String outputPath;

            @Override
            public Integer doInBackground(Void v) {
                // The temp path is set before any rendering, so the out-of-memory retry below
                // reuses the same file.
                outputPath = createTempFilePath();

                try {
                    Bitmap result = currentState.render(finalSource);
                    if (ImageUtils.saveBitmap(result, outputPath)) {
                        final AiTemplateInfo aiTemplateInfo = intentInfo.getAiTemplateInfo();
                        final AiTplParam tplParam = aiTemplateInfo != null ? aiTemplateInfo.createTplParam() : null;
                        // The longest side comes from the AI template's parameters. A missing
                        // template or a value of 0 or less falls back to 1080, and 200 * 1024 is
                        // passed as the size argument.
                        int maxSideLength = tplParam != null ? tplParam.maxSideLength : 1080;
                        if (maxSideLength <= 0) maxSideLength = 1080;
                        outputPath = ImageUtils.compressImage(outputPath, maxSideLength, 200 * 1024);
                        return 0;
                    }
                } catch (OutOfMemoryError oom) {
                    System.gc();
                    try {
                        Bitmap result = currentState.render(finalSource);
                        ImageUtils.saveBitmap(result, outputPath);
                        return 0;
                    } catch (OutOfMemoryError error) {
                        LogUtils.logErrorException(TAG, oom);
                        return -1;
                    }
                }
                return -1;
            }

            @Override
            public void onPostExecute(Integer resultCode) {
                if (resultCode == 0) {
                    // If compression returned an empty path, the original source path is sent
                    // instead, but the size is still read from outputPath.
                    String srcImagePath = !StringUtils.isEmpty(outputPath) ? outputPath : ImageEditActivity.this.srcImagePath;
                    int[] size = ImageUtils.getImageSize(outputPath);
                    // The upload runs in the view model; its progress comes back through
                    // getStateLiveData to onAiTaskStateChanged.
                    viewModel.startAiEdit(srcImagePath, size[0], size[1]);
                } else {
                    showErrorToast(R.string.act_filter_image_save_fail);
                }
            }
        }.execute();

    }

    private void switchMode(int targetMode) {
        // mode is set first because the option list adapter and saveCurrentState read the field,
        // not the argument.
        mode = targetMode;
        if (targetMode == TYPE_NON) {
            // In the normal view, undo/redo controls replace the hint only once an edit is
            // committed. Both icons are enabled, then dimmed at the ends of history.
            if (history.size() > 1) {
                undoHint.setVisibility(View.GONE);
                undoRedoGroup.setVisibility(View.VISIBLE);
                undoButton.setImageResource(R.drawable.image_edit_abandon_icon_back_n);
                redoButton.setImageResource(R.drawable.image_edit_undelete_icon_back_n);
                if (historyIndex >= history.size() - 1)
                    redoButton.setImageResource(R.drawable.image_edit_undelete_icon_nonactive_n);
                if (historyIndex <= 0)
                    undoButton.setImageResource(R.drawable.image_edit_abandon_icon_nonactive_n);
            } else {
                undoHint.setVisibility(View.VISIBLE);
                undoRedoGroup.setVisibility(View.GONE);
            }
            topBar.setVisibility(View.VISIBLE);
            toolbarGroup.setVisibility(View.VISIBLE);
            gpuImageView.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.GONE);
            optionRecyclerView.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            // Dropping the adapter makes the next panel build a fresh one over the refilled
            // filterItems.
            optionAdapter = null;
        } else if (targetMode == TYPE_FILTER || targetMode == TYPE_CROP || targetMode == TYPE_ROTATE) {
            topBar.setVisibility(View.INVISIBLE);
            if (targetMode == TYPE_FILTER) {
                toolbarGroup.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                // Watermark previews are hidden in every panel; updateLayoutForMode restores them
                // when mode returns to TYPE_NON.
                ViewUtils.setVisible(false, watermarkRoundView, topWatermarkView, bottomWatermarkView);
                titleText.setText(getString(R.string.act_filter_image_bottom_sticker_hint));
                gpuImageView.setVisibility(View.VISIBLE);
                cropImageView.setVisibility(View.GONE);
                // Filter mode fills the list with sticker icons. Their 18 positions line up with
                // the 18 filters, because onOptionSelected indexes filters by the same position.
                initStickerOptions();
                setupOptionList(targetMode);
            } else if (targetMode == TYPE_CROP) {
                toolbarGroup.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                ViewUtils.setVisible(false, watermarkRoundView, topWatermarkView, bottomWatermarkView);
                titleText.setText(getString(R.string.act_filter_image_bottom_crop_hint));
                gpuImageView.setVisibility(View.GONE);
                cropImageView.setVisibility(View.VISIBLE);
                cropImageView.setFixedAspectRatio(false);
                initCropRatios();
                setupOptionList(targetMode);
            } else {
                // Rotate mode has no option list. The popup previews changes through
                // refreshGpuState, commits through onFilterStateChanged, and closes through
                // resetToDefaultMode.
                gpuImageView.setVisibility(View.VISIBLE);
                cropImageView.setVisibility(View.GONE);
                ViewUtils.setVisible(false, watermarkRoundView, topWatermarkView, bottomWatermarkView);
                showCropPanel();
            }
        }
        // The current snapshot is reapplied so the chosen view (crop or GPU) shows it. In crop
        // mode this puts the bitmap into the crop view.
        loadBitmapAndApply(currentState, targetMode);
    }

    private void exitActivity() {
        finish();
    }

    /**
     * Called through the popup's dismiss callback when the AI task finishes, so the success tip
     * shows just before the screen closes.
     */
    private void finishAfterDelay() {
        showTip(R.string.act_filter_image_save_success);
        finish();
    }

    /**
     * Identity compare: only the exact instances held in filters match, so an equal but separate
     * filter object is not found.
     */
    private boolean isSameFilter(GPUImageFilter current, GPUImageFilter filter) {
        return current == filter;
    }

    private void showCropPanel() {
        app.popup3.PopupLauncher.showImageRotateSelect(this, currentState, toolbarGroup, this::refreshGpuState, this::onFilterStateChanged, this::resetToDefaultMode);
    }

    private void onFilterStateChanged(RotateState rotateState) {
        saveCurrentState();
    }

    /**
     * Confirmation shown on back when edits exist; only the second (OK) button exits, and the
     * first button just closes the dialog.
     */
    private void showExitDialog() {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.act_filter_image_back_edit),
                "needPermission_DLG");
        dialog.setFirstButtonText(getString(R.string.dlg_btn_text_cancel));
        dialog.setSecondButtonText(getString(R.string.dlg_btn_text_ok));
        dialog.setSecondButtonListener(v -> {
            dialog.dismiss();
            exitActivity();
        });
        dialog.showOn(this);
    }

    /**
     * Finds the list position of the live filter for the selection highlight; a filter not in the
     * list gives 0.
     */
    private int indexOfFilter(GPUImageFilter currentFilter) {
        int index = 0;
        for (int i = 0; i < filters.size(); i++) {
            if (isSameFilter(currentFilter, (GPUImageFilter) filters.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Passed to the rotate popup as its close callback, returning to the normal view without
     * committing.
     */
    private void resetToDefaultMode() {
        switchMode(TYPE_NON);
    }

    /**
     * Each snapshot caches its decoded bitmap, so undo and redo over seen entries skip the file
     * read unless the bitmap was recycled.
     */
    private void loadBitmapAndApply(RotateState state, int targetMode) {
        if (state.bitmap != null && !state.bitmap.isRecycled()) {
            applyBitmap(state.bitmap, targetMode, state);
        } else {
            new BackgroundTask<Void, Bitmap>() {

                @Override
                public Bitmap doInBackground(Void v) {
                    // Decoding runs off the UI thread and the result is stored on the snapshot. A
                    // missing or unreadable file gives null, and applyBitmap then does nothing.
                    state.bitmap = BitmapFactory.decodeFile(state.path);
                    return state.bitmap;
                }

                @Override
                public void onPostExecute(Bitmap result) {
                    applyBitmap(result, targetMode, state);
                }
            }.execute();
        }
    }

    private void applyBitmap(Bitmap bitmap, int targetMode, RotateState state) {
        if (bitmap != null) {
            // In crop mode only the crop view gets the bitmap. Otherwise the GPU image is cleared
            // and the snapshot's rotation, flips and filter are set before the new bitmap is
            // given.
            if (targetMode == TYPE_CROP) {
                cropImageView.setImageBitmap(bitmap);
            } else {
                gpuImageView.getGPUImage().deleteImage();
                gpuImageView.getGPUImage().getRenderer().setRotation(state.rotation, state.flipHorizontal, state.flipVertical);
                // The filter is swapped only when it is a different instance, so reapplying the
                // same snapshot keeps the filter already set up on the GPU view.
                if (gpuImageView.getFilter() != state.filter) {
                    gpuImageView.setFilter(state.filter);
                }
                gpuImageView.setImage(bitmap);
            }
            // The snapshot's size is set from the decoded pixels, after any crop, so later layout
            // sees the real dimensions.
            state.width = bitmap.getWidth();
            state.height = bitmap.getHeight();

            // The canvas size is cached on the first call where the GPU view has a nonzero size;
            // before layout both read 0, so the check runs again on the next load.
            if (canvasWidth == 0 || canvasHeight == 0) {
                canvasWidth = gpuImageView.getWidth();
                canvasHeight = gpuImageView.getHeight();
            }
            updateLayoutForMode(targetMode);
        }
    }

    /**
     * Anchors the image container above the toolbar in the normal view, or above the option list
     * in the filter and crop panels; rotate mode keeps the current layout.
     */
    private void updateLayoutForMode(int mode) {
        if (mode == TYPE_NON) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.act_image_edit_bottom_group);
            imageContainer.setLayoutParams(params);
            // Back in the normal view both watermark layouts are redrawn, because switching panels
            // hid them.
            updateWatermark(watermarkImagePath);
            updateWatermarkLayout(topWatermarkImagePath, watermarkImagePath);
        } else if (mode != TYPE_ROTATE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.act_image_edit_option_recycler_view);
            imageContainer.setLayoutParams(params);
        }
    }

    /**
     * Stores the watermark editor's output and redraws it. A missing path extra makes both layout
     * methods hide the watermark views.
     */
    private void onResultReceived(Intent result) {
        watermarkImagePath = result.getStringExtra("KEY_SAVE_WATERMARK_IMAGE_PATH");
        topWatermarkImagePath = result.getStringExtra("KEY_SAVE_TOP_WATERMARK_IMAGE_PATH");
        watermarkData = (WaterMarkData) result.getSerializableExtra("KEY_SAVE_WATERMARK_DATA");
        updateWatermark(watermarkImagePath);
        updateWatermarkLayout(topWatermarkImagePath, watermarkImagePath);
    }

    /**
     * Places a single watermark image for types 1, 3 and others; type 2 (framed) is left to
     * updateWatermarkLayout. Without a path or template, all watermark views are hidden.
     */
    private void updateWatermark(String watermarkImagePath) {
        if (!TextUtils.isEmpty(watermarkImagePath) && watermarkData != null) {
            if (watermarkData.selectTpl.watermarkPlaceType == 2) return;
            final Bitmap watermark = BitmapFactory.decodeFile(watermarkImagePath);
            bottomWatermarkView.setVisibility(View.VISIBLE);
            bottomWatermarkView.setImageBitmap(watermark);
            ViewUtils.setVisible(false, watermarkRoundView, topWatermarkView);

            // The cached canvas size is used when known, otherwise the GPU view's current size.
            int screenWidth = canvasWidth == 0 ? gpuImageView.getWidth() : canvasWidth;
            int screenHeight = canvasHeight == 0 ? gpuImageView.getHeight() : canvasHeight;

            // The displayed image is fitted inside the canvas. For a 1080x1920 canvas and a 4:3
            // snapshot, 1080/1920 = 0.5625 is below 1.333, so the image is 1080 wide and 1080 /
            // 1.333 = 810 high.
            final int ratioWidth = currentState.getRatioWidth();
            final int ratioHeight = currentState.getRatioHeight();
            final float cameraRatio = (float) ratioWidth / (float) ratioHeight;

            int outWidth, outHeight;
            if ((float) screenWidth / (float) screenHeight > cameraRatio) {
                outWidth = (int) ((float) screenHeight * cameraRatio);
                outHeight = screenHeight;
            } else {
                outHeight = (int) ((float) screenWidth / cameraRatio);
                outWidth = screenWidth;
            }

            // The watermark view takes the image width and keeps the bitmap's proportions. For
            // example, a 1080x270 bitmap has ratio 4, so at width 1080 the view is 270 high.
            int width = Math.min(outWidth, screenWidth);
            int height = Math.min(outHeight, screenHeight);

            final ViewGroup.LayoutParams params = bottomWatermarkView.getLayoutParams();
            float ratio = watermark.getWidth() / (float) watermark.getHeight();
            params.width = width;
            params.height = (int) (width / ratio);
            bottomWatermarkView.setLayoutParams(params);

            ConstraintLayout container = (ConstraintLayout) imageContainer;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container);
            // Top margins with the 1920/810 example and a 270-high watermark: type 1 gives (1920 +
            // 810) / 2 - 270 = 1095, inside the image bottom. Type 3 gives (1920 - 810) / 2 = 555,
            // the image top. Other types give 1365, just below the image.
            if (watermarkData.selectTpl.watermarkPlaceType == 1) {
                constraintSet.setMargin(R.id.act_image_edit_bottom_watermark_view, ConstraintSet.TOP, (screenHeight + height) / 2 - params.height);
            } else if (watermarkData.selectTpl.watermarkPlaceType == 3) {
                constraintSet.setMargin(R.id.act_image_edit_bottom_watermark_view, ConstraintSet.TOP, (screenHeight - height) / 2);
            } else {
                constraintSet.setMargin(R.id.act_image_edit_bottom_watermark_view, ConstraintSet.TOP, (screenHeight + height) / 2);
            }

            constraintSet.applyTo(container);
        } else {
            ViewUtils.setVisible(false, watermarkRoundView, bottomWatermarkView, topWatermarkView);
        }
    }


    /**
     * Lays out the framed watermark (type 2): the top image sits above the fitted image, the
     * bottom image sits below it, and a rounded mask spans all three.
     */
    private void updateWatermarkLayout(String topWatermarkImagePath, String watermarkImagePath) {
        // && binds before ||, so this hides everything when both paths are empty or when there is
        // no template.
        if (TextUtils.isEmpty(watermarkImagePath) && TextUtils.isEmpty(topWatermarkImagePath) ||
                watermarkData == null) {
            ViewUtils.setVisible(false, watermarkRoundView, bottomWatermarkView, topWatermarkView);
            return;
        }
        // only the framed layout (type 2) is laid out here
        if (watermarkData.selectTpl.watermarkPlaceType != 2) {
            return;
        }
        // Same fit-inside size as updateWatermark; height is the shown image height before the
        // frame images are added.
        int screenWidth = canvasWidth == 0 ? gpuImageView.getWidth() : canvasWidth;
        int screenHeight = canvasHeight == 0 ? gpuImageView.getHeight() : canvasHeight;

        final int ratioWidth = currentState.getRatioWidth();
        final int ratioHeight = currentState.getRatioHeight();
        final float cameraRatio = (float) ratioWidth / (float) ratioHeight;

        int outWidth, outHeight;
        if ((float) screenWidth / (float) screenHeight > cameraRatio) {
            outWidth = (int) ((float) screenHeight * cameraRatio);
            outHeight = screenHeight;
        } else {
            outHeight = (int) ((float) screenWidth / cameraRatio);
            outWidth = screenWidth;
        }
        int width = Math.min(outWidth, screenWidth);
        int height = Math.min(outHeight, screenHeight);
        // The mask starts at the image height and grows by each frame image shown, so it covers
        // top image, photo and bottom image.
        int maskHeight = height;
        Bitmap watermark;

        if (!TextUtils.isEmpty(topWatermarkImagePath)) {
            watermark = BitmapFactory.decodeFile(topWatermarkImagePath);
            topWatermarkView.setVisibility(View.VISIBLE);
            topWatermarkView.setImageBitmap(watermark);
            final ViewGroup.LayoutParams params = topWatermarkView.getLayoutParams();
            float ratio = watermark.getWidth() / (float) watermark.getHeight();
            params.width = width;
            params.height = (int) (width / ratio);
            topWatermarkView.setLayoutParams(params);
            ConstraintLayout container = (ConstraintLayout) imageContainer;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container);
            // With a top image, it and the mask start params.height above the image top. For
            // example, (1920 - 810) / 2 - 100 = 455 for a 100-high top image.
            constraintSet.setMargin(R.id.act_image_edit_top_watermark_view, ConstraintSet.TOP, (screenHeight - height) / 2 - params.height);
            constraintSet.setMargin(R.id.act_image_edit_watermark_mask, ConstraintSet.TOP, (screenHeight - height) / 2 - params.height);
            constraintSet.applyTo(container);
            maskHeight += params.height;
        } else {
            ViewUtils.setVisible(false, topWatermarkView);
            ConstraintLayout container = (ConstraintLayout) imageContainer;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container);
            constraintSet.setMargin(R.id.act_image_edit_watermark_mask, ConstraintSet.TOP, (screenHeight - height) / 2);
            constraintSet.applyTo(container);
        }

        // The bottom image starts at the image bottom, (screenHeight + height) / 2. The mask is
        // shown only when a bottom image exists.
        if (!TextUtils.isEmpty(watermarkImagePath)) {
            watermark = BitmapFactory.decodeFile(watermarkImagePath);
            bottomWatermarkView.setVisibility(View.VISIBLE);
            bottomWatermarkView.setImageBitmap(watermark);
            final ViewGroup.LayoutParams params = bottomWatermarkView.getLayoutParams();
            float ratio = watermark.getWidth() / (float) watermark.getHeight();
            params.width = width;
            params.height = (int) (width / ratio);
            bottomWatermarkView.setLayoutParams(params);
            ConstraintLayout container = (ConstraintLayout) imageContainer;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container);
            constraintSet.setMargin(R.id.act_image_edit_bottom_watermark_view, ConstraintSet.TOP, (screenHeight + height) / 2);
            constraintSet.applyTo(container);
            maskHeight += params.height;

            watermarkRoundView.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams roundParams = watermarkRoundView.getLayoutParams();
            roundParams.width = width;
            roundParams.height = maskHeight;
            // The stroke is the bottom image height in dp times a fixed factor. For example, 270
            // px at density 3 is 90 dp, giving about 24.5; it is stored on currentState for
            // saveEditedImage.
            float dip = params.height / getResources().getDisplayMetrics().density;
            currentState.strokeWidth = dip * 0.27272728f;
            watermarkRoundView.setStrokeWidth(currentState.strokeWidth);
            watermarkRoundView.setLayoutParams(roundParams);

        } else {
            ViewUtils.setVisible(false, bottomWatermarkView);
        }
    }

    /**
     * Appends a committed snapshot as the new latest entry. Any entries after historyIndex are
     * removed first, so a new edit after undo discards the redo branch.
     */
    private void addHistoryEntry(RotateState rotateState) {
        // drop the redo entries after the current index before appending
        if (historyEnd > historyIndex) {
            // Trace: with entries [0, 1, 2], after undo the index is 1 and historyEnd is 2. This
            // loop removes entry 2, then historyEnd becomes 1, the append makes it 2, and the
            // index is 2.
            for (int i = (history.size() - 1); i > historyIndex; i--) {
                final RotateState discard = history.get(i);
                // Only crop entries own a temp file, and it is kept if the new entry uses the same
                // path, since two temp paths made in the same second are equal.
                if (discard != null && discard.path != null && discard.mode == TYPE_CROP
                        && !Objects.equals(rotateState.path, discard.path)) {
                    final boolean deleted = new File(discard.path).delete();
                    LogUtils.logVerbose(TAG, "delete temp image path = " + discard.path + ", result = " + deleted + ", mode=" + mode);
                }
                history.remove(i);
            }
            historyEnd = historyIndex;
        }
        history.add(rotateState);
        historyEnd++;
        historyIndex = historyEnd;
        currentState = rotateState;
    }

    /**
     * Preview only: applies the popup's rotation and flips to the renderer and redraws, without
     * adding history. saveCurrentState reads these values back from the renderer when committing.
     */
    private void refreshGpuState(RotateState rotateState) {
        final GPUImageRenderer gpuImageRenderer = gpuImageView.getGPUImage().getRenderer();
        gpuImageRenderer.setRotation(rotateState.rotation, rotateState.flipHorizontal, rotateState.flipVertical);
        gpuImageView.requestRender();
    }


    /**
     * The adapter is built once per panel visit from filterItems and the current mode, then its
     * selection is set from the live state.
     */
    private void setupOptionList(int targetMode) {
        optionRecyclerView.setVisibility(View.VISIBLE);
        if (optionAdapter == null) {
            optionAdapter = new SelectableAdapter(this, filterItems, mode);
            optionAdapter.setListener(this::onOptionSelected);
            optionRecyclerView.setAdapter(optionAdapter);
        }
        updateFilterSelection(targetMode);
    }

    private void updateFilterSelection(int targetMode) {
        if (targetMode == TYPE_FILTER) {
            final GPUImageFilter currentGPUImageFilter = gpuImageView.getFilter();
            // Filter mode marks the live filter's position, or position 0 when the GPU view has
            // none. Crop mode always starts on position 0, the free ratio.
            if (currentGPUImageFilter == null) {
                optionAdapter.selected.put(0, true);
            } else {
                final int index = indexOfFilter(currentGPUImageFilter);
                optionAdapter.selected.put(index, true);
                optionAdapter.selectedPosition = index;
            }
        } else if (targetMode == TYPE_CROP) {
            optionAdapter.selected.put(0, true);
        }
    }

    /**
     * Builds crop ratio entries from two string arrays read in parallel by index. Each value is
     * "width,height", and a value without a comma or with non-digits throws while parsing.
     */
    private void initCropRatios() {
        filterItems.clear();
        final String[] namesArray = getResources().getStringArray(R.array.ui_photoedit_crop_name);
        final String[] valuesArray = getResources().getStringArray(R.array.ui_photoedit_crop_value);
        for (int i = 0; i < namesArray.length; i++) {
            String[] parts = valuesArray[i].split(",");
            int width = Integer.parseInt(parts[0]);
            int height = Integer.parseInt(parts[1]);
            // Entry 0 uses its own icon pair, separate from the icons shared by every fixed ratio.
            if (i == 0) {
                filterItems.add(new GridEntry(width, height, namesArray[i], R.drawable.image_edit_crop_no_noactive_n, R.drawable.image_edit_crop_no_active_n));
            } else {
                filterItems.add(new GridEntry(width, height, namesArray[i], R.drawable.image_edit_crop_no_noactive_n_normal, R.drawable.image_edit_crop_no_active_n_normal));
            }
        }
    }

    /**
     * Icons for the filter-mode option list, in order. initStickerOptions pairs each with the
     * label at the same index of the sticker name array, which needs at least as many entries.
     */
    public static final int[] GUIDELINE_ICON_RES_IDS = {
            R.drawable.filter_bust, R.drawable.filter_stru,
            R.drawable.send_fissile_icon_nonactive_n, R.drawable.send_fissile_icon_b,
            R.drawable.send_fissile_icon_back_n, R.drawable.send_fissile_icon_bg,
            R.drawable.send_fissile_icon_bz, R.drawable.send_fissile_icon_click,
            R.drawable.send_fissile_icon_kz, R.drawable.send_fissile_icon_normal,
            R.drawable.filter_beauty_icon_original_n, R.drawable.filter_beauty_icon_active_n,
            R.drawable.filter_beauty_icon_border_n, R.drawable.filter_contrast_icon_original_n,
            R.drawable.filter_contrast_icon_active_n, R.drawable.filter_contrast_icon_border_n,
            R.drawable.filter_beautiful_icon_original_n, R.drawable.filter_beautiful_icon_border_n
    };

    private void initStickerOptions() {
        filterItems.clear();
        final String[] labels = getResources().getStringArray(R.array.ui_photoedit_sticker_name);
        for (int i = 0; i < GUIDELINE_ICON_RES_IDS.length; i++) {
            filterItems.add(new NamedEntry(GUIDELINE_ICON_RES_IDS[i], labels[i]));
        }
    }

    /**
     * Eighteen filters in a fixed order. initData uses position 0 as the default, and position in
     * this list is what onOptionSelected and indexOfFilter rely on.
     */
    private void initFilters() {
        filters = new ArrayList<>();
        filters.add(new FilterOption01(this));
        filters.add(new FilterOption02(this));
        filters.add(new FilterOption03(this));
        filters.add(new FilterOption04(this));
        filters.add(new FilterOption05(this));
        filters.add(new FilterOption06(this));
        filters.add(new FilterOption07(this));
        filters.add(new FilterOption08(this));
        filters.add(new FilterOption09(this));
        filters.add(new FilterOption10(this));
        filters.add(new FilterOption11(this));
        filters.add(new FilterOption12(this));
        filters.add(new FilterOption13(this));
        filters.add(new FilterOption14(this));
        filters.add(new FilterOption15(this));
        filters.add(new FilterOption16(this));
        filters.add(new FilterOption17(this));
        filters.add(new FilterOption18(this));
    }

    /**
     * Tapping the selected item does nothing. Filter picks apply to the GPU view at once but reach
     * history only when the panel is committed.
     */
    private void onOptionSelected(View view, int position) {
        if (optionAdapter.selected.get(position)) {
            return;
        }
        if (mode == TYPE_FILTER) {
            gpuImageView.setFilter((GPUImageFilter) filters.get(position));
        }

        if (mode == TYPE_CROP) {
            final String[] ratios = getResources().getStringArray(R.array.ui_photoedit_crop_name);
            // Position 0 is a free crop with guidelines mode 2. Other positions parse the crop
            // name as "x:y", for example "16:9" gives 16 by 9, and fix the crop frame to it.
            if (position == 0) {
                cropImageView.setGuidelines(2);
                cropImageView.setFixedAspectRatio(false);
            } else {
                String[] parts = ratios[position].split(":");
                int aspectX = Integer.parseInt(parts[0]);
                int aspectY = Integer.parseInt(parts[1]);
                cropImageView.setGuidelines(0);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(aspectX, aspectY);
            }
            // The position is kept so saveCurrentState can record which ratio was used.
            cropRatioIndex = position;
        }
        optionAdapter.setSelectedPosition(position);
    }

    /**
     * Temp files are named by the time to the second in the cache folder, so two calls within one
     * second give the same path.
     */
    private String createTempFilePath() {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis());
        return StorageMgr.TEMP_CACHE_FILE_PATH + "XXX_" + timestamp + ".jpg";
    }

    /**
     * Both the watermark (save) and AI groups are shown only when the edit feature is enabled and
     * the screen was opened with launch type 0.
     */
    private void updateSaveVisibility(int type) {
        ViewUtils.setVisible(AppBootstrap.getInstance().moduleManager.featureConfig.isEditEnabled() && type == 0, saveGroup, aiEditGroup);
    }

    /**
     * Launch type 1 labels the AI text button as the AI edit action; other types use the save
     * label.
     */
    private void updateTitle(int type) {
        if (type == 1) {
            aiEditText.setText(R.string.ai_edit);
        } else {
            aiEditText.setText(R.string.act_filter_image_ai_image_edit);
        }
    }

    private String encodePath(String path) {
        return MediaFileUtils.buildEditImagePath(path);
    }

    /**
     * Registers the edited file in the local album with the source's location. It uses GPS from
     * the source EXIF, or the coordinates stored for the source in the album database, and writes
     * that GPS into the new file's EXIF too.
     */
    private void saveToAlbum(String editedImagePath) {
        final LocalResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
        JpegGpsInfo gpsInfo = MapUtils.readGpsFromExif(srcImagePath);
        if (gpsInfo == null) {
            VImage image = resService.imageDao.findByLocalPath(srcImagePath);
            // This fallback reads coordinates from the database record for the source path and
            // passes 0L as the third value.
            gpsInfo = new JpegGpsInfo(image.getLatitude(), image.getLongitude(), 0L);
        }
        resService.newFileSave(editedImagePath, gpsInfo, "");
        MapUtils.writeGpsToExif(getBaseContext(), editedImagePath, gpsInfo);
    }

    /**
     * Shows AI task progress in a loading popup created on the first non-null event. The popup's
     * view-later action closes the screen, while the task keeps its own state.
     */
    private void onAiTaskStateChanged(Outcome<ImageEditState> event) {
        if (event.getValue() == null) return;
        if (loadingPopup == null) {
            loadingPopup = PopupLauncher.showAiEditLoading(this);
            loadingPopup.setViewLaterAction(this::finish);
        }
        final ImageEditState state = event.getValue();
        switch (state.getStatus()) {
            // Status 1 shows the loading title, with the percentage appended only when progress is
            // above 0.
            case 1:
                if (state.getProgress() > 0) {
                    loadingPopup.updateTitle(getString(R.string.act_filter_image_loading) + state.getProgress() + "%");
                } else {
                    loadingPopup.updateTitle(getString(R.string.act_filter_image_loading));
                }
                break;
            case 2:
                loadingPopup.updateTitle(getString(R.string.act_filter_image_ai_loading));
                break;
            // Status 3 shows the queue position when lineupNum is above 0. Otherwise, once the
            // task has a start time, the expected finish is shown, prefixed with the "today" text
            // when startTime plus expectDuration * 1000 falls on the same day. A null task info
            // leaves the popup unchanged.
            case 3:
                final AiTaskInfo taskInfo = state.getTaskInfo();
                if (taskInfo == null) return;
                if (taskInfo.lineupNum > 0) {
                    loadingPopup.updateTitle(getString(R.string.act_filter_image_ai_dialog_title));
                    loadingPopup.updateDescription(String.format(getString(R.string.act_filter_image_ai_dialog_queuing), taskInfo.lineupNum));
                } else if (taskInfo.startTime > 0) {
                    String dateStr = TimeUtils.isSameDay(taskInfo.startTime + taskInfo.expectDuration * 1000L, 0) ? getString(R.string.today) : "";
                    String descStr = String.format(getString(R.string.act_filter_image_ai_dialog_desc), dateStr + " " + taskInfo.expectTimeStr());
                    loadingPopup.updateDescription(descStr);
                    loadingPopup.updateTitle(getString(R.string.act_filter_image_ai_dialog_title) + taskInfo.getAiProcessProgress() + "%");
                } else {
                    loadingPopup.updateTitle(getString(R.string.act_filter_image_ai_dialog_title));
                }
                loadingPopup.updateViewLaterVisibility(true);
                break;
            case 0:
                loadingPopup.updateViewLaterVisibility(false);
                loadingPopup.updateTitle(getString(R.string.loading_done));
                break;
            // Statuses 6 and 5 dismiss the popup after 1000 ms and clear the field, so a later
            // event opens a fresh popup; status 5 also finishes the screen with a success tip.
            case 6:
                loadingPopup.updateTitle(getString(R.string.act_filter_image_ai_cancel_tile));
                loadingPopup.delayDismiss(1000);
                loadingPopup = null;
                break;
            case 5:
                loadingPopup.delayDismissWith(1000, this::finishAfterDelay);
                loadingPopup = null;
                break;
        }
    }

}
