/*
 * Builds the album tab's preview data and then pushes it into the owning AlbumTabFragment.
 * doInBackground fills the fragment's eight package-private section lists, each capped at
 * AlbumTabFragment.MAX_SHOW_NUM and sorted, and writes one total per section into the counts
 * array. onPostExecute then reads those same fields back to set each section's label and
 * thumbnails, so it depends on doInBackground having run first on the same instance. All view and
 * service access goes through the fragment's static accessors.
 */
package com.dalterex.app.ui.activity.fragment;

import com.dalterex.app.R;

import app.task.BackgroundTask;

import android.view.View;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;

public class AlbumDataLoader extends BackgroundTask<Void, Void> {
    public final AlbumTabFragment owner;
    /**
     * Shared between the two methods and indexed in section order: video, image, warn, pip, audio,
     * AI recognition, favorite, park. The caller must pass at least eight slots, because
     * doInBackground writes indexes 0 to 7.
     */
    public final long counts[];

    public AlbumDataLoader(AlbumTabFragment fragment, long[] _counts ) {
        super();
        owner = fragment;
        counts = _counts;
    }

    @Override
    public Void doInBackground(Void nouse) {
        // Query code 2 supplies the video section, and the cast assumes the service returns VVideo
        // elements for that code. Every non-null list here is sorted in its elements' natural
        // order before display.
        owner.videoList = (List<VVideo>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 2);
        Collections.sort(owner.videoList);

        int imgTotalCnt = AlbumTabFragment.getResService(owner).dbAllImages.size();
        // Images use the service's cached dbAllImages and fall back to query code 1 only when that
        // cache is empty. With 10 cached images the section gets subList(0, 4); with 3 it gets all
        // 3. Because subList is a view, the sort below reorders those entries inside dbAllImages
        // itself.
        if(imgTotalCnt > 0)
            owner.imageList = AlbumTabFragment.getResService(owner).dbAllImages.subList(0, Math.min(imgTotalCnt, AlbumTabFragment.MAX_SHOW_NUM) );
        else
            owner.imageList = (List<VImage>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 1);
        Collections.sort(owner.imageList);

        int warnTotalCnt = AlbumTabFragment.getResService(owner).warnVideoFiles.size();
        // Same cache-first rule as images, using warnVideoFiles and falling back to query code 3.
        if(warnTotalCnt>0)
            owner.warnList = AlbumTabFragment.getResService(owner).warnVideoFiles.subList(0, Math.min(warnTotalCnt, AlbumTabFragment.MAX_SHOW_NUM));
        else
            owner.warnList = (List<VVideo>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 3);
        Collections.sort(owner.warnList);

        int pipTotalCnt = AlbumTabFragment.getResService(owner).pipVideoFiles.size();
        // With no pip files, pipList is set to null, which fillFileListView renders as a
        // placeholder.
        if(pipTotalCnt > 0){
            owner.pipList = AlbumTabFragment.getResService(owner).pipVideoFiles.subList(0, Math.min(pipTotalCnt, AlbumTabFragment.MAX_SHOW_NUM));
            Collections.sort(owner.pipList);
        } else {
            owner.pipList = null;
        }

        // Audio, AI recognition, favorite and park have no cached list and always query, with
        // codes 5, 8, 7 and 9.
        owner.audioList = (List<VVideo>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 5);
        Collections.sort(owner.audioList);

        owner.aiRecognitionList = (List<VBaseFile>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 8);
        Collections.sort(owner.aiRecognitionList);

        owner.favoriteList = (List<VBaseFile>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 7);
        Collections.sort(owner.favoriteList);

        owner.parkList = (List<VBaseFile>) AlbumTabFragment.getResService(owner).queryResTopSizeExist(AlbumTabFragment.MAX_SHOW_NUM, 9);
        Collections.sort(owner.parkList);

        // Count codes match the list codes above, except pip, which is counted with code 4
        // although its list comes from pipVideoFiles. Totals are not capped, so a label can read
        // 12 while only 4 thumbnails load.
        counts[0] = AlbumTabFragment.getResService(owner).queryResCount(2);
        counts[1] = AlbumTabFragment.getResService(owner).queryResCount(1);
        counts[2] = AlbumTabFragment.getResService(owner).queryResCount(3);
        counts[3] = AlbumTabFragment.getResService(owner).queryResCount(4);
        counts[4] = AlbumTabFragment.getResService(owner).queryResCount(5);
        counts[5] = AlbumTabFragment.getResService(owner).queryResCount(8);
        counts[6] = AlbumTabFragment.getResService(owner).queryResCount(7);
        counts[7] = AlbumTabFragment.getResService(owner).queryResCount(9);
        return null;
    }

    @Override
    public void onPostExecute(Void nouse) {
        // Only the first five totals decide the empty state. Files counted only under AI
        // recognition, favorite or park still leave the empty layout visible when the other five
        // are zero.
        boolean isListEmpty = counts[0] == 0 && counts[1] == 0 &&
                counts[2] == 0 && counts[3] == 0 && counts[4] == 0;
        AlbumTabFragment.getEmptyLayout(owner).setVisibility(isListEmpty ? View.VISIBLE : View.GONE);

        // The container is shown and the wait view hidden on every run, which clears the wait view
        // that onTabFragmentAppear shows while the module is not ready.
        AlbumTabFragment.getContainerLayout(owner).setVisibility(View.VISIBLE);
        AlbumTabFragment.getWaitView(owner).setVisibility(View.GONE);

        // The section codes passed to fillFileListFor are the FileTag.type values used by click
        // handling, not the query codes. Park, for example, is queried with 9, counted in
        // counts[7] and rendered as type 3.
        AlbumTabFragment.getVideoNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[0]));
        AlbumTabFragment.fillFileListFor(owner, owner.videoList, 0, AlbumTabFragment.getVideoContainerLayout(owner));

        AlbumTabFragment.getImageNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[1]));
        AlbumTabFragment.fillFileListFor(owner, owner.imageList, 1, AlbumTabFragment.getImageContainerLayout(owner));

        AlbumTabFragment.getWarnNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[2]));
        AlbumTabFragment.fillFileListFor(owner, owner.warnList, 2, AlbumTabFragment.getWarnContainerLayout(owner));

        AlbumTabFragment.getPipNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[3]));
        AlbumTabFragment.fillFileListFor(owner, owner.pipList, 4, AlbumTabFragment.getPipContainerLayout(owner));

        AlbumTabFragment.getAudioNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[4]));
        AlbumTabFragment.fillFileListFor(owner, owner.audioList, 5, AlbumTabFragment.getAudioContainerLayout(owner));

        AlbumTabFragment.getAiRecognitionNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[5]));
        AlbumTabFragment.fillFileListFor(owner, owner.aiRecognitionList, 7, AlbumTabFragment.getAiRecognitionContainerLayout(owner));

        AlbumTabFragment.getFavoriteNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[6]));
        AlbumTabFragment.fillFileListFor(owner, owner.favoriteList, 6, AlbumTabFragment.getFavoriteContainerLayout(owner));

        AlbumTabFragment.getParkNumTv(owner).setText(MessageFormat.format(owner.getString(R.string.album_num_tip), counts[7]));
        AlbumTabFragment.fillFileListFor(owner, owner.parkList, 3, AlbumTabFragment.getParkContainerLayout(owner));
    }
}
