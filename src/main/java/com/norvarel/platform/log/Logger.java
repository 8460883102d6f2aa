/*
 * Routes log calls through static switches. Nothing is written until logging is turned on through
 * setEnabled, init or setup; after that each message goes to the registered LogPrinter if one is
 * set, otherwise to android.util.Log at the matching priority. The state is global, so the last
 * setup call decides the behaviour for every caller.
 */
package com.norvarel.platform.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger {


    /**
     * False until setup is called, so every log method returns early by default.
     */
    private static boolean enabled;

    private static String tag = "default_tag";

    /**
     * When set, it receives every message, including null objects and empty tags that print would
     * drop.
     */
    private static LogPrinter printer;


    public static void setEnabled(boolean enabled) {
        init(enabled, null);
    }

    public static void init(boolean enabled, String tag) {
        setup(enabled, tag, null);
    }


    /**
     * Replaces the printer even with null, so setEnabled and init remove any printer set earlier.
     */
    public static void setup(boolean enabled, String tag, LogPrinter logPrinter) {
        Logger.enabled = enabled;
        Logger.printer = logPrinter;

        // A null or empty tag keeps the current one, which starts as default_tag.
        if (tag != null && !tag.isEmpty()) {
            Logger.tag = tag;
        }
    }

    public static void debug(Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.DEBUG);
        } else {
            print(tag, obj, Log.DEBUG);
        }
    }

    public static void error(Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.ERROR);
        } else {
            print(tag, obj, Log.ERROR);
        }
    }


    public static void warn(Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.WARN);
        } else {
            print(tag, obj, Log.WARN);
        }
    }


    /**
     * Uses the given tag for this call only; the stored tag is unchanged.
     */
    public static void debugWithTag(String tag, Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.DEBUG);
        } else {
            print(tag, obj, Log.DEBUG);
        }
    }

    public static void verboseWithTag(String tag, Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.VERBOSE);
        } else {
            print(tag, obj, Log.VERBOSE);
        }

    }

    public static void infoWithTag(String tag, Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.INFO);
        } else {
            info(tag, obj);
        }
    }

    public static void errorWithTag(String tag, Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.ERROR);
        } else {
            print(tag, obj, Log.ERROR);
        }

    }

    public static void warnWithTag(String tag, Object obj) {
        if (!enabled)
            return;
        if (printer != null) {
            printer.print(tag, obj, Log.WARN);
        } else {
            print(tag, obj, Log.WARN);
        }
    }


    private static void info(String tag, Object obj) {
        print(tag, obj, Log.INFO);
    }

    private static void print(String tag, Object obj, int priority) {
        // An empty tag or a null message writes nothing.
        if (TextUtils.isEmpty(tag) || obj == null)
            return;
        String str = String.valueOf(obj);
        switch (priority) {
            // Any priority other than DEBUG, INFO, WARN or ERROR, such as Log.VERBOSE, falls
            // through to Log.v.
            default:
                Log.v(tag, str);
                break;
            case Log.DEBUG:
                Log.d(tag, str);
                break;
            case Log.INFO:
                Log.i(tag, str);
                break;
            case Log.WARN:
                Log.w(tag, str);
                break;
            case Log.ERROR:
                Log.e(tag, str);
                break;
        }
    }


    /**
     * Lets the app redirect output; priority carries the android.util.Log constant chosen by the
     * calling method, for example Log.WARN from warn.
     */
    public interface LogPrinter {

        void print(String tag, Object obj, int priority);
    }
}
