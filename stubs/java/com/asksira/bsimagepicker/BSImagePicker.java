/*
 * Until READ_EXTERNAL_STORAGE is granted, the grid stays empty under a message line; once the
 * permission is granted, loadImages fills the grid, both when the view is created and when the
 * permission dialog's answer comes back.
 */
package com.asksira.bsimagepicker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement of the BSImagePicker image-picker library, written from its callers
 * (PostFlyerImagesFragment, JobPhotosActivity); only the members they use exist.
 * A dialog listing the device's images, newest first, in a three-column grid. Single mode hands
 * the tapped image back at once; multi mode toggles images (up to the builder's maximum, if one is
 * set) and hands the list back on Done. The result goes to the parent fragment if it implements
 * the listener interface, otherwise to the activity. Images are returned as file Uris of the
 * MediaStore DATA path. Views are built in code, so the stand-in needs no resources.
 */
public class BSImagePicker extends DialogFragment {

    private static final String ARG_MULTI_SELECT = "bsimagepicker_multi_select";
    private static final String ARG_MAX_COUNT = "bsimagepicker_max_count";
    private static final int PERMISSION_CODE_STORAGE = 103;
    private static final int COLOR_SELECTED = Color.parseColor("#FF1E88E5");

    private boolean isMultiSelect;
    private int maxCount;
    private final List<Uri> imageUris = new ArrayList<>();
    private final List<Uri> selectedUris = new ArrayList<>();
    private ImageAdapter adapter;
    private TextView tv_message;
    private Button btn_done;

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList);
    }

    public static class Builder {
        private boolean isMultiSelect = false;
        private int maxCount = Integer.MAX_VALUE;

        /**
         * The library uses the FileProvider authority for its camera tile; this stand-in offers
         * no camera tile, so the authority is not needed.
         */
        public Builder(String providerAuthority) {
        }

        public Builder isMultiSelect() {
            isMultiSelect = true;
            return this;
        }

        public Builder setMaximumMultiSelectCount(int maximumMultiSelectCount) {
            maxCount = maximumMultiSelectCount;
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            Bundle args = new Bundle();
            args.putBoolean(ARG_MULTI_SELECT, isMultiSelect);
            args.putInt(ARG_MAX_COUNT, maxCount);
            picker.setArguments(args);
            return picker;
        }
    }

    public BSImagePicker() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        isMultiSelect = args.getBoolean(ARG_MULTI_SELECT, false);
        maxCount = args.getInt(ARG_MAX_COUNT, Integer.MAX_VALUE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 12);
        root.setPadding(padding, padding, padding, padding);

        TextView tv_title = new TextView(context);
        tv_title.setText(isMultiSelect ? "Select images" : "Select an image");
        tv_title.setTextColor(Color.parseColor("#FF212121"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setPadding(0, 0, 0, padding);
        root.addView(tv_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_message = new TextView(context);
        tv_message.setTextColor(Color.parseColor("#FF757575"));
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setPadding(0, padding, 0, padding);
        tv_message.setVisibility(View.GONE);
        root.addView(tv_message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView rv_images = new RecyclerView(context);
        rv_images.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ImageAdapter();
        rv_images.setAdapter(adapter);
        root.addView(rv_images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (isMultiSelect) {
            btn_done = new Button(context);
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnMultiImageSelectedListener listener = findListener(OnMultiImageSelectedListener.class);
                    if (listener != null) {
                        listener.onMultiImageSelected(new ArrayList<>(selectedUris));
                    }
                    dismiss();
                }
            });
            root.addView(btn_done, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateDoneButton();
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            showMessage("Waiting for permission to read your images");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE_STORAGE);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog window is stretched over the whole screen, whereas the library shows its
            // picker as a bottom sheet.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_CODE_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            showMessage("Permission to read your images was denied");
        }
    }

    /**
     * Reads the MediaStore image table, newest first. Rows without a file path are skipped.
     */
    private void loadImages() {
        imageUris.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path != null) {
                    imageUris.add(Uri.fromFile(new File(path)));
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        if (imageUris.isEmpty()) {
            showMessage("No images found");
        } else {
            tv_message.setVisibility(View.GONE);
        }
    }

    private void showMessage(String message) {
        tv_message.setText(message);
        tv_message.setVisibility(View.VISIBLE);
    }

    private void updateDoneButton() {
        String count = maxCount == Integer.MAX_VALUE
                ? String.valueOf(selectedUris.size())
                : selectedUris.size() + "/" + maxCount;
        btn_done.setText("Done (" + count + ")");
    }

    private void onImageTapped(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        Uri uri = imageUris.get(position);
        if (!isMultiSelect) {
            OnSingleImageSelectedListener listener = findListener(OnSingleImageSelectedListener.class);
            if (listener != null) {
                listener.onSingleImageSelected(uri);
            }
            dismiss();
            return;
        }
        if (selectedUris.contains(uri)) {
            selectedUris.remove(uri);
        } else if (selectedUris.size() >= maxCount) {
            Toast.makeText(getActivity(), "You can select up to " + maxCount + " images", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedUris.add(uri);
        }
        adapter.notifyItemChanged(position);
        updateDoneButton();
    }

    /**
     * Callers show the picker either from a fragment's child fragment manager (the fragment
     * implements the listener) or from an activity's fragment manager (the activity implements it).
     */
    private <T> T findListener(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        private final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(new ColorDrawable(Color.LTGRAY));

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Square cells: a third of the grid's width each.
            int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : dp(context, 110);
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            int padding = dp(context, 2);
            frame.setPadding(padding, padding, padding, padding);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(frame, imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Uri uri = imageUris.get(position);
            Glide.with(BSImagePicker.this).load(new File(uri.getPath())).apply(requestOptions).into(holder.imageView);
            // A selected image gets a thick blue frame and is dimmed.
            boolean selected = selectedUris.contains(uri);
            int padding = dp(holder.itemView.getContext(), selected ? 6 : 2);
            holder.itemView.setPadding(padding, padding, padding, padding);
            holder.itemView.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            holder.imageView.setAlpha(selected ? 0.6f : 1f);
        }

        @Override
        public int getItemCount() {
            return imageUris.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            ViewHolder(View itemView, ImageView imageView) {
                super(itemView);
                this.imageView = imageView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageTapped(getAdapterPosition());
                    }
                });
            }
        }
    }
}
