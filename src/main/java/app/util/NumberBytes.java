package app.util;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

/**
 * Numbers in the form PDF writes them: no exponent, at most 6 decimals.
 */
public final class NumberBytes {
    private NumberBytes() {
    }

    /**
     * @param out also receives the bytes when not null
     */
    public static byte[] fromDouble(double value, ByteArrayOutputStream out) {
        String text = BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        if (text.equals("-0")) text = "0";
        return write(text, out);
    }

    /**
     * @param out also receives the bytes when not null
     */
    public static byte[] fromInt(int value, ByteArrayOutputStream out) {
        return write(Integer.toString(value), out);
    }

    private static byte[] write(String text, ByteArrayOutputStream out) {
        final byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        if (out != null) out.write(bytes, 0, bytes.length);
        return bytes;
    }
}
