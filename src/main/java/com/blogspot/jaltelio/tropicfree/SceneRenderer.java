/*
 * Builds and draws an animated 3D scene through OpenGL ES 1.x for a wallpaper renderer.
 * onSurfaceChanged prepares everything: when it receives a GL object different from the one held,
 * it uploads textures through a TextureLoader, hands the resulting ids to meshes and quads, and
 * then sets ready. onDrawFrame draws nothing until ready is set. Each frame, it turns the uptime
 * clock into elapsed ticks and derives a phase that moves the camera along two Bezier paths. It
 * then draws the meshes in a fixed order, switching depth test, blending, lighting and culling
 * between them, and reads sceneMode and the show flags on every call.
 */
package com.blogspot.jaltelio.tropicfree;

import android.content.Context;
import android.opengl.GLU;
import android.os.Handler;
import android.os.SystemClock;

import com.blogspot.jaltelio.tropicfree.data.Curve;
import com.blogspot.jaltelio.tropicfree.data.KeyframeData;
import com.blogspot.jaltelio.tropicfree.data.Quad;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.Renderer;

public final class SceneRenderer implements Renderer {

    public boolean fastMode = false;

    public int cloudCount = 5;

    public boolean showLight = false;

    /**
     * Mode 0 is the only mode that caches texture ids, creates the cloud quads and draws the extra
     * clouds, glow and flares; mode 2 hides the spinning sun rays.
     */
    public int sceneMode = 0;

    public boolean showClouds = true;

    public boolean showSun = true;

    public boolean showWaves = true;

    public boolean showSand = true;

    public boolean showPalm = true;

    public boolean showTapok = true;

    /**
     * textureIds is indexed directly by TextureLoader keys, so any key cached there must stay
     * below this count.
     */
    private static int textureSlots = 80;

    /**
     * Holds the last reported width above 30 pixels; added to screenHeight, it picks between high-
     * and low-resolution textures.
     */
    public int screenWidth = 320;

    /**
     * When set, the phase follows a sine of time instead of easing toward targetPhase.
     */
    public boolean useSinePhase = false;

    private final Context context;

    private GL10 gl;
    private int lastMode;
    private boolean needsInit;

    private TextureLoader textureLoader;

    private BezierCurve eyePath;
    private BezierCurve targetPath;
    /**
     * A directional light, because w is 0. It is rebuilt on each surface change and sent again
     * every frame after gluLookAt, because GL transforms a light position by the modelview matrix
     * current at the call.
     */
    float[] lightPosition;

    private Mesh background;

    private Mesh dryGround;
    private Mesh wetGround;

    private TropicScene sea;

    private Quad sunSprite;
    private Mesh palm;
    private Quad sunRays;
    private Mesh glow;

    private Quad cloud1;
    private Quad cloud2;
    private Quad cloud3;

    private Mesh tapok;
    private Mesh tapokShadow;

    /**
     * Per-cloud subtractions from the shared sweep angle, so the three clouds do not overlap.
     */
    private float[] cloudOffsets = {0f, 0f, 0f};

    private float glowScale = 1f;
    private float sunOffset = 0f;

    private float[] targetPosition;
    private float[] eyePosition;

    /**
     * Vertical placement of the sun rays and glow: 5.82 in portrait and 4.82 in landscape.
     */
    private float cameraHeight = 0f;

    public float targetPhase = 0f;

    /**
     * Besides placing the camera, the phase picks the sun-sprite pose, shows the shadows below 0.7
     * and the palm above 0.35, and sets the glow size.
     */
    private float phase = .5f;

    private SmoothValue smoothPhase = new SmoothValue();

    /**
     * Degrees of cloud sweep per tick. At 0.02, a cloud crosses its 194-degree range in 9700
     * ticks, about 5.4 minutes.
     */
    public float scrollSpeed = .02f;

    private float wobble = 0f;

    /**
     * Uptime in units of 33.33 ms, about 30 ticks per second; every animation in onDrawFrame reads
     * it.
     */
    private float elapsed = 0f;

    private long lastFrameTime = SystemClock.uptimeMillis();

    private int[] textureIds = new int[textureSlots];

