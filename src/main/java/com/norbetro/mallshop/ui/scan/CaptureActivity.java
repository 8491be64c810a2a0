/*
 * Scans QR codes from the camera preview and returns the decoded text. The camera opens when the
 * preview surface exists and the activity is resumed, and is released on pause, on surface loss
 * and on destroy. Frames are requested one at a time. Each frame is decoded on a single background
 * thread, and the outcome is posted back to the UI thread, where it either delivers the text or
 * requests the next frame. The finished flag stops any further frames or results once the first
 * code has been delivered.
 */
package com.norbetro.mallshop.ui.scan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫描二维码：相机预览，逐帧用 ZXing 识别二维码，识别到后把内容放在 STRING_EXTRA 里以 RESULT_OK 返回。
 * 设备没有相机、相机打不开（如未授权）或用户返回时，不带结果关闭（RESULT_CANCELED）。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView capture_preview_sv;
    private Camera camera;
    /**
     * Tracks whether the preview surface exists, since onResume can only reopen the camera onto a
     * live surface.
     */
    private boolean surfaceReady = false;
    /**
     * 正在识别一帧时不再取新帧
     */
    private volatile boolean decoding = false;
    /**
     * Set once, the first time a result is delivered; afterwards requestFrame and onPreviewFrame
     * do nothing. Volatile because it is read from the camera callback as well as the UI thread.
     */
    private volatile boolean finished = false;
    /**
     * Single-threaded, so decodes never overlap and the one shared reader is used by only one
     * thread at a time.
     */
    private ExecutorService decodeExecutor;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasCamera()) {
            ToastUtils.showToast("当前设备没有相机");
            finish();
            return;
        }
        setContentView(R.layout.activity_capture_layout);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting formats to QR_CODE narrows ZXing's search; UTF-8 is the character set hint for
        // decoded text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        // Created only after the camera check, so onDestroy must null-check it for the
        // early-finish case.
        decodeExecutor = Executors.newSingleThreadExecutor();
        capture_preview_sv = (SurfaceView) findViewById(R.id.capture_preview_sv);
        capture_preview_sv.getHolder().addCallback(this);
        findViewById(R.id.capture_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && Camera.getNumberOfCameras() > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a pause without surface loss: surfaceCreated won't fire again, so the camera is
        // reopened here.
        if (surfaceReady && camera == null && !isFinishing()) {
            openCamera(capture_preview_sv.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so another app can claim the camera while this page is not
        // in front.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        if (decodeExecutor != null) {
            decodeExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The camera may already be open if onResume ran after the surface appeared.
        if (camera == null) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none, which is handled through the catch below.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // 竖屏显示
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Asks for the first frame; later frames are requested only after each decode
            // finishes.
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure releases a partially opened camera before closing the page without a
            // result.
            releaseCamera();
            ToastUtils.showToast("无法打开相机");
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears callbacks before release so that no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null && !finished) {
            // A one-shot callback delivers a single frame, so at most one frame is ever waiting to
            // be decoded.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Drops frames while a decode is running, after a result, or after the camera has been
        // released.
        if (decoding || finished || data == null || camera == null) {
            return;
        }
        decoding = true;
        // The preview size is read per frame, because the byte array carries no dimensions.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread before the next request, so the following frame
                        // is accepted.
                        decoding = false;
                        if (text != null) {
                            deliverResult(text);
                        } else {
                            // With no code found, the loop continues with one more frame, unless
                            // the camera has been released meanwhile.
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * 在预览帧（NV21）的亮度数据里找二维码，没有时返回 null
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // Only the first width×height bytes, the NV21 luminance plane, are read. For example,
            // a 1280×720 preview uses 921600 bytes, with no crop and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState uses the hints set in onCreate without passing them again.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Resets the reader after every attempt so that no state carries over to the next
            // frame.
            reader.reset();
        }
    }

    private void deliverResult(String text) {
        // Guards against a second result, so setResult and finish run only once.
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("STRING_EXTRA", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
