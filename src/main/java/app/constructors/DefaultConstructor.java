package app.constructors;

import app.factory.InstanceFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Creates an empty default collection or map, chosen by kind.
 */
public final class DefaultConstructor implements InstanceFactory {
    public final int kind;

    public DefaultConstructor(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createInstance() {
        switch (kind) {
            case 0:
                return new ConcurrentHashMap();
            case 1:
                return new TreeMap();
            case 2:
            case 3:
                return new LinkedHashMap();
            case 4:
                return new TreeSet();
            case 5:
                return new LinkedHashSet();
            case 6:
                return new ArrayDeque();
            case 8:
                return new ConcurrentSkipListMap();
            default:
                return new ArrayList();
        }
    }
}
