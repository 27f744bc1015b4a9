/*
 * Gathers the file's type, size, dimensions, MD5 digest and part size into a string map, adds
 * bucket and object key, and passes it to the Reporter with the trace id of the manager's log
 * context. All reads run synchronously on the calling thread.
 */
package upload.task;

import android.graphics.Bitmap;

import media.util.FileUtils;
import app.log.sink.Reporter;

import upload.model.UploadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects metadata of the file to upload and reports it.
 */
public class UploadTask implements Runnable {
    public final UploadManager context;
    public final UploadRequest request;
    public final Reporter callback;

    public UploadTask(UploadManager context, UploadRequest request, Reporter callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // Only when fileType is 1 is the file decoded; otherwise bitmap stays null and fw and fh
        // are reported as empty strings.
        if (context.options.fileType == 1) {
            bitmap = FileUtils.decodeBitmap(request.filePath);
        }
        File file = new File(request.filePath);
        String type = FileUtils.getFileType(request.filePath);

        String md5 = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(request.filePath);
            byte[] buffer = new byte[1024];
            // Streams the file in 1024-byte chunks until read returns -1, feeding only positive
            // counts to the digest. Any failure leaves md5 as the empty string.
            MessageDigest md = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    md.update(buffer, 0, numRead);
                }
            }
            inputStream.close();
            byte[] array = md.digest();
            for (byte aByte : array) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping a leading zero: byte 0x0a gives 266, "10a", then "0a".
                md5 += Integer.toString((aByte & 0xff) + 0x100, 16).substring(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("ft", type);
        // File.length() returns 0 when the file does not exist.
        params.put("fs", String.valueOf(file.length()));
        params.put("fw", bitmap == null ? "" : String.valueOf(bitmap.getWidth()));
        params.put("fh", bitmap == null ? "" : String.valueOf(bitmap.getHeight()));
        params.put("fm", md5.toUpperCase());

        long BYTE_1MB = 1024 * 1024;
        long partSize = context.configuration.partSize;
        if (partSize == 0L) {
            partSize = BYTE_1MB;
        }
        {
            long fileSize = new File(request.filePath).length();
            // Keep the number of parts at no more than 5000.
            if ((fileSize / partSize) > 5000){
                // Example: a 10737418240-byte file with 1 MiB parts needs 10240 parts, over 5000,
                // so partSize becomes 10737418240 / 4999 = 2147913.
                partSize = (fileSize)/(5000 - 1);
            }
            params.put("ps", String.valueOf(partSize));
        }

        params.put("bu", request.bucket);
        params.put("ok", request.objectKey);

        callback.report(
            params,
            "upload",
            "debug",
            "upload",
            "upload",
            20002,
            "upload",
            context.logContext.getTraceId());
    }
}
