// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File reads for the player's copied core files. A file that can't be read gives empty text.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return lines;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        return lines;
    }

    public static String readText(File file) {
        StringBuilder text = new StringBuilder();
        for (String line : readLines(file)) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
