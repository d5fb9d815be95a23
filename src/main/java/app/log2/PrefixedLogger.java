/*
 * Wraps android.util.Log for one tag. The constructor builds the bracketed prefix and finds the
 * lowest loggable level once, so every message only reads cached fields.
 */
package app.log2;

import android.util.Log;

import java.util.Locale;

import logging.ContextService;

public class PrefixedLogger {

    public final ContextService writer;
    public final String prefix;
    public final String tag;
    public final int level;

    public PrefixedLogger(String tag, String... prefix) {
        String formatted;
        if (prefix.length == 0) {
            formatted = "";
        } else {
            // Parts are joined with commas: ("cam", "rx") gives "[cam,rx] "; the length check
            // skips the comma right after '['.
            StringBuilder sb = new StringBuilder().append('[');
            for (final String p : prefix) {
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(p);
            }
            formatted = sb.append("] ").toString();
        }
        this.prefix = formatted;
        this.tag = tag;
        this.writer = new ContextService(tag);
        int l = Log.VERBOSE;
        // Scans from VERBOSE up to the first level Log.isLoggable allows; if none is allowed, l
        // ends at ASSERT + 1 and isLoggable rejects every standard level.
        while (l <= Log.ASSERT && !Log.isLoggable(this.tag, l)) {
            l++;
        }
        this.level = l;
    }

    public void debug(final String template, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, format(template, args));
        }
    }

    public void error(final String template, Object... args) {
        // Unlike debug, error skips the level check.
        Log.e(tag, format(template, args));
    }

    public String format(final String template, Object... args) {
        // With no args the template is used verbatim, so a literal % is never parsed; Locale.US
        // fixes the number formatting.
        final String formatted = (args == null || args.length <= 0) ? template
                : String.format(Locale.US, template, args);
        return this.prefix.concat(formatted);
    }

    public boolean isLoggable(int l) {
        return this.level <= l;
    }
}
