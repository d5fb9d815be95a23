/*
 * Keeps a list of attachment file paths for a RecyclerView grid. An empty-string item acts as the
 * trailing add tile, and every other item is shown as a preview with a remove button. Tapping the
 * add tile opens a two-choice bottom dialog. A camera shot is copied into the cache on a
 * background task and added through addPath, while a gallery pick is resolved to a file path and
 * added through addFileFromUri. Both insert just before the last item and drop the add tile once
 * the count passes MAX_ATTACHMENT_COUNT; removeItem restores it.
 */
package app.attachment;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCaller;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;

import app.config.OemUtils;
import app.permission.MediaPickerLauncher;
import app.platform.HtmlColorUtil;
import app.sysutil.GlideImageLoader;
import app.task.TaskLauncher;
import toast.ToastUtils;
import app.util3.StoragePaths;
import com.dalterex.libs.comnutils.utils.UriUtils;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalterex.app.core.AppMode;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.yalantis.ucrop.util.FileUtils;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AttachmentAdapter extends BaseDelegateMultiAdapter<String, BaseViewHolder>
{
    /**
     * Cap on real attachments: 5 in the seemopen app mode and 3 otherwise. Once the cap is reached
     * the add tile is dropped.
     */
    public static final int MAX_ATTACHMENT_COUNT = OemUtils.isAppMode(AppMode.seemopen) ? 5 : 3;
    public final MediaPickerLauncher picker;
    public AttachmentAdapter(FragmentActivity activity, ActivityResultCaller caller)
    {
        picker  = new MediaPickerLauncher(activity, caller);

        // Item type 0x1 (add-tile layout) is chosen for empty paths and 0x2 (preview layout) for
        // the rest. Both types are registered below so each has a layout to bind.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<String>()
        {
            @Override
            public int getItemType(List list, int i)
            {
                return HtmlColorUtil.isEmpty((CharSequence) list.get(i)) ? 0x1 : 0x2;
            }
        });
        BaseMultiTypeDelegate<String> delegate = getMultiTypeDelegate();
        if (delegate != null){
            delegate.addItemType(0x1, R.layout.item_feedback_pic_add);
            delegate.addItemType(0x2, R.layout.item_feedback_pic);
        }
    }

    /**
     * Copies the Uri's content to a fresh cache file path and returns that path. It returns null
     * when UriUtils.copyTo reports failure, and addPath then ignores that null.
     */
    public static String copyUriToCache(Uri uri) {
        String tmpFile = StoragePaths.newCacheFilePath();

        if (UriUtils.copyTo(DalterexSDK.getContext(), uri, tmpFile) == null) {
            return null;
        }

        return tmpFile;
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        bindItem(holder, item);
    }

    public final void addFileFromUri(Uri uri) {

        if (uri == null)
            return;

        List<String> list = getData();

        String path = FileUtils.getPath(getContext(), uri);
        // Skips a Uri with no resolvable path and a path already in the list, so the same file is
        // never attached twice.
        if (HtmlColorUtil.isEmpty(path) || list.contains(path))
            return;

        File file = new File(path);
        long fileSize = file.length();
        // The limit is 1024^3 * 2.0 bytes, which is 2 GiB; the toast fills the size placeholder
        // with "2".
        if (fileSize > (1024 * 1024 * 1024 * 2.0)) {
            ToastUtils.show(String.format(Locale.ENGLISH, this.getContext().getString(R.string.fb_attachment_size_limit), "2"));
            return;
        }

        // Inserting at size - 1 assumes the add tile is the last item, so new files go in front of
        // it.
        addData(list.size() - 1, path);

        // Example with a cap of 3: [a, b, ""] becomes [a, b, c, ""], which has size 4 > 3, so the
        // add tile is removed, leaving [a, b, c].
        if (getData().size() > MAX_ATTACHMENT_COUNT) {
            remove("");
        }        
    }

    public final void copyUriAsync(Uri uri) {
        if (uri == null)
            return;

        // The copy runs in the background through TaskLauncher, and its result path, which may be
        // null, is handed to addPath.
        TaskLauncher.runTask(
                () -> copyUriToCache(uri),
                given0 -> addPath(given0)
        );
    }

    public void bindItem(BaseViewHolder helper, String item) {

        // An empty item is the add tile: it only gets a click listener that opens the source
        // dialog.
        if (HtmlColorUtil.isEmpty(item)) {
            // 点击添加
            helper.getView(R.id.ll_pic_add)
                    .setOnClickListener(view -> AttachmentAdapter.this.showSourceDialog(view));

            return;
        }
        // 点击删除
        helper.setVisible(R.id.iv_video_indicator, FileUtils2.isVideoFile(item));
        // Video paths get the indicator overlay, and Glide loads the preview straight from the
        // path.
        ImageView iv = helper.getView(R.id.iv_pic_preview);

        GlideImageLoader.loadObject(this.getContext(), item, iv);

        helper.getView(R.id.iv_pic_remove)
                .setOnClickListener(view -> AttachmentAdapter.this.onRemoveClick(item, view));
    }

    public final void addPath(String path) {
        if (path == null) {
            return;
        }

        // Uses the same insertion and cap rule as addFileFromUri but has no duplicate or size
        // check.
        addData(getData().size() - 1, path);

        if (this.getData().size() > MAX_ATTACHMENT_COUNT) {
            remove("");
        }
    }
    
    /**
     * Removes the path, then appends the add tile again if it had been dropped at the cap, so
     * adding becomes possible once more.
     */
    public final void removeItem(String path) {
        remove(path);
        if (!this.getData().contains(""))
            addData("");
    }

    public final void onRemoveClick(String path, View view) {
        this.removeItem(path);
    }

    public final void onSourceSelected(BottomSelectDialog dialog, List list, int idx) {
        dialog.dismiss();
        // Index 0 matches options[1] and index 1 matches options[2] as listed in showSourceDialog.
        // Index 0 takes a photo that is copied to the cache; index 1 picks an image or video that
        // is added by its resolved path.
        if (idx == 0) {
            picker.takePhoto(given0 ->
                this.copyUriAsync((Uri) given0));
        }
        else if (idx == 1) {
            picker.pickImageOrVideo(given0 ->
                    this.addFileFromUri((Uri) given0));
        }
    }

    public final void showSourceDialog(View anchor) {

        Context ctx = this.getContext();
        // Only entries 1 and 2 of this array are offered, so their order fixes the idx values
        // handled in onSourceSelected.
        String[] options = ctx.getResources().getStringArray(R.array.att_source_options);

        // The adapter's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        FragmentActivity ctxAct = (FragmentActivity) getContext();
        BottomSelectDialog.OnSelectListener listener = (dialog, code, idx) ->
            AttachmentAdapter.this.onSourceSelected(dialog, code, idx);

        // 相机 1	相册 2
        BottomFragmentDialog dialog = new BottomSelectDialog(ctxAct, listener,
                -1, Arrays.asList(options[1], options[2]));
        dialog.setCancelableOnTouchOutside(true);
        dialog.showInActivity();
    }
}
