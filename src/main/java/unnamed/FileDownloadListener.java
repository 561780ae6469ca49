package unnamed;

/**
 * Told how a file download goes: each block written, then success with the saved file's path or
 * failure with the HTTP status (0 when there was none).
 */
public abstract class FileDownloadListener {

    public void onSuccess(int statusCode, String result) {
    }

    public void onFailure(int statusCode, Exception ex) {
        Logger.error("FileDownloadListener", "download failed: " + statusCode + ", " + ex);
    }

    /**
     * position: bytes written so far; isStart: the first block; intervalTime: ms since the last
     * step; alreadydeal: bytes written before this download (none: downloads start anew).
     */
    public void onProgress(int position, boolean isStart, long intervalTime, FileLoader fileloader,
            long alreadydeal) {
    }
}
