/*
 * An annotated container element exposing its full and simple name.
 */
package reflect;

public interface NamedElement extends Container, Annotated {
   String getName();

   String getSimpleName();
}