    public boolean paused = false;
    /**
     * Set only after all meshes exist, so onDrawFrame never touches null meshes.
     */
    public boolean ready = false;
    private Quad sunFlare;

    private float pointSize = 1f;

    private float[] ambientColor = {0.8F, 0.8F, 0.8F, 1.0F};
    private float[] specularColor = {0.1F, 0.1F, 0.1F, 1.0F};
    private float[] diffuseColor = {0.6F, 0.6F, 0.6F, 1.0F};

    public int quality = 1;

    public boolean useFlag = true;

    public float scale = 1f;

    public int rotationPeriod = 12;

    public int spare = 7;

    public int spareCount = 21;

    public int spareIndex = 1;

    public boolean showGlow = true;

    public boolean showShadow = true;

    public boolean showFoam = true;

    public int frameSkip = 1;

    Handler handler = new Handler();

    SceneRenderer(Context context) {
        ready = false;
        lastMode = 0;
        this.context = context;

        // Screens of 240 dpi or more get 2-pixel points, which onSurfaceChanged applies through
        // glPointSize.
        if (context.getResources().getDisplayMetrics().densityDpi >= 240) {
            pointSize = 2f;
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        if (gl == null) {
            return;
        }

        // Skips drawing until onSurfaceChanged has loaded textures and built meshes for the
        // current context.
        if (!ready) {
            return;
        }

        long timeMs = SystemClock.uptimeMillis();
        elapsed = timeMs / 33.33f;

        gl.glClearColor(0.202F, 0.269F, 0.431F, 1.0F);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        if (useSinePhase) {
            // One sine cycle takes 2π/0.005, about 1257 ticks or 42 s, and the sine is mapped from
            // -1..1 onto 0..1.
            phase = (float) ((Math.sin(elapsed * 0.005f) * 0.5D) + 0.5D);
        } else {
            smoothPhase.update(targetPhase, timeMs);
            phase = smoothPhase.value;
        }
        eyePosition = eyePath.pointAt(phase);
        targetPosition = targetPath.pointAt(phase);
        // The eye is raised 0.05 above its path point, and up is +Y.
        GLU.gluLookAt(gl,
                eyePosition[0], eyePosition[1] + 0.05f, eyePosition[2],
                targetPosition[0], targetPosition[1], targetPosition[2],
                0.0f, 1.0f, 0.0f);

        // Sent after the camera transform so the light direction stays fixed in the scene rather
        // than following the view.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);

        // Cross-fade between consecutive wave texture frames
        int index = (int) (elapsed / 12f) % 4;
        int nextIndex = (index + 1) % 4;
        sea.textureId = sea.textures[index];
        sea.color[3] = 1f;
        sea.draw(gl);

        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        sea.textureId = sea.textures[nextIndex];
        // With elapsed 30: index is (30/12)%4 = 2, nextIndex is 3, and this alpha is (30%12)/12 =
        // 0.5, so frame 3 covers frame 2 at half strength.
        sea.color[3] = (elapsed % 12f) / 12f;
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        sea.draw(gl);
        // Alpha is reset to 1 so the later sea.drawScene and the next frame's first pass start
        // opaque.
        sea.color[3] = 1f;
        gl.glDisable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_DEPTH_TEST);

        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        // The background mesh is drawn with depth testing off and ONE / ONE_MINUS_SRC_ALPHA
        // blending.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        background.draw(gl);

        gl.glPushMatrix();
        if (sceneMode != 2 && showSun) {
            gl.glTranslatef(4.0F, cameraHeight, -9.11F);
            gl.glRotatef(-10.0F, 0.0F, 1.0F, 0.0F);
            // The first ray quad turns +0.3 degrees per tick; the extra -0.6 makes the second quad
            // turn -0.3 per tick, so the two spin opposite ways.
            gl.glRotatef(elapsed * 0.3F, 0.0F, 0.0F, 1.0F);
            sunRays.draw(gl);
            gl.glRotatef(-elapsed * 0.6F, 0.0F, 0.0F, 1.0F);
            sunRays.draw(gl);
        }
        gl.glPopMatrix();

        if (showClouds) {
            gl.glPushMatrix();
            // The angle runs from -114 to 80. For example, with elapsed*scrollSpeed = 100 and
            // offset 25: 75 % 194 = 75, giving rotY -39.
            cloud1.rotY = (-114F + ((elapsed * scrollSpeed - cloudOffsets[0]) % 194F));
            cloud1.draw(gl);
            gl.glPopMatrix();
            gl.glPushMatrix();
            cloud2.rotY = (-114F + ((elapsed * scrollSpeed - cloudOffsets[1]) % 194F));
            cloud2.draw(gl);
            gl.glPopMatrix();
            gl.glPushMatrix();
            cloud3.rotY = (-114F + ((elapsed * scrollSpeed - cloudOffsets[2]) % 194F));
            cloud3.draw(gl);
            gl.glPopMatrix();
            if (sceneMode == 0) {
                gl.glPushMatrix();
                // Adding 97, half the 194 range, places a second copy of each cloud opposite the
                // first; the same example gives 172, so rotY is 58.
                cloud1.rotY = (-114F + (((elapsed * scrollSpeed - cloudOffsets[0]) + 97F) % 194F));
                cloud1.draw(gl);
                gl.glPopMatrix();
                gl.glPushMatrix();
                cloud2.rotY = (-114F + (((elapsed * scrollSpeed - cloudOffsets[1]) + 97F) % 194F));
                cloud2.draw(gl);
                gl.glPopMatrix();
                gl.glPushMatrix();
                cloud3.rotY = (-114F + (((elapsed * scrollSpeed - cloudOffsets[2]) + 97F) % 194F));
                cloud3.draw(gl);
                gl.glPopMatrix();
            }
        }

        // Wet ground is drawn blended and dry ground opaque; blending is switched back on for the
        // sea.
        wetGround.draw(gl);
        gl.glDisable(GL10.GL_BLEND);
        dryGround.draw(gl);
        gl.glEnable(GL10.GL_BLEND);

        sea.drawScene(gl, elapsed, phase);

        // Two fixed poses of the sun sprite; phase below 0.5 uses the first and above 0.5 the
        // second, and exactly 0.5 draws neither.
        if (phase < 0.5F) {
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glPushMatrix();
            sunSprite.scaleX = 1.0F;
            sunSprite.scaleY = 1.0F;
            sunSprite.scaleZ = 1.0F;
            sunSprite.posX = -0.105F;
            sunSprite.posY = 0.059F;
            sunSprite.posZ = -0.291F;
            sunSprite.rotX = -17.367F;
            sunSprite.rotY = 57.643F;
            sunSprite.rotZ = -14.12F;
            sunSprite.draw(gl);
            gl.glPopMatrix();
        }

        if (phase > 0.5F) {
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glPushMatrix();
            sunSprite.scaleX = 1.2F;
            sunSprite.scaleY = 1.2F;
            sunSprite.scaleZ = 1.2F;
            sunSprite.posX = 1.167F;
            sunSprite.posY = 0.032F;
            sunSprite.posZ = -0.349F;
            sunSprite.rotX = -112.696F;
            sunSprite.rotY = 82.303F;
            sunSprite.rotZ = -112.61F;
            sunSprite.draw(gl);
            gl.glPopMatrix();
        }

        gl.glDisable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_CULL_FACE);

