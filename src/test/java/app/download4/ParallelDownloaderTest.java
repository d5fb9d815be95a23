/*
 * Serves a 10000-byte file from a local HttpServer that answers "bytes=a-b" Range headers with 206
 * and that exact slice, and records every Range header it sees. ParallelDownloader with two blocks
 * is then checked three ways: a fresh download, a resume from saved block positions in a partly
 * filled file, and a server that ignores the end of each range. Each case must end with the whole
 * file on disk, the full size returned and the listener's finish call.
 */
package app.download4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.error.CodedException;
import com.sun.net.httpserver.HttpServer;

import download.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloading a camera file over HTTP in blocks: a fresh download fetches every block, and a
 * download resumed from saved block positions asks only for the missing ranges and ends with the
 * whole file.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallelDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String url;
    /**
     * Filled with i * 31 + 7 cast to a byte, so a block written at the wrong offset shows up as a
     * mismatch.
     */
    private final byte[] content = new byte[10000];
    /**
     * The handler runs on server threads while blocks download in parallel, hence the synchronized
     * list.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31 + 7);
        }
        // Port 0 takes any free port, which the URL then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/DCIM/clip.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = content.length - 1;
            int code = 200;
            if (range != null) {
                ranges.add(range);
                // Only a closed "bytes=a-b" range is parsed. Any other form is still recorded but
                // gets the whole file with 200.
                Matcher m = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range);
                if (m.matches()) {
                    start = Integer.parseInt(m.group(1));
                    end = Integer.parseInt(m.group(2));
                    code = 206;
                }
            }
            // For "bytes=5000-9999" this sends 9999 − 5000 + 1 = 5000 bytes.
            exchange.sendResponseHeaders(code, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, start, end - start + 1);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/DCIM/clip.mp4";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder implements DownloadListener {
        /**
         * Stays -1 if onStart is never called.
         */
        long total = -1;
        String finished;
        String failed;

        @Override public void onStart(long totalSize) { total = totalSize; }
        @Override public void onDownloadSize(long downloadSize) { }
        @Override public void onFinish(String localPath) { finished = localPath; }
        @Override public void onStopped(String url, String localPath) { }
        @Override public void onDownError(CodedException error, String path) { failed = path; }
        @Override public boolean isInterrupt() { return false; }
    }

    @Test
    public void downloadsAllBlocks() throws Exception {
        // The "phone" folder does not exist yet, so the final read works only if the download
        // creates it.
        File local = new File(tmp.getRoot(), "phone/clip.mp4");
        Recorder recorder = new Recorder();

        // Two blocks split 10000 bytes into 0-4999 and 5000-9999, the two ranges checked below.
        long size = new ParallelDownloader(url, null, local, 2).download(recorder);

        assertEquals(content.length, size);
        assertEquals(content.length, recorder.total);
        // The finish callback gets the file name, not the full path.
        assertEquals("clip.mp4", recorder.finished);
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
        assertTrue(ranges.contains("bytes=0-4999") && ranges.contains("bytes=5000-9999"));
    }

    @Test
    public void resumesFromSavedBlockPositions() throws Exception {
        File local = new File(tmp.getRoot(), "clip.mp4");
        // Leaves bytes 3000 to 4999 unwritten in a file of full length.
        try (RandomAccessFile raf = new RandomAccessFile(local, "rw")) {
            raf.setLength(content.length);
            raf.write(content, 0, 3000);
            raf.seek(5000);
            raf.write(content, 5000, 5000);
        }
        Recorder recorder = new Recorder();

        // With these saved values the only request may be "bytes=3000-4999", the gap in the file,
        // since the ranges list must hold exactly that one entry.
        ParallelDownloader downloader = new ParallelDownloader(url, "1,2", "3000,5000", local, 2);
        long size = downloader.download(recorder);

        assertEquals(content.length, size);
        assertEquals(Collections.singletonList("bytes=3000-4999"), ranges);
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
        assertEquals("clip.mp4", recorder.finished);
    }

    @Test
    public void eachBlockStopsAtItsEndWhenTheCameraSendsTheWholeTail() throws Exception {
        // Reads only the start of each Range and sends from there to the end of the file, so the
        // block asking for 0-4999 gets all 10000 bytes.
        server.createContext("/DCIM/tail.mp4", exchange -> {
            Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            int start = m.lookingAt() ? Integer.parseInt(m.group(1)) : 0;
            exchange.sendResponseHeaders(m.lookingAt() ? 206 : 200, content.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, start, content.length - start);
            }
        });
        File local = new File(tmp.getRoot(), "tail.mp4");
        Recorder recorder = new Recorder();

        long size = new ParallelDownloader(url.replace("clip", "tail"), null, local, 2).download(recorder);

        // A size of exactly 10000 shows the blocks' counts added up to the file, not to everything
        // the server sent.
        assertEquals(content.length, size);
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
        assertEquals("tail.mp4", recorder.finished);
    }
}
