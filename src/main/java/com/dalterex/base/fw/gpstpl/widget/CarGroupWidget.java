/*
 * Overlays up to four SingleCarView children on detected cars. setRealTimeData stores the car list
 * and own speed, then calls layoutChildren. For each slot, layoutChildren hides absent or
 * invisible cars, computes an absolute speed, optionally loads a plate bitmap through an id-keyed
 * cache, sizes the child from the detection box and centers it there, then advances its animation.
 * setStyleData pushes the shared style object into every child. onSizeChanged keeps width and
 * height current for this layout math.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.SpeedPlateStyle;
import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dalterex.base.fw.gpstpl.widget.view.SingleCarView;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarGroupWidget
        extends AbsGpsWidgetGroup<SpeedPlateStyle> {

    /**
     * Number of slots: cars past index 3 in the list are never shown.
     */
    public static final int CHILD_COUNT = 4;

    public final SingleCarView[] childViews = new SingleCarView[CHILD_COUNT];

    /**
     * Plate bitmaps keyed by car id. An entry is recycled when it is replaced, and the whole map
     * is dropped once it grows past 20 entries.
     */
    public final Map<Long, Bitmap> plateBitmapCache = new HashMap<>();

    public boolean showLabels = false;

    public List<CarInfoData> cars = new ArrayList<>();

    public float offset;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Updated here as well as in onLayout, so layoutChildren uses the new size even when data
        // arrives before the next layout pass.
        width = w;
        height = h;
    }

    private void layoutChildren(float speed) {
        for (int i = 0; i < CHILD_COUNT; i++) {
            final SingleCarView child = childViews[i];
            if (i < cars.size()) {
                CarInfoData carData = cars.get(i);
                if (!CarGroupWidget2.isVisibleCar(carData)) {
                    child.setCarData(null);
                    child.setVisibility(View.GONE);
                    continue;
                }

                child.setVisibility(VISIBLE);

                // Relative speed plus own speed, clamped at 0. The negated test also turns NaN
                // into 0. For example, -12 + 8 gives -4, which becomes 0.
                float absSpeed = carData.getRelativeSpeed() + speed;
                if (!(absSpeed >= 0)) {
                    absSpeed = 0;
                }
                carData.setAbsoluteSpeed(absSpeed);

                // Plate bitmaps are handled only for plate style 2. Otherwise carData.plateBitmap
                // is left untouched.
                if (child.plateStyle == 2) {
                    final long id = carData.getId();
                    final Bitmap bitmap = plateBitmapCache.get(id);
                    carData.plateBitmap = bitmap;
                    // Decodes again only when a path exists and the cached bitmap is missing,
                    // recycled or flagged for update.
                    if (StringUtils.isNotBlank(carData.getPlatePath()) && //
                            (bitmap == null || bitmap.isRecycled() || carData.isNeedUpdatePlateBitmap)) {
                        // recycle same icon bitmap if already cached
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The stale bitmap is recycled and its entry removed before decoding,
                            // and the update flag is cleared.
                            bitmap.recycle();
                            plateBitmapCache.remove(id);
                            carData.isNeedUpdatePlateBitmap = false;
                        }

                        final Bitmap decodeFile = BitmapFactory.decodeFile(carData.getPlatePath());
                        if (decodeFile != null) {
                            // recycle cached bitmaps not used by earlier cars if size is too big
                            if (plateBitmapCache.size() > 20) {
                                for (Map.Entry<Long, Bitmap> entry : plateBitmapCache.entrySet()) {
                                    final Bitmap value = entry.getValue();
                                    if (value != null && !value.isRecycled() && !isPlateInUse(value, i)) {
                                        value.recycle();
                                    }
                                }
                                plateBitmapCache.clear();
                                Logger.logInfo("CarGroupWidget", "recycle all plateBitmapMap.");
                            }
                            plateBitmapCache.put(id, decodeFile);
                        }
                        // Assigned even when decoding failed, so plateBitmap can become null.
                        carData.plateBitmap = decodeFile;
                    }
                }

                child.setCarData(carData);
                child.showSpeed = showLabels;
                // Real size is the box fraction times the view size: a box 0.1 wide on a 1000 px
                // view gives 100 px.
                child.setCarRealSize((int) ((carData.getRightBottomX() - carData.getLeftTopX()) * this.width),
                        (int) ((carData.getRightBottomY() - carData.getLeftTopY()) * this.height));

                // Must run after setCarData and setCarRealSize, because realHeight, scaledWidth
                // and plateHeight are read from the child right after.
                child.refreshMeasurement();

                final int realHeight = child.realHeight;
                final float scaleLeft = carData.getLeftTopX() * this.width;
                final float scaleTop = carData.getLeftTopY() * this.height;
                final float scaleRight = carData.getRightBottomX() * this.width;
                final float scaleBottom = carData.getRightBottomY() * this.height;
                // A box lying wholly left of the view is not laid out, so the child keeps its last
                // position while staying visible.
                if (scaleRight <= 0) {
                    continue;
                }
                // Centers the child on the box: a box from 100 to 300 and a child 80 wide give a
                // left of 160.
                final int left = (int) (scaleLeft + (scaleRight - scaleLeft) / 2) - child.scaledWidth / 2;
                final int top = (int) (scaleTop + (scaleBottom - scaleTop) / 2) - realHeight / 2;

                // The child is extended by plateHeight above and below its centered car area.
                child.layout(left, top - child.plateHeight, left + child.scaledWidth, top + realHeight + child.plateHeight);
            } else {
                child.setCarData(null);
                child.setVisibility(View.GONE);
            }
            // 让 carView 执行动画
            child.advanceAnimation();
        }
    }

    /**
     * Checks only cars already processed in this pass, meaning indices below count.
     */
    private boolean isPlateInUse(Bitmap bitmap, int count) {
        for (int j = 0; j < count && j < cars.size(); j++) {
            if (cars.get(j).plateBitmap == bitmap) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        // On the first invalid frame the list is cleared, every slot is hidden and the view is
        // redrawn. Later invalid frames do nothing. cars may be the presenter's own list, which
        // clear also empties.
        if (!realTimeData.accelValid) {
            if (dirty) {
                dirty = false;
                cars.clear();
                offset = 0;
                layoutChildren(offset);
                invalidate();
            }
            return;
        }
        dirty = true;
        if (realTimeData.points != null && !realTimeData.points.isEmpty()) {
            cars = realTimeData.points;
            this.offset = realTimeData.speed;
            layoutChildren(offset);
        } else {
            // An empty frame only hides the children and keeps the previous cars and offset.
            for (int index = 0; index < CHILD_COUNT; index++) {
                childViews[index].setVisibility(GONE);
            }
        }
    }

    @Override
    public void setStyleData(SpeedPlateStyle styleData) {
        super.setStyleData(styleData);
        for (int i = 0; i < CHILD_COUNT; i++) {
            final SingleCarView child = childViews[i];
            // Every child references the same style object, so later changes to it affect all of
            // them.
            child.style = this.styleData;
        }
    }


    public CarGroupWidget(Context context) {
        super(context);
        // The slots are created once here and never removed. Layout only toggles their visibility
        // and position.
        for (int i = 0; i < CHILD_COUNT; i++) {
            childViews[i] = new SingleCarView(context);
            addView(childViews[i]);
        }
    }
}
