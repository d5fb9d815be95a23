/*
 * Copies an AiDashboardFragment's argument bundle onto the fragment. injectAttrValue(target) reads
 * getArguments() and hands it to the two-argument form. That form reads the parcelable under
 * "extra_data" and passes it to setAiTemplateInfoGroup. injectService does nothing.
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
public final class AiDashboardFragment_inject implements Inject<AiDashboardFragment> {

  public void injectAttrValue(AiDashboardFragment target) {
    final Bundle bundle = target.getArguments();
    this.injectAttrValue(target, bundle);
  }

  public void injectAttrValue(AiDashboardFragment target, Bundle bundle) {

    // A fragment created without arguments returns null from getArguments(), and then nothing is
    // injected.
    if(bundle == null){
      return;
    }

    {
      AiTemplateInfoGroup tempValue = (AiTemplateInfoGroup)ParameterSupport.getParcelable(bundle, "extra_data");
      if(tempValue != null){
          target.setAiTemplateInfoGroup(tempValue);
      }
    }
  }

  public void injectService(AiDashboardFragment target) {

  }
}
