/*
 * Hosts a child BarcodeReader fragment and acts as its listener. On a single scan it beeps, pauses
 * the reader and opens SearchActivity with the scanned text as the page address. A multi-code scan
 * only shows the values in a toast, and errors are only logged. Scanning pauses and resumes with
 * the fragment's own onPause and onResume, which use the reader found in onCreateView.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.vision.barcode.Barcode;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.scanner.BarcodeReader;
import com.dalvodex.fdsg.ui.activities.SearchActivity;

import java.util.List;

public class BarcodeFragment extends BaseFragment implements BarcodeReader.BarcodeReaderListener {
    private final static String TAG = "BarcodeFragment";

    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;
    /**
     * Child reader fragment, found in onCreateView; onPause and onResume call it directly, so it
     * must be set before they run.
     */
    private BarcodeReader barcodeReader;

    public BarcodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind layout
        mainView = inflater.inflate(R.layout.fragment_barcode, container, false);
        ButterKnife.bind(this, mainView);
        tv_title.setText(getString(R.string.text_scanQRCode));

        // barcode reader instance
        // you can use this instance to pause, resume and stop the reader
        barcodeReader = (BarcodeReader) getChildFragmentManager().findFragmentById(R.id.barcode_fragment);

        // set the listener to get barcode scanning callback
        barcodeReader.setListener(this);
        return mainView;
    }

    /**
     * Bitmap scan results trigger no action in this screen.
     */
    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
        Log.e(TAG, "onScannedMultiple: " + barcodes.size());

        // Joins the values with a trailing separator; for example the codes "A" and "B" give "A,
        // B, ".
        String codes = "";
        for (Barcode barcode : barcodes) {
            codes += barcode.displayValue + ", ";
        }

        // The anonymous Runnable can only capture a final local, so the accumulated string is
        // copied into one.
        final String finalCodes = codes;
        // The toast is posted to the UI thread because this callback is not treated as running on
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Barcodes: " + finalCodes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onScanError(String errorMessage) {
        Log.e(TAG, "onScanError: " + errorMessage);
    }

    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getActivity(), "Camera permission denied!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScanned(final Barcode barcode) {
        Log.e(TAG, "onScanned: " + barcode.displayValue);

        // The reader is paused before SearchActivity starts, and it stays paused until onResume
        // runs again when this fragment returns to the foreground.
        barcodeReader.playBeep();

        // pause scanner
        barcodeReader.pauseScanning();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Barcode: " + barcode.displayValue, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The scanned text is passed unchanged as the page address, under the same extras
                // that BestDealsFragment and DistributorMenuFragment use.
                intent.putExtra("webURL", barcode.displayValue);
                intent.putExtra("toolbarTitle", getString(R.string.text_newDeal));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        // Scanning stops whenever the fragment leaves the foreground, including when
        // SearchActivity covers it after a scan.
        barcodeReader.pauseScanning();
        super.onPause();
    }

    @Override
    public void onResume() {
        barcodeReader.resumeScanning();
        super.onResume();
    }
}
