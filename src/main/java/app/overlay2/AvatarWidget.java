/*
 * Widget config for an avatar block. It reads sizes, colors and the image from JSON and keeps base
 * copies, so scale() can rescale them by the template's uniform screen scale.
 */
package app.overlay2;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarWidget extends WidgetConfig {
    public static final int SUBTYPE_AVATAR_NAME_SIGN = 0;    // 头像+昵称+签名
    public static final int SUBTYPE_NAME_SIGN = 1;          // 昵称+签名

    public int subType = SUBTYPE_AVATAR_NAME_SIGN;
    public int avatarSize, baseAvatarSize;                  // 头像尺寸
    public int nicknameTextSize, baseNicknameTextSize;      // 昵称文字尺寸
    public int nicknameColor;                                // 昵称文字颜色
    public int signTextSize, baseSignTextSize;              // 签名文字尺寸
    public int signColor;                                   // 签名文字颜色
    public String headImg;                                   // 头像RES地址

    public AvatarWidget(DataStyleTemplate context) {
        super(context);
    }

    @Override
    public void parseAttributes(JSONObject w) throws JSONException {
        super.parseAttributes(w);
        subType = w.optInt("sub_type", SUBTYPE_AVATAR_NAME_SIGN);

        // Base copies stay as parsed, so each scale() starts from them instead of compounding. A
        // missing avatar_size gives 20; missing text sizes give -1.
        baseAvatarSize = avatarSize = w.optInt("avatar_size", 20);

        baseNicknameTextSize = nicknameTextSize = w.optInt("nickname_text_size", -1);
        nicknameColor = StyleUtils.parseColor(w.optString("nickname_text_color"));

        baseSignTextSize = signTextSize = w.optInt("sign_text_size", -1);
        signColor = StyleUtils.parseColor(w.optString("sign_text_color"));

        // Stored as given, without the base-path prefix that resolveUrl adds to icon.
        headImg = w.optString("head_img");
    }

    @Override
    public void scale() {
        super.scale();
        // For example, base 20 at screenScale 1.5 gives 30; the int cast truncates toward zero.
        avatarSize = (int) (baseAvatarSize * context.screenScale);
        nicknameTextSize = (int) (baseNicknameTextSize * context.screenScale);
        signTextSize = (int) (baseSignTextSize * context.screenScale);
    }
}
