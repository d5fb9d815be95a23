/*
 * Adjusts one edge to the pointer, then widens the left and right bounds by (max(horizontalHandle,
 * dist2) - verticalHandle) / 2 each, e.g. (100 - 60) / 2 = 20 per side. For each side near the
 * bounds and not blocking the edge, the opposite side takes the negated offset and the edge is
 * normalized. Both checks can run in one call.
 */
package resize;

import android.graphics.RectF;

import math.FloatMath;

import edge.Edge;

public class HorizontalResizer extends ResizeHandler {
    public Edge edge;
    public HorizontalResizer(Edge edge) {
        // The edge becomes the first of the pair, with no second edge.
        super(edge, null);
        this.edge = edge;
    }

    @Override
    public void resize(float x, float y, float dist2, RectF bounds, float minSize) {
        edge.adjust(x, y, bounds, minSize, dist2);
        Edge left = Edge.LEFT;
        float origLeft = left.position();
        Edge right = Edge.RIGHT;
        float origRight = right.position();

        float deltaWidth = (FloatMath.max(Edge.horizontalHandle(), dist2) - Edge.verticalHandle())/2;
        left.setBound(origLeft - deltaWidth);
        right.setBound(origRight + deltaWidth);
        if(left.isNear(bounds, minSize) && !edge.isBlocked(left, bounds, dist2)){
            right.setPosition(-left.computeOffset(bounds));
            edge.normalize(dist2);
        }
        if(right.isNear(bounds, minSize) && !edge.isBlocked(right, bounds, dist2)){
            left.setPosition(-right.computeOffset(bounds));
            edge.normalize(dist2);
        }
    }
}
