// Stand-in for the ad SDK (Pangle/CSJ): the base type of its dislike dialogs.
package base;

/** Base of the dislike dialog types. */
public interface DislikeBase {
}
