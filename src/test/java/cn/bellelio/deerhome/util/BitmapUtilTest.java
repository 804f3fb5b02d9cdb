/*
 * Checks that BitmapUtil's two frame readers, one for a local file and one for a network address,
 * give null when the media framework rejects the source. Robolectric's metadata retriever shadow
 * is told to throw for exactly these sources, so the result does not depend on how the framework
 * reads the bytes.
 */
package cn.bellelio.deerhome.util;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    /** A file or an address that the media framework cannot read gives no frame. */
    @Test
    public void unreadableVideoGivesNoFrame() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.mp4");
        Files.write(file.toPath(), "not a video".getBytes());
        // The shadow matches sources by key, so this must be the same absolute path the code under
        // test passes.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file.getAbsolutePath()),
                new RuntimeException("setDataSource failed: status = 0x80000000"));
        assertNull(BitmapUtil.getLocalVideoBitmap(file.getAbsolutePath()));

        String url = "http://127.0.0.1:9/video.mp4";
        // A URL source is keyed together with its headers, here an empty map.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(url, new HashMap<String, String>()),
                new RuntimeException("setDataSource failed: status = 0x80000000"));
        assertNull(BitmapUtil.getNetVideoBitmap(url));
    }
}
