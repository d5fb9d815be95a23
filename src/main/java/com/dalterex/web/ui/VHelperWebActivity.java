package com.dalterex.web.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterex.web.R;

import app.web.intent.WebIntents;

/**
 * The help page (route modweb/app_help_web): a web page that, when the caller passes
 * isShowCsEntrance, also offers the entrance to the online customer service.
 */
public class VHelperWebActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isShowCsEntrance", false)) {
            TextView csEntrance = new TextView(this);
            csEntrance.setText(R.string.label_online_customer_service);
            csEntrance.setOnClickListener(v -> WebIntents.openCustomerServiceIfLogged(this));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootLayout.addView(csEntrance, lp);
        }
    }
}
