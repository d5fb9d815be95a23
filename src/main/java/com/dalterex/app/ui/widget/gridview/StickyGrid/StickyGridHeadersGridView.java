/*
 * Turns a sectioned adapter into grid rows by wrapping it: setAdapter replaces any
 * StickyHeaderAdapter with a HeaderWrapper, whose rebuild flattens the inner positions into a
 * cells list of item, header and filler entries. getView turns a header entry into a HeaderCell
 * that measures itself as wide as the grid. Filler entries become FillerCells that copy the height
 * of their section's header through rowHeaders, so the row lines up. rebuild must run again
 * whenever columns or the inner data change, which setNumColumns and the observer registered on
 * the inner adapter do.
 */
package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows a full-width header row above each section of a StickyHeaderAdapter. The
 * rows are made by wrapping the adapter: each section starts on a new row with its header in the
 * first cell (drawn across the row) and empty fillers in the other cells. Grid positions seen by
 * item listeners are the wrapped ones; getItemAtPosition gives the adapter's item for item cells
 * and null for header and filler cells.
 */
public class StickyGridHeadersGridView extends GridView {
    private OnHeaderClickListener onHeaderClickListener;
    /**
     * Starts at 1 so the modulo in rebuild never divides by zero before a column count is known.
     */
    private int columns = 1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long headerIndex);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // GridView.AUTO_FIT (-1) or 0 is passed to the grid but ignored here, so the cell layout
        // keeps the last positive count.
        if (numColumns > 0) {
            columns = numColumns;
            ListAdapter adapter = getAdapter();
            if (adapter instanceof HeaderWrapper) {
                ((HeaderWrapper) adapter).rebuild();
                ((HeaderWrapper) adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Read before wrapping, because the HeaderWrapper constructor runs rebuild immediately and
        // needs the current column count.
        if (getNumColumns() > 0) {
            columns = getNumColumns();
        }
        if (adapter instanceof StickyHeaderAdapter) {
            adapter = new HeaderWrapper((StickyHeaderAdapter) adapter);
        }
        super.setAdapter(adapter);
    }

    /** Header cell: measures itself as wide as the grid so the header spans the row. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's width minus this cell's own padding; before the grid has been laid
            // out that width is 0, so the given spec is used instead.
            int width = StickyGridHeadersGridView.this.getWidth() - getPaddingLeft() - getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Filler cell: empty, as tall as the header of its row (or zero at the end of a section). */
    private static class FillerCell extends View {
        View header;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Fillers in a header row point at that row's HeaderCell; fillers that close a section
            // have no header and measure 0 high.
            int height = header != null ? header.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderWrapper extends BaseAdapter {
        private static final int KIND_ITEM = 0;
        private static final int KIND_HEADER = 1;
        private static final int KIND_FILLER = 2;

        private final StickyHeaderAdapter inner;
        /** For each wrapped position: the kind and the inner position (first item for a header). */
        private final List<int[]> cells = new ArrayList<>();
        /**
         * Indexed by header index and filled as getView makes header cells, so a filler only finds
         * its header once that header has been built.
         */
        private final List<View> rowHeaders = new ArrayList<>();

        HeaderWrapper(StickyHeaderAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        void rebuild() {
            cells.clear();
            int count = inner.getCount();
            // Starts at -1 so the first section gets header index 0.
            int headerIndex = -1;
            long lastId = 0;
            int inRow = 0;
            for (int i = 0; i < count; i++) {
                long id = inner.getHeaderId(i);
                // The i == 0 check opens the first section whatever lastId holds. Only
                // neighbouring equal ids share a section, so an id that comes back later opens a
                // new header. Example with 3 columns and ids A,A,A,A,B: H F F, I0 I1 I2, I3 F F, H
                // F F, I4, which makes 13 cells.
                if (i == 0 || id != lastId) {
                    // Close the row of the section before, then put the header row.
                    if (inRow != 0) {
                        // Pads the unfinished last row of the previous section so the next header
                        // starts at column 0.
                        for (; inRow < columns; inRow++) {
                            cells.add(new int[]{KIND_FILLER, i - 1, -1});
                        }
                    }
                    headerIndex++;
                    cells.add(new int[]{KIND_HEADER, i, headerIndex});
                    for (int c = 1; c < columns; c++) {
                        // These fillers fill the rest of the header row and carry its header
                        // index, so they match the header's height.
                        cells.add(new int[]{KIND_FILLER, i, headerIndex});
                    }
                    inRow = 0;
                    lastId = id;
                }
                cells.add(new int[]{KIND_ITEM, i, headerIndex});
                // Counts the items in the current row; 0 means the row has just been filled and
                // needs no padding.
                inRow = (inRow + 1) % columns;
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] cell = cells.get(position);
            return cell[0] == KIND_ITEM ? inner.getItem(cell[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] cell = cells.get(position);
            // Header and filler cells have no inner item, so they report -1.
            return cell[0] == KIND_ITEM ? inner.getItemId(cell[1]) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are disabled, so the grid's item click never fires for them;
            // header taps go through the HeaderCell's own click listener instead.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] cell = cells.get(position);
            return cell[0] == KIND_ITEM && inner.isEnabled(cell[1]);
        }

        @Override
        public int getViewTypeCount() {
            // Inner types keep 0..n-1, headers use n and fillers n+1, so the inner adapter's types
            // must stay within 0..n-1.
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            if (cell[0] == KIND_HEADER) {
                return inner.getViewTypeCount();
            }
            if (cell[0] == KIND_FILLER) {
                return inner.getViewTypeCount() + 1;
            }
            return inner.getItemViewType(cell[1]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int[] cell = cells.get(position);
            if (cell[0] == KIND_ITEM) {
                return inner.getView(cell[1], convertView, parent);
            }
            if (cell[0] == KIND_HEADER) {
                // The view type guarantees that a recycled view here is a header view; the
                // instanceof check keeps a stray view from being cast.
                HeaderCell frame = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
                View header = inner.getHeaderView(cell[1], old, frame);
                // Views are swapped only when the inner adapter returns a new view; a reused child
                // stays in place.
                if (header != old) {
                    frame.removeAllViews();
                    frame.addView(header);
                }
                while (rowHeaders.size() <= cell[2]) {
                    rowHeaders.add(null);
                }
                // Stores the frame so fillers built after it can copy its measured height.
                rowHeaders.set(cell[2], frame);
                // Set on every bind so a recycled frame reports the header index of its current
                // section.
                frame.setOnClickListener(v -> {
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onHeaderClick(StickyGridHeadersGridView.this, v, cell[2]);
                    }
                });
                return frame;
            }
            FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
            // The bounds check covers the -1 of section-closing fillers and any header that has
            // not been built yet; both give a filler of zero height.
            filler.header = cell[2] >= 0 && cell[2] < rowHeaders.size() ? rowHeaders.get(cell[2]) : null;
            return filler;
        }
    }
}
