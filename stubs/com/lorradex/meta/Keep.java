// Stand-in for the ad SDK (Pangle/CSJ): its keep annotation.
package com.lorradex.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks classes the SDK keeps by id. */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
    int[] value();
}
