/*
 * SurfaceView that ties the camera to its drawing surface. At construction it registers itself as
 * its holder's callback. When the surface is created it opens the front camera through
 * CameraUtils, and it starts the preview into the holder on each size or format change. It
 * releases the camera when the surface is destroyed.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraSurfaceView.class.getSimpleName();

    private SurfaceHolder mSurfaceHolder;

    public CameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSurfaceHolder = getHolder();
        // Each of the three constructors calls this, so the callbacks are registered whichever one
        // layout inflation uses.
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        //打开前置摄像头
        CameraUtils.openFrontalCamera(10);
    }

    /**
     * This can run more than once for one surface; each call starts the preview into the current
     * holder again.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        //开启相机的实时预览并显示到屏幕
        CameraUtils.startPreviewDisplay(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // 释放相机资源
        CameraUtils.releaseCamera();
    }
}
