package app.listeners;

import android.widget.SeekBar;

/**
 * Leaves subclasses only onProgressChanged to implement; the final touch callbacks do nothing and
 * cannot be overridden.
 */
public abstract class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener{

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
