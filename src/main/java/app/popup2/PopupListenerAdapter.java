/*
 * No-op base implementation of PopupListener, so a subclass overrides only the callbacks it needs;
 * every method body is empty except onBackPressed, which returns false.
 */
package app.popup2;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PopupListenerAdapter implements PopupListener {

  @Override
  public void onCreated(BasePopupView popupView) {

  }

  @Override
  public boolean onBackPressed(BasePopupView popupView) {
    // False is the default for every popup unless a subclass overrides this method.
    return false;
  }

  @Override
  public void beforeShow(BasePopupView popup) {
  }

  @Override
  public void onShow(BasePopupView popupView) {

  }

  @Override
  public void onDismiss(BasePopupView popupView) {

  }

  @Override
  public void beforeDismiss(BasePopupView popupView) {

  }

  @Override
  public void onScrollChange(
      BasePopupView popupView, int position, float fraction, boolean isDragOut) {

  }

  @Override
  public void onPageChange(BasePopupView popupView, int position) {

  }

  @Override
  public void onLongPress(BasePopupView popup) {

  }
}
