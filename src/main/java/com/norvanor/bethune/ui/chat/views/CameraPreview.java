/*
 * Shows a live camera preview in a SurfaceView by acting as the callback for its own surface
 * holder. The camera passed to the constructor, or one opened later by getCameraInstance, is
 * attached to the surface when the surface is created and reattached when it changes. When the
 * surface is destroyed the camera is released and cleared, so the next surface creation opens
 * camera 0 again.
 */
package com.norvanor.bethune.ui.chat.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final String TAG = "CameraPreview";
    private SurfaceHolder holder;
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;

        holder = getHolder();
        holder.addCallback(this);

        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Opens camera 0 and rotates its preview by 90 degrees; returns null when opening throws, so
     * callers must handle a null camera.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(0);
            c.setDisplayOrientation(90);
        } catch (Exception e) {
        }
        return c;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            camera = getCameraInstance();
        }
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        } else {
            Log.d(TAG, "Error setting camera preview: ");
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // There is nothing to reattach until the surface exists.
        if (this.holder.getSurface() == null) {
            return;
        }
        // The preview is stopped before it is reattached, and any exception from stopping is
        // ignored.
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }

        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }


}
