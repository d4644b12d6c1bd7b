// Stand-in for the ad SDK's lazy singleton provider (the Pangle SDK can't be had).
package com.lorradex.iq;

/**
 * Hands out the SDK's shared instances, each created on first use.
 */
public final class InstanceProvider {
    private static final Object[] INSTANCES = new Object[16];

    private InstanceProvider() {
    }

    private static synchronized Object instance(int slot) {
        if (INSTANCES[slot] == null) {
            INSTANCES[slot] = new Object();
        }
        return INSTANCES[slot];
    }

    public static Object firstInstance() { return instance(0); }
    public static Object secondInstance() { return instance(1); }
    public static Object thirdInstance() { return instance(2); }
    public static Object fourthInstance() { return instance(3); }
    public static Object fifthInstance() { return instance(4); }
    public static Object sixthInstance() { return instance(5); }
    public static Object seventhInstance() { return instance(6); }
    public static Object eighthInstance() { return instance(7); }
    public static Object ninthInstance() { return instance(8); }
    public static Object tenthInstance() { return instance(9); }
    public static Object eleventhInstance() { return instance(10); }
    public static Object twelfthInstance() { return instance(11); }
    public static Object thirteenthInstance() { return instance(12); }
    public static Object fourteenthInstance() { return instance(13); }
    public static Object fifteenthInstance() { return instance(14); }
    public static Object defaultInstance() { return instance(15); }
}
