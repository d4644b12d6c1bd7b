/*
 * Callbacks for a list choice (position and value), for showing and for cancelling.
 */
package dislike;

public interface DislikeListener {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();
}