        // Lighting and texturing are turned off for this block. Both passes share one translate
        // and tilt; each draws the shadow blended, then tapok opaque.
        if (showShadow && phase < 0.7f) {
            gl.glDisable(GL10.GL_LIGHTING);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            gl.glPushMatrix();
            gl.glTranslatef(0.21f, 0.005f, -0.76f);
            gl.glRotatef(-5.618f, 1f, 0f, 0f);

            gl.glPushMatrix();
            // (0.5 + 0.004*elapsed) % 1 repeats every 250 ticks, about 8.3 s. After clamp(0.4, 1,
            // ...), subtracting 0.4 and scaling by 1.666 maps 0.4..1 onto 0..0.9996.
            wobble = Curve.sample(
                    (MathUtil.clamp(0.4f, 1f,
                            (0.5f + 0.004f * elapsed) % 1f) - 0.4f) * 1.666f
            );
            tapokShadow.posZ = wobble * 0.150f;
            // The first shadow slides along Z by up to 0.15 and swings ±45 degrees around -134.
            tapokShadow.rotY = (float) (-134f + Math.sin(wobble * 2f) * 45f);
            tapokShadow.scaleX = 1.2f;
            tapokShadow.scaleY = 1.2f;
            tapokShadow.scaleZ = 1.2f;
            gl.glEnable(GL10.GL_BLEND);
            tapokShadow.draw(gl);
            gl.glDisable(GL10.GL_BLEND);
            tapok.draw(gl);
            gl.glPopMatrix();

            // The second shadow has a fixed pose and normal scale.
            tapokShadow.posZ = 0.36f;
            tapokShadow.rotY = -33.903f;
            tapokShadow.scaleX = 1f;
            tapokShadow.scaleY = 1f;
            tapokShadow.scaleZ = 1f;
            gl.glEnable(GL10.GL_BLEND);
            tapokShadow.draw(gl);
            gl.glDisable(GL10.GL_BLEND);
            tapok.draw(gl);
            gl.glPopMatrix();

            gl.glEnable(GL10.GL_LIGHTING);
        }

