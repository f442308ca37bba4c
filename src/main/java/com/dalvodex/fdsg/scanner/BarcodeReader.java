/*
 * Start-up has two gates that can open in either order. onActivityCreated, or a granted permission
 * result, builds the detector and camera source, and surfaceCreated marks the preview surface as
 * ready. startCameraSource opens the camera only when both gates are open, scanning is not paused
 * and the permission is still held. Detections from the frame thread are copied and posted to
 * mainHandler, where deliver checks the pause flag once more. Pausing, losing the surface and
 * onDestroyView stop or release the camera, and onDestroyView also drops deliveries that are still
 * queued.
 */
package com.dalvodex.fdsg.scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera barcode scanner placed as a child fragment (R.id.barcode_fragment in fragment_barcode).
 * It shows the back camera's preview on a SurfaceView built in code and runs a Play services
 * vision BarcodeDetector for all formats over it. Detections are handed to the listener on the
 * main thread: one barcode goes to onScanned, several to onScannedMultiple.
 */
public class BarcodeReader extends Fragment implements SurfaceHolder.Callback {
    private static final String TAG = "BarcodeReader";
    /**
     * The camera request is recognised by this code in onRequestPermissionsResult; results for any
     * other code go to super.
     */
    private static final int PERMISSION_CODE_CAMERA = 102;

    /**
     * May be null. Every call site checks it before use, so events raised before setListener are
     * dropped.
     */
    private BarcodeReaderListener mListener;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceView surfaceView;
    private ToneGenerator toneGenerator;
    /**
     * Bound to the main looper so the detector's processor can post from the frame thread;
     * onDestroyView empties its queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set and cleared only by the surface callbacks; startCameraSource refuses to open the camera
     * while it is false.
     */
    private boolean isSurfaceAvailable = false;
    /**
     * Volatile because receiveDetections reads it on the frame thread while the pause and resume
     * methods write it on the main thread.
     */
    private volatile boolean isPaused = false;

    public BarcodeReader() {
        // Required empty public constructor
    }

    public void setListener(BarcodeReaderListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        surfaceView = new SurfaceView(inflater.getContext());
        // Registering this fragment as the holder callback is what sets isSurfaceAvailable and
        // starts the camera once the surface exists.
        surfaceView.getHolder().addCallback(this);
        frameLayout.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Runs after the parent has set the listener, so a permission denial or a detector error can
     * be reported.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With permission already held, only the source is built here; the camera itself starts
        // from surfaceCreated.
        if (hasCameraPermission()) {
            createCameraSource();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_CODE_CAMERA) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults, as for an interrupted request, counts as a denial. After a grant
        // the start is tried at once, and startCameraSource returns early if the surface is not
        // ready yet.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
            startCameraSource();
        } else if (mListener != null) {
            mListener.onCameraPermissionDenied();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void createCameraSource() {
        // Returns early so a second call cannot build a second detector; onDestroyView nulls
        // cameraSource so a recreated view builds a fresh one.
        if (cameraSource != null) return;

        barcodeDetector = new BarcodeDetector.Builder(getActivity().getApplicationContext())
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Runs on the camera's frame thread; hand the codes over to the main thread.
                SparseArray<Barcode> items = detections.getDetectedItems();
                // Checked here so nothing is posted while paused; deliver checks again for frames
                // already posted.
                if (isPaused || items.size() == 0) return;
                final List<Barcode> barcodes = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    barcodes.add(items.valueAt(i));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(barcodes);
                    }
                });
            }
        });

        // Without Play services (or before its vision module is downloaded) the detector cannot
        // decode anything, so no camera is opened and the host is told why.
        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Barcode detector is not operational");
            // cameraSource stays null, so every later startCameraSource call returns without
            // opening the camera.
            barcodeDetector.release();
            barcodeDetector = null;
            if (mListener != null) {
                mListener.onScanError("Barcode detector is not available on this device.");
            }
            return;
        }

        cameraSource = new CameraSource.Builder(getActivity().getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .build();
    }

    /**
     * Frames queued before a pause are dropped here, so the host gets no scans after pausing.
     */
    private void deliver(List<Barcode> barcodes) {
        if (isPaused || mListener == null) return;
        // Two codes in one frame go to onScannedMultiple as a list of two. An empty list never
        // gets here, because receiveDetections returns on zero items.
        if (barcodes.size() == 1) {
            mListener.onScanned(barcodes.get(0));
        } else {
            mListener.onScannedMultiple(barcodes);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startCameraSource() {
        // Each of these conditions is rechecked on every call, so surfaceCreated, resumeScanning
        // and the permission result can all call this without coordinating with each other.
        if (cameraSource == null || !isSurfaceAvailable || isPaused || !hasCameraPermission()) return;
        try {
            cameraSource.start(surfaceView.getHolder());
        } catch (IOException e) {
            Log.e(TAG, "Unable to start camera source", e);
            if (mListener != null) {
                mListener.onScanError("Unable to start the camera: " + e.getMessage());
            }
        }
    }

    public void playBeep() {
        // Created on first use and reused; it is released in onDestroy rather than onDestroyView,
        // so it outlives view recreation.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void pauseScanning() {
        // The flag is set before stopping, so frames still in flight are dropped in
        // receiveDetections or deliver.
        isPaused = true;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void resumeScanning() {
        // Cleared first because startCameraSource returns while isPaused is true.
        isPaused = false;
        startCameraSource();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceAvailable = true;
        startCameraSource();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag cleared, a resume while the surface is gone does nothing; the next
        // surfaceCreated restarts the camera.
        isSurfaceAvailable = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes any deliver runnables still queued, so the listener gets no barcodes after the
        // view is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // Releasing the camera source also releases its detector.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
            barcodeDetector = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    /**
     * The calls made by this class reach the listener on the main thread: the scan results through
     * mainHandler, and the errors and the denial from lifecycle and permission callbacks.
     */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }
}
