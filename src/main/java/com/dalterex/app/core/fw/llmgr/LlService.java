/*
 * Answers whether the app licence is still valid by comparing the current time with a fixed start
 * date plus a 1200-day window. isLinked reports the opposite of isLicenseExpired, and the
 * lifecycle hooks only log.
 */
package com.dalterex.app.core.fw.llmgr;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.libs.comnutils.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LlService extends AbsService {
    /**
     * Every instance reports the trial level, and the field is final.
     */
    public final int level = LEVEL_TRIAL_VER;

    public static final int LEVEL_NORMAL_VER = 0;
    public static final int LEVEL_TRIAL_VER = 1;
    public static final int LEVEL_PRO_VER = 2;


    public boolean isLicenseExpired() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse("2023-04-01");

            // The window is 1200 days: 1200*24*3600 = 103,680,000 fits in an int, and the final
            // 1000L makes the product a long, 103,680,000,000 ms, which an int would overflow.
            if (System.currentTimeMillis() - date.getTime() > 1200 * 24 * 3600 * 1000L) {
                Logger.logVerbose("LlService", "the app license is expired.");
                return true;
            } else {
                Logger.logVerbose("LlService", "the app license is valid.");
            }
        } catch (ParseException e) {
            Logger.logErrorException("LlService", e);
            // A start date that cannot be parsed counts as expired.
            return true;
        }
        return false;
    }

    /** Whether the app licence holds: linked until it has expired. */
    public boolean isLinked() {
        return !isLicenseExpired();
    }

    public LlService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Logger.logVerbose("LlService", "init.");

    }

    @Override
    public void initDelay() {
        Logger.logVerbose("LlService", "initDelay.");

    }

    @Override
    public void onDestroy() {
        Logger.logVerbose("LlService", "on destroy.");
    }
}
