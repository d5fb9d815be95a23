/*
 * Moves the crop edges to follow the pointer, ignoring the handle pair and dist2. It then corrects
 * one edge per axis when the shared Edge positions come near the bounds.
 */
package resize;

import android.graphics.RectF;

import edge.Edge;

public class CenterResizer extends ResizeHandler {
    public CenterResizer() {
        super(null, null);
    }


    @Override
    public void resize(float x, float y, float dist2, RectF bounds, float minSize) {
        applyResize(x, y, bounds, minSize);
    }
    @Override
    public void applyResize(float x, float y, RectF bounds, float minSize) {
        Edge left = Edge.LEFT;
        float origLeft = left.position();
        Edge top = Edge.TOP;
        float origTop = top.position();
        Edge right = Edge.RIGHT;
        float origRight = right.position();
        Edge bottom = Edge.BOTTOM;
        float origBottom = bottom.position();

        // Pointer offset from the current centre: edges at 100 and 300 with x = 250 give a centre
        // of 200 and newX = 50.
        float newX = x - (origLeft + origRight) / 2;
        float newY = y - (origTop + origBottom) / 2;

        left.setPosition(newX);
        top.setPosition(newY);
        right.setPosition(newX);
        bottom.setPosition(newY);

        // Left is checked before right and top before bottom, so at most one correction runs per
        // axis.
        if(left.isNear(bounds, minSize)){
            right.setPosition(left.computeOffset(bounds));
        }
        else if(right.isNear(bounds, minSize)){
            left.setPosition(right.computeOffset(bounds));
        }
        if(top.isNear(bounds, minSize)){
            bottom.setPosition(top.computeOffset(bounds));
        }
        else if(bottom.isNear(bounds, minSize)){
            top.setPosition(bottom.computeOffset(bounds));
        }
    }
}
