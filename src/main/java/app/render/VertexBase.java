/*
 * Fixes two coordinates per vertex for every subclass; the getter is final, so subclasses cannot
 * change it.
 */
package app.render;

import shapes.Shape;

/**
 * Vertex data with two coordinates per vertex.
 */
public abstract class VertexBase extends Shape {

    public final int coordsPerVertex = 2;

    public VertexBase() {
        super(1);
    }

    @Override
    public final int getCoordsPerVertex() {
        return coordsPerVertex;
    }
}
