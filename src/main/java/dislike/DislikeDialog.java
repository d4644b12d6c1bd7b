/*
 * Marks a dislike dialog type; it only inherits DislikeBase and adds no members.
 */
package dislike;

import base.DislikeBase;

public interface DislikeDialog extends DislikeBase {
}
