package rotate.app.ui.callback;

/**
 * Receives one probe result at a time. what says which value it is (21 width, 22 height, 12 video
 * streams, 33 codec, 30 stream, 20 format, 11 extension, 14 file size).
 */
public interface MediaInfoListener {
    void onMediaInfo(int what, String value);
}
