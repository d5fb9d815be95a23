/*
 * Copies a MagicSkyFragment's arguments onto it. The one-argument injectAttrValue fetches
 * getArguments() and delegates to the two-argument form. That form always sets the launch type,
 * and sets the template group only when a parcelable is found under "extra_data". injectService is
 * empty.
 */
package com.dalterex.modeditor.home;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

@ComponentGeneratedAnno
@Keep
public final class MagicSkyFragment_inject implements Inject<MagicSkyFragment> {

  public void injectAttrValue(MagicSkyFragment target) {
    final Bundle bundle = target.getArguments();
    this.injectAttrValue(target, bundle);
  }

  public void injectAttrValue(MagicSkyFragment target, Bundle bundle) {

    if(bundle == null){
      return;
    }

    {
      int currentValue = target.getLaunchType();
      // The fragment's current launch type is passed as the fallback, so a bundle without
      // "launch_type" writes back the value the fragment already had.
      int tempValue = ParameterSupport.getInt(bundle, "launch_type", currentValue);
      target.setLaunchType(tempValue);
    }
    {
      AiTemplateInfoGroup tempValue = (AiTemplateInfoGroup)ParameterSupport.getParcelable(bundle, "extra_data");
      if(tempValue != null){
          target.setAiTemplateInfoGroup(tempValue);
      }
    }
  }

  public void injectService(MagicSkyFragment target) {

  }
}
