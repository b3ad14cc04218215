/*
 * Keeps log lines in memory and appends messages to a text file on external storage. logRemote
 * stamps each message with the date format below and adds it to a shared Vector, and flushRemote
 * clears that queue; both are synchronized on the class, so adding and clearing cannot interleave.
 * writeStringInFile works separately: each call appends one message to a fixed file in a folder
 * under the external storage root, and it returns silently when storage is not mounted or when any
 * step throws.
 */
package com.android.viewerlib.utility;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RemoteLogger {

    public static final String DISPATCHER_REPORT_URI = "https://www.pageviewer.example//vidLog/report";
    private static List<String> logBuffer = new Vector<String>(1);
    /**
     * SimpleDateFormat is not thread-safe; in this class it is used only inside the synchronized
     * logRemote, so its calls are serialized.
     */
    private static SimpleDateFormat dateFmt = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss,SSS");


    private static String buildLogText() {

        // Joins the queued lines in insertion order, each followed by a newline; an empty queue
        // gives an empty string.
        Iterator<String> iter = logBuffer.iterator();
        String stringPart = "";
        while (iter.hasNext()) {
            String str = iter.next();
            stringPart += str + "\n";

        }
        return stringPart;
    }


    public static boolean canWriteOnExternalStorage() {
        // get the state of your external storage
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount reports a different state and
        // returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // if storage is mounted return true
            return true;
        }
        return false;
    }

    public synchronized static void flushRemote() {
        buildLogText();

        Runnable uiRunnable = new Runnable() {

            public void run() {
            }
        };
        Thread thread = new Thread(uiRunnable);

        thread.start();
        logBuffer.clear();
    }

    public synchronized static void r(String message) {
    }

    /**
     * Queues one time-stamped line for the next flushRemote.
     */
    public synchronized static void logRemote(String message) {
        logBuffer.add(dateFmt.format(new java.util.Date()) + " " + message);
    }


    public static void writeStringInFile(String message) {

        if (!RemoteLogger.canWriteOnExternalStorage())
            return;

        try {
            File path = Environment.getExternalStorageDirectory();
            path = new File(path.getAbsolutePath() + "/rwnotilog");
            if (!path.exists())
                path.mkdir();

            File file = new File(path, "viewerlog.txt");
            file.createNewFile();
            // Opened in append mode, so each call adds to the existing file; the inner finally
            // closes the writer even if a write throws, and the outer catch only prints the error.
            Writer fw = new BufferedWriter(new FileWriter(file, true), 1024);
            try {
                fw.write(message);
                fw.write("\n\r");
            } finally {
                fw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
