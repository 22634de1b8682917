/*
 * Shows an image full screen, first as a small preview and then, on request, as the full-size
 * original, with a long-press sheet that saves whichever one is loaded. Both images are fetched
 * through Glide's disk cache as files and handed to LargeImageView through FileImageSource. The
 * flag isFullImgDownloaded drives every branch: onCreate sets it from a SharedPreferences marker,
 * onResume and ImageLoadTask read it to pick the URL and the target view, the save sheet reads it
 * to pick a file, and the saved-instance bundle carries it across recreation. A tap on either
 * image closes the screen.
 */
package com.tencent.ar.museum.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.largeimage.LargeImageView;
import com.tencent.ar.museum.ui.widget.largeimage.source.FileImageSource;
import com.tencent.ar.museum.ui.widget.loadinganim.LoadingIndicatorView;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FullImageActivity extends BaseActivity {

    private String logTag = "FullImageActivity";

    private LargeImageView fullImageView;
    private LargeImageView previewImageView;
    private LoadingIndicatorView progressIndicator;
    private Button showFullImageButton;

    private String fullImageUrl;
    private String previewImageUrl;
    /**
     * Glide cache files for the two images; previewFile is set only by ImageLoadTask,
     * fullImageFile by either load path, and the save sheet compresses whichever one matches
     * isFullImgDownloaded.
     */
    File previewFile;
    File fullImageFile;
    /**
     * Derived in onCreate from each URL's last path segment; the full-image key also names the
     * SharedPreferences entries for the remote size and the iscache_ marker.
     */
    String previewCacheKey, fullImageCacheKey;
    /**
     * True once the original is on disk, or marked cached by an earlier visit; it stays false
     * while only the preview is shown.
     */
    boolean isFullImgDownloaded = false;
    private boolean isFullImgSaved = false;

    int imgId;
    /**
     * Recreated on every long press; the Save and Cancel handlers dismiss whichever instance is
     * current.
     */
    Dialog saveDialog;

    /**
     * Returns the original's size in bytes, from SharedPreferences if stored, else from an HTTP
     * HEAD request. It blocks on the network, so onResume calls it from a worker thread. The
     * lookup key is fullImageCacheKey, not the url argument, so onCreate must have set it first.
     */
    private int fetchRemoteSize(String url) {
        int size = 0;
        String key = fullImageCacheKey;
        size = PreferenceManager.getDefaultSharedPreferences(this).getInt(key, 0);
        // A stored 0 cannot be told apart from no entry, so a size of 0 is queried again on each
        // call.
        if (size == 0) {
            try {
                URL fileURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) fileURL.openConnection();
                // 该方法已只能获取头部的字段值
                conn.setRequestMethod("HEAD");
                // Only a 200 reply is stored; any other status or an IOException leaves size at 0,
                // which onResume reports as no network.
                if (conn.getResponseCode() == 200) {
                    // getContentLength returns -1 when the header is absent; clamping to 0 sends
                    // that case down the no-size path too.
                    size = Math.max(conn.getContentLength(), 0);
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putInt(key, size).apply();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        fullImageView = (LargeImageView) findViewById(R.id.iv_full_img);
        previewImageView = (LargeImageView) findViewById(R.id.iv_preview_img);
        progressIndicator = (LoadingIndicatorView) findViewById(R.id.bar_progress);
        showFullImageButton = (Button) findViewById(R.id.btn_show_full_img);

        // A single tap on either image closes the screen, through the overridden finish and its
        // exit animation.
        fullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 图片保存功能
         */
        fullImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Builds a fresh bottom sheet on each long press, full width and wrapped to its
                // content height.
                LayoutInflater inflater = LayoutInflater.from(FullImageActivity.this);
                View saveView = inflater.inflate(R.layout.layout_image_save, null);
                saveDialog = new Dialog(FullImageActivity.this, R.style.ActionSheetDialogStyle);
                saveDialog.setContentView(saveView);
                Window dialogWindow = saveDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow
                    .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                View btnSaveImg = saveView.findViewById(R.id.btn_save_img);
                View btnCancel = saveView.findViewById(R.id.btn_cancel);
                btnSaveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the preview until the original has been downloaded, then the
                        // original; the analytics event records which one, 1 for preview and 2 for
                        // original, and is sent only on a successful save.
                        boolean isSave = false;
                        if (!isFullImgDownloaded) {
                            isSave =
                                FileUtil.compressAndSaveBitmap(previewFile, previewCacheKey,
                                    FullImageActivity.this);
                            if (isSave)
                                BeaconAction.saveFullImage(imgId + "", 1);
                        } else {
                            isSave =
                                FileUtil.compressAndSaveBitmap(fullImageFile, fullImageCacheKey,
                                    FullImageActivity.this);
                            if (isSave)
                                BeaconAction.saveFullImage(imgId + "", 2);
                        }

                        // The toast text depends on compressAndSaveBitmap's return value; the
                        // dialog is dismissed in both cases.
                        if (isSave) {
                            MyToast toast = MyToast.create(FullImageActivity.this);
                            toast.text = "图片保存成功";
                            toast.icon = getResources().getDrawable(R.drawable.ic_success);
                            toast.show();
                        } else {
                            MyToast toast = MyToast.create(FullImageActivity.this);
                            toast.text = "图片已经保存";
                            toast.icon = getResources().getDrawable(R.drawable.ic_success);
                            toast.show();
                        }
                        saveDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDialog.dismiss();
                    }
                });
                saveDialog.show();
                return false;
            }
        });
        // Same save sheet as on the full-image view, so a long press also works while only the
        // preview is on screen.
        previewImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(FullImageActivity.this);
                View saveView = inflater.inflate(R.layout.layout_image_save, null);
                saveDialog = new Dialog(FullImageActivity.this, R.style.ActionSheetDialogStyle);
                saveDialog.setContentView(saveView);
                Window dialogWindow = saveDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow
                    .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                View btnSaveImg = saveView.findViewById(R.id.btn_save_img);
                View btnCancel = saveView.findViewById(R.id.btn_cancel);
                btnSaveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isSave = false;
                        if (!isFullImgDownloaded) {
                            isSave =
                                FileUtil.compressAndSaveBitmap(previewFile, previewCacheKey,
                                    FullImageActivity.this);
                            if (isSave)
                                BeaconAction.saveFullImage(imgId + "", 1);
                        } else {
                            isSave =
                                FileUtil.compressAndSaveBitmap(fullImageFile, fullImageCacheKey,
                                    FullImageActivity.this);
                            if (isSave)
                                BeaconAction.saveFullImage(imgId + "", 2);
                        }
                        if (isSave) {
                            MyToast toast = MyToast.create(FullImageActivity.this);
                            toast.text = "图片保存成功";
                            toast.icon = getResources().getDrawable(R.drawable.ic_success);
                            toast.show();
                        } else {
                            MyToast toast = MyToast.create(FullImageActivity.this);
                            toast.text = "图片已经保存";
                            toast.icon = getResources().getDrawable(R.drawable.ic_success);
                            toast.show();
                        }
                        saveDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDialog.dismiss();
                    }
                });
                saveDialog.show();
                return false;
            }
        });
        // ImgId defaults to -1 when absent; both URL extras are required, since the key derivation
        // below dereferences them.
        Intent intent = getIntent();
        if (intent != null) {
            imgId = intent.getIntExtra("ImgId", -1);
            fullImageUrl = intent.getStringExtra("FullImgUrl");
            previewImageUrl = intent.getStringExtra("PreviewImgUrl");
        }

        // 获取原图、预览图的缓存键
        String[] fullImgSplits = fullImageUrl.split("/");
        fullImageCacheKey = fullImgSplits[fullImgSplits.length - 1].split("/.")[0];
        String[] previewImgSplits = previewImageUrl.split("/");
        previewCacheKey = previewImgSplits[previewImgSplits.length - 1].split("/.")[0];
        // 进入页面时，检查原图
        boolean cached =
            PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "iscache_" + fullImageCacheKey, false);
        // When a previous visit downloaded the original, the preview is skipped and onResume loads
        // the original from cache; otherwise the preview is fetched now.
        if (cached) {
            isFullImgDownloaded = true;
        } else {
            ImageLoadTask task = new ImageLoadTask(this);
            task.execute(previewImageUrl);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs before onResume, so the restored flag decides what onResume
        // loads.
        isFullImgDownloaded = savedInstanceState.getBoolean("isFullImgDownloaded");
        isFullImgSaved = savedInstanceState.getBoolean("isFullImgSaved");
        // The path is present only when onSaveInstanceState wrote it under the same condition.
        if (isFullImgDownloaded && savedInstanceState.getString("mFullImageFilePath") != null) {
            fullImageFile = new File(savedInstanceState.getString("mFullImageFilePath"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the original, only its size is queried, on a worker thread because
        // fetchRemoteSize blocks; the button label is then set back on the UI thread.
        if (!isFullImgDownloaded) {
            Thread networkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final float sizeKb = fetchRemoteSize(fullImageUrl) / 1024.0f;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: 2,097,152 bytes is 2048.0 KB, over 1000, so the label shows
                            // 2048/1024 = 2.0, rounded to one decimal by the times ten, round,
                            // divide by ten steps; 512,000 bytes is 500.0 KB and shows as 500K.
                            if (sizeKb != 0.0f) {
                                showFullImageButton.setVisibility(View.VISIBLE);
                                if (sizeKb > 1000.0f) {
                                    showFullImageButton.setText("查看原图("
                                        + (Math.round(sizeKb / 1024.0f * 10.0f) / 10.0f) + "M)");
                                } else {
                                    showFullImageButton.setText("查看原图(" + ((int) sizeKb) + "K)");
                                }
                            } else {
                                // A zero size, from a failed request or a missing length header,
                                // is reported as the network being unavailable.
                                MyToast toast = MyToast.create(FullImageActivity.this);
                                toast.text = getResources().getString(R.string.network_unable);
                                toast.theme = MyToast.KIND_DARK;
                                toast.layoutMode = MyToast.KIND_COMPACT;
                                toast.show();
                            }
                        }
                    });
                }
            });
            networkThread.start();
        } else {
            // With the original already downloaded, it is reloaded from the Glide cache by the
            // same task; onPostExecute takes the full-image branch because the flag is set.
            ImageLoadTask task = new ImageLoadTask(this);
            task.execute(fullImageUrl);
        }
        // Set on every resume, replacing the previous listener.
        showFullImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeaconAction.showFullImage(imgId + "");
                if (NetworkDetector.isNetworkAvailable()) {
                    progressIndicator.setVisibility(View.VISIBLE);
                    // Disabling the button stops a second download while one is running;
                    // onLoadFailed re-enables it, and on success the button is hidden instead.
                    showFullImageButton.setClickable(false);
                    DrawableTypeRequest<String> builder =
                        Glide.with(FullImageActivity.this).load(fullImageUrl);
                    SimpleTarget<File> target = new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource,
                            GlideAnimation<? super File> glideAnimation) {
                            // From here on, the save sheet and any later onSaveInstanceState work
                            // with the original instead of the preview.
                            isFullImgDownloaded = true;
                            progressIndicator.setVisibility(View.GONE);
                            previewImageView.setVisibility(View.GONE);
                            showFullImageButton.setVisibility(View.GONE);
                            Log.d(logTag, "FileSize:" + resource.length());
                            fullImageFile = resource;
                            fullImageView.setImage((new FileImageSource(fullImageFile)));
                            // Only the bounds are decoded, for the logged byte count; nothing is
                            // displayed.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fullImageFile.getAbsolutePath(), opts);
                            // Four bytes per pixel, as for ARGB_8888, e.g. 4000 × 3000 gives
                            // 48,000,000.
                            int byteSize = opts.outWidth * opts.outHeight * 4;
                            Log.d(logTag, "BitMapSize:" + byteSize);
                            // 将图片标记为已下载和缓存
                            // This is the marker onCreate reads to skip the preview the next time
                            // this image opens.
                            PreferenceManager.getDefaultSharedPreferences(FullImageActivity.this)
                                .edit().putBoolean("iscache_" + fullImageCacheKey, true).apply();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            progressIndicator.setVisibility(View.GONE);
                            showFullImageButton.setClickable(true);
                        }
                    };
                    // downloadOnly delivers the cached file rather than a decoded bitmap, which
                    // LargeImageView reads through FileImageSource.
                    builder.downloadOnly(target);
                } else {
                    MyToast toast = MyToast.create(FullImageActivity.this);
                    toast.text = getResources().getString(R.string.network_unable);
                    toast.theme = MyToast.KIND_DARK;
                    toast.layoutMode = MyToast.KIND_COMPACT;
                    toast.show();
                }
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.leave_fullimg_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFullImgDownloaded", isFullImgDownloaded);
        outState.putBoolean("isFullImgSaved", isFullImgSaved);
        if (isFullImgDownloaded && fullImageFile != null) {
            outState.putString("mFullImageFilePath", fullImageFile.getAbsolutePath());
        }
    }

    /**
     * Loads either the preview or the original into Glide's disk cache off the main thread; the
     * view that gets the file is decided on completion, from isFullImgDownloaded at that moment.
     */
    private final class ImageLoadTask extends AsyncTask<String, Integer, File> {

        /**
         * Used for the Glide request; as an inner class the task also holds the activity itself.
         */
        private final Context context;

        public ImageLoadTask(Context context) {
            this.context = context;
        }

        private File downloadFile(String... params) {
            File cacheFile = null;
            try {
                // get() blocks, so this is called only from doInBackground. Any exception is
                // logged and yields null.
                cacheFile =
                    Glide.with(context).load(params[0])
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                Log.e(logTag, "image load failed", e);
            }
            return cacheFile;
        }

        @Override
        protected File doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(File result) {
            // A failed preview load is silent; only a failed load of the original shows the
            // network toast.
            if (result == null) {
                if (isFullImgDownloaded) {
                    MyToast toast = MyToast.create(FullImageActivity.this);
                    toast.text = getResources().getString(R.string.network_unable);
                    toast.theme = MyToast.KIND_DARK;
                    toast.layoutMode = MyToast.KIND_COMPACT;
                    toast.show();
                }
                return;
            }
            if (!isFullImgDownloaded) {
                // Kept so the save sheet can save the preview before the original exists.
                previewFile = result;
                previewImageView.setImage((new FileImageSource(result)));
            } else {
                // For the original, the button and the preview are hidden so only the full view
                // remains.
                showFullImageButton.setVisibility(View.GONE);
                previewImageView.setVisibility(View.GONE);
                fullImageView.setImage((new FileImageSource(result)));
                fullImageFile = result;
            }
        }
    }

}
