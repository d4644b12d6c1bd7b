package app.listeners;

/**
 * 页面选择回调接口
 */
public interface PageSelectionCallback {
}
