/*
 * Drags a corner: the first edge from pickEdgePair follows the pointer and the other is normalized
 * with dist2. When that other edge nears the bounds, computeOffset is called and the first edge is
 * normalized again.
 */
package resize;

import android.graphics.RectF;

import edge.Edge;
import edge.EdgePair;

public class CornerResizer extends ResizeHandler {
    public CornerResizer(Edge Edge, Edge edge2) {
        super(Edge, edge2);
    }

    @Override
    public void resize(float x, float y, float dist2, RectF bounds, float minSize) {
        EdgePair pair = pickEdgePair(x, y, dist2);
        Edge first = pair.first;
        Edge second = pair.second;
        first.adjust(x, y, bounds, minSize, dist2);
        second.normalize(dist2);
        if(second.isNear(bounds, minSize)) {
            second.computeOffset(bounds);
            first.normalize(dist2);
        }
    }
}
