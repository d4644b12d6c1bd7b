package camera.stages;

import camera.ParallelStage;

/**
 * Reacts to state changes of a sub-stage: kind 0 for the delegate of a {@link DelegatingStage}, kind 1 for a step of a {@link SequenceStage},
 * any other kind for a member of a {@link ParallelStage}.
 */
public final class StageCallback implements CaptureListener {

    public final int kind;
    public final CaptureStage owner;

    public StageCallback(final CaptureStage owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(final CaptureStage sub, final int newState) {
        switch (kind) {
            case 1:
                // Only completion moves the sequence on. Removing the callback keeps one stage
                // from advancing it twice.
                if (newState == Integer.MAX_VALUE) {
                    sub.listeners.remove(this);
                    ((SequenceStage) owner).advance();
                }
                break;
            default:
                // The owner completes once remaining is empty. This is checked on every state
                // change, including the one passed on by addListener.
                if (newState == Integer.MAX_VALUE) ((ParallelStage) owner).remaining.remove(sub);
                final ParallelStage parallelStage = (ParallelStage) owner;
                if (parallelStage.remaining.isEmpty()) {
                    parallelStage.setState(Integer.MAX_VALUE);
                }
                break;
            case 0:
                final DelegatingStage delegating = (DelegatingStage) owner;
                // Kind 0 mirrors every state of the delegate and unregisters once it completes.
                delegating.setState(newState);
                if (newState == Integer.MAX_VALUE) {
                    sub.listeners.remove(this);
                }
                break;
        }
    }
}
