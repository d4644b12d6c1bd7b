/*
 * Static reflection helpers; getRawType maps any reflected Type to a Class, recursing through
 * generic array components.
 */
package app.typeutil;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Helpers for reflected types.
 */
public final class TypeUtils {
    /**
     * Returns the type in a form that can be compared; the types here are already such.
     */
    public static Type canonicalize(Type type) {
        return type;
    }

    /**
     * The class behind a type: a class itself, the raw class of a parameterized type, an array
     * class, or Object for type variables and wildcards.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // An empty array of the component's raw class yields the array class: for
            // List<String>[] the component resolves to List, so the result is List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        } else if (type instanceof TypeVariable || type instanceof WildcardType) {
            // Type variables and wildcards have no single class, so the widest class, Object, is
            // returned.
            return Object.class;
        }
        // Any other Type implementation is rejected, with its text in the message.
        throw new IllegalArgumentException("Unsupported type: " + type);
    }
}
