package com.android.filecache.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import app.cache.AppGlobals;

import com.dalterex.libs.comnutils.utils.HashUtils;

import java.util.HashMap;

import loader.ImageLoadTask;

/**
 * ImageView that loads its image from a URL through a Volley ImageLoader. It shows a hex colour or
 * default resource as a placeholder and stops network loading once a caller sets an image
 * directly.
 */
public class VNetworkImageView extends ImageView {
	public static final String IMAGE_VIEW_CLASS_NAME = ImageView.class.getName();
	public ImageLoader mImageLoader;
	public int loadState = 0;
	public boolean isLoadded = true;

	public int errorImageId;
    public final ColorDrawable colorDrawable = new ColorDrawable();

	public String mUrl;
	public void setImageUrl(String url, String color) {
		setImageUrl(url, color, AppGlobals.imageLoader);
	}

	/**
	 * Sets the URL of the image that should be loaded into this view, together
	 * with an optional placeholder color given in hex.
	 * <p>
	 * NOTE: If applicable,
	 * {@link VNetworkImageView#setDefaultImageResId(int)} and
	 * {@link VNetworkImageView#setErrorImageResId(int)} should be called prior
	 * to calling this function.
	 * </p>
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param color
	 *            Placeholder color in hex, may be null.
	 * @param imageLoader
	 *            ImageLoader that will be used to make the request.
	 */
	public void setImageUrl(String url, String color, ImageLoader imageLoader) {
		// An invalid URL returns before any field changes, so the previous URL, colour and image
		// stay in place.
		if (!HashUtils.isValidUrl(url)) {
			Log.v("VNetworkImageView", "VNetworkImageView url is invalid:"+url);
			return;
		}
		mUrl = url;
		if(color == null){
			mColor = null;
		}else{
			// Normalises the colour to eight hex digits, AARRGGBB, after stripping "0x" and "#".
			// For example "#abc" becomes "ffaabbcc", "abcd" becomes "aabbccdd", "12345" becomes
			// "ff012345" and "1234567" becomes "01234567". Lengths 0 to 2 give fully transparent
			// "00000000", and anything over 8 gives null, which means no placeholder colour.
			switch (color.replace("0x", "").replace("#", "").length()) {
			case 0:
			case 1:
			case 2:
				color = "00000000";
				break;
			case 6:
				color = "ff" + color.replace("0x", "").replace("#", "");
				break;
			case 7:
				color = "0" + color.replace("0x", "").replace("#", "");
				break;
			case 8:
				color = color.replace("0x", "").replace("#", "");
				break;
			case 5:
				color = "ff0" + color.replace("0x", "").replace("#", "");
				break;
			case 3: {
				String hex = color.replace("0x", "").replace("#", "");
				StringBuilder _color = new StringBuilder("ff");
				for (int i = 0; i < 3; i++) {
					_color.append(hex.charAt(i));
					_color.append(hex.charAt(i));
				}
				color = _color.toString();
			}
				break;
			case 4: {
				String hex = color.replace("0x", "").replace("#", "");
				StringBuilder _color = new StringBuilder();
				for (int i = 0; i < 4; i++) {
					_color.append(hex.charAt(i));
					_color.append(hex.charAt(i));
				}
				color = _color.toString();
			}
				break;
			default:
				color = null;
				break;
			}
			mColor = color;
		}
		mImageLoader = imageLoader;
		// Re-enables loading, which setImageSafely or onDetachedFromWindow may have turned off.
		isLoadded = true;

		// The URL has potentially changed. See if we need to load it.
		layoutDone = false;
		requestImage();
	}

	public String mColor;


	public void setDelayLoadNetworkImage(long delayMillis) {
		this.delayMillis = delayMillis;
	}

	/**
	 * Sets the default image resource ID to be used for this view until the
	 * attempt to load it completes.
	 */
	public void setDefaultImageResId(int defaultImage) {
		defaultImageId = defaultImage;
	}

	/**
	 * Sets the error image resource ID to be used for this view in the event
	 * that the image requested fails to load.
	 */
	public void setErrorImageResId(int errorImage) {
		errorImageId = errorImage;
	}


