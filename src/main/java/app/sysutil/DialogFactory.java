/*
 * Builds DefaultDialog instances for three button layouts, each tagged and given its info text in
 * one step. Each method constructs the dialog, chooses a layout, sets the text and returns it
 * unshown. Callers then set button texts and listeners and display the dialog themselves.
 */
package app.sysutil;

import android.content.Context;

import ui.dialog.DefaultDialog;

/**
 * 对话框工厂类
 * 用于创建和配置DefaultDialog实例
 */
public abstract class DialogFactory {

    /**
     * 创建双按钮对话框
     */
    public static DefaultDialog createTwoButtonDialog(Context context, String infoText, String tag) {
        DefaultDialog dlg = new DefaultDialog(context, tag);
        dlg.initCompactLayout(DefaultDialog.ButtonLayout.TWO_BUTTON_VIEW);
        dlg.setInfoText(infoText);
        return dlg;
    }

    /**
     * 创建单按钮对话框
     */
    public static DefaultDialog createOneButtonDialog(Context context, String infoText, String tag) {
        DefaultDialog dlg = new DefaultDialog(context, tag);
        dlg.initCompactLayout(DefaultDialog.ButtonLayout.ONE_BUTTON_VIEW);
        dlg.setInfoText(infoText);
        return dlg;
    }


    /**
     * 创建双按钮输入对话框
     */
    public static DefaultDialog createTwoButtonInputDialog(Context context, String infoText, String tag) {
        DefaultDialog dlg = new DefaultDialog(context, tag);
        // Unlike the other two builders, this one calls initLayout rather than initCompactLayout,
        // with the input layout.
        dlg.initLayout(DefaultDialog.ButtonLayout.TWO_BUTTON_INPUT_VIEW);
        dlg.setInfoText(infoText);
        return dlg;
    }

}
