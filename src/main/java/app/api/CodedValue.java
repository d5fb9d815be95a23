package app.api;

// A value paired with a result code.
public class CodedValue<T> {

    /**
     * Fields stay public and mutable; nothing ties the code to a success or failure meaning here.
     */
    public CodedValue(T value, int code) {
        this.value = value;
        this.code = code;
    }

    public T value;
    public int code;
}
