/*
 * Base type for frame processors that hold frame count and dimensions.
 */
package app.net;

public abstract class EncoderBase
{
    public int frameCount;
    public int frameHeight;
    public int frameWidth;
    
    public abstract Result process(final int index, final byte[] data);
}
