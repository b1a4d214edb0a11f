// Stand-in for Cling (org.fourthline.cling.android.FixedAndroidLogHandler): java.util.logging records
// to android.util.Log.
package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FixedAndroidLogHandler extends Handler {
    @Override
    public void publish(LogRecord record) {
        String tag = String.valueOf(record.getLoggerName());
        if (tag.length() > 23) tag = tag.substring(tag.length() - 23);
        // INFO records go to Log.DEBUG here; Cling's handler maps them to Log.INFO.
        int priority = record.getLevel().intValue() >= Level.SEVERE.intValue() ? Log.ERROR
                : record.getLevel().intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG;
        Log.println(priority, tag, String.valueOf(record.getMessage()));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
