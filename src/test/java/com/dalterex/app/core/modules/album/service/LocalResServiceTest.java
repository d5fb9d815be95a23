/*
 * Exercises the local album service against real files written into the app's image and video
 * folders. Each test starts the app, takes the service from AlbumService, and stops the app
 * afterwards. Files reach the album in one of two ways: a folder scan (initDelay) or registering a
 * single path (newFileSave). The tests then check the stored image and video lists, the per-type
 * counts, favourite marking and the files on disk.
 */
package com.dalterex.app.core.modules.album.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.CloudJobs;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

import devices.Mp4ClipWriter;

/** The local album: photos in the phone's media folder, a downloaded clip, favourites and delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalResServiceTest {

    /**
     * Fetched again in every test, because each test starts a new app.
     */
    private LocalResService album;

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        album = DalterexSDK.getModule(AlbumService.class).localResService;
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    /** A photo of noise, large enough (over 200 KB) for the album to take it. */
    private static File photo(String name, int side) throws Exception {
        // Random pixels keep a JPEG close to incompressible, so its size grows with the side
        // squared: 600 gives 360,000 pixels, while 40 gives only 1,600.
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with the side makes each size produce the same bytes on every run.
        Random random = new Random(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // Written straight into the folder that the scan in initDelay reads, so the file is found
        // without being registered.
        File file = new File(StorageMgr.USER_IMG_PATH, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void largePhotosInTheMediaFolderAreListedAfterAScanSmallOnesAreNot() throws Exception {
        File big = photo("IMG_big.jpg", 600);
        File small = photo("IMG_small.jpg", 40);
        // The scan is expected to finish before initDelay returns, because the assertions follow
        // it directly.
        album.initDelay();
        assertEquals(1, album.getDbAllImages().size());
        assertEquals(big.getAbsolutePath(), album.getDbAllImages().get(0).getLocalUrl());
        assertEquals(1, album.queryResCount(LocalResService.RES_TYPE_IMG));
        // The small photo is left out of the records but stays on disk.
        assertTrue(small.exists());
    }

    @Test
    public void favouritePhotoIsCountedInTheFavouritesSection() throws Exception {
        // newFileSave records one path without a scan and returns the record that later calls
        // take.
        VBaseFile saved = album.newFileSave(photo("IMG_fav.jpg", 600).getAbsolutePath());
        // true marks the record as a favourite and false unmarks it, so the count goes from 1 to
        // 0.
        album.favoritesFileList(Collections.singletonList(saved), true);
        assertEquals(1, album.queryResCount(LocalResService.RES_TYPE_FAVORITES));
        album.favoritesFileList(Collections.singletonList(saved), false);
        assertEquals(0, album.queryResCount(LocalResService.RES_TYPE_FAVORITES));
    }

    @Test
    public void deleteRemovesTheFileAndItsRecord() throws Exception {
        File file = photo("IMG_del.jpg", 600);
        // A .jpg path yields an image record, so the cast holds.
        VImage saved = (VImage) album.newFileSave(file.getAbsolutePath());
        album.deleteAlbumFiles(Collections.singletonList(saved));
        assertFalse(file.exists());
        // The record passed in is flagged as well, not only the stored copy.
        assertTrue(saved.isDeleted());
        assertEquals(0, album.queryResCount(LocalResService.RES_TYPE_IMG));
        assertTrue(album.getDbAllImages().isEmpty());
    }

    @Test
    public void downloadedClipGetsItsThumbnailAndStaysListedAfterAScan() throws Exception {
        File clip = new File(StorageMgr.USER_VIDEO_PATH, "2026_1214_192054_001.MP4"); // a camera's clip, downloaded
        // The clip's bytes come from Mp4ClipWriter, so its duration and thumbnail are read from
        // real MP4 content.
        Files.write(clip.toPath(), Mp4ClipWriter.clip(1710490500000L, 0, Mp4ClipWriter.Gps.NOVATEK));
        album.newFileSave(clip.getAbsolutePath());
        album.initDelay(); // the scan at the app's next start
        assertTrue(clip.exists());
        assertEquals(1, album.getDbAllVideos().size());
        VVideo listed = album.getDbAllVideos().get(0);
        // The expected 10 comes from the clip's own content, not from its file name.
        assertEquals(10, listed.getDuration());
        assertTrue(new File(listed.getThumbnailPath()).exists());
    }
}
