/*
 * Pairs a type with its raw class, both computed once in the constructor through TypeUtils.
 */
package app.types;

import app.typeutil.TypeUtils;

import java.lang.reflect.Type;

/**
 * A full type and its raw class.
 */
public final class TypeInfo {
    public final Type type;
    public final Class rawType;

    public TypeInfo(Type type) {
        this.type = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType(this.type);
    }
}
