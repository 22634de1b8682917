/*
 * Hosts the three main tabs, home, discovery and personal, in a pager that the bottom navigation
 * drives, and wires each fragment to its presenter. On creation it asks for five runtime
 * permissions. When PermissionUtils reports back with code 100, granted or denied, it starts
 * Beacon analytics with the channel read from assets and sets up the download manager on a
 * background executor. Back presses work as double-press-to-exit, which closes every tracked
 * activity and ends the process.
 */
package com.tencent.ar.museum.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.model.database2.ArMuseumMediaTable;
import com.tencent.ar.museum.ui.adapter.TabFragmentAdapter;
import com.tencent.ar.museum.ui.fragment.DiscoveryFragment;
import com.tencent.ar.museum.ui.fragment.HomeFragment;
import com.tencent.ar.museum.ui.fragment.PersonalFragment;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.UnScrollViewPager;
import com.tencent.ar.museum.util.PermissionUtils;
import com.tencent.ar.museum.util.TaskExecutor;
import com.tencent.ar.museum.voice.DiscoveryPresenter;
import com.tencent.ar.museum.voice.HomePresenter;
import com.tencent.beacon.event.UserAction;
import com.tencent.downloadsdk.DownloadManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
    implements
        PermissionUtils.PermissionResultListener {

    UnScrollViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private List<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private HomeFragment homeFragment;
    private PersonalFragment personalFragment;
    private DiscoveryFragment discoveryFragment;

    private String[] tabTitles;

    private MainActivity mainActivity;
    private HomePresenter homePresenter;

    /**
     * Starts analytics, then stores the channel in SharedPreferences and passes it to Beacon; a
     * null channel from readChannelFromAssets is passed on as it is.
     */
    private void initBeacon() {
        Logger.debug("MainActivity", "Beacon init!");
        UserAction.initUserAction(this, true);
        String channel = readChannelFromAssets();

        //本地存储APK信息
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("beacon_channel", channel).apply();
        //捕获设置APK信息
        UserAction.setChannelID(channel);
    }

    /**
     * Reads at most 32 bytes of assets/channel.ini and returns the trimmed second '='-separated
     * field, e.g. "channel=store01\n" gives "store01"; an IOException is logged and yields null.
     */
    private String readChannelFromAssets() {
        InputStream inputStream = null;
        String channel = null;
        try {
            inputStream = getAssets().open("channel.ini");
            byte[] buffer = new byte[32];
            int byteCount = inputStream.read(buffer);
            channel = new String(buffer, 0, byteCount);
            String[] splitString = channel.split("=");
            channel = splitString[1].trim();
            Logger.debug("MainActivity", "channel is "+ channel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released whether or not parsing succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    /**
     * Code 100 is the only code acted on; onDenied runs the same setup, so analytics and downloads
     * start whether or not the permissions were granted.
     */
    @Override
    public void onGranted(int code) {
        Logger.debug("MainActivity", "onPermissionGranted code="+code);
        switch (code) {
            case 100:
                initBeacon();
                // DownloadManager setup runs on TaskExecutor instead of the main thread, after
                // initBeacon has already run synchronously.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.getInstance().init(getApplicationContext());
                        DownloadManager.getInstance().setEntrustTable(
                            2,
                            new Class[] {
                                    ArMuseumMediaTable.class,
                            });
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDenied(int code) {
        switch (code) {
            case 100:
                initBeacon();

                TaskExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        DownloadManager.getInstance().init(getApplicationContext());
                        DownloadManager.getInstance().setEntrustTable(
                            2,
                            new Class[] {
                                    ArMuseumMediaTable.class,
                            });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Boxed and starting at 0, so the first press is always more than 1500 ms later and shows the
     * toast.
     */
    private Long lastBackPressTime = 0l;

    @Override
    public void handleBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at time t shows the toast and records t; a second press at t+1200
        // exits, while one at t+2000 shows the toast again and restarts the window.
        if (currentTime - lastBackPressTime > 1500) {
            MyToast toast = MyToast.create(this);
            toast.text = getResources().getString(R.string.exit_confirm);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
            lastBackPressTime = currentTime;
            return;
        }
        // Finish every open activity, then end the process
        ARApplication application = ARApplication.getInstance();
        if (application.activities != null) {
            // activities is locked while it is walked, so other code that adds or removes under
            // the same lock cannot change it mid-loop.
            synchronized (application.activities) {
                for (Activity activity : application.activities) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
        // finish() above only starts each activity's teardown; the process is killed right after,
        // without waiting for it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is also handed to
        // TicketPrefs.onQuickLoginResult.
        TicketPrefs.onQuickLoginResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        viewPager = (UnScrollViewPager) findViewById(R.id.main_container);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.main_navigation);
        mainActivity = MainActivity.this;

        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        // The home presenter holds both this activity and the fragment, and the fragment is
        // attached to it before the adapter creates any page.
        homePresenter = new HomePresenter(this, homeFragment);
        homeFragment.attachPresenter(homePresenter);
        discoveryFragment = new DiscoveryFragment();
        discoveryFragment.setPresenterImpl(new DiscoveryPresenter(discoveryFragment));
        personalFragment = new PersonalFragment();
        fragments.add(homeFragment);
        fragments.add(discoveryFragment);
        fragments.add(personalFragment);
        tabTitles = getResources().getStringArray(R.array.bottom_main);
        // The order of the fragments fixes the page indices 0, 1 and 2 that the bottom navigation
        // selects.
        pagerAdapter = new TabFragmentAdapter(mainActivity.getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bottomNavigation
            .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    boolean handled = false;
                    // Returning true for the three known items marks them as selected in the bar;
                    // any other id returns false.
                    switch (item.getItemId()) {
                        case R.id.item_home:
                            viewPager.setCurrentItem(0);
                            handled = true;
                            break;
                        case R.id.item_discovery:
                            viewPager.setCurrentItem(1);
                            handled = true;
                            break;
                        case R.id.item_personal:
                            viewPager.setCurrentItem(2);
                            handled = true;
                            break;
                        default:
                            break;
                    }
                    return handled;
                }
            });
        List<String> permissionList = new ArrayList<String>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        // This activity is passed as the PermissionResultListener for the request.
        PermissionUtils.requestMultiPermissions(this, permissionList, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // System results go back through PermissionUtils, again with this activity as the
        // listener.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
            this);
    }
}
