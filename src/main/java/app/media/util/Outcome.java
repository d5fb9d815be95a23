/*
 * Holds a result in final fields: a status code, a value and an error. success builds code 1 with
 * no error, and failure builds code 5, keeping both the value and the error.
 */
package app.media.util;

public class Outcome<T> {

    public final int code;
    public final T value;
    public final Throwable error;

    public Outcome(int code, T value, Throwable error) {
        this.code = code;
        this.value = value;
        this.error = error;
    }

    public static <T> Outcome<T> success(T data) {
        return new Outcome<>(1, data, null);
    }

    public static <T> Outcome<T> failure(T data, Throwable error) {
        return new Outcome<>(5, data, error);
    }

    public T getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }
}
