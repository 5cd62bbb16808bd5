/*
 * Supplies one shared InvocationMarker instance and a helper that prepends it to an annotation
 * array. Equality depends on type alone, so any InvocationMarker equals this instance.
 */
package service;

import java.lang.annotation.Annotation;

final class MarkerAnnotation implements InvocationMarker {
    private static final InvocationMarker INSTANCE = new MarkerAnnotation();

    // Prepends the marker unless it is already present.
    static Annotation[] addMarker(Annotation[] annotations) {
        if (ServiceUtils.isAnnotationPresent(annotations, InvocationMarker.class)) {
            return annotations;
        }
        // For example, two input annotations yield three: the marker at index 0 and the originals
        // at 1 and 2. An empty input yields just the marker.
        Annotation[] withMarker = new Annotation[annotations.length + 1];
        withMarker[0] = INSTANCE;
        System.arraycopy(annotations, 0, withMarker, 1, annotations.length);
        return withMarker;
    }

    @Override // java.lang.annotation.Annotation
    public Class<? extends Annotation> annotationType() {
        return InvocationMarker.class;
    }

    @Override // java.lang.annotation.Annotation
    public boolean equals(Object obj) {
        return obj instanceof InvocationMarker;
    }

    @Override // java.lang.annotation.Annotation
    public int hashCode() {
        // Zero matches the Annotation contract's hash for an annotation with no members.
        return 0;
    }

    @Override // java.lang.annotation.Annotation
    public String toString() {
        return "@" + InvocationMarker.class.getName() + "()";
    }
}
