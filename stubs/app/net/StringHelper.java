// Stand-in for the analytics SDK's string helper; its mapping can't be had, so values pass through.
package app.net;

/**
 * Maps ids and names before they are reported.
 */
public class StringHelper {
    public static final StringHelper instance = new StringHelper();

    /**
     * @param mode which mapping the SDK applies
     * @return the value as reported
     */
    public String transform(int mode, String value) {
        return value;
    }
}
