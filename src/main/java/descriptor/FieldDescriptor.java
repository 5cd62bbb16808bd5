/*
 * Describes one named field together with annotations keyed by their annotation type, and compares
 * descriptors by name and annotation map. Builder gathers annotations into a mutable map, and
 * build freezes a copy into an unmodifiable map, so the descriptor it returns cannot be changed.
 * of makes a descriptor with no annotations at all.
 */
package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Annotation> properties;

    public static final class Builder {
        private final String name;
        /**
         * Stays null until the first addProperty, so a builder with no annotations shares the
         * empty map instead of allocating one.
         */
        private Map<Class<?>, Annotation> properties = null;

        Builder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            Map map;
            String str = this.name;
            Map map2 = this.properties;
            if (map2 == null) {
                map = Collections.EMPTY_MAP;
            } else {
                // Copying here means that further addProperty calls on the same builder do not
                // leak into descriptors that were already built.
                map = Collections.unmodifiableMap(new HashMap(map2));
            }
            return new FieldDescriptor(str, map);
        }

        public Builder addProperty(Annotation annotation) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }
            // Keyed by annotationType, so a second annotation of the same type replaces the first.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }

    public static Builder builder(String str) {
        return new Builder(str);
    }

    public static FieldDescriptor of(String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    private FieldDescriptor(String str, Map<Class<?>, Annotation> map) {
        this.name = str;
        this.properties = map;
    }

    public String getName() {
        return this.name;
    }

    public Annotation getAnnotation(Class cls) {
        // Gives null when no annotation of that type was added.
        return this.properties.get(cls);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FieldDescriptor) {
            FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
            if (this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal descriptors hash alike.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FieldDescriptor{name=");
        sb.append(this.name);
        sb.append(", properties=");
        // Only the annotation values are printed, not their type keys.
        sb.append(this.properties.values());
        sb.append("}");
        return sb.toString();
    }
}
