package app.listeners;

import app.decode.MediaDecoder;

/**
 * Holds one MediaDecoder reference, set once at construction.
 */
public final class ConfigHolder {
    public final MediaDecoder settings;

    public ConfigHolder(MediaDecoder mediaDecoder) {
        this.settings = mediaDecoder;
    }
}
