/*
 * An annotated callable, invoked by position or by a map of arguments, that also exposes its
 * signature, visibility and modifiers.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends Annotated {
   Object call(Object ... args);

   Object callBy(Map args);

   List getParameters();

   Type getReturnType();

   List getTypeParameters();

   Visibility getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();
}