        // Ends with culling on, lighting off and blending on for the glow, flares and palm, and
        // with the ambient material taken from ambientColor.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, specularColor, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuseColor, 0);
        gl.glDisable(GL10.GL_BLEND);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambientColor, 0);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_BLEND);

        if (sceneMode == 0 && showSun) {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
            // sunOffset runs from -1.5 at phase 0 to 0.5 at phase 1, and is 0 at phase 0.75.
            sunOffset = (phase * 2f) - 1.5f;
            gl.glPushMatrix();
            gl.glTranslatef(4.0F, cameraHeight, -9.11F);
            gl.glRotatef(-10.0F, 0.0F, 1.0F, 0.0F);
            if (showGlow) {
                gl.glPushMatrix();
                // Only phases between 0.5 and 0.7 change the glow: (clamp - 0.5)*5 maps them onto
                // 0..1, so phase 0.6 samples the curve at 0.5 and scales by 1 plus 0.8 times that
                // sample.
                glowScale = 1f + Curve.sample(
                        (MathUtil.clamp(0.5f, 0.7f, phase) - 0.5f) * 5f) * 0.8f;
                glow.scaleX = glowScale;
                glow.scaleY = glowScale;
                glow.scaleZ = glowScale;
                glow.draw(gl);
                gl.glPopMatrix();
                sunFlare.offsetX = 0.5f;
                sunFlare.offsetY = 0.5f;
                sunFlare.bindPrimary = true;
                sunFlare.clearUVAfterDraw = false;
                sunFlare.draw(gl);
                // The later flares have no push or pop between them, so each translate and scale
                // builds on the previous one and the flares spread further as sunOffset grows.
                gl.glTranslatef(sunOffset, -1f, 0f);
                gl.glScalef(0.4f, 0.4f, 0.4f);
                sunFlare.offsetX = 0.5f;
                sunFlare.offsetY = 0f;
                sunFlare.bindPrimary = false;
                sunFlare.draw(gl);
                gl.glTranslatef(sunOffset * 1.5f, -1.5f, 0f);
                gl.glScalef(0.6f, 0.6f, 0.6f);
                sunFlare.offsetX = 0f;
                sunFlare.offsetY = 0.5f;
                sunFlare.draw(gl);
                gl.glTranslatef(sunOffset * 1.6f, -1.6f, 0f);
                gl.glScalef(2.5f, 2.5f, 2.5f);
                sunFlare.draw(gl);
                // The flags are set back after the chain; only the first flare binds the primary
                // texture.
                sunFlare.bindPrimary = true;
                sunFlare.clearUVAfterDraw = true;
            } else {
                glowScale = 1f;
                glow.scaleX = glowScale;
                glow.scaleY = glowScale;
                glow.scaleZ = glowScale;
                glow.draw(gl);
            }
            gl.glPopMatrix();
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }

        if (phase > 0.35f) {
            palm.draw(gl);
        }

        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glDisable(GL10.GL_BLEND);
        lastFrameTime = timeMs;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Widths of 30 pixels or less are ignored, so the resolution choice keeps the previous
        // width.
        if (width > 30) {
            screenWidth = width;
        }

        screenHeight = height;

        // Textures and meshes are rebuilt only when GL hands over a different object; size-only
        // changes skip straight to the state setup below.
        boolean sameGL = gl == this.gl;

        // A new GL context needs all textures and meshes loaded again
        if (!sameGL) {
            this.gl = gl;

            textureLoader = new TextureLoader();

            needsInit = true;
            ready = false;

            boolean isHiRes;
            // For example, 480x800 sums to 1280 and gets the high-resolution set, while 320x480
            // sums to 800 and gets the low-resolution set.
            if (screenWidth + screenHeight > 900) {
                isHiRes = true;
            } else {
                isHiRes = false;
            }

            // needsInit has just been set, so this block always runs here. Strips fill consecutive
            // keys: wave_all, with 4 frames at key 4 split by columns, takes keys 4..7; barashki,
            // with 4 frames at key 12 split by rows, takes keys 12..15.
            if (needsInit) {
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.sand_h : R.drawable.sand,
                        2, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.sand_wet_h : R.drawable.sand_wet,
                        3, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.rakushka_h : R.drawable.rakushka,
                        10, true, 1, true, false);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.nakat_h : R.drawable.nakat,
                        11, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.travka_h : R.drawable.travka,
                        30, true);
                textureLoader.loadTexture(this.gl, context, R.drawable.fon, 1, false);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.wave_all_h : R.drawable.wave_all,
                        4, true, 4, true, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.wave_penka_h : R.drawable.wave_penka,
                        8, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.barashki_h : R.drawable.barashki,
                        12, true, 4, false, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.cloud1_h : R.drawable.cloud1,
                        20, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.cloud2_h : R.drawable.cloud2,
                        21, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.cloud3_h : R.drawable.cloud3,
                        22, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.sun_rays_h : R.drawable.sun_rays,
                        31, true);
                textureLoader.loadTexture(this.gl, context, isHiRes ? R.drawable.sun_flare_h : R.drawable.sun_flare,
                        63, true);
                textureLoader.loadTexture(this.gl, context, R.drawable.tapok, 65, true);
            }

            // Only mode 0 copies ids into textureIds; the wave frames 4..7 come from the strip
            // loaded above.
            switch (sceneMode) {
                case 0:
                    textureIds[1] = textureLoader.textures.get(1);
                    textureIds[4] = textureLoader.textures.get(4);
                    textureIds[5] = textureLoader.textures.get(5);
                    textureIds[6] = textureLoader.textures.get(6);
                    textureIds[7] = textureLoader.textures.get(7);
                    textureIds[11] = textureLoader.textures.get(11);
                    textureIds[31] = textureLoader.textures.get(31);
                break;
            }

            lastMode = sceneMode;

            if (needsInit) {
                // Meshes are built after the uploads because they read ids from
                // textureLoader.textures.
                eyePath = new BezierCurve(KeyframeData.keyframesA);

                background = new Mesh(true);
                background.loadMesh(context, "fon.object");

                dryGround = new Mesh(true);
                dryGround.useTransform = false;
                dryGround.loadMesh(context, "graund_dry.object");
                dryGround.textureId = textureLoader.textures.get(2);

                wetGround = new Mesh(true);
                wetGround.useTransform = false;
                wetGround.loadMesh(context, "graund_wet.object");
                wetGround.textureId = textureLoader.textures.get(3);

                sea = new TropicScene();
                sea.useTransform = false;
                sea.loadMesh(context, "sea.object");
                sea.bird.mesh.loadMesh(context, "pena.object");
                sea.fishSprite.textureId = textureLoader.textures.get(8);
                sea.fishSprite.setColor(new float[]{1f, 1f, 1f, 1f});
                // The four row frames of the barashki strip, keys 12..15.
                sea.morphSprite.textureIds[0] = textureLoader.textures.get(12);
                sea.morphSprite.textureIds[1] = textureLoader.textures.get(13);
                sea.morphSprite.textureIds[2] = textureLoader.textures.get(14);
                sea.morphSprite.textureIds[3] = textureLoader.textures.get(15);
                sunSprite = new Quad(0.08F, 0.04F, -0.02F, 0.0F, 1f, 0.49F, 0.51F);
                sunSprite.textureId = textureLoader.textures.get(10);

                palm = new Mesh(true);
                palm.loadMesh(context, "rakush2.object");
                palm.useTransform = false;
                palm.textureId = textureLoader.textures.get(10);

                sunRays = new Quad(3.0F, 3.0F, 0.0F, 0.0F);
                sunFlare = new Quad(2.5F, 2.5F, 0.0F, 0.0F, 0.5F, 0.5F, 0.0F);
                sunFlare.useTransform = false;
                sunFlare.textureId = textureLoader.textures.get(63);
                sunFlare.useMatrixStack = true;

                glow = new Mesh(true);
                glow.loadMesh(context, "glow.object");

                tapok = new Mesh(true);
                tapok.loadMesh(context, "tapok.object");
                tapok.useTransform = false;
                tapok.textureId = textureLoader.textures.get(65);

                tapokShadow = new Mesh(true);
                tapokShadow.loadMesh(context, "tapok_shadow.object");

                // Set last, so drawing begins only once every object above exists.
                ready = true;
            }

            if (ready) {
                // Clouds and ray textures are created only for mode 0; cloudOffsets of 0, 25 and
                // 46 stagger the three clouds.
                switch (sceneMode) {
                    case 0:
                        sunRays.useTransform = false;
                        sunRays.textureId = textureLoader.textures.get(31);
                        cloud1 = new Quad(3.5F, 3.5F, -5F, 10.6F);
                        cloud1.textureId = textureLoader.textures.get(20);
                        cloud1.posX = 0.48F;
                        cloud2 = new Quad(4.0F, 2.0F, -1.25F, 10.6F);
                        cloud2.textureId = textureLoader.textures.get(21);
                        cloud3 = new Quad(7.0F, 3.5F, -2.1F, 10.6F);
                        cloud3.textureId = textureLoader.textures.get(22);
                        cloudOffsets[0] = 0.0F;
                        cloudOffsets[1] = 25.0F;
                        cloudOffsets[2] = 46.0F;
                    break;
                }

                // The background, the sea's four wave frames and the bird mesh take their ids from
                // the cache filled above.
                background.textureId = textureIds[1];
                sea.textures[0] = textureIds[4];
                sea.textures[1] = textureIds[5];
                sea.textures[2] = textureIds[6];
                sea.textures[3] = textureIds[7];
                sea.bird.mesh.textureId = textureIds[11];
            }

            needsInit = false;
        }

        // GL state and lighting are set again on every surface change, including size-only ones.
        gl.glClearDepthf(1.0F);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glCullFace(GL10.GL_BACK);
        gl.glEnable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_NORMALIZE);

        float[] ambient = {0.6F, 0.6F, 0.6F, 1.0F};
        float[] diffuse = {1.5F, 1.5F, 1.5F, 1.0F};
        lightPosition = new float[]{0.15F, 0.4F, -0.6F, 0.0F};
        gl.glEnable(GL10.GL_LIGHT0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambient, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuse, 0);

        float[] specular = {0.8F, 0.8F, 0.8F, 1.0F};
        float[] emission = {0.6F, 0.6F, 0.6F, 1.0F};
        // The initial material uses 0.8 ambient and 0.6 diffuse; onDrawFrame later switches the
        // ambient value between specularColor and ambientColor.
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, specular, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, emission, 0);

        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        float fov = 70f;
        cameraHeight = 5.82f;

        // Landscape narrows the field of view to 55 and lowers the sun. An aspect above 1.7, such
        // as 1920x1080 at 1.78, uses target path D; 1280x800 at 1.6 uses C; portrait uses B.
        if (width > height) {
            fov = 55f;
            cameraHeight = 4.82f;

            if ((width * 1F / height) > 1.7f) {
                targetPath = new BezierCurve(KeyframeData.keyframesD);
            } else {
                targetPath = new BezierCurve(KeyframeData.keyframesC);
            }
        } else {
            targetPath = new BezierCurve(KeyframeData.keyframesB);
        }

        // Near plane 0.01 and far plane 15; the sun quads sit about 9.1 units away, inside this
        // range.
        GLU.gluPerspective(gl,
                fov,
                (float) width / height,
                .01F,
                15F);

        gl.glPointSize(pointSize);
    }

    private int screenHeight = 0;

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {}

    public static void noOp() {}
}
