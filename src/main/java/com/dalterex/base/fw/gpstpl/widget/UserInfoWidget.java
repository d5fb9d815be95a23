/*
 * Draws the signed-in user's nickname and signature, with an avatar for VIP members, centered in
 * the widget. refresh reads the user from the account service and, for VIP users, sets a
 * placeholder avatar and requests the real image, whose callback swaps it in through setAvatar.
 * drawContent then picks by styleData.displayMode: mode 1 draws one "name:sign" line, shortened
 * when too wide, beside a full-height avatar. Any other mode draws the name with the avatar on one
 * row and the signature centered below. setRealTimeData only marks the widget dirty, under the
 * conditions in its comment.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;
import app.ar.datasource.RtTplDataSource;

import ar.pridelia.CarDetUtils;

import app.config.OemUtils;

import app.overlay2.Style12;

import app.sysutil.GlideImageLoader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.BaseResources;

public class UserInfoWidget extends AbsGpsWidget<Style12> {

    /**
     * Scratch rectangle shared by every text measurement; each getTextBounds call overwrites it,
     * so widths must be read right after measuring.
     */
    public final Rect textBounds = new Rect();
    public User user;
    public TextPaint textPaint;
    public Drawable avatarDrawable;

    public UserInfoWidget(@NonNull Context context) {
        super(context);
    }

    public UserInfoWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(styleData.textColor);
        textPaint.setTextSize(styleData.textSize);
        textPaint.setShadowLayer(2, 2, 2, Color.GRAY);
        final AccountService accountService = DalterexSDK.getModule(AccountService.class);
        // No account service or no signed-in user leaves user null, and drawContent then draws
        // nothing.
        user = accountService != null ? accountService.user : null;
        // Non-VIP users keep whatever avatarDrawable already held, null on first refresh, so no
        // avatar is drawn for them.
        if(user != null && user.isVIPMemberShip()){
            //VIP用户展示头像
            avatarDrawable = ContextCompat.getDrawable(context, BaseResources.drawable.ic_avatar_nor2);
            // The callback passes the loaded image to setAvatar, which replaces the placeholder
            // and redraws; the requested size is iconSize square.
            GlideImageLoader.loadBitmapWithCallback(getContext(),user.avatar,styleData.iconSize,styleData.iconSize,(drawable)->{
                setAvatar((Drawable) drawable);
            });
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        if(user == null){
            return;
        }
        if(styleData.displayMode == 1){
            //名字和签名合并为一行展示
            drawCombinedText(canvas);
            return;
        }
        //展示原始样式
        drawNameAndSign(canvas);
    }

    public final void drawNameAndSign(Canvas canvas) {
        int iconSize = styleData.iconSize; // 设置头像大小
        String name = user != null ? user.nickname : "";
        String sign = user != null ? user.sign : "";
        // 绘制名字
        textPaint.setColor(styleData.textColor);
        textPaint.setTextSize(styleData.textSize);
        textPaint.getTextBounds(name, 0, name.length(), textBounds);  // 更新名字的文本边界
        int textWidth = textBounds.width();
        // Centers the avatar-plus-name block on centerX: with textWidth 100 and iconSize 40,
        // halfWidth is 140 / 2 - 40 = 30, so the text starts at centerX - 30 (plus an 8 px gap)
        // and the icon spans centerX - 70 to centerX - 30.
        int halfWidth = (textWidth + iconSize) / 2 - iconSize;  // 文本起点相对中心的偏移
        // ascent is negative, so with ascent -30, descent 8 and iconSize 40 the baseline lands at
        // 20 + 11 = 31.
        float nameY = iconSize / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;  // 使文本与icon中间对齐
        canvas.drawText(name, centerX - halfWidth + 8, nameY, textPaint);

        // 绘制icon
        if (avatarDrawable != null) {
            int iconLeft = centerX - halfWidth - iconSize;  // 计算icon位置，使其紧贴着文本
            avatarDrawable.setBounds(iconLeft, 0, iconLeft + iconSize, iconSize);  // 设置icon边界
            avatarDrawable.draw(canvas);  // 绘制icon
        }

        // 绘制 signature
        textPaint.setColor(styleData.signTextColor);
        textPaint.setTextSize(styleData.signTextSize);
        textPaint.getTextBounds(sign, 0, sign.length(), textBounds);  // 更新 signature 的文本边界
        int signWidth = textBounds.width();
        // The signature is centered on centerX by itself, with its baseline one signature-text
        // height plus 8 px below the bottom of the avatar row.
        canvas.drawText(sign, centerX - (signWidth / 2), textBounds.height() + iconSize + 8, textPaint);
    }

    public final void drawCombinedText(Canvas canvas) {
        // In this mode the avatar is a square as tall as the widget, so the text row is centered
        // on half the widget height.
        int iconSize = height; // 设置头像大小
        String name = user != null ? user.nickname : "";
        boolean hasSign = user != null && !TextUtils.isEmpty(user.sign);
        // An empty or null signature leaves the bare nickname, with no colon.
        name = name + (hasSign ? ":" + user.sign : "");
        // 绘制名字
        textPaint.setColor(styleData.textColor);
        textPaint.setTextSize(styleData.textSize);
        textPaint.getTextBounds(name, 0, name.length(), textBounds);  // 更新名字的文本边界
        // The cut is made once by character count, not by measured width: a 20-character string
        // keeps its first 17 characters plus "...". Strings shorter than 3 characters are never
        // cut, since trimEnd is then at most 1.
        if (textBounds.width() + iconSize > width * 0.9) {
            // 计算文本所占比例，确定截取文本长度
            int trimEnd = (int) (name.length() * 0.9);
            if (trimEnd > 1) {
                name = name.substring(0, trimEnd - 1) + "...";
                // Re-measuring makes halfWidth below use the shortened text.
                textPaint.getTextBounds(name, 0, name.length(), textBounds);  // 更新文本边界
            }
        }
        int textWidth = textBounds.width();
        int halfWidth = (textWidth + iconSize) / 2 - iconSize;  // 文本起点相对中心的偏移
        float nameY = iconSize / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;  // 使文本与icon中间对齐
        canvas.drawText(name, centerX - halfWidth + 8, nameY, textPaint);

        // 绘制icon
        if (avatarDrawable != null) {
            int iconLeft = centerX - halfWidth - iconSize;  // 计算icon位置，使其紧贴着文本
            avatarDrawable.setBounds(iconLeft, 0, iconLeft + iconSize, iconSize);  // 设置icon边界
            avatarDrawable.draw(canvas);  // 绘制icon
        }
    }

    public final void setAvatar(Drawable avatar) {
        // Called from the avatar load callback; invalidate redraws so the loaded image replaces
        // the placeholder.
        avatarDrawable = avatar;
        invalidate();
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // Drawing is only enabled for non-realtime sources, when not limited to car plates, and in
        // the Viidure app mode; otherwise dirty is never set here.
        if(!(data.dataSource instanceof RtTplDataSource) && !CarDetUtils.isOnlySupportShowCarPlate && OemUtils.isAppMode(AppMode.Viidure)){
            //非实时数据源时显示用户信息
            dirty = true;
        }
    }
}
