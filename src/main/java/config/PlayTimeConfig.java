package config;

import java.util.concurrent.TimeUnit;

/**
 * Play-time settings of the game SDK: a pause longer than the timeout ends a play.
 */
public class PlayTimeConfig {
    private static final PlayTimeConfig INSTANCE = new PlayTimeConfig();

    private final long playTimeout = TimeUnit.MINUTES.toMillis(1);

    public static PlayTimeConfig getInstance() {
        return INSTANCE;
    }

    public long getPlayTimeout() {
        return playTimeout;
    }
}
