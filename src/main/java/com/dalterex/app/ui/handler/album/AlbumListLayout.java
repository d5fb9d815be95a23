/*
 * Abstract base for one tab page of an album screen. It holds the state shared by the host and its
 * subclasses: title, tab index, selection count, visibility, edit mode, one listener of each kind
 * and a list of section entries. Each subclass supplies data loading, Intent reading, view setup,
 * selection and edit-mode handling. Subclass constructors set tabIndex and title; the host then
 * drives the page through the abstract methods and is told of changes through the two listener
 * interfaces.
 */
package com.dalterex.app.ui.handler.album;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;

import app.util4.CodeMessage;
import com.dalterex.app.ui.handler.AbsHandlerViewLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AlbumListLayout extends AbsHandlerViewLayout {
    public static final int INDEX_TAB_RACE = 4;
    public int selectedCount;
    public String title;
    public boolean selectable = false;
    public boolean userVisible = false;
    public FileSelectListener fileSelectListener;
    public CountListener countListener;
    public List sections = new ArrayList();
    /**
     * Stays -1 until a subclass constructor assigns one of the INDEX_TAB constants.
     */
    public int tabIndex = -1;
    /**
     * Id of the tab label view that shows this page; the host screen sets it.
     */
    public int tabViewId;
    /**
     * True while the page is in multi-select editing.
     */
    public boolean editMode;
    public static final int INDEX_TAB_VIDEO_OR_RECYCLE = 0;
    public static final int INDEX_TAB_IMAGE_OR_EVENT = 1;
    public static final int INDEX_TAB_URGENT = 2;
    public static final int INDEX_TAB_PARK = 3;
    public static final int INDEX_TAB_PIP = 4;
    public static final int INDEX_TAB_AUDIO = 5;
    public static final int INDEX_TAB_FAVORITES = 6;
    public static final int INDEX_TAB_AI = 7;



    public AlbumListLayout(Context context) {
        super(context);
    }

    public AlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public abstract void reloadData();

    public int getSectionItemCount(){
        return sections.size();
    }


    public abstract void readIntent(Intent data);

    public void setSections(List list){
        // Null is replaced by a fresh empty list, so sections is never null and the size and
        // lookup methods need no null check. A non-null list is kept by reference, not copied.
        this.sections = list==null? new ArrayList(): list;
    }

    public CodeMessage getCodeMessage(int position) {
        // Any position outside the list, including negatives and every position on an empty list,
        // yields null instead of throwing. An entry that is not a CodeMessage would throw
        // ClassCastException on the cast.
        if(position>=0 && position<sections.size()){
            return (CodeMessage) sections.get(position);
        }
        return null;
    }

    public void setOnFileSelectListener(FileSelectListener listener){
        // Only one listener is held; a later call replaces the earlier one and null clears it.
        this.fileSelectListener = listener;
    }

    public void setOnFileSelectTypeListener(CountListener listener){
        this.countListener = listener;
    }

    public interface FileSelectListener{
        void onSelectionChanged(int count, boolean editMode, boolean allSelected);
    }

    public interface CountListener{
        void onCountChanged(int selectCount, int imageCount, int videoCount);
        void onFilesChanged();
    }

    public abstract void initViews();

    /**
     * Overrides must call super so that userVisible keeps following the host's visibility hint.
     */
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
    }

    public abstract int getFileCount();

    public abstract void selectAll();
    public abstract void clearSelection();

    public abstract void enterEditMode(View v);

    public abstract void exitEditMode();
}
