package com.blogspot.jaltelio.tropicfree;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.view.MotionEvent;

import net.rbgrn.android.glwallpaperservice.ComponentSizeChooser;
import net.rbgrn.android.glwallpaperservice.GLEngine;
import net.rbgrn.android.glwallpaperservice.SimpleEGLConfigChooser;

/**
 * Wallpaper engine that maps horizontal drags, or page offsets while touch is off, onto the
 * scene's targetPhase.
 */
final class TropicEngine extends GLEngine implements OnSharedPreferenceChangeListener {
    final TropicService service;
    SceneRenderer scene;
    private SharedPreferences prefs;
    private boolean touchEnabled = true;
    private float lastTouchX = 0.0f, touchX = 0.0f;
    
    public TropicEngine(TropicService service) {
        super(service);
        this.service = service;
        prefs = service.getSharedPreferences("tropicfree_settings", 0);
        prefs.registerOnSharedPreferenceChangeListener(this);
        setTouchEventsEnabled(true);
        
        scene = new SceneRenderer(service.getApplicationContext());
        try {
            setEGLConfigChooser(new ComponentSizeChooser(8, 8, 8, 8, 16));
        } catch(Exception e) {
            // fall back to the simpler config chooser
            e.printStackTrace();
            setEGLConfigChooser(new SimpleEGLConfigChooser(false));
        }
        setRenderer(scene);
        startRendering();
        // Applies stored settings once, after the scene exists so auto_pan can be copied into it.
        // The key is ignored, so null works.
        onSharedPreferenceChanged(prefs, null);
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        touchEnabled = prefs.getBoolean("do_touch", true);
        if(scene != null) {
            scene.useSinePhase = prefs.getBoolean("auto_pan", false);
        }
    }
    
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if(scene != null) {
            scene.noOp();
        }
        // Later callbacks check for null, so clearing the scene makes them do nothing.
        scene = null;
        setTouchEventsEnabled(false);
    }
    
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        // Offsets drive targetPhase only while touch is off, so the two inputs never compete.
        if(scene != null && !touchEnabled) {
            scene.targetPhase = xOffset;
        }
    }
    
    @Override
    public void onTouchEvent(MotionEvent event) {
        if(scene != null) {
            if(touchEnabled) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // On a 1080-pixel-wide screen, x 540 gives 0.25. A full-width drag moves
                    // targetPhase by 0.5, and dragging right lowers it.
                    touchX = event.getX() / scene.screenWidth / 2f;
                    if(lastTouchX == -1) lastTouchX = touchX;
                    scene.targetPhase -= touchX - lastTouchX;
                    scene.targetPhase = MathUtil.clamp(0, 1, scene.targetPhase);
                    lastTouchX = touchX;
                } else {
                    // -1 marks that no drag is in progress
                    lastTouchX = -1;
                }
                super.onTouchEvent(event);
            }
        }
    }
}
