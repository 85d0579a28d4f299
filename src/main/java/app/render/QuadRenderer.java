/*
 * Fills a float buffer with four corner points spanning -1 to 1 and draws them as one triangle
 * strip. The strip's two triangles cover the whole square.
 */
package app.render;

import android.opengl.GLES20;

import com.bumptech.glide.f_2;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import glutil.GlDebug;

/**
 * Draws a full-screen quad as a triangle strip.
 */
public final class QuadRenderer extends VertexBase {

    /**
     * Store the vertex data.
     */
    public static final float[] QUAD_COORDS = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public final FloatBuffer vertexBuffer;

    public QuadRenderer() {
        // 8 is the length of QUAD_COORDS: four vertices of two floats each.
        vertexBuffer = f_2.H(8);
        // After put, the position sits at the end; clear below resets it to 0 and the limit to the
        // capacity, so drawing reads every coordinate.
        vertexBuffer.put(QUAD_COORDS);
        ((Buffer) vertexBuffer).clear();
    }

    @Override
    public final FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    /**
     * Render the quad.
     */
    @Override
    public final void draw() {
        GlDebug.checkGlError("glDrawArrays start");
        // The vertex count is limit divided by coordinates per vertex, for example 8 / 2 = 4
        // corners.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, getVertexBuffer().limit() / getCoordsPerVertex());
        GlDebug.checkGlError("glDrawArrays end");
    }
}
