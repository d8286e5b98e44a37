/*
 * Reads whole files as bytes or text, appends UTF-8 text to files after creating any missing
 * parent directories, and extracts lowercase file extensions. Both text readers go through the
 * byte reader, and I/O errors during append or close are printed rather than thrown.
 */
package com.dorrevik.smartng.common.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
    /**
     * Decodes with the platform default charset, so the same bytes can read differently on hosts
     * with different defaults.
     */
    public static String getFileContent(File f) throws IOException {
        byte[] buf = getFileBinaryContent(f);
        return new String(buf);
    }

    public static String getFileContent(File file, String charSet)
            throws IOException {
        // A null or empty charset name falls back to the default charset; an unknown name throws
        // UnsupportedEncodingException.
        if (charSet == null || charSet.length() == 0) {
            return getFileContent(file);
        }
        byte[] buf = getFileBinaryContent(file);
        return new String(buf, charSet);
    }

    public static byte[] getFileBinaryContent(File f) throws IOException {
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(f);
            int len = 0;
            // Copies in 1024-byte chunks until end of stream; an exception while closing is only
            // printed, so the bytes already read are still returned.
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bos.toByteArray();
    }

    /**
     * 将Java 中的字符串写到到指定的文件中
     * 
     * @param string
     *            写入的字符串
     * @param f
     *            文件句柄
     */
    public static void appendToFile(final String string, File f) {
        // Missing parent directories are created first so that opening the stream can succeed; a
        // bare file name has none.
        File parentDir = f.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(f, true);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    out, "UTF-8"));
            writer.write(string);
            // Closing the writer also closes the underlying stream; the second close in the
            // finally block covers the case where writing failed first.
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取文件的扩展名
     * 
     * @param fileName
     *            文件名
     * @return str 扩展名(小写，含点"."号)
     */
    public static String getExtension(String fileName) {
        String str = null;
        // Requiring a dot after index 0 means a name with no dot or only a leading dot, such as
        // ".profile", yields null; for "Report.PDF" the result is ".pdf".
        int ind = fileName.lastIndexOf('.');
        if (ind > 0) {
            str = fileName.substring(ind).toLowerCase();
        }
        return str;
    }
}
