package app.extras;

import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * Tabs of the honnmono brand, which come from that brand's own module. No such module is part of
 * this build, so there are none: the caller then shows the default tabs.
 */
public abstract class ExtraTabProvider {

    /**
     * Returns null, not an empty list, when no brand module supplies tabs.
     */
    public static List getTabs(BaseActivity activity) {
        return null;
    }
}
