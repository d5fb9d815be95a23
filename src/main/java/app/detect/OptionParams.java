/*
 * Serializable name/value option with a type code and an arbitrary extra; each setter returns this
 * so a value can be built in one chain.
 */
package app.detect;

import java.io.Serializable;

public class OptionParams implements Serializable {
    public static final int TYPE_OPTION_SKIP_WEB = 1;
    public static final int TYPE_OPTION_SKIP_EMAIL = 2;

    public String name,value;
    /**
     * Serializing an OptionParams fails with NotSerializableException if extra holds an object
     * that is not Serializable.
     */
    public Object extra;
    public int type;

    public OptionParams setType(int type) {
        this.type = type;
        return this;
    }

    public OptionParams setName(String name) {
        this.name = name;
        return this;
    }

    public OptionParams setValue(String value) {
        this.value = value;
        return this;
    }

    public OptionParams setExtra(Object extra) {
        this.extra = extra;
        return this;
    }
}
