package config;

/**
 * Switch of the analytics part of infoc (service-active and activity events).
 */
public class InfocConfig {
    private static boolean analyticsEnabled = true;

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }
}
