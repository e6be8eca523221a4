package callback;

import util.Logger;

/**
 * Result of one upload; on failure it gets back the bytes that were not sent.
 */
public interface ResultCallback {

    /**
     * Told of every urgent upload after its own callback: logs the result.
     */
    ResultCallback DEFAULT = new ResultCallback() {
        @Override
        public void onSuccess() {
            Logger.debug("upload ok");
        }

        @Override
        public void onFailure(byte[] bytes) {
            Logger.debug("upload failed, " + (bytes == null ? 0 : bytes.length) + " bytes");
        }
    };

    void onSuccess();

    void onFailure(byte[] bytes);
}
