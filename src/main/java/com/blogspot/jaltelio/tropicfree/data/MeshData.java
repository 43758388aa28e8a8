/*
 * Holds the geometry for one 14-vertex mesh, mirrored about x = 0. It has five position sets,
 * cornersA to cornersE, all in the same vertex order, plus UVs, triangle indices and base colours
 * shared by every set. These are instance fields, so each MeshData builds its own arrays;
 * TropicRenderer blends the five position sets and uses the rest directly.
 */
package com.blogspot.jaltelio.tropicfree.data;

public final class MeshData {
    /**
     * Vertices 0 to 5 form the outer row across x, 6 to 9 the middle row and 10 to 13 the last
     * row. Vertices 0 and 5 are the end points that the triangles share among all three rows.
     * cornersA is the narrowest set, 0.246 wide in x.
     */
    public final float[] cornersA = new float[] {
            -0.123f, -0.013f, -0.030f,
            -0.073f, -0.013f, -0.022f,
            -0.025f, -0.013f, -0.017f,
            0.025f, -0.013f, -0.017f,
            0.073f, -0.013f, -0.022f,
            0.123f, -0.013f, -0.030f,
            -0.073f, -0.012f, -0.022f,
            -0.025f, -0.012f, -0.017f,
            0.025f, -0.012f, -0.017f,
            0.073f, -0.012f, -0.022f,
            -0.073f, -0.012f, -0.026f,
            -0.025f, -0.012f, -0.026f,
            0.025f, -0.012f, -0.026f,
            0.073f, -0.012f, -0.026f
    };
    
    /**
     * Each later set widens the same vertices: B spans x ±0.557, C ±0.929, D ±0.955 and E ±1.062.
     */
    public final float[] cornersB = new float[] {
            -0.557f, 0.023f, -0.030f,
            -0.329f, 0.019f, 0.008f,
            -0.114f, 0.011f, 0.031f,
            0.114f, 0.011f, 0.031f,
            0.329f, 0.019f, 0.008f,
            0.557f, 0.024f, -0.030f,
            -0.329f, 0.030f, 0.007f,
            -0.114f, 0.030f, 0.029f,
            0.114f, 0.030f, 0.029f,
            0.329f, 0.030f, 0.007f,
            -0.329f, 0.031f, -0.010f,
            -0.114f, 0.033f, -0.009f,
            0.114f, 0.033f, -0.009f,
            0.329f, 0.030f, -0.010f
    };
    
    public final float[] cornersC = new float[] {
            -0.929f, 0.078f, 0.056f,
            -0.549f, 0.075f, 0.105f,
            -0.190f, 0.040f, 0.127f,
            0.190f, 0.040f, 0.127f,
            0.548f, 0.075f, 0.105f,
            0.929f, 0.079f, 0.056f,
            -0.549f, 0.109f, 0.105f,
            -0.190f, 0.107f, 0.127f,
            0.190f, 0.107f, 0.127f,
            0.548f, 0.108f, 0.105f,
            -0.549f, 0.121f, 0.070f,
            -0.190f, 0.140f, 0.077f,
            0.190f, 0.140f, 0.077f,
            0.548f, 0.119f, 0.070f
    };
    
    public final float[] cornersD = new float[] {
            -0.955f, 0.017f, 0.084f,
            -0.575f, -0.009f, 0.147f,
            -0.190f, -0.024f, 0.162f,
            0.190f, -0.024f, 0.162f,
            0.574f, -0.009f, 0.147f,
            0.955f, 0.020f, 0.084f,
            -0.575f, 0.048f, 0.147f,
            -0.190f, 0.062f, 0.162f,
            0.190f, 0.062f, 0.162f,
            0.574f, 0.046f, 0.147f,
            -0.575f, 0.075f, 0.095f,
            -0.190f, 0.104f, 0.091f,
            0.190f, 0.104f, 0.091f,
            0.574f, 0.071f, 0.095f
    };
    
    public final float[] cornersE = new float[] {
            -1.062f, 0.001f, 0.172f,
            -0.647f, -0.027f, 0.260f,
            -0.211f, -0.029f, 0.285f,
            0.211f, -0.029f, 0.285f,
            0.646f, -0.026f, 0.260f,
            1.062f, 0.004f, 0.172f,
            -0.647f, -0.000f, 0.222f,
            -0.211f, 0.004f, 0.228f,
            0.211f, 0.004f, 0.228f,
            0.646f, -0.002f, 0.222f,
            -0.647f, 0.011f, 0.160f,
            -0.211f, 0.013f, 0.143f,
            0.211f, 0.013f, 0.143f,
            0.646f, 0.007f, 0.160f
    };
    
    /**
     * There is one u, v pair per vertex. u counts columns 0 to 5 along the outer row and 1 to 4
     * along the inner rows. v is 1 across the outer row's middle, 0.5 on the middle row and at
     * both ends, and 0 on the last row.
     */
    public final float[] uvs = new float[] {
            0f, 0.5f,
            1f, 1f,
            2f, 1f,
            3f, 1f,
            4f, 1f,
            5f, 0.5f,
            
            1f, 0.5f,
            2f, 0.5f,
            3f, 0.5f,
            4f, 0.5f,
            
            1f, 0f,
            2f, 0f,
            3f, 0f,
            4f, 0f
    };
    
    /**
     * Sixteen triangles of three indices each: the first eight join the outer row to the middle
     * row, and the last eight join the middle row and end vertices 0 and 5 to the last row.
     */
    public final short[] indices = new short[] {
            0, 1, 6,
            1, 2, 6,
            2, 7, 6,
            2, 3, 7,
            3, 8, 7,
            3, 4, 8,
            4, 9, 8,
            4, 5, 9,
            
            0, 6, 10,
            6, 7, 10,
            7, 11, 10,
            7, 8, 11,
            8, 12, 11,
            8, 9, 12,
            9, 13, 12,
            9, 5, 13
    };

    /**
     * RGBA per vertex, in the same order: plain white and opaque, for TropicRenderer to tint and
     * fade.
     */
    public final float[] colors = new float[] {
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f,
            1f, 1f, 1f, 1f
    };
}
