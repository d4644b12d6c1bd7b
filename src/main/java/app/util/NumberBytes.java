/*
 * Converts numbers to the ISO-8859-1 bytes of their decimal text.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

/**
 * Numbers in the form PDF writes them: no exponent, at most 6 decimals. The out parameters are not
 * written to.
 */
public final class NumberBytes {
    private NumberBytes() {
    }

    public static byte[] fromDouble(double value, ByteArrayOutputStream out) {
        // 1.23456789 rounds to 1.234568. 2.5 becomes 2.500000 and strips back to 2.5. 100.0 strips
        // to 1E+2, which toPlainString writes as 100.
        String text = BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        if (text.equals("-0")) text = "0";
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static byte[] fromInt(int value, ByteArrayOutputStream out) {
        return Integer.toString(value).getBytes(StandardCharsets.ISO_8859_1);
    }
}
