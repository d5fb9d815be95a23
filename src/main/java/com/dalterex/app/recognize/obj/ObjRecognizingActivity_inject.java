/*
 * Copies the "extra_data" string from the launching intent's extras into the activity's imagePath;
 * the no-Bundle overload fetches those extras and hands them to the Bundle overload, which does
 * the assignment.
 */
package com.dalterex.app.recognize.obj;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

@Keep
@ComponentGeneratedAnno
public final class ObjRecognizingActivity_inject implements Inject<ObjRecognizingActivity> {


  @Override
  public void injectService(ObjRecognizingActivity target) {


  }

  @Override
  public void injectAttrValue(ObjRecognizingActivity target) {

    Bundle bundle = target.getIntent().getExtras();
    injectAttrValue(target, bundle);

  }

  @Override
  public void injectAttrValue(ObjRecognizingActivity target, Bundle b) {

    // Without extras the method returns early, so imagePath keeps whatever value it already had.
    if (b == null) {
      return;
    }


      // The key is "extra_data" even though the value goes into imagePath; the current path is
      // passed as the fallback argument.
      target.setImagePath(ParameterSupport.getString(b, "extra_data", target.getImagePath()));

  }

}
