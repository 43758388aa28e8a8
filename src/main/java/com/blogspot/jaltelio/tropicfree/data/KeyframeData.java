/*
 * Holds four public static tables of seven x, y, z triples each, 21 floats per table. keyframesA
 * has much smaller magnitudes than the other three.
 */
package com.blogspot.jaltelio.tropicfree.data;

public final class KeyframeData {
    public static float[] keyframesA = new float[] {
            0.2930f, 0.1712f, 0.0695f,
            0.3458f, 0.1740f, 0.1021f,
            0.3813f, 0.1786f, 0.3167f,
            0.4312f, 0.1772f, 0.3123f,
            0.4812f, 0.1758f, 0.3078f,
            0.5566f, 0.2006f, 0.0474f,
            0.6507f, 0.2089f, -0.0731f
    };
    
    /**
     * keyframesB and keyframesC share rows three to five. C raises B's first two x values by
     * 0.4749, changes row six's z and changes row seven's y and z.
     */
    public static float[] keyframesB = new float[] {
            -1.8834f, 0.5664f, -2.9356f,
            -0.8444f, 0.5280f, -1.5858f,
            -0.3309f, 0.5333f, -2.4756f,
            0.7354f, 0.5776f, -2.6203f,
            1.8018f, 0.6220f, -2.7649f,
            3.3719f, 0.6534f, -2.1728f,
            4.8662f, 1.0279f, -1.9000f
    };
    public static float[] keyframesC = new float[] {
            -1.4085f, 0.5664f, -2.9356f,
            -0.3695f, 0.5280f, -1.5858f,
            -0.3309f, 0.5333f, -2.4756f,
            0.7354f, 0.5776f, -2.6203f,
            1.8018f, 0.6220f, -2.7649f,
            3.3719f, 0.6534f, -2.7789f,
            4.8662f, 1.4000f, -2.2000f
    };
    /**
     * Identical to keyframesC except for the final z, which is -2.4 instead of -2.2.
     */
    public static float[] keyframesD = new float[] {
            -1.4085f, 0.5664f, -2.9356f,
            -0.3695f, 0.5280f, -1.5858f,
            -0.3309f, 0.5333f, -2.4756f,
            0.7354f, 0.5776f, -2.6203f,
            1.8018f, 0.6220f, -2.7649f,
            3.3719f, 0.6534f, -2.7789f,
            4.8662f, 1.4000f, -2.4000f
    };
    
}
