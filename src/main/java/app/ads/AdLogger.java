/*
 * Static logging entry points; every body is empty, so calls discard their tag and text.
 */
package app.ads;

public class AdLogger {

    public static void log(String txt) {
    }

    public static void logWithTag(String tag, String txt) {
    }

    public static void logDebug(String txt) {
    }

    public static void logDebugWithTag(String tag, String txt) {
    }
}
