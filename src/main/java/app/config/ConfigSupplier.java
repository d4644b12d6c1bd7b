/*
 * Returns one of the InstanceProvider values, selected by the index fixed at construction. Each
 * get call invokes the matching provider method again rather than storing what it returned.
 */
package app.config;

import com.lorradex.iq.InstanceProvider;

import java.util.function.Supplier;

/**
 * Supplies one of the provider's values, chosen by index.
 */
public final class ConfigSupplier implements Supplier {
    /**
     * Selector for get: 0 through 14 each pick one specific provider method, and any other value,
     * including negatives, falls through to the default.
     */
    public final int index;

    public ConfigSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return InstanceProvider.firstInstance();
            case 1:
                return InstanceProvider.secondInstance();
            case 2:
                return InstanceProvider.thirdInstance();
            case 3:
                return InstanceProvider.fourthInstance();
            case 4:
                return InstanceProvider.fifthInstance();
            case 5:
                return InstanceProvider.sixthInstance();
            case 6:
                return InstanceProvider.seventhInstance();
            case 7:
                return InstanceProvider.eighthInstance();
            case 8:
                return InstanceProvider.ninthInstance();
            case 9:
                return InstanceProvider.tenthInstance();
            case 10:
                return InstanceProvider.eleventhInstance();
            case 11:
                return InstanceProvider.twelfthInstance();
            case 12:
                return InstanceProvider.thirteenthInstance();
            case 13:
                return InstanceProvider.fourteenthInstance();
            case 14:
                return InstanceProvider.fifteenthInstance();
            // Reached for any index outside 0..14; for example, both 15 and -1 return
            // defaultInstance().
            default:
                return InstanceProvider.defaultInstance();
        }
    }
}
