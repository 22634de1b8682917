/*
 * Static entry points that open the app's screens, each building an explicit Intent with one extra
 * under a fixed key and starting it from the given context. The exhibition and three detail
 * openers first ask NetworkDetector whether a network is available, and if not they show a dark
 * MyToast with the network_unable string instead of navigating. The AR detail launcher also passes
 * transition geometry as extras under TransitionInfo's key prefix: the tapped view's screen
 * position and size, plus an optional path to an image file that is written in the background.
 * Only startArDetailWithTransition and startActivity catch exceptions; the other openers let a
 * failed start reach their caller.
 */
package com.tencent.ar.museum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.transition.core.TransitionInfo;
import com.tencent.ar.museum.component.transition.core.TransitionState;
import com.tencent.ar.museum.component.transition.core.TransitionImageSaver;
import com.tencent.ar.museum.component.transition.TransitionHelper;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.ADDetail;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.MuseumInfo;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.ui.activities.ARDetailActivity;
import com.tencent.ar.museum.ui.activities.ARRecordActivity;
import com.tencent.ar.museum.ui.activities.ArticleDetailActivity;
import com.tencent.ar.museum.ui.activities.ExhibitionInfoActivity;
import com.tencent.ar.museum.ui.activities.MuseumDetailActivity;
import com.tencent.ar.museum.ui.activities.MuseumRecommendDetailActivity;
import com.tencent.ar.museum.ui.widget.MyToast;

import java.io.File;
import java.lang.ref.WeakReference;

public final class ActivityLauncher {
    /**
     * Records the detail-page event, then opens ARDetailActivity with the ARInfo under "ar_info"
     * along with the transition extras. Any exception, such as one from a null view or ARInfo, is
     * printed and the user stays on the current screen. Appending "" only turns the picId into a
     * string for the event.
     */
    public static void startArDetailWithTransition(Activity source, ARInfo arInfo, View view, int tabId) {
        try {
            BeaconAction.showDetailPage(arInfo.getPicId() + "", tabId);
            Intent intent = new Intent(source, ARDetailActivity.class);
            intent.putExtra("ar_info", arInfo);
            TransitionHelper helper = new TransitionHelper(source);
            helper.view = view;
            Context context = helper.activity;
            View transitionView = helper.view;
            Bitmap bitmap = helper.bitmap;
            String imagePath = null;
            if (bitmap != null) {
                // The bitmap goes into a static weak reference, so it stays reachable through
                // TransitionState only while something else still holds it strongly.
                TransitionState.bitmapRef = new WeakReference<>(bitmap);
                // The directory sits under the app's private files dir. If it already exists,
                // mkdirs returns false, and that result is ignored.
                String dir = context.getFilesDir().getAbsolutePath() + "/activity_transition/";
                new File(dir).mkdirs();
                File file = new File(dir, "activity_transition_image.png");
                // The path is taken before the write starts, so the next activity can launch while
                // the file is still being written. Every launch writes to the same file name.
                imagePath = file.getAbsolutePath();
                // the image is written to disk on a background thread
                new Thread(new TransitionImageSaver(file, bitmap)).start();
            }
            int[] location = new int[2];
            // getLocationOnScreen fills the array with the view's x and y in screen pixels. For
            // example, {120, 640} means the view is 120 px from the left edge and 640 px from the
            // top.
            transitionView.getLocationOnScreen(location);
            TransitionInfo info = new TransitionInfo(location[0], location[1],
                    transitionView.getMeasuredWidth(), transitionView.getMeasuredHeight(), imagePath);
            Bundle bundle = new Bundle();
            // The image-path key is left out when there was no bitmap, so a reader must treat its
            // absence as "no image". The four geometry ints are always written.
            if (info.imageFilePath != null) {
                bundle.putString(info.keyPrefix + ".imageFilePath", info.imageFilePath);
            }
            bundle.putInt(info.keyPrefix + ".left", info.left);
            bundle.putInt(info.keyPrefix + ".top", info.top);
            bundle.putInt(info.keyPrefix + ".width", info.width);
            bundle.putInt(info.keyPrefix + ".height", info.height);
            intent.putExtras(bundle);
            helper.activity.startActivity(intent);
            // Passing zero for both animation resources turns off the default window enter and
            // exit animations.
            helper.activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes through startActivity, so a failure to launch is printed rather than thrown.
     */
    public static void openArRecord(Context context) {
        BeaconAction.startRecord();
        startActivity(context, ARRecordActivity.class);
    }

    public static void openExhibition(Context context, int exhibitionId) {
        // With no network, nothing is started. Unlike the three openers below, this one also sets
        // the compact toast layout.
        if(!NetworkDetector.isNetworkAvailable()) {
            MyToast toast = MyToast.create(context);
            toast.text = context.getResources().getString(R.string.network_unable);
            toast.theme = MyToast.KIND_DARK;
            toast.layoutMode = MyToast.KIND_COMPACT;
            toast.show();
        } else {
            Intent intent = new Intent(context, ExhibitionInfoActivity.class);
            intent.putExtra("exhibition_id", exhibitionId);
            context.startActivity(intent);
        }

    }

    public static void openRecommendDetail(Context context, ADDetail adDetail) {
        if(!NetworkDetector.isNetworkAvailable()) {
            MyToast toast = MyToast.create(context);
            toast.text = context.getString(R.string.network_unable);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else {
            Intent intent = new Intent(context, MuseumRecommendDetailActivity.class);
            intent.putExtra("ad_detail", adDetail);
            context.startActivity(intent);
        }

    }

    public static void openArticleDetail(Context context, ArticleDetail articleDetail) {
        if(!NetworkDetector.isNetworkAvailable()) {
            MyToast toast = MyToast.create(context);
            toast.text = context.getString(R.string.network_unable);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("article_detail", articleDetail);
            context.startActivity(intent);
        }

    }

    public static void openMuseumDetail(Context context, MuseumInfo museumInfo) {
        if(!NetworkDetector.isNetworkAvailable()) {
            MyToast toast = MyToast.create(context);
            toast.text = context.getString(R.string.network_unable);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else {
            Intent intent = new Intent(context, MuseumDetailActivity.class);
            intent.putExtra("museum_info", museumInfo);
            context.startActivity(intent);
        }

    }

    /**
     * Generic launcher with no extras. Any exception from building or starting the intent, such as
     * an unregistered activity class, is printed and swallowed, so callers cannot tell whether the
     * screen opened.
     */
    public static void startActivity(Context context, Class<?> cls) {
        try {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
