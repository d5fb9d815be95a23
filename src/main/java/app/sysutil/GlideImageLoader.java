package app.sysutil;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.b_2;
import com.bumptech.glide.j;
import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.util.concurrent.ExecutionException;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import callback.CheckTrackAction;
import v0.m_2;

public abstract class GlideImageLoader {

    /**
     * This call blocks until the load finishes, so it must not run on the main thread;
     * interruption or load failure surfaces as the declared exceptions.
     */
    public static byte[] loadBytes(Context context, String content) throws InterruptedException, ExecutionException {
        return (byte[]) b_2.t(context)
                .c(byte[].class)
                .C0(content)
                .F0()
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
        // A null target returns before any request is built; a null or empty url is still passed
        // on.
        if (imageView == null) return;
        // The same resource is used as a Drawable for two calls and as an id for a third, so
        // changing it keeps all three in step.
        int id =  BaseResources.drawable.ic_avatar_nor2;
        ((j) ((j) ((j) ((j) b_2.t(context)
                .t(url)
                .j0( new m_2()))
                .i(ContextCompat.getDrawable(context, id)))
                .Z(ContextCompat.getDrawable(context, id)))
                .j(id))
                .y0(imageView);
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
        // A null or empty url returns without invoking the callback, so callers must not wait on
        // it in that case.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // If either dimension is zero or negative, both become Integer.MIN_VALUE, so 300 x 0
        // discards the valid 300 as well.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        ((j) ((j) ((j) b_2.t(context)
                .t(url).j0( new m_2()))
                .X(width,height))
                .e(o0.j.ALL))
                .v0(new E0.g_2() {
                    // The callback is only invoked on a ready resource; there is no failure path
                    // here, so on error it is never called.
                    public void onDrawableReady(Drawable resource, F0.b_2 transition) {
                        // 回调成功，通知调用者
                        checkTrackAction.invoke(resource);
                    }

                    @Override
                    public void d(Object resource, F0.b_2 transition) {
                        // The resource is cast to Drawable; another type would throw
                        // ClassCastException here.
                        onDrawableReady((Drawable) resource, transition);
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
        // Only a null ImageView is rejected; obj is passed on as is, including null.
        if (imageView == null) return;
        b_2.t(context)
                .s( obj)
                .y0( imageView);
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
        // The same resource id is passed to two calls, so they always show the same image.
        if (imageView == null) return;
        ((j) ((j) ((j) ((j) b_2.t(context)
                .t(url)
                .Y( placeholderId))
                .h( placeholderId))
                .e(o0.j.RESOURCE))
                .f())
                .y0( imageView);
    }

    /**
     * placeholderId is used as a colour value for ColorDrawable, not as a resource id.
     */
    public static void loadWithColorPlaceholder(Context context, String url, int placeholderId, ImageView imageView) {
        if (imageView == null) return;
        ((j) ((j) ((j) b_2.t(context)
                .t(url)
                .Z( new ColorDrawable(placeholderId)))
                .i( new ColorDrawable(placeholderId)))
                .e(o0.j.ALL))
                .y0( imageView);
    }

    /**
     * Unlike loadBitmapWithCallback, this chain has no j0(new m_2()) step.
     */
    public static void loadBitmapCallback(Context context, String url, int width, int height, CheckTrackAction checkTrackAction){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Either non-positive dimension makes both Integer.MIN_VALUE, so 0 x 500 loses the 500
        // too.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }
        ((j) ((j) b_2.t(context)
                .t(url)
                .X(width,height ))
                .e(o0.j.ALL))
                .v0(new E0.g_2() {
                    public void onDrawableReady(Drawable resource, F0.b_2 transition) {
                        // 回调成功，通知调用者
                        checkTrackAction.invoke(resource);
                    }

                    @Override
                    public void d(Object resource, F0.b_2 transition) {
                        // The resource is cast to Drawable before the callback; another type would
                        // throw.
                        onDrawableReady((Drawable) resource, transition);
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
        // An empty url and a null view both return without loading anything, leaving the view's
        // current image.
        if (TextUtils.isEmpty(url) || imageView == null) return;
        ((j) b_2.t(context)
                .t(url)
                .e(o0.j.ALL))
                .y0( imageView);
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
        // Only a null ImageView is rejected; object may be null and is still passed on.
        if (imageView == null) return;
        ((j) ((j) ((j) b_2.t(context)
                .s(object)
                .Y(placeholderId))
                .h(placeholderId))
                .e(o0.j.RESOURCE))
                .y0(imageView);
    }

    /**
     * 加载图片，设置缓存策略为RESOURCE
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImageResourceCache(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) return;
        ((j) b_2.t(context).t(url)
                .e(o0.j.RESOURCE))
                .y0( imageView);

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
        ((j) b_2.t(context)
                .t(url)
                .e(o0.j.NONE))
                .y0( imageView);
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
        // The fallback drawable is loaded once and reused for both calls; a bad id fails here
        // before the load starts.
        Drawable drawable = ContextCompat.getDrawable(context, fallbackId);
        ((j) ((j) ((j) ((j) b_2.t(context)
                .t(url)
                .Z( drawable))
                .i( drawable))
                .e(o0.j.RESOURCE))
                .k(m0.b_2.PREFER_RGB_565))
                .v0( new E0.e_2(imageView) {
                    // The result is set by hand on the view passed in, since this target does not
                    // use y0.
                    public void showDrawable(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void e(Drawable errorDrawable) {
                        super.e(errorDrawable);
                        // url is treated as a local path; for a remote url no file exists and
                        // nothing is deleted.
                        File file = new File(url);
                        if (file.isFile() && file.exists()) {
                            Logger.logError("GlideUtils", "onLoadFailed:" + url);
                            // A local file that fails to load is deleted, so a later load of the
                            // same path cannot show it again.
                            FileUtils2.deleteFile(url);
                        }
                    }

                    @Override
                    public void p(Object resource) {
                        // The resource is cast to Drawable; another type would throw
                        // ClassCastException.
                        showDrawable((Drawable) resource);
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
        ((j) b_2.t(context)
                .s(obj)
                .e(o0.j.ALL))
                .y0(imageView);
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
        // The same placeholderId goes to three calls, so all of them show one image.
        if (imageView == null) return;
        ((j) ((j) ((j) b_2.t(context)
                .s(object)
                .Y(placeholderId))
                .h(placeholderId))
                .j(placeholderId))
                .y0( imageView);

    }

}
