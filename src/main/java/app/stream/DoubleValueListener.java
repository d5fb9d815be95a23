/*
 * Single-method callback that receives a new double value.
 */
package app.stream;

public interface DoubleValueListener {
    void onValueChanged(double value);
}
