/*
 * Writes a string to a file as Base64 text, creating any missing parent directories and the file
 * first. Null text writes nothing. I/O failures are logged and rethrown as IOException, and the
 * stream is closed in every case.
 */
package com.cysaria.ksoap.client.diagnosis.util;

import com.cysaria.ksoap.client.diagnosis.util.crypto.codec.Base64Encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * 将字符串编码后写入文件。
 */
public class EncryptedFileWriter {
	private final static Logger logger = Logger.getLogger(EncryptedFileWriter.class.getName());
	
    /**
     * 将字符串以编码后的内容写入文件系统。
     * @param texts 保存的文本内容，按平台默认编码转换为字节
     * @param filePath 保存的文件路径
     * @throws IOException 如果创建或关闭文件出错，则产生异常
     */
    public static void saveEncrypted(String texts, File filePath) throws IOException {
        // Null text returns before any directory or file is created.
        if (texts == null) return;

        if (filePath != null && !filePath.exists()) {
        	File parent = filePath.getParentFile();
        	if (parent != null && !parent.exists()){
        		parent.mkdirs();
        	}
            filePath.createNewFile();
        }

        FileOutputStream fos = null;
        try {
            // Bytes use the platform default charset, so the same text may encode differently on
            // another platform.
            byte[] buf = Base64Encoder.encodeBase64(texts.getBytes());
            // Opening the stream truncates any existing content, so the file ends up holding only
            // this output.
            fos = new FileOutputStream(filePath);
            fos.write(buf);
        } catch (Exception e) {
        	logger.warning("Failed to save");
        	logger.warning(e.getMessage());
        	// An IOException passes through unchanged; any other exception, such as a null path,
        	// is wrapped as an IOException.
        	throw (e instanceof IOException) ? (IOException) e : new IOException(e);
        } finally {
        	if (fos != null){
        		fos.close();
        	}
        }
    }
}