	/** Local copy of the ImageLoader.ImageContainer. */
	public ImageLoader.ImageContainer mImageContainer;
	   public interface OnLoadedListener{

	    }

	    public void setOnLoadedListener(OnLoadedListener listener){

	    }

	/**
	 * Constructs a {@link VNetworkImageView#VNetworkImageView(Context)}.
	 */
	public VNetworkImageView(Context context) {
		super(context);
	}

	/**
	 * Constructs a
	 * {@link VNetworkImageView#VNetworkImageView(Context, AttributeSet)}.
	 */
	public VNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructs a
	 * {@link VNetworkImageView#VNetworkImageView(Context, AttributeSet, int)}.
	 */
	public VNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int defaultImageId = 0;
	public Bitmap mBitmap = null;
	public boolean layoutDone = false;
	public final ImageResponseListener mListener = new ImageResponseListener(this);

	/**
	 * Loads the image for the view if it isn't already loaded.
	 */
	public final void requestImage() {
		// Loading is off after a caller set an image directly or the view was detached.
		if (!isLoadded) {
			return;
		}

		int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
        boolean isFullWrapContent = localLayoutParams != null
                && localLayoutParams.height == -2
                && localLayoutParams.width == -2;
        // Waits until the view is measured, unless both layout dimensions are wrap_content (-2).
        // In that case size 0 is expected and loading must not wait.
        if (width == 0 && height == 0 && !isFullWrapContent) {
            return;
        }


		// if the URL to be loaded in this view is empty, cancel any old requests
		// and clear the
		// currently loaded image.
		if (TextUtils.isEmpty(mUrl)) {
			if (mImageContainer != null) {
				mImageContainer.cancelRequest();
				mImageContainer = null;
			}
			showPlaceholder();
			return;
		}

		// if there was an old request in this view, check if it needs to be
		// canceled.
		if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
			// Same URL with a live bitmap already shown, so there is nothing to reload.
			if (mImageContainer.getRequestUrl().equals(mUrl) && mBitmap != null && !mBitmap.isRecycled()) {
				return;
			} else {
				mImageContainer.cancelRequest();
				showPlaceholder();
			}
		} else {
			showPlaceholder();
		}

		// A pending delayed load is cancelled before a new task starts, so two loads don't race.
		if(delayStarted && delayMillis > 0){
			delayStarted = false;
			delayThread.interrupt();
		}
		HashUtils.execute(new ImageLoadTask(this));
	}

 	@Override
	public void onDraw(Canvas canvas) {
		try {
			// Draws only when loading is off, a placeholder colour applies or a live bitmap
			// exists. A recycled bitmap is never drawn. Any draw exception is dropped.
			if (!isLoadded || ((!TextUtils.isEmpty(mColor) && !TextUtils.isEmpty(mUrl)) || (mBitmap != null && !mBitmap.isRecycled())))
				super.onDraw(canvas);
		} catch (Exception e) {}

	}

