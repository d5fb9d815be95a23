/*
 * A callable function that also reports the external, infix, inline, operator and suspend flags.
 */
package reflect;

import function.FunctionDelegate;

public interface ReflectFunction extends ReflectCallable, FunctionDelegate {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   boolean isSuspend();
}
