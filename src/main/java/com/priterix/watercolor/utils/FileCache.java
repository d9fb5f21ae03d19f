package com.priterix.watercolor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class responsible for managing image files for current user session
 */
public class FileCache {

    private Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    /**
     * Deletes all files from the session directory
     */
    public void clearSession() {
        File dir = getSessionDir();
        // listFiles returns null when the directory is missing or unreadable, so clearing a
        // session that never wrote files does nothing.
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                if (!file.delete()) {
                    // Files that can't be deleted now are retried when the JVM exits.
                    file.deleteOnExit();
                }
            }
        }
    }

    /**
     * Return directory where all files, related to this user session, are stored
     */
    public File getSessionDir() {
        // Only builds the path; the directory isn't created here.
        return new File(context.getExternalCacheDir(), "session");
    }

    public File getPictureFile(String fileName) {
        return new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
    }

    /**
     * Copies the content of a stream to a file
     *
     * @param stream InputStream to read from
     * @param file   destination to write bytes to
     * @return true if successful, false otherwise
     */
    public boolean copyStreamToFile(InputStream stream, File file) {
        if (stream == null || file == null) {
            // With a null argument nothing is read or closed.
            return false;
        }

        boolean success = false;
        FileOutputStream output = null;

        try {
            output = new FileOutputStream(file);
            byte data[] = new byte[4096];
            int count;
            while ((count = stream.read(data)) != -1) {
                output.write(data, 0, count);
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                // The input stream is closed here as well, so callers must not reuse it
                // afterwards.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
