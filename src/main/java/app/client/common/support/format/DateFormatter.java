package app.client.common.support.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.base.data.time.DateLimit;

/**
 * Formats dates in the device's language; a format is named after what it prints for Thursday 1 January.
 */
public class DateFormatter {

    /** Day names and month names, starting with a capital. */
    public String formatDateText(DateFormat format, DateLimit date) {
        String text = formatDate(format, date);
        // The empty check keeps substring from failing; only the first character changes, in the
        // device's locale.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    public String formatDate(DateFormat format, DateLimit date) {
        // A new SimpleDateFormat per call, so no instance is shared between threads.
        return new SimpleDateFormat(format.pattern, Locale.getDefault()).format(date.toDate());
    }

    public enum DateFormat {
        _THU("EEE"),
        _1("d"),
        _THURSDAY_1_JANUARY("EEEE d MMMM");

        final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }
}
