/*
 * Draws one morphing mesh from MeshData at any of five placements, chosen by id. The constructor
 * blends cornersA through cornersE into baked vertex frames and loads the shared indices and UVs,
 * and setColor loads six faded colour sets. Each applyFrame call writes the inherited transform
 * fields for one id, then picks a baked frame by frameId and a colour set from frameOffset.
 */
package com.blogspot.jaltelio.tropicfree;

import com.blogspot.jaltelio.tropicfree.data.MeshData;

final class TropicRenderer extends Mesh {
    final int frameCount = 6;
    private MorphTargets blender;
    public final int bakedFrameCount = 160;
    public float[] currentValues;
    private int[] frameIndices;
    private MeshData meshData = new MeshData();
    
    public static float scale = 2.2f;
    
    public static float[] positionsX = {
        -2.626f,
        6.926f,
        4.826f,
        2.387f,
        -0.017f
    };
    
    public static float[] positionsZ = {
        -4.180f,
        -5.000f,
        -4.210f,
        -3.880f,
        -3.740f
    };
    
    public static float[] rotationsY = {
        -11.950f,
        25.030f,
        13.910f,
        10.550f,
        -5.430f
    };
    
    public static float[] timings = {
        0.000f,
        0.700f,
        0.100f,
        0.900f,
        0.200f
    };
    
    public TropicRenderer() {
        super(true);
        useMatrixStack = true;
        
        // Only the first slot of each array carries data, here the cornersA positions; the other
        // two slots are null.
        blender = new MorphTargets(new float[][] {meshData.cornersA, null, null});
        blender.addTarget(new float[][] {meshData.cornersB, null, null}, 0.4f);
        blender.addTarget(new float[][] {meshData.cornersC, null, null}, 0.8f);
        blender.addTarget(new float[][] {meshData.cornersD, null, null}, 0.88f);
        blender.addTarget(new float[][] {meshData.cornersE, null, null}, 1.00f);
        
        // Frames are baked back to back, each cornersA.length floats (14 vertices of three
        // components), and applyFrame picks one by vertex offset.
        setVerticesStrided(blender.bakeAnimation(), meshData.cornersA.length);
        
        setIndices(meshData.indices);
        setUVs(meshData.uvs);
        
        // Per-id arrays sized to the five-entry tables; posX starts from positionsX.
        currentValues = new float[5];
        frameIndices = new int[5];
        for(int i = 0; i < 5; i++) {
            currentValues[i] = positionsX[i];
        }
    }
    
    /**
     * Six colour sets are stored back to back, each meshData.colors.length long. Alpha scales by 1 -
     * k/6: set 0 keeps 1.0, set 5 about 0.167. colorTable needs at least three entries.
     */
    public void setColor(float[] colorTable) {
        float[] colorSets = new float[meshData.colors.length * 6];
        for(int k = 0; k < 6; k++) {
            float fade = 1f - 1f * k / 6f;
            for(int i = 0; i < meshData.colors.length; i++) {
                // every 4th component is alpha and fades with each step; the others are tinted by the given color
                if((i + 1) % 4 == 0) {
                    colorSets[k * meshData.colors.length + i] = meshData.colors[i] * fade;
                } else {
                    colorSets[k * meshData.colors.length + i] = meshData.colors[i] * colorTable[i % 4];
                }
            }
        }
        setColors(colorSets);
    }
    
    public void applyFrame(int id, float frameOffset, int frameId) {
        // posX reads currentValues, so writing currentValues[id] moves that placement along x.
        posX = currentValues[id];
        posY = -0.065f;
        // With scale 2.2, a frameOffset of 0.5 adds 1.1 to z and raises offsetY by 0.315.
        posZ = positionsZ[id] + frameOffset * scale;
        rotY = rotationsY[id];
        setVertexOffset(frameId * vertexCount);
        offsetY = frameOffset * 0.63f;
        frameIndices[id] = frameId;
        // The colour set stays 0 until frameOffset passes 5/6. For example, 0.9 gives 6*0.9-5 =
        // 0.4, times 6 is 2.4, truncated to set 2, whose alpha is 1-2/6, about 0.67.
        setColorOffset(((int) (6f * MathUtil.clamp(0, 1, 6 * frameOffset - 5))) * meshData.colors.length);
    }
}
