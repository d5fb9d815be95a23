package app.media.util;

public class Outcome {

    public final int code;
    public final Object value;
    public final Throwable error;

    public Outcome(int code, Object value, Throwable error) {
        this.code = code;
        this.value = value;
        this.error = error;
    }

    public static Outcome  success(Object data) {
        // Code 1 means success and 5 means failure; callers compare getCode against these values.
        return new Outcome(1, data, null);
    }

    public static Outcome  failure(Object data, Throwable error) {
        // A failure can still carry data along with the error.
        return new Outcome(5, data, error);
    }

    public Object getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }
}
