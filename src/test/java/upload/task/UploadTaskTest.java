/*
 * Writes a real PNG into the app's cache and runs UploadTask on it once, with a listener that
 * keeps the reported extras and the code-and-key pair. It compares them with values worked out
 * from the file itself. It then runs ReportTask over a two-entry EventBuffer with a second
 * listener and checks that only the queue length is reported.
 */
package upload.task;

import static org.junit.Assert.assertEquals;

import com.talbevia.find.AppHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.log.sink.EventBuffer;
import app.log.sink.ReportTask;
import upload.model.UploadRequest;

/**
 * UploadTask reports the file's type, size, picture size, MD5 and part size. ReportTask
 * reports the length of the queue it watches.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Test
    public void reportsWhatItLearnsOfTheFileAndTheQueue() throws Exception {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        // Seed 7 makes the same noisy image on every run, and noise compresses poorly, so the file
        // stays large enough for the part-size rule to matter.
        Random random = new Random(7);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // The name's extension is upper case, while the type expected below is lower-case "png".
        File file = new File(AppHost.app().getCacheDir(), "Cover.PNG");
        ImageIO.write(image, "png", file);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // BigInteger(1, ...) reads the digest as positive, and %032X pads it to 32 upper-case hex
        // digits, keeping leading zeros.
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));

        UploadManager.Options options = new UploadManager.Options();
        options.fileType = 1;
        UploadManager.Configuration configuration = new UploadManager.Configuration();
        // parts of 2 bytes would make more than 5000: the part grows to keep 4999
        configuration.partSize = 2;
        UploadManager manager = new UploadManager(options, configuration);
        UploadRequest request = new UploadRequest();
        request.filePath = file.getPath();
        request.bucket = "find-images";
        request.objectKey = "cover/1.png";
        Map<String, String> reported = new HashMap<>();
        String[] trace = new String[1];
        new UploadTask(manager, request, (ext, module, level, source, event, code, category, key) -> {
            reported.putAll(ext);
            trace[0] = code + " " + key;
        }).run();

        Map<String, String> expected = new HashMap<>();
        expected.put("ft", "png");
        expected.put("fs", String.valueOf(bytes.length));
        expected.put("fw", "120");
        expected.put("fh", "80");
        expected.put("fm", md5);
        // This is integer division: a 59,990-byte file, for example, would expect 59990 / 4999 =
        // 12.
        expected.put("ps", String.valueOf(bytes.length / 4999));
        expected.put("bu", "find-images");
        expected.put("ok", "cover/1.png");
        assertEquals(expected, reported);
        // UploadTask reports under code 20002, keyed by the manager's trace id.
        assertEquals("20002 " + manager.logContext.getTraceId(), trace[0]);

        EventBuffer queue = new EventBuffer("upload-queue");
        queue.events.add(request);
        queue.events.add(new UploadRequest());
        new ReportTask(queue, (ext, module, level, source, event, code, category, key) -> {
            // The map is cleared first, so only the queue report is left to compare.
            reported.clear();
            reported.putAll(ext);
            trace[0] = code + " " + key;
        }).run();
        // Two requests were queued, so the length is reported as the text "2".
        assertEquals(java.util.Collections.singletonMap("ql", "2"), reported);
        assertEquals("20001 upload-queue", trace[0]);
    }
}
