package com.tormevex.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.adx.mylibrary.Wait;
import com.adx.mylibrary.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private StubServer server;
    private final byte[] data = new byte[30001];
    private final List<Integer> types = new CopyOnWriteArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void handleMessage(Message msg) {
            types.add(msg.getData().getInt("type"));
        }
    };
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        new Random(7).nextBytes(data);
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        ShadowStatFs.registerStats(dir, 100, 100, 100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadTask init(String url, String fileName) {
        DownloadTask task = new DownloadTask(fileName);
        assertEquals(-1, task.initDownload(url, dir.getPath(), fileName, listener, 3,
                RuntimeEnvironment.getApplication()));
        return task;
    }

    private int download(String url) throws Exception {
        return init(url, "f.bin").startDownload();
    }

    private void await(int type, int count) throws InterruptedException {
        Wait.until(() -> types.stream().filter(t -> t == type).count() >= count);
    }

    @Test
    public void downloadsInThreeRangesWithProgressAndCompletion() throws Exception {
        DownloadTask task = init(server.putFile("f.bin", data), "f.bin");
        // a second task set up meanwhile downloads its own file
        byte[] notes = Arrays.copyOf(data, 13456);
        DownloadTask other = init(server.putFile("notes.txt", notes), "notes.txt");
        task.startDownload();
        other.startDownload();
        await(3, 2);
        assertTrue(types.contains(1));
        assertEquals(6, server.ranges.size());
        assertTrue(server.ranges.contains("bytes=20002-30000"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "f.bin").toPath()));
        assertArrayEquals(notes, Files.readAllBytes(new File(dir, "notes.txt").toPath()));
    }

    @Test
    public void stopsAfterFiveRetriesThenResumesFromSavedRecords() throws Exception {
        String url = server.putFile("f.bin", data);
        server.brokenFrom = 15000;
        download(url);
        await(2, 2);
        // 3 first ranges, then one new connection for each of the 5 allowed retries
        assertEquals(8, server.ranges.size());
        assertFalse(types.contains(3));
        assertTrue(new DownloadDao(RuntimeEnvironment.getApplication()).hasRecord(url, data.length));

        server.brokenFrom = Integer.MAX_VALUE;
        server.ranges.clear();
        types.clear();
        download(url);
        await(3, 1);
        assertTrue(types.contains(3));
        assertEquals(2, server.ranges.size());
        assertTrue(server.ranges.contains("bytes=15000-20001"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "f.bin").toPath()));
        assertFalse(new DownloadDao(RuntimeEnvironment.getApplication()).hasRecord(url, data.length));
    }

    @Test
    public void chunksThatCannotBeWrittenFailTheDownloadAndAreFetchedAgainOnResume() throws Exception {
        String url = server.putFile("f.bin", data);
        DownloadTask task = init(url, "f.bin");
        // the disk refuses every write
        Field outputFile = DownloadTask.class.getDeclaredField("outputFile");
        outputFile.setAccessible(true);
        outputFile.set(task, new RandomAccessFile(new File(dir, "f.bin"), "r"));
        task.startDownload();
        await(2, 1);
        Thread.sleep(200);
        assertFalse(types.contains(3));

        types.clear();
        download(url);
        await(3, 1);
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "f.bin").toPath()));
    }
}
