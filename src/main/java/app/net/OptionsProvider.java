package app.net;

/**
 * Option values for a list of n choices: index i gives value i+1 (the watermark spinners' position
 * and style values, read by pdf.WatermarkProcessor).
 */
public final class OptionsProvider {
    private OptionsProvider() {
    }

    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
