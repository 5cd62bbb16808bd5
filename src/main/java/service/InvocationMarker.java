/*
 * A memberless marker annotation, retained at runtime for reflective lookup.
 */
package service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InvocationMarker {
}
