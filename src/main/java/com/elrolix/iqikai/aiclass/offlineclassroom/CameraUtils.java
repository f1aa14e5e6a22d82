package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The front camera whose preview CameraSurfaceView shows. At most one camera is open at a time,
 * and every method does nothing when none is open.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {
    /**
     * Shared by all callers. openFrontalCamera does nothing until releaseCamera has cleared it.
     */
    private static Camera camera;
    /**
     * 0, 90, 180 or 270 degrees. It is 0 until calculateCameraPreviewOrientation first runs.
     */
    private static int displayOrientation;

    /**
     * Opens the front camera, if there is one and it is free, with a preview frame rate range
     * that holds expectFps when the camera supports one.
     */
    public static void openFrontalCamera(int expectFps) {
        // A second open keeps the current camera and its settings.
        if (camera != null) {
            return;
        }
        int cameraId = getFrontCameraId();
        if (cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // In use by another app or not allowed.
            camera = null;
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // For example, expectFps 15 gives 15000. Of [7000,30000] and [15000,30000], the
            // narrower second range is chosen.
            int[] range = chooseFpsRange(parameters.getSupportedPreviewFpsRange(), expectFps * 1000);
            if (range != null) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            // The camera's defaults are kept.
        }
        // Applies an orientation worked out before the camera was opened.
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * The narrowest supported range that holds fps, or null. Ranges and fps are frames per second
     * times 1000, as the camera reports them.
     */
    private static int[] chooseFpsRange(List<int[]> ranges, int fps) {
        int[] best = null;
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            // Strictly narrower only, so on equal widths the first listed range wins.
            if (range[0] <= fps && fps <= range[1]
                    && (best == null || range[1] - range[0] < best[1] - best[0])) {
                best = range;
            }
        }
        return best;
    }

    public static void startPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // The display must be set before the preview starts. On failure the camera stays open.
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public static void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public static void releaseCamera() {
        if (camera != null) {
            // The preview stops before release. Clearing the field lets openFrontalCamera open a
            // camera again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Works out how far the preview must turn so it shows upright (and mirrored, as front cameras
     * are) in the activity's current rotation, keeps it for cameras opened later and applies it to
     * an open one. Without a front camera the previous value is kept and returned.
     */
    public static int calculateCameraPreviewOrientation(Activity activity) {
        int cameraId = getFrontCameraId();
        if (cameraId < 0) {
            return displayOrientation;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Front camera: compensate the sensor angle, then undo the mirror.
        int result = (info.orientation + degrees) % 360;
        displayOrientation = (360 - result) % 360;
        if (camera != null) {
            camera.setDisplayOrientation(displayOrientation);
        }
        return displayOrientation;
    }

    private static int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With several front cameras, the first one listed is used.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }
}
