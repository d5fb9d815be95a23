/*
 * Wraps Glide loads in static helpers that choose a disk cache strategy, placeholders, sizing and
 * circular cropping for common cases. Most helpers push the result straight into an ImageView and
 * return at once, while the load finishes asynchronously. Two helpers pass the decoded Drawable to
 * a CheckTrackAction callback instead, and one returns raw bytes synchronously. No state is kept
 * between calls, and each request is tied to the lifecycle Glide derives from the given Context.
 */
package app.sysutil;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.util.concurrent.ExecutionException;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import callback.CheckTrackAction;

public abstract class GlideImageLoader {

    /**
     * Blocks the calling thread on the Future from submit() until the bytes arrive. Glide refuses
     * get() on the main thread, so call this from a background thread. Load failures come back
     * wrapped in ExecutionException.
     */
    public static byte[] loadBytes(Context context, String content) throws InterruptedException, ExecutionException {
        return Glide.with(context)
                .as(byte[].class)
                .load(content)
                .submit()
                .get();
    }


    /**
     * 加载头像，支持圆角
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (imageView == null) return;
        // The same avatar drawable serves three roles: placeholder while loading, error image when
        // the load fails, and fallback when url is null. Glide does not pass placeholders through
        // CircleCrop, so the default avatar is shown uncropped.
        int id =  BaseResources.drawable.ic_avatar_nor2;
        Glide.with(context)
                .load(url)
                .transform( new CircleCrop())
                .error(ContextCompat.getDrawable(context, id))
                .placeholder(ContextCompat.getDrawable(context, id))
                .fallback(id)
                .into(imageView);
    }


    /**
     * 加载图片
     * @param context
     * @param url
     * @param width -1代表原始图片宽度
     * @param height -1原始图片高度
     * @param checkTrackAction
     */
    public static void loadBitmapWithCallback(Context context, String url , int width , int height, CheckTrackAction checkTrackAction) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Any non-positive width or height switches both values to Integer.MIN_VALUE, which Glide
        // reads as Target.SIZE_ORIGINAL. For example, width 200 with height 0 loads at original
        // size, so the 200 is dropped as well.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        // The image is circle-cropped, and both the source and the transformed result are cached
        // on disk. Only a successful load reaches checkTrackAction, which must be non-null by
        // then. A failed load invokes nothing.
        Glide.with(context)
                .load(url).transform( new CircleCrop())
                .override(width,height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {
                    // Plain helper called from onResourceReady. Glide itself never calls it.
                    public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                        // 回调成功，通知调用者
                        checkTrackAction.invoke(resource);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        onDrawableReady(resource, transition);
                    }
                });
    }

    /**
     * 加载普通图片
     *
     * @param context   上下文
     * @param obj       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadObject(Context context, Object obj, ImageView imageView) {
        if (imageView == null) return;
        // obj may be any model Glide accepts, such as a String, Uri, File or resource id. No cache
        // strategy is set, so Glide's default applies.
        Glide.with(context)
                .load( obj)
                .into( imageView);
    }

    /**
     * 加载图片，并设置占位图
     *
     * @param context       上下文
     * @param url           图片URL
     * @param placeholderId 占位图资源ID
     * @param imageView     目标ImageView
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholderId, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(context)
                .load(url)
                .placeholder( placeholderId)
                .error( placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into( imageView);
    }

    /**
     * placeholderId is used as an ARGB color value for a ColorDrawable, not as a resource id. The
     * same color fills the view while loading and after a failure.
     */
    public static void loadWithColorPlaceholder(Context context, String url, int placeholderId, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(context)
                .load(url)
                .placeholder( new ColorDrawable(placeholderId))
                .error( new ColorDrawable(placeholderId))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into( imageView);
    }

    /**
     * Unlike loadBitmapWithCallback, this chain has no transform(new CircleCrop()) step.
     */
    public static void loadBitmapCallback(Context context, String url, int width, int height, CheckTrackAction checkTrackAction){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same size rule as loadBitmapWithCallback: width 300 with height -1 becomes original size
        // in both dimensions.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }
        // The callback receives the image resized only by override, with no cropping, cached with
        // DiskCacheStrategy.ALL.
        Glide.with(context)
                .load(url)
                .override(width,height )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {
                    public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                        // 回调成功，通知调用者
                        checkTrackAction.invoke(resource);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        onDrawableReady(resource, transition);
                    }
                });
    }

    /**
     * 加载图片，设置缓存策略为ALL
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImageAllCache(Context context, String url, ImageView imageView) {
        // An empty or null url returns before Glide is touched, so the view keeps whatever it
        // already shows and is not cleared.
        if (TextUtils.isEmpty(url) || imageView == null) return;
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into( imageView);
    }

    /**
     * 加载图片，设置占位图
     *
     * @param context       上下文
     * @param object        图片URL
     * @param placeholderId 占位图资源ID
     * @param imageView     目标ImageView
     */
    public static void loadObjectWithPlaceholder(Context context, Object object, int placeholderId, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(context)
                .load(object)
                .placeholder(placeholderId)
                .error(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载图片，设置缓存策略为RESOURCE
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImageResourceCache(Context context, String url, ImageView imageView) {
        // Only the transformed result is written to disk, so a later load at another size must
        // fetch the source again.
        if (TextUtils.isEmpty(url) || imageView == null) return;
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into( imageView);

    }

    /**
     * 加载图片，关闭缓存
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImageNoCache(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) return;
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into( imageView);
    }


    /**
     * 加载图片，设置占位图和回退图
     *
     * @param context    上下文
     * @param url        图片URL
     * @param fallbackId 回退图资源ID
     * @param imageView  目标ImageView
     */
    public static void loadImageWithFallback(Context context, String url, int fallbackId, ImageView imageView) {
        if (imageView == null) return;
        // The drawable is resolved once and shared by placeholder and error.
        // ContextCompat.getDrawable throws if fallbackId is not a valid resource.
        Drawable drawable = ContextCompat.getDrawable(context, fallbackId);
        Glide.with(context)
                .load(url)
                .placeholder( drawable)
                .error( drawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .into( new ImageViewTarget<Drawable>(imageView) {
                    // The result is set by hand on the view passed in, since this target does not
                    // use into(ImageView).
                    public void showDrawable(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // super shows the error drawable first. Then, if url names an existing
                        // local file, that file is logged and deleted, so a local file Glide could
                        // not load is removed. Remote URLs fail the isFile check and are left
                        // alone.
                        super.onLoadFailed(errorDrawable);
                        File file = new File(url);
                        if (file.isFile() && file.exists()) {
                            Logger.logError("GlideUtils", "onLoadFailed:" + url);
                            FileUtils2.deleteFile(url);
                        }
                    }

                    @Override
                    protected void setResource(Drawable resource) {
                        // Every successful result is routed through showDrawable onto the view
                        // captured at call time.
                        showDrawable(resource);
                    }
                });
    }

    /**
     * 加载普通图片
     *
     * @param context   上下文
     * @param obj       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadObjectAllCache(Context context, Object obj, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(context)
                .load(obj)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载图片，设置占位图
     *
     * @param context       上下文
     * @param object        图片URL
     * @param placeholderId 占位图资源ID
     * @param imageView     目标ImageView
     */
    public static void loadObjectWithSize(Context context, Object object, int placeholderId, ImageView imageView) {
        if (imageView == null) return;
        // fallback covers a null object, error covers a failed load and placeholder covers the
        // wait, all with the same resource.
        Glide.with(context)
                .load(object)
                .placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId)
                .into( imageView);

    }

}
