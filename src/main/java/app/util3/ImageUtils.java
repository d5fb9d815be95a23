/*
 * Static helpers for an Android app that load image files at reduced size, re-encode them under a
 * byte budget, crop bitmaps, capture views, build QR codes, grab video frames and write bitmaps or
 * bytes to disk. The two budget compressors follow the same flow. They read the bounds only,
 * decode with a sample factor, scale exactly to maxEdge, try PNG at that size and then at a 1280
 * edge, and finally fall back to JPEG with falling quality. compressImageToFile hands its final
 * buffer to saveBytesToFile. compressImageToBitmap decodes its buffer back into a bitmap and may
 * write that bitmap through saveBitmapToFile.
 */
package app.util3;

import com.google.zxing.EncodeHintType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.QRCodeWriter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public abstract class ImageUtils {
    /**
     * Longest-edge limits in pixels; the compressors use 1920 minus one as the cutoff for trying
     * full-size PNG and 1280 as the edge of the second PNG attempt.
     */
    public static final int COMPRESS_MAX_EDGE_1080P = 1920;
    public static final int COMPRESS_MAX_EDGE_720P = 1280;
    /**
     * Byte budgets meant for the maxLenght arguments; 1 MB matches the default the compressors use
     * when maxLenght is zero or negative.
     */
    public static final long COMPRESS_MAX_1MB = 1* 1024*1024;
    public static final long COMPRESS_MAX_200KB = 200 * 1024;
    public static final long COMPRESS_MAX_500KB = 500 * 1024;
    public static final long COMPRESS_MAX_100KB = 100 * 1024;
    public static final long COMPRESS_MAX_50KB = 50 * 1024;

    /**
     * Decodes imgPath at a reduced sample size, JPEG-encodes it at quality 70 in memory and writes
     * the bytes to path, returning TRUE only when the write completes. The sample factor is maxLen
     * / edge, truncated and never below 2, so even a small image decodes at a factor of 2. For
     * example, 4000x3000 with edge 1280 gives 4000 / 1280 = 3, and 1500x1000 with edge 1280 gives
     * 1, which is raised to 2. edge must be positive because it is the divisor.
     */
    public static Boolean scaleAndSaveJpeg(String imgPath, String path, int edge) {
        Bitmap bitmap;

        int be;

        //第一步, 采样压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the factor
        // can be chosen before any memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        final int maxLen = Math.max(options.outWidth, options.outHeight);
        if (maxLen > edge) {
            be = maxLen / edge;
            if (be < 2) {
                be = 2;
            }
        } else {
            be = 2;
        }

        // A fresh Options object for the real decode, so nothing from the bounds pass carries
        // over.
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
         bitmap = BitmapFactory.decodeFile(imgPath, options);
        // A null bitmap means the file could not be decoded; FALSE is returned before the
        // destination is touched.
        if(null == bitmap){
            return Boolean.FALSE;
        }

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        // The whole JPEG is built in memory first, so the destination file is opened only once
        // there are bytes to write.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, mByteArrayOutputStream);
        FileOutputStream fos = null;
        try {
            File desFile = new File(path);
            // An existing file is deleted, and the FileOutputStream below creates it again; a
            // missing file is created up front.
            if (desFile.exists()) {
                desFile.delete();
            } else {
                desFile.createNewFile();
            }
            fos = new FileOutputStream(desFile);
            fos.write(mByteArrayOutputStream.toByteArray());
            fos.flush();
            return Boolean.TRUE;
        } catch (Exception e) {
            // Any IO failure is logged and falls through to FALSE; the finally block closes both
            // streams on every path.
            Logger.logErrorException("ImgUtils", e);;
        }finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(mByteArrayOutputStream);
        }
        return Boolean.FALSE;
    }

    /**
     * compressImageToFile with no destination, so the result goes to the temporary compression
     * directory.
     */
    public static String compressImage( String inImgPath,  int maxEdge,  long maxLenght){
    	return compressImageToFile(inImgPath,null,maxEdge,maxLenght);
    }

    /**
     * Returns the path of a re-encoded copy of imgPath that is at most maxLenght bytes where the
     * quality floor allows, or null if decoding or saving fails. The first loop pass, while
     * quality is still 100, decodes and sizes the bitmap and tries each format in turn. Later
     * passes only lower the JPEG quality and re-encode the same bitmap. Whatever the buffer holds
     * when the loop ends is what gets saved.
     */
    public static String compressImageToFile(String imgPath, String desPath, int maxEdge,  long maxLenght){

        Bitmap bitmap = null;
        int options = 100; //图片质量
        long length ;
        int be ;

        File file = new File(imgPath);
        // length starts as the file size, but flag forces the first pass regardless; after that it
        // holds the size of the latest encoding.
        length = file.length();
        long start = System.currentTimeMillis();
        Logger.logVerbose("ImgUtils", "start compressImage---> srcPath="+imgPath+",maxLenght="+maxLenght+":length="+length+"-start:"+start);
        // A zero or negative budget becomes 1 MB.
        if(maxLenght<=0){
            maxLenght =1*1024*1024;  //默认1M
        }
        boolean flag = true; //至少执行一次
        // Extension for a generated file name; it stays .png if a PNG attempt meets the budget and
        // becomes .jpg once the JPEG stage is reached.
        String desRealPath = ".png";
        Bitmap scalBitmap = null;
        //循环遍历,把图片压缩到小于限值
        ByteArrayOutputStream mByteArrayOutputStream=null;
        // options is both the JPEG quality and the first-pass marker, since it equals 100 only
        // until the first decrement.
        while (length > maxLenght || flag) {

            if(options==100){
                mByteArrayOutputStream = new ByteArrayOutputStream();
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, op);

                // Integer sample factor: a 4000-pixel edge with maxEdge 1920 gives 4000 / 1920 =
                // 2, and an image already within maxEdge decodes at full size.
                final int maxLen = Math.max(op.outWidth, op.outHeight);
                if(maxLen>maxEdge){
                    be = maxLen/maxEdge;
                }else{
                    be = 1;
                }

                op.inSampleSize = be;
                op.inJustDecodeBounds = false;
                op.inPreferQualityOverSpeed=false;
                //采样压缩
                bitmap = BitmapFactory.decodeFile(imgPath, op);
                if(null == bitmap){
                    return null;
                }
                // After a real decode, outWidth and outHeight hold the decoded bitmap's size, not
                // the file's.
                int w = op.outWidth;
                int h = op.outHeight;
                Logger.logVerbose("ImgUtils", " compressImage---Edge="+maxEdge+",be="+be +",w="+w+",h="+h);
                // Sampling divides only by whole factors, so an exact rescale brings the longest
                // edge down to maxEdge. For example, 2000x1500 with maxEdge 1280 gives scale
                // 1.5625 and a 1280x960 result.
                if(Math.max(w, h) > maxEdge){
                     int lon = Math.max(w, h);
                     double scale = ((double)lon) / ((double) maxEdge *1.0);
                     w = (int) ((double)w / scale);
                     h = (int) ((double)h / scale);
                     bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                     Logger.logVerbose("ImgUtils", " compressImage-reset :w-"+w+",h="+h);
                }

                //边长小于1919时先尝试PNG
                if(Math.max(w, h) < (COMPRESS_MAX_EDGE_1080P-1) ){
                    bitmap.compress(Bitmap.CompressFormat.PNG, options,mByteArrayOutputStream);
                    length = mByteArrayOutputStream.size();
                    Logger.logVerbose("ImgUtils", " compressImage-maxEdge-png,length="+length);
                    if(length<=maxLenght){
                        break ;
                    }else{

                        // If the PNG is too large and the edge is over 1280, PNG is tried again on
                        // a copy scaled so its longest edge is 1280; for example, 1600x1200
                        // becomes 1280x960.
                        if(Math.max(w, h)>COMPRESS_MAX_EDGE_720P){
                            double scale = ((double)Math.max(w, h)) / ((double) COMPRESS_MAX_EDGE_720P *1.0);
                            w = (int) ((double)w / scale);
                            h = (int) ((double)h / scale);
                            desRealPath = ".png";
                            scalBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                            mByteArrayOutputStream.reset();
                            scalBitmap.compress(Bitmap.CompressFormat.PNG, options,mByteArrayOutputStream);
                            length = mByteArrayOutputStream.size();
                            Logger.logVerbose("ImgUtils", " compressImage-720 png:length="+length+",w="+w+",h="+h);
                            if(length<=maxLenght){
                                break ;
                            }
                        }

                    }
                } else {
                    // A longest edge of 1919 or more skips the full-size PNG attempt and goes
                    // straight to the 1280-edge PNG.
                    if (Math.max(w, h) > COMPRESS_MAX_EDGE_720P) {
                        double scale = ((double) Math.max(w, h)) / ((double) COMPRESS_MAX_EDGE_720P * 1.0);
                        w = (int) ((double) w / scale);
                        h = (int) ((double) h / scale);
                        desRealPath = ".png";
                        scalBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                        mByteArrayOutputStream.reset();
                        scalBitmap.compress(Bitmap.CompressFormat.PNG, options, mByteArrayOutputStream);
                        length = mByteArrayOutputStream.size();
                        Logger.logVerbose("ImgUtils", " compressImage-720 png:length=" + length + ",w=" + w + ",h=" + h);
                        if (length <= maxLenght) {
                            break;
                        }
                    }

                }
                
                // Every PNG attempt missed the budget. From here the full-size bitmap, not the
                // 1280 copy, is encoded as JPEG at quality 100, and later passes lower its
                // quality.
                desRealPath = ".jpg";  
                mByteArrayOutputStream.reset();
                //否则使用JPG
                bitmap.compress(Bitmap.CompressFormat.JPEG, options,mByteArrayOutputStream);
                length = mByteArrayOutputStream.size();
                Logger.logVerbose("ImgUtils", " compressImage--JPEG:options="+options+",length="+length);

            }

            //远大于限制时大幅降低质量，否则小幅降低
            if (length<=(4*maxLenght) || options<=25) {
                if (length <= maxLenght) {
                    Logger.logVerbose("ImgUtils", "compressImage length1=" + length);
                    break;
                }
                if (options <= 10) {
                    Logger.logInfo("ImgUtils", "compressImage limit length=" + length);
                    break;
                }
                options-=3;
            } else {
                options -= 15;
            }

            // Each later pass re-encodes the retained full-size bitmap from scratch into the
            // emptied buffer at the new quality.
            mByteArrayOutputStream.reset();
            //否则使用JPG
            bitmap.compress(Bitmap.CompressFormat.JPEG, options,mByteArrayOutputStream);
            length = mByteArrayOutputStream.size();
            Logger.logVerbose("ImgUtils", " compressImage--JPEG:options="+options+",length="+length);
            // After the first pass, the loop continues only while the encoded size is over the
            // budget.
            flag = false;
        }

        // The bitmaps are not used after the loop; only the encoded bytes are written.
        if(null != bitmap)bitmap.recycle();
        if(null != scalBitmap)scalBitmap.recycle();

        Logger.logVerbose("ImgUtils", "end compressImage---cost> "+(System.currentTimeMillis()-start));
        if(mByteArrayOutputStream!=null){
        	String desFilePath = desPath;
        	// A blank desPath puts the result in the temporary compression directory, named from
        	// StringUtils.md5Hex of the source path plus the chosen extension. override is true,
        	// so an existing file of that name is replaced.
        	if(StringUtils.isBlank(desPath)){
        		FileUtils2.createDirectory(StorageMgr.TEMP_COMPRESS_FILE_PATH);
        		desFilePath = StorageMgr.TEMP_COMPRESS_FILE_PATH+ StringUtils.md5Hex(imgPath)+desRealPath;
        	}
            if(saveBytesToFile(desFilePath,mByteArrayOutputStream.toByteArray(),true)){
            	return desFilePath;
            }else{
                Logger.logInfo("ImgUtils", "compress save  faild :"+imgPath); 
            }
        }
       return null;
    }


    /**
     * Runs the same budget search as compressImageToFile, but returns the final encoded bytes
     * decoded back into a Bitmap. When desPath is non-empty it also writes that bitmap as JPEG at
     * the final quality. No extension is tracked, so a loop that ended on a PNG attempt still
     * leads to a JPEG file at quality 100.
     */
    public static Bitmap compressImageToBitmap(String imgPath, String desPath, int maxEdge, long maxLenght){

        Bitmap bitmap = null;
        int options = 100; //图片质量
        long length ;
        int be ;

        File file = new File(imgPath);
        length = file.length();
        long start = System.currentTimeMillis();
        Logger.logVerbose("ImgUtils", "start compressImage---> srcPath="+imgPath+",maxLenght="+maxLenght+":length="+length+"-start:"+start);
        if(maxLenght<=0){
            maxLenght =1*1024*1024;  //默认1M
        }
        boolean flag = true; //至少执行一次
        Bitmap scalBitmap = null;
        //循环遍历,把图片压缩到小于限值
        ByteArrayOutputStream mByteArrayOutputStream=null;
        while (length > maxLenght || flag) {

            // First pass only, identical to compressImageToFile: decode, fit to maxEdge, try PNG,
            // then JPEG at 100.
            if(options==100){
                mByteArrayOutputStream = new ByteArrayOutputStream();
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, op);

                final int maxLen = Math.max(op.outWidth, op.outHeight);
                if(maxLen>maxEdge){
                    be = maxLen/maxEdge;
                }else{
                    be = 1;
                }

                op.inSampleSize = be;
                op.inJustDecodeBounds = false;
                op.inPreferQualityOverSpeed=false;
                //采样压缩
                bitmap = BitmapFactory.decodeFile(imgPath, op);
                if(null == bitmap){
                    return null;
                }
                int w = op.outWidth;
                int h = op.outHeight;
                Logger.logVerbose("ImgUtils", " compressImage---Edge="+maxEdge+",be="+be +",w="+w+",h="+h);
                if(Math.max(w, h) > maxEdge){
                     int lon = Math.max(w, h);
                     double scale = ((double)lon) / ((double) maxEdge *1.0);
                     w = (int) ((double)w / scale);
                     h = (int) ((double)h / scale);
                     bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                     Logger.logVerbose("ImgUtils", " compressImage-reset :w-"+w+",h="+h);
                }

                //边长小于1919时先尝试PNG
                if(Math.max(w, h) < (COMPRESS_MAX_EDGE_1080P-1) ){
                    bitmap.compress(Bitmap.CompressFormat.PNG, options,mByteArrayOutputStream);
                    length = mByteArrayOutputStream.size();
                    Logger.logVerbose("ImgUtils", " compressImage-maxEdge-png,length="+length);
                    if(length<=maxLenght){
                        break ;
                    }else{

                        if(Math.max(w, h)>COMPRESS_MAX_EDGE_720P){
                            double scale = ((double)Math.max(w, h)) / ((double) COMPRESS_MAX_EDGE_720P *1.0);
                            w = (int) ((double)w / scale);
                            h = (int) ((double)h / scale);
                            scalBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                            mByteArrayOutputStream.reset();
                            scalBitmap.compress(Bitmap.CompressFormat.PNG, options,mByteArrayOutputStream);
                            length = mByteArrayOutputStream.size();
                            Logger.logVerbose("ImgUtils", " compressImage-720 png:length="+length+",w="+w+",h="+h);
                            if(length<=maxLenght){
                                break ;
                            }
                        }

                    }
                } else {
                    if (Math.max(w, h) > COMPRESS_MAX_EDGE_720P) {
                        double scale = ((double) Math.max(w, h)) / ((double) COMPRESS_MAX_EDGE_720P * 1.0);
                        w = (int) ((double) w / scale);
                        h = (int) ((double) h / scale);
                        scalBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                        mByteArrayOutputStream.reset();
                        scalBitmap.compress(Bitmap.CompressFormat.PNG, options, mByteArrayOutputStream);
                        length = mByteArrayOutputStream.size();
                        Logger.logVerbose("ImgUtils", " compressImage-720 png:length=" + length + ",w=" + w + ",h=" + h);
                        if (length <= maxLenght) {
                            break;
                        }
                    }

                }
                
                mByteArrayOutputStream.reset();
                //否则使用JPG
                bitmap.compress(Bitmap.CompressFormat.JPEG, options,mByteArrayOutputStream);
                length = mByteArrayOutputStream.size();
                Logger.logVerbose("ImgUtils", " compressImage--JPEG:options="+options+",length="+length);

            }

            //远大于限制时大幅降低质量，否则小幅降低
            if (length>(4*maxLenght) && options>25) {
                // The same stepping rule as compressImageToFile, with the test written the other
                // way round. Coarse 15-point steps happen only while the output is over four times
                // the budget and quality is above 25, so every case takes the same branch as in
                // that method.
                options -= 15;
            } else {
                if (length <= maxLenght) {
                    Logger.logVerbose("ImgUtils", "compressImage length1=" + length);
                    break;
                }
                if (options <= 10) {
                    Logger.logInfo("ImgUtils", "compressImage limit length=" + length);
                    break;
                }
                options-=3;
            }

            mByteArrayOutputStream.reset();
            //否则使用JPG
            bitmap.compress(Bitmap.CompressFormat.JPEG, options,mByteArrayOutputStream);
            length = mByteArrayOutputStream.size();
            Logger.logVerbose("ImgUtils", " compressImage--JPEG:options="+options+",length="+length);
            flag = false;
        }

        if(null != bitmap)bitmap.recycle();
        if(null != scalBitmap)scalBitmap.recycle();

        Logger.logVerbose("ImgUtils", "end compressImage---cost> "+(System.currentTimeMillis()-start));
        if(mByteArrayOutputStream!=null){
            // Decoding the buffer yields pixels that already carry the chosen JPEG or PNG
            // encoding, so the caller sees what the budget produced rather than the pre-encode
            // bitmap.
            Bitmap returned = BitmapFactory.decodeByteArray(mByteArrayOutputStream.toByteArray(), 0, mByteArrayOutputStream.size());
            if(null != returned){
                if(!TextUtils.isEmpty(desPath)){
                    // The save result is not checked; the decoded bitmap is returned either way.
                    saveBitmapToFile(desPath,returned,options,true);
                }
                return returned;
            }

            Logger.logInfo("ImgUtils", "compress save bitmap fail :"+imgPath);

       }
       return null;
    }


    /**
     * Encodes contents as a QR code at exactly width x height pixels. Set modules are painted in
     * codeColor and all others in backgroundColor. Returns null for empty contents, negative sizes
     * or a WriterException. Empty hint strings are left out of the map, so ZXing uses its own
     * defaults for them.
     */
    public static Bitmap createQrCode(String contents,  int width,int height, String characterSet, String errCorrection, String margin, int codeColor,int backgroundColor) {
		if(TextUtils.isEmpty(contents)){
			return null;
		}
		// Only negative sizes are rejected here; zero is passed on to the encoder.
		if (width < 0 || height < 0) {
			return null ;
		}
		try {

			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			if (! TextUtils.isEmpty(characterSet)) {
				hints.put(EncodeHintType.CHARACTER_SET,characterSet);
			}
			if (! TextUtils.isEmpty(errCorrection)) {
				hints.put(EncodeHintType.ERROR_CORRECTION, errCorrection);
			}
			if (! TextUtils.isEmpty(margin)) {
				hints.put(EncodeHintType.MARGIN, margin);
			}

			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
			BitMatrix matrix = new QRCodeWriter().encode(contents,
					BarcodeFormat.QR_CODE, width, height, hints);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];

			// Row-major fill: pixel (x, y) goes to index y * width + x, which is the layout
			// setPixels expects with stride width. For example, x = 3, y = 2 in a 100-wide code is
			// index 203.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = codeColor;
					}else{
						pixels[y * width + x] = backgroundColor;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			Logger.logErrorException("ImgUtils", e);
		}
		return null;
	}

        /**
         * 从原始Bitmap中裁剪出指定矩形区域
         * @param sourceBitmap 原始Bitmap
         * @param cropRect 裁剪区域（基于原始Bitmap的坐标）
         * @return 裁剪后的Bitmap，失败返回null
         */
        public static Bitmap cropBitmap(Bitmap sourceBitmap, Rect cropRect) {
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                Logger.logError("ImageCropper", "原图为空或已被回收");
                return null;
            }

            // 获取原始Bitmap的尺寸
            int originalWidth = sourceBitmap.getWidth();
            int originalHeight = sourceBitmap.getHeight();

            // 验证裁剪区域是否有效
            if (cropRect.left < 0 || cropRect.top < 0 ||
                    cropRect.right > originalWidth || cropRect.bottom > originalHeight ||
                    cropRect.left >= cropRect.right || cropRect.top >= cropRect.bottom) {
                // Reached for rects that fall outside the source or have no area. right and bottom
                // are exclusive, so on a 100x80 source Rect(10, 10, 100, 80) passes and gives a
                // 90x70 crop.
                Logger.logError("ImageCropper", "裁剪坐标无效: " + cropRect);
                return null;
            }

            // 计算裁剪后Bitmap的宽高
            int croppedWidth = cropRect.width();
            int croppedHeight = cropRect.height();

            // 创建新的Bitmap用于存储裁剪结果
            // 使用原始图像的Config以保持格式一致
            Bitmap.Config safeConfig = Bitmap.Config.ARGB_8888;
            // getConfig can return null for some bitmaps; the copy then uses ARGB_8888.
            if (sourceBitmap.getConfig() != null) {
                safeConfig = sourceBitmap.getConfig();
            }
            Bitmap croppedBitmap;
            try {
                croppedBitmap = Bitmap.createBitmap(croppedWidth, croppedHeight, safeConfig);
            } catch (OutOfMemoryError e) {
                // The OutOfMemoryError is caught so the copy can fall back to RGB_565, which uses
                // 2 bytes per pixel instead of 4 and has no alpha.
                Logger.logError("ImageCropper", "内存不足，无法创建裁剪Bitmap，尝试使用RGB_565配置");
                // 内存不足时尝试使用更节省内存的格式
                try {
                    croppedBitmap = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e2) {
                    Logger.logError("ImageCropper", "即使使用RGB_565也无法创建Bitmap，可能图片过大");
                    return null;
                }
            }

            // 创建Canvas用于绘制
            Canvas canvas = new Canvas(croppedBitmap);
            // The source rect is drawn into a destination of the same size, so pixels are copied
            // 1:1 with no scaling.
            Paint paint = new Paint(); // 用于绘制的画笔

            // 绘制裁剪区域到新Bitmap
            canvas.drawBitmap(
                    sourceBitmap,            // 源Bitmap
                    cropRect,                // 源Bitmap中的裁剪区域
                    new Rect(0, 0,           // 目标Bitmap中的绘制区域
                            croppedWidth,
                            croppedHeight),
                    paint                    // 画笔
            );

            return croppedBitmap;
        }
        /**
         * 加载Bitmap，并更新文件的修改时间
         * @param filePath 图片文件路径
         * @return 加载的Bitmap，文件不存在时返回null
         */
    	public static Bitmap loadBitmapTouched(String filePath){
    		File file = new File(filePath);
    		if(file.exists()){
    	        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
    	    	// The modified time is updated even when decoding returns null, so an undecodable
    	    	// file is also marked as recently used.
    	    	file.setLastModified(System.currentTimeMillis());
    	        return bitmap;
    		}
    		return null;
    	}
        /**
         * 高效加载图片文件并根据目标尺寸对Bitmap进行采样缩放（节省内存）
         * @param filePath 图片文件路径
         * @param reqWidth 目标宽度
         * @param reqHeight 目标高度
         * @return 采样缩放后的Bitmap，如果失败则返回null
         */
    	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
    		Bitmap bitmap = null;
    		
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(filePath, options);

    		options.inJustDecodeBounds = false;

    		int photoHeight = options.outHeight;
    		//按照宽高中较大的缩放比采样
    		float xScale = (float)options.outWidth / (float)reqWidth;
    		float yScale = (float)photoHeight / (float)reqHeight;

    		// Taking the larger ratio shrinks the image by whichever side is further over its
    		// target; for 4000x3000 requested at 1000x1000, the ratios 4.0 and 3.0 give 4.
    		float scale = (xScale > yScale) ? xScale : yScale;

    		// A failed bounds decode leaves outWidth and outHeight at -1, so the ratio is negative
    		// and falls back to 1.
    		if (scale <= 0.0f) {
    			scale = 1.0f;
    		}

    		double sampleSize = scale;
    		// For any positive value the integer part is below value + 0.5, so this always adds
    		// 0.5 and the cast below rounds to nearest: 2.4 gives 2 and 2.6 gives 3.
    		if ((int)sampleSize < sampleSize+0.5) {
    			sampleSize = sampleSize + 0.5;
    		}

    		options.inSampleSize = (int)sampleSize;

    		bitmap = BitmapFactory.decodeFile(filePath, options);
    		if (null != bitmap) {
    			// 160 is the medium-density baseline, which Android uses when it scales the bitmap
    			// for drawing.
    			bitmap.setDensity(160);
    		}
    		
    		return bitmap;
    	}
        /**
         * 解码并生成缩略图
         * @param imagePath 图片文件路径
         * @param targetWidth 目标宽度
         * @param targetHeight 目标高度
         * @param isCrop 是否用ThumbnailUtils生成保持比例的缩略图（false时仅采样解码）
         * @return 生成的缩略图Bitmap
         */
    	public static Bitmap decodeThumbnail(String imagePath, int targetWidth, int targetHeight, boolean isCrop) {

    		BitmapFactory.Options options = new BitmapFactory.Options();

    		// Asks for 2-byte RGB_565 pixels to halve memory compared with ARGB_8888.
    		options.inPreferredConfig = Bitmap.Config.RGB_565;

    		//为true仅加载图片尺寸数据，不再加载到内存
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(imagePath, options);
    		options.inJustDecodeBounds = false;

    		int photoHeight = options.outHeight;
    		int photoWidth = options.outWidth;
    		//第一次压缩，按照高宽小的一次
    		float xScale = (float)options.outWidth / (float)targetWidth;
    		float yScale = (float)photoHeight / (float)targetHeight;

    		// Unlike decodeSampledBitmap, this takes the smaller ratio and truncates it, so the
    		// decoded bitmap stays roughly at least as large as the target on its tighter side.
    		// For example, 4000x3000 to 200x200 gives ratios 20 and 15, and a sample of 15.
    		float scale = (xScale < yScale) ? xScale : yScale;

    		if (scale > 1) {
    			options.inSampleSize = (int)scale;
    		} else {
    			options.inSampleSize = 1;
    		}

    		Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, options);
    		// OPTIONS_RECYCLE_INPUT makes extractThumbnail recycle the decoded bitmap when it
    		// returns a different one.
    		int type = ThumbnailUtils.OPTIONS_RECYCLE_INPUT;

    		// true：采样解码后再按原图比例生成缩略图
    		if (isCrop) {
    			// xScale and yScale are reused as pixel sizes. The side with the smaller ratio is
    			// set to its target, and the other side follows the source aspect. For example,
    			// for 4000x3000 to 200x200, xScale 20 beats 15, so the result is 200 high and 200
    			// * 4000 / 3000 = 266 wide after the int cast.
    			if (xScale > yScale) {
    				xScale = targetHeight * (float)photoWidth / (float)photoHeight;
    				yScale = targetHeight;
    			} else {
    				yScale = targetWidth * (float)photoHeight / (float)photoWidth;
    				xScale = targetWidth;
    			}

    			originalBitmap = ThumbnailUtils.extractThumbnail(originalBitmap, (int)xScale, (int)yScale, type);
    		}

    		if (originalBitmap != null) {
    			// 120 is the low-density value; it is set only when a bitmap was produced.
    			originalBitmap.setDensity(120);
    		}

    		return originalBitmap;
    	}
    	
   	 	/**
   	    * 生成视频缩略图（width、height 未使用）
   	    */
   	    public static Bitmap createVideoThumbnail(String picPath, int width, int height) {
   		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(picPath.replace("file://", ""), 2);
   	        
   	        return bitmap;
   	    }
    	
    	/**
    	 * 根据图片的路径，获取该图片的宽和高
    	 * 
    	 * @param path
    	 * 
    	 * @return int[] 其中int[0]为图片的宽度，int[1]为图片的高度
    	 */
    	public static int[] getImageSize(String path) {
    		//只解码尺寸
    		BitmapFactory.Options op = new BitmapFactory.Options();  
    		op.inJustDecodeBounds = true;  
    		BitmapFactory.decodeFile(path, op);   
    		int h = op.outHeight;
    		int w = op.outWidth;
    		// A failed bounds decode reports -1 for both sizes; that and any zero size map to {0,
    		// 0}.
    		if(h>0&&w>0){
    			return new int[]{w,h};
    		}
    		return new int[]{0,0};
    	}
    	
    	
    	/**
    	 * 截取视频画面.
    	 * @param url  视频路径
    	 * @param type 尺寸(1: 最大边512; 3: 320*180; 其他: 原图)
    	 */
   	    public static Bitmap getVideoFrame(String url, int type) {   		
   	    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
   	    	Bitmap bitmap;
   	    	try {
   	    		// http and https URLs, matched in any case, are checked for reachability first and
   	    		// opened with an empty header map; anything else is treated as a local path.
   	    		if(url.toLowerCase(Locale.ENGLISH).startsWith("http://") || url.toLowerCase(Locale.ENGLISH).startsWith("https://")){
   	    			if(!NetworkUtils.checkUrlReachableDefault(url, 0L)){
   	    				return null;
   	    			}else{
   	    				retriever.setDataSource(url, new HashMap<String, String>());
   	    			}
   	    		}else{
   	    			retriever.setDataSource(url);
   	    		}
   	    		// With no time argument, the retriever returns a frame it picks as representative.
   	    		bitmap =  retriever.getFrameAtTime();
   	    		
   	    	} catch (Exception e) {
   	    		Logger.logErrorException("ImgUtils", e);
   	    		return null;
   	        } finally {
   	        	// The retriever is released on every path, including the early return for an
   	        	// unreachable URL.
   	        	IoUtils.release(retriever);
   	        }
   	    	   		   	    	
   	        if (bitmap == null) return null;
   	        
   	        int w = bitmap.getWidth();
   	        int h = bitmap.getHeight();
   	        
   	        
   	        if (type == 1) {   	        	
   	        	// 视频原始第一帧大小最大控制在512
   	        	int max = Math.max(w, h);
   	        	// For example, a 1920x1080 frame gives scale 0.2667 and a 512x288 copy; the true
   	        	// flag filters the downscale for smoother results.
   	        	if (max > 512) {
   	        		float scale = 512f / max;
   	        		int w1 = Math.round(scale * w);
   	        		int h1 = Math.round(scale * h);
   	        		
   	        		Bitmap output = Bitmap.createScaledBitmap(bitmap, w1, h1, true);
   	        		return output;
   	        	} else {
   	        		return bitmap;
   	        	}
   	        	
   	        } else if (type == 3) {
   	        	
   	        	// 压缩最大不超过320*180
   	        	int scale = 320 / w;   	        	
   	        	// extractThumbnail center-crops and scales to exactly 320x180, recycling the full
   	        	// frame.
   	        	bitmap = ThumbnailUtils.extractThumbnail(bitmap, 320, 180, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
   	        }
   	        
   	        return bitmap;
   		} 
    	
    	/**
    	 * Draws view into a new ARGB_8888 bitmap at its current laid-out size. If that size is
    	 * zero or drawing throws, it measures the view unconstrained, lays it out at the measured
    	 * size and returns the view's own drawing cache bitmap. Returns null when neither attempt
    	 * yields pixels.
    	 */
    	public static Bitmap captureView(View view) {
    		try {
    			int w = view.getWidth();
    	    	int h = view.getHeight();
    	    	if(w>0&&h>0){
    	    		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        	    	Canvas cv = new Canvas(bitmap);
        	    	view.draw(cv);
        	    	return bitmap;
    	    	}
			}catch (Throwable e) {
				Logger.logErrorException("ImgUtils", e);
			}

			try {
				// 尺寸未知时先测量布局，再取绘制缓存
				view.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));

				// layout sets the view's bounds to the measured size before the cache is built,
				// which changes the view's position and size as a side effect.
				view.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());
				int tmpW = Math.max(view.getWidth(), view.getMeasuredWidth());
				int tmpH = Math.max(view.getHeight(), view.getMeasuredHeight());
				if(tmpW>0&&tmpH>0){
		    		view.buildDrawingCache();
					Bitmap bitmap = view.getDrawingCache();
					
					if(null!=bitmap) return bitmap;
				}
			} catch (Throwable e) {
				Logger.logErrorException("ImgUtils", e);
			}
    		return null;
    	}
    	
    	/**
    	 * Writes the bitmap as JPEG at quality 100 and always recycles it afterwards.
    	 */
    	public static boolean saveBitmap(Bitmap bitmap,String path) {
    		return saveBitmapOptionalRecycle(bitmap, path,true);
    	}    
    	
    	public static boolean saveBitmapOptionalRecycle(Bitmap bitmap,String path,boolean isRecycle){
    		if (bitmap ==null||bitmap.isRecycled()) return false;
    		
    		BufferedOutputStream writer = null;
    		try {
    			File file = new File(path);
    			writer = new BufferedOutputStream(new FileOutputStream(file));
    			// The extension of path is not consulted; the output is JPEG.
    			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer);
    			writer.flush();
    			return true;
    		} catch (Exception e) {
    			Logger.logErrorException("ImgUtils", e);
    			} finally {
    			// Recycling runs in finally, so with isRecycle the bitmap can no longer be used
    			// after the call, even when writing failed.
    			if(isRecycle){
    				bitmap.recycle();
    			}
    			IoUtils.closeQuietly(writer);
    	    }
    		
    		return false;
    	}
    	
    	
    	public static boolean writeBytes(byte[] data, String saveImageFilePath){
    		// Null data or an empty path is rejected before the disk is touched; otherwise any
    		// existing file at the path is replaced.
    		if (null == data || TextUtils.isEmpty(saveImageFilePath)) return false;
    		
    		FileOutputStream fos = null;
    		try {
    			fos = new FileOutputStream(saveImageFilePath);  
    			fos.write(data);   
    		} catch (IOException e) {  
    			Logger.logErrorException("ImgUtils", e);;
    		} finally {
    			IoUtils.closeQuietly(fos);
    		}
    		
    		return false;
    	}

		/**
		 * Writes bitmap as JPEG at quality options to path, creating missing parent folders. An
		 * existing file is kept and false returned unless override is true. Returns true once
		 * compress and flush run without throwing.
		 */
		public static boolean saveBitmapToFile(String path,Bitmap bitmap,int options ,boolean override) {
			File okfile = new File(path);
			if (okfile.exists()) {
				if(!override){
					return false;
				}
				okfile.delete();
			}

			File okfileFolder = okfile.getParentFile();
			if (!okfileFolder.exists()) {
				okfileFolder.mkdirs();
			}

			FileOutputStream output=null;
			try {
			    output = new FileOutputStream(okfile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
				output.flush();
				return true;
			} catch (Exception e) {
				Logger.logErrorException("ImgUtils", e);;
			}finally {
            	if(output !=null){
            		try {
            			output.close();
            		} catch (IOException e) {
            			Logger.logErrorException("ImgUtils", e);;
            		}
            		
            	}
			}
			return false;
		}
		
		/**
		 * The byte-array version, used by compressImageToFile. It follows the same override rule,
		 * but a path with no parent folder is rejected with false.
		 */
		public static boolean saveBytesToFile(String path,byte[] data,boolean override) {
			File okfile = new File(path);
			if (okfile.exists()) {
				if(!override){
					return false;
				}
				okfile.delete();
			}
			
			File okfileFolder = okfile.getParentFile();
			if (null==okfileFolder) {
				return false;
			}
			if (!okfileFolder.exists()) {
				okfileFolder.mkdirs();
			}
			
			FileOutputStream writer=null;
			try {
				// Creates the empty file before opening the stream; an IOException here, such as a
				// folder that could not be made, is logged and gives false.
				okfile.createNewFile();
				writer = new FileOutputStream(path);   
				writer.write(data);
                writer.flush();
                return true;
			} catch (Exception e) {
				Logger.logErrorException("ImgUtils", e);;
			}finally {
            	if(writer !=null){
            		try {
            			writer.close();
            		} catch (IOException e) {
            			Logger.logErrorException("ImgUtils", e);;
            		}
            		
            	}
			}
			return false;
		}
		
}
