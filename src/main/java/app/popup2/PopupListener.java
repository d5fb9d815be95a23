/*
 * Callback contract for a popup's lifecycle (created, before and after show and dismiss), back
 * presses, drag scrolling, page changes and long presses, each receiving the popup concerned.
 */
package app.popup2;

import com.lxj.xpopup.core.BasePopupView;

public interface PopupListener {
  void onCreated(BasePopupView popupView);

  boolean onBackPressed(BasePopupView popup);

  void onShow(BasePopupView popup);

  void onDismiss(BasePopupView popup);

  void beforeShow(BasePopupView popup);

  void beforeDismiss(BasePopupView popup);

  void onScrollChange(BasePopupView popup, int position, float dragOffset, boolean isDragUp);

  void onPageChange(BasePopupView popup, int position);

  void onLongPress(BasePopupView popup);
}
