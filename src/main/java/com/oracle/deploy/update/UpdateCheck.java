package com.oracle.deploy.update;

import com.sun.deploy.config.Config;
import com.sun.deploy.trace.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * Checks for a newer Java against the update descriptor at the URL in the system property
 * deployment.macosx.update.url: a properties text with version, size in bytes and an optional
 * type.
 */
public class UpdateCheck {
    /**
     * Made when the class loads, so every caller shares one updateInfo.
     */
    private static final UpdateCheck instance = new UpdateCheck();
    private static final String LAST_CHECK = "lastUpdateCheck";

    /**
     * The last check time is kept in the user's preferences, so it outlives the process.
     */
    private final Preferences prefs = Preferences.userNodeForPackage(UpdateCheck.class);
    private UpdateInfo updateInfo;

    public static UpdateCheck getInstance() {
        return instance;
    }

    /**
     * Runs the check on the caller's thread.
     */
    public void startUpdateCheck(UpdateCheckListener listener) {
        // Stays null when the offered version is not newer, so a finished check with no update
        // clears updateInfo.
        UpdateInfo info = null;
        listener.updateCheckStateChanged(2);
        try {
            Properties descriptor = new Properties();
            // A missing system property makes new URL throw, which ends in state 4 like any other
            // failure.
            try (InputStream in =
                    new URL(System.getProperty("deployment.macosx.update.url")).openStream()) {
                descriptor.load(in);
            }
            listener.updateCheckStateChanged(3);
            String version = descriptor.getProperty("version");
            if (version == null) {
                throw new IOException("No version in the update descriptor");
            }
            if (isNewer(version, Config.getJavaVersion())) {
                info = new UpdateInfo();
                info.mVersion = version;
                // A size that is not an integer throws here and also ends in state 4.
                info.mSize = Integer.parseInt(descriptor.getProperty("size", "0"));
                info.mType = descriptor.getProperty("type");
            }
        } catch (Exception e) {
            Trace.ignoredException(e);
            listener.updateCheckStateChanged(4);
            return;
        }
        updateInfo = info;
        listener.updateCheckStateChanged(5);
        // Recorded only after a successful check.
        prefs.putLong(LAST_CHECK, System.currentTimeMillis());
        listener.updateCheckStateChanged(6);
    }

    /**
     * Returns the update found by the last check, or null when there is none.
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Returns the time of the last check, or null when there was none.
     */
    public Calendar getLastUpdateCheck() {
        long time = prefs.getLong(LAST_CHECK, 0);
        // 0 is the default for a missing key, so it means no check was ever recorded.
        if (time == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Compares two versions number by number.
     */
    private static boolean isNewer(String version, String than) {
        // Splits at runs of non-digits, e.g. "1.8.0_292" gives 1, 8, 0, 292; a leading non-digit
        // gives an empty first part, read as 0.
        String[] a = version.split("\\D+");
        String[] b = than.split("\\D+");
        // A missing part counts as 0, so "1.8" and "1.8.0" are equal, and an equal version is not
        // newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long diff = number(a, i) - number(b, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static long number(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Long.parseLong(parts[i]) : 0;
    }
}
