/*
 * Decodes drawable resources at their stored pixel size and uploads them as GL textures, recording
 * each texture id in the textures map under a key the caller chooses. A strip image is cut into
 * equal frames, and each frame takes the next key. Callers load first and then read ids from the
 * map.
 */
package com.blogspot.jaltelio.tropicfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class TextureLoader {

    public HashMap<Integer, Integer> textures = new HashMap<Integer, Integer>();

    /**
     * Loads a single frame with repeat wrapping.
     */
    public final void loadTexture(GL10 gl, Context context, int resId, int index, boolean linear) {
        loadTexture(gl, context, resId, index, linear, 1, true, true);
    }

    public final void loadTexture(GL10 gl, Context context, int resId, int index, boolean linear, int frames, boolean vertical, boolean repeat) {
        Bitmap bitmap = decodeBitmap(context, resId);

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Integer division drops any leftover pixels. With vertical set, a 1024-pixel-wide strip
        // of 4 frames yields 256-pixel columns at x 0, 256, 512 and 768, stored under index to
        // index+3; otherwise, rows of frameHeight are cut.
        int frameWidth = width / frames;
        int frameHeight = height / frames;

        int[] ids = new int[frames];
        gl.glGenTextures(frames, ids, 0);

        // Each frame of a strip gets its own texture id, stored under consecutive indices
        for (int i = 0; i < frames; i++) {
            int id = ids[i];
            textures.put(index + i, Integer.valueOf(id));
            gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, linear ? GL10.GL_LINEAR : GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, linear ? GL10.GL_LINEAR : GL10.GL_NEAREST);
            int wrapMode = repeat ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrapMode);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrapMode);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            if (frames > 1) {
                if (vertical) {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, Bitmap.createBitmap(bitmap, i * frameWidth, 0, frameWidth, height), 0);
                } else {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, Bitmap.createBitmap(bitmap, 0, i * frameHeight, width, frameHeight), 0);
                }
            } else {
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            }
        }

        // Recycled only after every frame has been uploaded, since each sub-bitmap is cut from it.
        bitmap.recycle();

        // Checked once after the loop, so a failure in any frame is logged in this single warning.
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            Log.w("Mesh", "Texture Load GLError: " + error);
        }
    }

    private static Bitmap decodeBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off inScaled keeps the file's own pixel size instead of scaling to screen
        // density; the stream is closed in finally, and close failures are ignored.
        options.inScaled = false;
        InputStream is = context.getResources().openRawResource(resId);

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

        return bitmap;
    }
}
