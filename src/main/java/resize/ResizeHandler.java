/*
 * Base for drag handlers holding up to two Edge constants and one reused EdgePair. pickEdgePair
 * rewrites that pair in place, and applyResize reads whatever order it last set, which is the
 * constructor order until then.
 */
package resize;

import android.graphics.RectF;

import math.FloatMath;

import edge.Edge;
import edge.EdgePair;

public abstract class ResizeHandler {
    public Edge firstEdge;
    public Edge secondEdge;
    /**
     * A single instance, so every reference returned by getEdgePair sees later reorders.
     */
    public EdgePair edgePair;

    public ResizeHandler(Edge Edge, Edge edge2) {
        firstEdge = Edge;
        secondEdge = edge2;
        edgePair = new EdgePair(Edge, edge2);
    }

    public EdgePair getEdgePair(){
        return edgePair;
    }

    /**
     * Puts the second edge first when computeDistance exceeds dist2.
     */
    public EdgePair pickEdgePair(float x, float y, float dist2) {
        if(computeDistance(x, y) > dist2){
            edgePair.first = secondEdge;
            edgePair.second = firstEdge;
        }
        else{
            edgePair.first = firstEdge;
            edgePair.second = secondEdge;
        }
        return edgePair;
    }

    /**
     * Builds two corner points from the shared edge positions. The pointer x replaces left's x
     * when secondEdge is LEFT, and the pointer y replaces top's y when firstEdge is TOP. RIGHT and
     * BOTTOM work the same way; null edges replace nothing.
     */
    public final float computeDistance(float x, float y) {


        float cx = (secondEdge == Edge.LEFT ? x : Edge.LEFT.position());
        float cy = (firstEdge == Edge.TOP ? y : Edge.TOP.position());
        float cx2 = (secondEdge == Edge.RIGHT ? x : Edge.RIGHT.position());
        float cy2 = (firstEdge == Edge.BOTTOM ? y : Edge.BOTTOM.position());
        return FloatMath.distance(cx, cy, cx2, cy2);
    }

    /**
     * Null edges are skipped, and each present edge is adjusted with a last argument of 1.
     */
    public void applyResize(float x, float y, RectF bounds, float minSize) {
        EdgePair pair = getEdgePair();
        Edge first = pair.first;
        Edge second = pair.second;
        if(first != null) {
            first.adjust(x, y, bounds, minSize, 1);
        }
        if(second != null) {
            second.adjust(x, y, bounds, minSize, 1);
        }
    }

    public abstract void resize(float x, float y, float dist2, RectF bounds, float minSize);
}
