/*
 * Builds a flat width-by-height rectangle as a four-vertex, two-triangle Mesh. It is centred on x,
 * shifted down by offsetY and placed at z = -offsetZ, with every normal facing -z.
 */
package com.blogspot.jaltelio.tropicfree.data;

import com.blogspot.jaltelio.tropicfree.Mesh;

public final class Quad extends Mesh {
    public Quad(float width, float height, float offsetY, float offsetZ) {
        // The short form maps the texture once, with scale 1 and no v offset.
        this(width, height, offsetY, offsetZ, 1, 1, 0);
    }
    
    public Quad(float width, float height, float offsetY, float offsetZ, float uvScaleX, float uvScaleY, float uvOffsetY) {
        super(true);
        float vertices[] = {
                -width / 2 - 0, -height / 2 - offsetY, -offsetZ,
                width / 2 - 0, -height / 2 - offsetY, -offsetZ,
                -width / 2 - 0, height / 2 - offsetY, -offsetZ,
                width / 2 - 0, height / 2 - offsetY, -offsetZ,
                
        };
    
        // The bottom vertices get v = uvScaleY + uvOffsetY and the top vertices get uvOffsetY, so
        // v grows downward; for example, a uvScaleX of 2 makes u span 0 to 2.
        float uvs[] = {
            0 * uvScaleX + 0, 1 * uvScaleY + uvOffsetY,
            1 * uvScaleX + 0, 1 * uvScaleY + uvOffsetY,
            0 * uvScaleX + 0, 0 * uvScaleY + uvOffsetY,
            1 * uvScaleX + 0, 0 * uvScaleY + uvOffsetY
        };
    
        // Triangles 0,1,2 and 1,3,2 split the rectangle along the diagonal from vertex 1 (bottom
        // right) to vertex 2 (top left).
        short indices[] = {
                0,
                1,
                2,
                1,
                3,
                2,
        };
    
        setIndices(indices);
        setVertices(vertices);
        setUVs(uvs);
        setNormals(new float[] {
                0, 0, -1,
                0, 0, -1,
                0, 0, -1,
                0, 0, -1,
        });
    }
}
