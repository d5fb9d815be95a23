/*
 * Fills a WatermarkMasterActivity from the extras of its launching Intent. The one-argument
 * injectAttrValue reads getIntent().getExtras() and delegates to the two-argument form. That form
 * sets the image path and the start time, and sets the watermark data only when it is present.
 * injectService is empty.
 */
package com.dalterex.modeditor.master;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.app.core.modules.album.model.WaterMarkData;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

@ComponentGeneratedAnno
@Keep
public final class WatermarkMasterActivity_inject implements Inject<WatermarkMasterActivity> {

  public void injectAttrValue(WatermarkMasterActivity target) {
    // getExtras() returns null for an Intent started with no extras, and the next method treats
    // that as nothing to inject.
    final Bundle bundle = target.getIntent().getExtras();
    this.injectAttrValue(target, bundle);
  }

  public void injectAttrValue(WatermarkMasterActivity target, Bundle bundle) {

    if(bundle == null){
      return;
    }

    {
      String currentValue = target.getImagePath();
      // The String and long fields pass their current values as fallbacks, so an absent key leaves
      // them as they were. The Serializable field below is set only when non-null.
      String tempValue = ParameterSupport.getString(bundle, "extra_data", currentValue);
      target.setImagePath(tempValue);
    }
    {
      long currentValue = target.getStartTime();
      long tempValue = ParameterSupport.getLong(bundle, "KEY_BASE_FILE_CREATE_TIME", currentValue);
      target.setStartTime(tempValue);
    }
    {
      WaterMarkData tempValue = (WaterMarkData)ParameterSupport.getSerializable(bundle, "KEY_SAVE_WATERMARK_DATA");
      if(tempValue != null){
          target.setWaterMarkData(tempValue);
      }
    }
  }

  public void injectService(WatermarkMasterActivity target) {

  }
}
