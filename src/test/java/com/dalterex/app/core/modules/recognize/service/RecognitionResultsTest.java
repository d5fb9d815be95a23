/*
 * Tests AiRecognizeService's local store of recognition results, with the app started before and
 * stopped after each test. Results are saved under a photo's path, read back, listed through
 * findTopCount, counted, and removed with deleteAnalyzedResultByList. found builds a one-animal
 * result, and photo creates an empty file so the service sees a real path. The tests rely on three
 * behaviours: a second save replaces a photo's entry, an empty result clears it, and photos whose
 * files are gone drop out of the listing.
 */
package com.dalterex.app.core.modules.recognize.service;

import static org.junit.Assert.*;

import app.api.CloudJobs;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.recognize.model.RecognizeResult;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.File;
import java.util.*;

/**
 * Recognition results (jobs.md 1.S): what the recognizing screens get back for a photo is kept per photo in the
 * app's database, listed as the album's AI section, and removed with the photo (only the app's own copy is deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionResultsTest {
    /**
     * Taken from getInstance after startApp, so it works on the freshly started app.
     */
    private AiRecognizeService recognize;

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        recognize = AiRecognizeService.getInstance();
    }

    @After
    public void stopApp() {
        CloudJobs.stopApp();
    }

    /**
     * One result holding one animal with the given English name at confidence 0.9; the tests
     * compare only the name.
     */
    private static List<RecognizeResult> found(String name) {
        RecognizeResult result = new RecognizeResult();
        RecognizeResult.AnimaInfo animal = new RecognizeResult.AnimaInfo();
        animal.animaNameEn = name;
        animal.confidence = 0.9;
        result.animaInfos = Collections.singletonList(animal);
        return Collections.singletonList(result);
    }

    /**
     * mkdirs runs first so the file can be created even when its folder does not exist yet. The
     * file stays empty because only its path and its existence matter here.
     */
    private static File photo(String dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    @Test
    public void resultsAreKeptPerPhotoAndListedInTheAiSection() throws Exception {
        File bird = photo(StorageMgr.DEV_AI_RECOGNIZE_PATH, "bird.jpg");
        recognize.saveAnalyzedResultToDb(bird.getPath(), found("Sparrow"));
        recognize.saveAnalyzedResultToDb(bird.getPath(), found("Robin"));      // analysed again

        // The second save replaced the first: the cached result names Robin, and the listing still
        // holds a single entry for the photo.
        assertEquals("Robin", recognize.fetchLocalCacheRecognizingData(bird.getPath()).get(0).animaInfos.get(0).animaNameEn);
        List<VBaseFile> ai = recognize.findTopCount(10);
        assertEquals(1, ai.size());
        assertEquals(bird.getPath(), ai.get(0).getLocalUrl());

        recognize.saveAnalyzedResultToDb(bird.getPath(), Collections.emptyList());   // failed analysis clears it
        assertNull(recognize.fetchLocalCacheRecognizingData(bird.getPath()));
    }

    @Test
    public void deletingRemovesOnlyTheAppsOwnCopyAndGoneFilesDropOut() throws Exception {
        File own = photo(StorageMgr.DEV_AI_RECOGNIZE_PATH, "own.jpg");
        // A photo outside the app's recognize folder, written under the app's files dir in DCIM.
        File users = photo(RuntimeEnvironment.getApplication().getFilesDir() + "/DCIM", "users.jpg");
        File gone = photo(StorageMgr.DEV_AI_RECOGNIZE_PATH, "gone.jpg");
        for (File f : new File[]{own, users, gone}) recognize.saveAnalyzedResultToDb(f.getPath(), found("Cat"));
        // gone is deleted after its result is saved, so the listing of 2 leaves it out.
        assertTrue(gone.delete());

        List<VBaseFile> ai = recognize.findTopCount(10);
        assertEquals(2, ai.size());
        // Deleting removes own from disk but keeps users' file, and every stored result is gone,
        // so count reads 0.
        assertTrue(recognize.deleteAnalyzedResultByList(ai));
        assertFalse(own.exists());
        assertTrue(users.exists());
        assertEquals(0, recognize.count());
        // An empty list deletes nothing and returns false.
        assertFalse(recognize.deleteAnalyzedResultByList(Collections.emptyList()));
    }
}
