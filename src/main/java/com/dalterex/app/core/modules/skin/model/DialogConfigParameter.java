/*
 * Describes a server-configured dialog with its images, display counters and two button areas, and
 * tests whether a touch falls on a button.
 */
package com.dalterex.app.core.modules.skin.model;

import android.graphics.RectF;
import android.view.MotionEvent;

//弹窗信息对象
public class DialogConfigParameter {
    public int openas;//是否显示
    public int count;//显示多少次内容
    public int version;//这次的版本
    public PositionBean confirm; //确认按钮的位置坐标
    public PositionBean close; //关闭按钮的位置坐标
    public String detailsBgImage; //详情图的背景图
    public String detailsPreviewImage; //详情图
    public int event;//事件标识

    public float w;
    public float h;

    public static class PositionBean {
        public float x;
        public float y;
        public float w;
        public float h;


        /**
         * All four values are scaled by baseWidth, y and h included, so positions are fractions of
         * the width. With baseWidth 1000, x 0.1, y 0.2, w 0.3 and h 0.1, the area runs from
         * 100,200 to 400,300. RectF.contains includes the left and top edges but not the right and
         * bottom.
         */
        public boolean isTouch(int baseWidth,MotionEvent e){
            float left = x * baseWidth;
            float top = y * baseWidth;
            float right =  left+w*baseWidth;
            float bottom = top + h*baseWidth;
            RectF rectF = new RectF(left,top,right,bottom);
            return rectF.contains(e.getX(),e.getY());
        }
    }

}
