/*
 * Accepts files whose names begin with a fixed prefix, for use when listing a directory.
 */
package app.net;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(final String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(final File dir, final String name) {
        // The match is case-sensitive, and an empty prefix accepts every name.
        return name.startsWith(this.prefix);
    }
}
