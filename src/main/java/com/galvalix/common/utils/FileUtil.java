package com.galvalix.common.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the downloaded web resources: reading a text file from the storage folder or
 * from the app's assets, and unpacking a zip archive into a folder.
 */
public class FileUtil {

    /**
     * Folder on the device storage that holds the downloaded archive and its unpacked files.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CoachRun";

    /**
     * Reads dir/fileName as UTF-8 text. Returns null when the file does not exist or can't be read.
     */
    public static String readFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * Reads a file from the app's assets as UTF-8 text, for example "CoachRun_html/version.json".
     * Returns null when the asset can't be read.
     */
    public static String readAssetFile(String assetPath) {
        InputStream is = null;
        try {
            is = CustomApplication.getAppContext().getAssets().open(assetPath);
            return readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * Unpacks every entry of the zip file into outPath, creating folders as needed.
     */
    public static void unZipFolder(String zipFilePath, String outPath) throws Exception {
        File outDir = new File(outPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            String outCanonical = outDir.getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!(target.getCanonicalPath() + File.separator).startsWith(outCanonical)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream os = new FileOutputStream(target);
                    try {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.flush();
                    } finally {
                        close(os);
                    }
                }
                zis.closeEntry();
            }
        } finally {
            close(zis);
        }
    }

    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toString("UTF-8");
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
