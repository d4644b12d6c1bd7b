/*
 * Declares how a dislike dialog is shown and how a listener for its outcome is registered.
 */
package dislike;

public interface DislikeController {
    void showDislikeDialog();

    void setDislikeCallback(final DislikeListener dislikeListener);

}
