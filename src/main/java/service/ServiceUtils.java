/*
 * Holds a single static lookup that scans an annotation array for an instance of a given
 * annotation type.
 */
package service;

import java.lang.annotation.Annotation;

/**
 * Annotation helpers for the service package.
 */
final class ServiceUtils {
    private ServiceUtils() {
    }

    // True when one of the annotations is of the given type.
    static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> type) {
        // A linear scan that stops at the first match. An empty array returns false.
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }
}
