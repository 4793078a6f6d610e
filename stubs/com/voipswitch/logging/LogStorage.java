/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log file: lines are appended with a time stamp and level, and read() gives the file back.
 */
public class LogStorage {

    private static final String LEVELS = "??VDIWEA";

    private final File file;
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Writer writer;

    public LogStorage(File file) throws IOException {
        this.file = file;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
    }

    public File getFile() {
        return file;
    }

    public synchronized void append(int priority, String tag, String message) {
        if (writer == null) {
            return;
        }
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        try {
            writer.write(stamp.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n");
            writer.flush();
        } catch (IOException e) {
            // the file is gone or full: stop writing to it
            writer = null;
        }
    }

    /** Whole content of the log file. */
    public synchronized String read() throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }

    public synchronized void close() throws IOException {
        if (writer != null) {
            Writer w = writer;
            writer = null;
            w.close();
        }
    }
}
