// Stand-in for the analytics SDK's click record.
package app.net;

/**
 * One click to report.
 */
public class ReportRecord {
    public String name;
    public String extra;
    public String sign;
    public String type;
    public String detail;
    /** When the click happened, in milliseconds. */
    public long timestamp;
    /** Click position and target position. */
    public float clickX;
    public float clickY;
    public float targetX;
    public float targetY;
}
