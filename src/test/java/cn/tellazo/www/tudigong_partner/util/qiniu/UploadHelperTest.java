/*
 * Uploads temporary files through UploadHelper and CosUploadUtil, and compares what the test
 * server (server, from AppTest) stored under the returned keys with the files on disk. The upload
 * listeners write into result, and await() polls that array while running the main looper, so
 * callbacks posted there are delivered.
 */
package cn.tellazo.www.tudigong_partner.util.qiniu;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.cos.CosUploadUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class UploadHelperTest extends AppTest {
    /**
     * result[0] is set on success and result[1] on error. JUnit makes a new instance for each
     * test, so the two tests never share it.
     */
    private final String[] result = new String[2];

    /**
     * Writes size zero bytes to a file of that name in the temp directory, replacing any earlier
     * one.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private void await() throws Exception {
        // At most 400 rounds of 25 ms, about 10 s. The loop stops as soon as either slot is set.
        // On timeout it simply returns, and the asserts that follow fail.
        for (int i = 0; i < 400 && result[0] == null && result[1] == null; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void uploadStoresTheFileUnderTheReturnedKey() throws Exception {
        File photo = file("photo.jpg", 20000);
        new UploadHelper().uploadQiniuPic(new QiniuUpload.UploadListener() {
            public void onSucess(String filepath, String key) {
                result[0] = key;
            }

            public void onUpload(double percent) {
            }

            public void onError(String msg) {
                result[1] = msg;
            }
        }, photo.getAbsolutePath());
        await();
        // The error text serves as the assertion message, so a failed upload reports why it
        // failed.
        assertNotNull(result[1], result[0]);
        // The key returned by the listener must address exactly the bytes that were uploaded.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.file(result[0]));
    }

    @Test
    public void listUploadReturnsTheKeysInOrder() throws Exception {
        List<String> keys = new ArrayList<>();
        // The files are 1000 and 2000 bytes. Their sizes on the server tell which key belongs to
        // which file, which proves the keys come back in the order of the paths.
        CosUploadUtil.getInstance().uploadPicture(null, Arrays.asList(file("a.jpg", 1000).getAbsolutePath(),
                file("b.png", 2000).getAbsolutePath()), new CosUploadUtil.ImageUpReturnListener() {
            public void uploadSuccess(List<String> key) {
                keys.addAll(key);
                result[0] = "ok";
            }

            public void uploadError() {
                result[1] = "error";
            }

            public void uploadProgress(double percent) {
            }
        });
        await();
        assertEquals(2, keys.size());
        assertEquals(1000, server.file(keys.get(0)).length);
        assertEquals(2000, server.file(keys.get(1)).length);
    }
}
