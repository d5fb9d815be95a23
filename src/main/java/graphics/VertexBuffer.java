package graphics;

import app.gl2.MatrixUtils;
import app.state.IndexedState;
import app.state.MigrationHelper;

import java.nio.FloatBuffer;

/**
 * Base class for manipulating a buffer of floating point vertices
 * in a linear framework (2D/3D), associated with a transformation matrix.
 */
public abstract class VertexBuffer extends IndexedState
{
    //----------------------------------------------------------------------------//
    //--    Members
    //----------------------------------------------------------------------------//
    public final float[] matrix = MatrixUtils.copyOf(MigrationHelper.IDENTITY_MATRIX);                         //!< Move, Scale & Rotate -- Default = Identity

    /**
     * Incremented only by markUpdated; callers compare it with a value they saved to tell whether
     * the vertices changed since then.
     */
    public int updateCount;


    //----------------------------------------------------------------------------//
    //--    Get / Set
    //----------------------------------------------------------------------------//

    public final float[] getMatrix() {
        // Returns the live array, not a copy, so edits by the caller change this buffer's
        // transform directly.
        return matrix;
    }

    public abstract int getComponentCount();                //!< Get number of components per Vertex. (e.g. 2=2D, 3=3D...)

    public final int getUpdateCount() {
        return updateCount;
    }

    public abstract FloatBuffer getBuffer();                //!< Get Vertex Buffer

    public int getVertexCount() {
        // Uses limit, not capacity, so only the filled part counts; e.g. limit 12 with 3
        // components gives 4 vertices, and a remainder is dropped.
        return (getBuffer().limit() / getComponentCount());
    }

    public int getStride() {
        // Bytes per vertex, taking 4 bytes per float; 3 components give a stride of 12.
        return (4 * getComponentCount());
    }


    //----------------------------------------------------------------------------//
    //--    Operations
    //----------------------------------------------------------------------------//
    public final void markUpdated() {
        // Not synchronized; concurrent calls may lose counts.
        updateCount++;
    }


    //----------------------------------------------------------------------------//

    /**
     * Upload vertex buffer for use.
     */
    public abstract void upload();
}
