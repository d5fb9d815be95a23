/*
 * Wraps one stream stabilization object in a public field, with a tag taken from this class's
 * simple name.
 */
package app.stream;

import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;

public class StabilizationHolder {
    public final String tag = StabilizationHolder.class.getSimpleName();


    public ICatchIStreamStablization stabilization;

    public StabilizationHolder(ICatchIStreamStablization stabilization) {
        this.stabilization = stabilization;
    }

}
