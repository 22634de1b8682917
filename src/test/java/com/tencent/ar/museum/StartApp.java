/*
 * Drives a Robolectric run of the app from its launch intent. It starts the loopback server,
 * grants permissions, sets a location fix and a geocoder answer, then starts the launch activity,
 * advances the main looper five seconds and starts whatever activity the launcher asked for. On
 * that screen it clicks three bottom-navigation tabs in turn. After each step, show draws the
 * window into a 720x1280 bitmap, writes it as a numbered PNG and prints the visible TextView
 * texts; settle gives background work time to post its results between steps.
 */
package com.tencent.ar.museum;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * Starts the app as a launcher would (the manifest's MAIN/LAUNCHER intent), walks the screens it reaches,
 * saves a PNG of each under target/screens/ and prints the texts that are visible on it. The server
 * replacement runs on loopback and is stored as the app's server address first.
 * Run: mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGeocoder.class)
public class StartApp {

    private static final File OUT = new File("target/screens");
    /**
     * Counts screenshots across the run, so file names sort in the order the screens were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Server replacement: " + TestServer.start(context).getBaseUrl());
        // The device: its permissions granted and a location fix in Beijing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.917);
        fix.setLongitude(116.397);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        // Set before launch, so any Geocoder the app creates answers with this one address.
        ShadowGeocoder.setFromLocation(Collections.singletonList(address));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        show(splash);

        // idleFor advances the main looper's clock, which runs messages posted with delays of up
        // to five seconds. Robolectric only records startActivity calls, so the started intent is
        // fetched here and launched by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The launcher opened nothing else.");
            return;
        }
        Activity main = start(next);
        settle();
        show(main);
        BottomNavigationView navigation = main.findViewById(R.id.main_navigation);
        int[] tabs = {R.id.item_discovery, R.id.item_personal, R.id.item_home};
        for (int tab : tabs) {
            navigation.findViewById(tab).performClick();
            settle();
            show(main);
        }
    }

    /** Lets the loopback answers and the pictures arrive. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idle plus 50 ms sleeps give roughly 1.5 s of real time for other
        // threads, such as loopback requests, to post results that the next idle then runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup moves the activity through create, start, post-create, resume and visible; the
        // extra idle then runs the messages posted during those steps.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720x1280 pixels matches the w360dp-h640dp qualifier at xhdpi, where one dp is two
        // pixels.
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OUT.mkdirs();
        // Files are named by the zero-padded counter and the activity's simple class name, so the
        // third screenshot, of an activity class named Main, would be 03-Main.png.
        File file = new File(OUT, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + file + ":" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or off-screen view is skipped along with its whole subtree, so only texts a
        // user could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Each non-empty text is added in brackets, in depth-first view order.
                texts.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
