/*
 * Keeps process-wide application state: the running Application, a cached process name, a debug
 * flag and a main-thread handler. attachBaseContext records the start time and stores this
 * instance, so getInstance returns it from then on. Before that, getInstance falls back to a
 * context set through setApplicationContext or fetched lazily from ApplicationProvider. The
 * process name is resolved once and kept in a static field, looked up first from /proc and then
 * from the activity manager.
 */
package com.norvarel.framework.core.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class App extends Application {
    /**
     * Fallback used only while instance is null; it is filled by setApplicationContext or lazily
     * by getInstance.
     */
    private static  Application application;
    private static App instance;
    private static String processName;
    /**
     * Elapsed realtime in milliseconds, taken when attachBaseContext runs; it stays -1 until then.
     */
    public long startTime = -1;
    /**
     * Read directly by Logger and UserAgentBuilder; it is false unless setDebug is called.
     */
    public static boolean debug;
    private Handler mainHandler;
    @Override
    public void attachBaseContext(Context base) {
        startTime = SystemClock.elapsedRealtime();
        mainHandler=new Handler(Looper.getMainLooper());
        super.attachBaseContext(base);
        instance=this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public static Application getInstance() {
        if(instance==null){
            if(application==null){
                application= ApplicationProvider.getApplication();
            }
            return application;
        }
        return instance;
    }

    public static void setApplicationContext(Application context) {
        application = context;
    }


    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        // A non-empty cached name returns at once. An empty result from both lookups is not kept,
        // so the next call tries again, and the caller gets an empty string rather than null.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = readProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = queryProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return "";
    }


    /**
     * Looks up the current process name through the activity manager.
     */
    public static String queryProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // Matches this process's pid against the running processes and returns null when none
        // matches.
        for(int i = 0 ; i< runningAppProcesses.size() ; ++i){
            ActivityManager.RunningAppProcessInfo processInfo= runningAppProcesses.get(i);
            if(pid==processInfo.pid){
                return processInfo.processName;
            }
        }
        return null;
    }

    private static String readProcessNameFromProc(){
        BufferedReader reader = null;
        try  {
            // cmdline holds the process arguments separated by NUL bytes. trim drops leading and
            // trailing NULs as well as whitespace, because it removes every char at or below
            // U+0020.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader( new FileReader(file));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if  (reader !=  null ) {
                try  {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Reached only after an exception; the finally block closes the reader on both paths.
        return null;
    }


    public static void setDebug(boolean debug) {
        App.debug = debug;
    }

    /**
     * 是否是debug模式
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * Returning false from queueIdle makes the MessageQueue remove this handler, so the runnable
     * runs at the first idle moment only.
     */
    static final class RunOnceWhenIdle implements MessageQueue.IdleHandler {
        final Runnable runnable;

        RunOnceWhenIdle(final Runnable runnable) {

            this.runnable = runnable;
        }

        @Override
        public boolean queueIdle() {
            runnable.run();
            return false;
        }
    }

    /**
     * Plain delegate that runs the wrapped runnable when run is called.
     */
    static final class ForwardingRunnable implements java.lang.Runnable {
        final Runnable runnable;

        ForwardingRunnable(final Runnable runnable) {

            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
