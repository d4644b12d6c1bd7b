package common;

/**
 * One entry of the content feed: the picture's address and its caption.
 */
public class ContentItem {
    public final String url;
    public final String info;

    public ContentItem(String url, String info) {
        this.url = url;
        this.info = info;
    }
}
