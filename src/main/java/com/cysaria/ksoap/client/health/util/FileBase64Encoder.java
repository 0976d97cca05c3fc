/*
 * Converts between files and Base64 text using Base64Encoder, reading or writing the whole content
 * in memory at once.
 */
package com.cysaria.ksoap.client.health.util;

import com.cysaria.ksoap.client.diagnosis.util.crypto.codec.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves file contents to and from the Base64 text that WsFile.data carries.
 */
public class FileBase64Encoder {

    /**
     * Reads the whole file and returns its bytes as Base64 text. A file that cannot be read
     * throws IllegalStateException.
     */
    public static String encode(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies in blocks of 8192 bytes until read returns -1, so the whole file, of any
                // length, ends up in one array.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // Base64 output uses only ASCII characters, so decoding the bytes as US-ASCII
                // gives the exact text.
                return new String(Base64Encoder.encodeBase64(out.toByteArray()), "US-ASCII");
            } finally {
                // The stream is closed in finally, so it is closed on both success and a read
                // failure.
                in.close();
            }
        } catch (IOException e) {
            // The message adds the file path, and the original IOException is kept as the cause.
            throw new IllegalStateException(file + ": " + e, e);
        }
    }

    /**
     * Decodes the Base64 text and writes the bytes to the file, replacing its content. The parent
     * folder is created when missing.
     */
    public static void writeToFile(String base64, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder still does not exist, the
            // FileOutputStream below throws FileNotFoundException.
            parent.mkdirs();
        }
        // Opening a FileOutputStream without append truncates an existing file, so the old content
        // is replaced rather than added to.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(Base64Encoder.decodeBase64(base64));
        } finally {
            out.close();
        }
    }
}
