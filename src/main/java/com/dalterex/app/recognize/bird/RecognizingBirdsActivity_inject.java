/*
 * Copies the "extra_data" string from the launching intent's extras into the activity's extraData;
 * the no-Bundle overload fetches those extras and hands them to the Bundle overload, which does
 * the assignment.
 */
package com.dalterex.app.recognize.bird;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

@Keep
@ComponentGeneratedAnno
public final class RecognizingBirdsActivity_inject implements Inject<RecognizingBirdsActivity> {


  @Override
  public void injectService(RecognizingBirdsActivity target) {


  }

  @Override
  public void injectAttrValue(RecognizingBirdsActivity target) {

    Bundle bundle = target.getIntent().getExtras();
    injectAttrValue(target, bundle);

  }

  @Override
  public void injectAttrValue(RecognizingBirdsActivity target, Bundle b) {

    // A null Bundle, such as an intent started without extras, returns early and leaves extraData
    // unchanged.
    if (b == null) {
      return;
    }


      // The current extraData is passed as the fallback argument.
      target.setExtraData(ParameterSupport.getString(b, "extra_data", target.getExtraData()));

  }

}
