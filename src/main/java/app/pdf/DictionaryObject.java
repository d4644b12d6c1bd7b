/*
 * Copies a dictionary into another document without some of its keys. It takes those keys out of
 * entries for the length of the copy and puts them back afterwards.
 */
package app.pdf;

import app.copy.CopyFilter;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A dictionary as the page and outline copying code uses it.
 */
public class DictionaryObject extends PdfDictionary {

    /**
     * Copies the dictionary for the document without the given keys.
     */
    public DictionaryObject copyExcluding(PdfDocument document, List excludeKeys, boolean allowDuplicating,
            CopyFilter filter) {
        // Holds the removed entries in excludeKeys order. Keys that are not present are skipped,
        // so nothing that was absent gets added back.
        final LinkedHashMap<PdfName, PdfObject> excluded = new LinkedHashMap<>();
        for (final Object key : excludeKeys) {
            if (entries.containsKey(key)) excluded.put((PdfName) key, entries.remove(key));
        }
        try {
            return (DictionaryObject) copyWithOwner(document, allowDuplicating, filter);
        } finally {
            entries.putAll(excluded);
        }
    }
}
