package com.dalvodex.fdsg.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Camera capture helpers: a file for the camera to write to, the intent that starts the camera,
 * and the captured photo read back as a scaled-down bitmap.
 */
public class ImageUtility {

    /**
     * Must match the authority of the FileProvider in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.dalvodex.fdsg.fileprovider";

    /**
     * The decoded bitmap is reduced by powers of two while both sides stay at least this long.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * A new empty JPEG file named after the current time, in the app's external Pictures folder,
     * or in its files folder when there is no external storage. Null when it cannot be created.
     */
    public static File createImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        try {
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An ACTION_IMAGE_CAPTURE intent that makes the camera write its photo into the given file,
     * shared through the app's FileProvider.
     */
    public static Intent getCameraIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Emits the photo in the file once, decoded at a reduced size, when subscribed. With
     * applyExifRotation the bitmap is turned upright as the camera's EXIF orientation says, since
     * callers write the bitmap back as a JPEG without EXIF. Emits an error when the file cannot be
     * decoded.
     */
    public static Observable<Bitmap> getBitmapFromResult(Context context, final File file, final boolean applyExifRotation) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                String path = file.getAbsolutePath();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    throw new IOException("Not an image: " + path);
                }

                options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + path);
                }

                if (applyExifRotation) {
                    int degrees = getExifRotation(path);
                    if (degrees != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        if (rotated != bitmap) {
                            bitmap.recycle();
                        }
                        bitmap = rotated;
                    }
                }
                return bitmap;
            }
        });
    }

    private static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= MAX_SIDE && height / (inSampleSize * 2) >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static int getExifRotation(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