	/**
	 * Calls coming from ImageView itself only update the image; any other
	 * caller takes over the image, so network loading stops.
	 */
	public final void setImageSafely(Object obj) {
		// A call whose stack includes ImageView itself, for example from inflation or state
		// changes, only updates the image. Any other caller takes over the view, so the pending
		// request is cancelled and loading is turned off.
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			if (IMAGE_VIEW_CLASS_NAME.equals(e.getClassName())) {
				setImageReal(obj);
				return;
			}
		}
		isLoadded = false;
		if (mImageContainer != null) {
			mImageContainer.cancelRequest();
			mImageContainer = null;
		}
		setImageReal(obj);
	}

	public final void showPlaceholder() {
		// The colour placeholder wins over defaultImageId, but only while a URL is set.
		if (!TextUtils.isEmpty(mColor) && !TextUtils.isEmpty(mUrl)) {
			try {
				// mColor is eight hex digits here, so it parses as #AARRGGBB. On a parse failure
				// the current image stays.
				colorDrawable.setColor(Color.parseColor("#" + mColor));
				setImageReal(colorDrawable);
			} catch (Exception e) {
			}
		} else if (defaultImageId != 0)
			setImageReal(defaultImageId);
		else
			setImageReal(null);
	}

	/**
	 * Returns a view-sized bitmap filled with the placeholder colour. It returns null when there
	 * is no colour, no URL, no size yet, or on any error.
	 */
	public Bitmap getBitmapColor() {
		try {
			if (TextUtils.isEmpty(mColor) || TextUtils.isEmpty(mUrl))
				return null;

			String c = mColor;
			int width = getWidth();
			int height = getHeight();
			if (width == 0 || height == 0)
				return null;

			int aspectRatioWidth = 0;
			int aspectRatioHeight = 0;

			switch (getScaleType()) {
			case FIT_END:
			case FIT_START:
			case FIT_CENTER:
				int gcd = gcd(width, height);
				aspectRatioWidth = width / gcd;
				aspectRatioHeight = height / gcd;
				break;
			default:
				break;
			}

			// The channels are read from the end, two digits each, and alpha is whatever remains.
			// For example "ff336699" gives alpha 255, red 51, green 102, blue 153.
			int l = c.length();
			int b = l - 2;
			int blue = Integer.parseInt(c.substring(b, l), 16);
			int g = b - 2;
			int green = Integer.parseInt(c.substring(g, b), 16);
			int r = g - 2;
			int red = Integer.parseInt(c.substring(r, g), 16);
			int alpha = Integer.parseInt(c.substring(0, r), 16);

			Bitmap bitmap =  Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawARGB(alpha, red, green, blue);
			return bitmap;
		} catch (OutOfMemoryError e) {
			// On out-of-memory, a collection is requested and null is returned instead of failing.
			System.gc();
		} catch (Exception e) {}
		return null;
	}

	/**
	 * Euclid's algorithm, for example gcd(1920, 1080) = 120, which gives 16:9. A zero divisor
	 * returns 1 so callers never divide by zero.
	 */
	public static int gcd(int i, int j) {
		if (j == 0)
			return 1;
		int r = i % j;
		if (r == 0) {
			return j;
		}
		return gcd(j, r);
	}


	public long delayMillis = 0;
	public boolean delayStarted = false;
	public Thread delayThread;


	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	public void onDetachedFromWindow() {
		// The request is cancelled only while loading is still on. If a caller took over the
		// image, the container was already cancelled.
		if (isLoadded && mImageContainer != null) {
			// If the view was bound to an image request, cancel it and clear
			// out the image from the view.
			mImageContainer.cancelRequest();
			mImageContainer = null;
		}
        isLoadded = false;
		setImageReal(null);
		mBitmap = null;
		// The URL is cleared, so a late response fails the URL match in ImageResponseListener and
		// is dropped.
		mUrl = "";
        super.onDetachedFromWindow();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageSafely(bitmap);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		setImageSafely(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		setImageSafely(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		setImageSafely(uri);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Marks that the view has a size, then retries a load that requestImage skipped while the
		// view was unmeasured.
		layoutDone = true;
		requestImage();
	}

	public static void applyImage(VNetworkImageView view, Object drawable) {
		view.setImageReal(drawable);
	}

	/**
	 * Calls the ImageView setters directly, skipping the overrides above, so loading state is
	 * untouched. A type not listed here is ignored.
	 */
	private void setImageReal(Object obj) {
		if (obj == null) {
			super.setImageBitmap(null);
		} else if (obj instanceof Bitmap) {
			super.setImageBitmap((Bitmap) obj);
		} else if (obj instanceof Drawable) {
			super.setImageDrawable((Drawable) obj);
		} else if (obj instanceof Integer) {
			super.setImageResource((Integer) obj);
		} else if (obj instanceof Uri) {
			super.setImageURI((Uri) obj);
		}
	}

	public HashMap tags;
	/**
	 * The map is created on first use.
	 */
	public void setTagObj(String key, Object obj) {
		if(tags == null){
			tags = new HashMap();
		}
		tags.put(key, obj);
	}
}
