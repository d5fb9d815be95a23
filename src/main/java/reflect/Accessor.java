/*
 * A value getter that also works as a zero-argument function.
 */
package reflect;

import lambda.Function0;

public interface Accessor extends reflect.Getter, Function0 {
   Object get();
}
