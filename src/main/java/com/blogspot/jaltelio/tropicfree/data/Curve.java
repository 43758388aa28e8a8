/*
 * Holds two 17-sample curves spread over 0..1 and interpolates one linearly; sample reads only
 * bellCurve, which rises from 0 to 1 at the middle sample.
 */
package com.blogspot.jaltelio.tropicfree.data;

public final class Curve {
    private static float[] waveCurve = new float[] {
            0,
            0.0763f,
            0.3243f,
            0.5896f,
            0.8390f,
            0.9875f,
            0.9702f,
            0.8158f,
            0.5903f,
            0.3310f,
            0.0673f,
            -0.1713f,
            -0.3192f,
            -0.2982f,
            -0.1820f,
            -0.0399f,
            0
    };
    
    private static float[] bellCurve = new float[] {
            0, 0.0184f, 0.1381f, 0.2911f, 0.4820f, 0.6794f, 0.8524f, 0.9643f, 1f, 0.9634f, 0.8507f, 0.6772f, 0.4796f, 0.2860f, 0.1405f, 0.0238f, 0f
    };
    
    public static float sample(float interpolation) {
        // For example, 0.5 gives index 8.0 and returns bellCurve[8] = 1, while 0.53 gives 8.48 and
        // blends samples 8 and 9 to about 0.982.
        float index = interpolation * 16f;
        int i = (int) index;
        float f = bellCurve[i];
        // At exactly 1 the index is 16, the last sample, with nothing to blend toward.
        if(interpolation != 1) {
            float delta = bellCurve[(i + 1) % 16] - f;
            f += delta * (index - i);
        }
        return f;
    }
}
