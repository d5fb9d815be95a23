/*
 * Mirrors HorizontalResizer for top and bottom, but the half-delta is (min(verticalHandle, dist2)
 * - horizontalHandle) / 2. For example, verticalHandle 60, dist2 100 and horizontalHandle 40 give
 * 10 per side. Both near checks can run in one call.
 */
package resize;

import android.graphics.RectF;

import math.FloatMath;

import edge.Edge;

public class VerticalResizer extends ResizeHandler{
    public Edge edge;
    public VerticalResizer(Edge left) {
        // The edge becomes the second of the pair, with a null first edge.
        super(null, left);
        this.edge = left;
    }

    @Override
    public void resize(float x, float y, float dist2, RectF bounds, float minSize) {
        edge.adjust(x, y, bounds, minSize, dist2);
        Edge top = Edge.TOP;
        float origTop = top.position();
        Edge bottom = Edge.BOTTOM;
        float origBottom = bottom.position();
        float deltaHeight = (FloatMath.min(Edge.verticalHandle(), dist2) - Edge.horizontalHandle())/2;
        top.setBound(origTop - deltaHeight);
        bottom.setBound(origBottom + deltaHeight);
        if(top.isNear(bounds, minSize) && !edge.isBlocked(top, bounds, dist2)){
            bottom.setPosition(-top.computeOffset(bounds));
            edge.normalize(dist2);
        }
        if(bottom.isNear(bounds, minSize) && !edge.isBlocked(bottom, bounds, dist2)){
            top.setPosition(-bottom.computeOffset(bounds));
            edge.normalize(dist2);
        }
    }
}
