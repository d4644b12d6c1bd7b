// Stand-in for the CUID (device-id) SDK's identifier record.
package app.net;

/**
 * One device identifier record.
 */
public class CuidInfo {
}
