// Stand-in for the analytics SDK's floating entry view.
package app.net;

import android.content.Context;
import android.widget.TextView;

/**
 * A small text view that floats over the page.
 */
public class FloatingTextView extends TextView {
    public FloatingTextView(Context context) {
        super(context);
    }
}
