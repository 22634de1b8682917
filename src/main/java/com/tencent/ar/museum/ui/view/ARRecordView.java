/*
 * Shows the user's AR recognition records in a six-span grid, with a timeline view beside the list
 * and a toolbar button that clears all records. The presenter answers through showRecords or
 * showError, which switch the list between its content, empty and error states and keep the
 * timeline and clear button in step. Attaching to the window registers with EventBus and loads
 * records. A 1057 message only marks the list stale, and the next onResume call reloads it.
 * Tapping a non-header record opens its detail screen when the network is available.
 */
package com.tencent.ar.museum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.bean.RecordInfo;
import com.tencent.ar.museum.voice.contract.RecordContract;
import com.tencent.ar.museum.ui.adapter.RecordAdapter;
import com.tencent.ar.museum.ui.widget.DialogHelper;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.RecordItemDecoration;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.selection.RecordSelector;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户AR识别记录列表页面
 */
public class ARRecordView extends RootView<RecordContract.ExhibitionListPresenterApi>
        implements RecordContract.ExhibitionListView, View.OnClickListener {

    /**
     * TAG
     */
    private static final String TAG = "ARRecordView";

    private boolean loaded = false;

    /**
     * 识别记录列表数据
     */
    private List<RecordInfo> records;

    /**
     * Created in initViews and handed to RecordAdapter, so the adapter and this view share one
     * selector instance.
     */
    private RecordSelector selector;

    /**
     * 列表
     */
    private EasyRecyclerView recyclerView;
    /**
     * 列表Adapter
     */
    private RecordAdapter adapter;

    /**
     * toolbar清空功能
     */
    private TextView clearButton = null;
    /**
     * 清空提示dialog
     */
    private AlertDialog clearDialog;

    /**
     * 收到通知后是否需要刷新
     */
    private boolean needRefresh = false;

    private View timeLineView;
    /**
     * Running sum of every dy passed to onScrolled since the scroll listener was added, used as
     * the list's offset from its starting position.
     */
    private int scrollY = 0;
    /**
     * Field initializers run right after the superclass constructor returns, so getResources() is
     * already usable here. topMargin is the timeline's resting top offset and also the most scroll
     * that is absorbed by shrinking that offset.
     */
    private int topMargin = getResources().getDimensionPixelOffset(R.dimen.record_timeline_top_margin);
    private int leftMargin = getResources().getDimensionPixelOffset(R.dimen.record_timeline_left_margin);

    public ARRecordView(Context context) {
        this(context, null);
    }

    public ARRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Looks the button up again if it is still null, so this works even if called before initViews
     * has assigned it. noData hides the button with GONE so it takes no toolbar space, and
     * otherwise shows it.
     */
    private void updateClearButton(boolean noData) {
        if (clearButton == null) {
            clearButton = (TextView) findViewById(R.id.toolbar_clear);
        }
        if (noData) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void initViews() {
        // Starts as an empty list, so the item click guard and the clear dialog have a list to
        // check before the first load arrives.
        records = new ArrayList<>();
        selector = new RecordSelector();

        clearButton = (TextView) findViewById(R.id.toolbar_clear);
        recyclerView = (EasyRecyclerView) findViewById(R.id.record_recycler);
        timeLineView = findViewById(R.id.time_line_view);

        // Six spans per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 6);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created here but attached to the list only in initListeners, so initViews
        // must run before initListeners.
        adapter = new RecordAdapter(mContext, selector);
        recyclerView.addItemDecoration(new RecordItemDecoration());

        // Confirming clears the local list and the adapter, shows the empty state, and hides the
        // timeline and the clear button at once. None of this waits for presenter.clearRecords()
        // to finish.
        clearDialog = new DialogHelper(mContext, 3).
                setTitle(R.string.dialog_record_clear_title).
                setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        records.clear();
                        adapter.clear();
                        adapter.addAll(records);
                        recyclerView.showEmpty();
                        timeLineView.setVisibility(GONE);
                        presenter.clearRecords();
                        updateClearButton(true);
                    }
                }).
                setNegativeButton(null).build();
    }

    @Override
    public final void showError(String errorMsg) {
        // An error leaves nothing to clear, so the timeline and clear button are hidden with the
        // error view.
        Logger.log(TAG, "showError msg:" + errorMsg);
        recyclerView.showError();
        timeLineView.setVisibility(View.GONE);
        updateClearButton(true);
    }

    @Override
    public final void showRecords(List<RecordInfo> list) {
        Logger.log(TAG, "showContent records=" + list + ",mToolbarClear=" + clearButton);
        // A null list and an empty list both lead to the empty state.
        if (list == null || list.size() <= 0) {
            Logger.log(TAG, "showContent is empty!");
            recyclerView.showEmpty();
            timeLineView.setVisibility(View.GONE);
            updateClearButton(true);
        } else {
            // Keeps the caller's list reference, so the positions used in the item click handler
            // index the same data the adapter was filled with.
            records = list;
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            timeLineView.setVisibility(View.VISIBLE);
            updateClearButton(false);
        }
    }

    @Override
    public void setPresenter(RecordContract.ExhibitionListPresenterApi presenter) {
        this.presenter = Preconditions.requireNonNull(presenter);
    }

    @Override
    protected final void initListeners() {
        // Relies on initViews having set recyclerView, adapter and clearButton.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                // position is used as an index into records. Header rows ignore taps. Without a
                // network, a compact dark toast is shown instead of opening the detail screen.
                if (records != null && records.size() > 0) {
                    RecordInfo record = records.get(position);
                    if (!record.isHeader()) {
                        if (!NetworkDetector.isNetworkAvailable()) {
                            MyToast toast = MyToast.create(mContext);
                            toast.text = getResources().getString(R.string.network_unable);
                            toast.theme = MyToast.KIND_DARK;
                            toast.layoutMode = MyToast.KIND_COMPACT;
                            toast.show();
                        } else {
                            // The detail screen gets only the record's item id and type. The
                            // context is cast to Activity, so this view must be hosted in an
                            // Activity.
                            ARInfo arInfo = new ARInfo();
                            arInfo.setPicId(record.getDetail().getIId());
                            arInfo.setiClass(record.getDetail().getIType());
                            ActivityLauncher.startArDetailWithTransition(
                                    (Activity) mContext, arInfo, view, 3);
                        }
                    }
                }
            }
        });

        // The retry text is wired only if the error layout has one. A tap shows the progress view
        // first, then asks the presenter to reload.
        if (recyclerView.getErrorView() != null) {
            TextView refreshText = (TextView) recyclerView.getErrorView().findViewById(R.id.refresh_text);
            if (refreshText != null) {
                refreshText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView.showProgress();
                        presenter.loadRecords();
                    }
                });
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down, so scrollY grows as the list moves up.
                scrollY += dy;
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(timeLineView.getLayoutParams());

                // Example with a 40px topMargin: at scrollY 15 the margin is 40-15=25; at scrollY
                // -10 it is 40-10=30; at 60 or -50 the last branch pins it to 0. The timeline
                // rises with the list until it reaches the top.
                if (scrollY >= 0 && scrollY <= topMargin) {
                    int topMargin = ARRecordView.this.topMargin - scrollY;
                    layoutParams.setMargins(leftMargin,
                            topMargin, 0, 0);
                } else if (scrollY < 0 && scrollY >= -topMargin) {
                    int topMargin = ARRecordView.this.topMargin + scrollY;
                    layoutParams.setMargins(leftMargin,
                            topMargin, 0, 0);
                } else {
                    layoutParams.setMargins(leftMargin, 0, 0, 0);
                }
                timeLineView.setLayoutParams(layoutParams);
            }
        });

        // The clear button is handled by this view's own onClick.
        clearButton.setOnClickListener(this);
    }

    /**
     * Called by the host rather than by the framework. The flag is cleared before loading, so one
     * 1057 message causes at most one reload.
     */
    public final void onResume() {
        Logger.log(TAG, "onResume mNeedRefresh = " + needRefresh);
        if (needRefresh) {
            needRefresh = false;
            presenter.loadRecords();
        }
    }


    @Override
    protected void getLayout() {
        inflate(mContext, R.layout.activity_arrecord_view, this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It only sets a flag
     * and touches no views.
     */
    @Subscribe
    public void handleUIEvent(Message2 msg) {
        Logger.log(TAG, "handleUIEvent = " + msg.what);
        switch (msg.what) {
            case 1057:
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and unregistration in onDetachedFromWindow keep each attach paired
        // with one register. loadRecords needs setPresenter to have been called before the view is
        // attached.
        EventBus.getDefault().register(this);
        presenter.loadRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_clear:
                // Clearing needs the network. When online, each tap toggles the confirm dialog
                // between shown and dismissed.
                if (!NetworkDetector.isNetworkAvailable()) {
                    MyToast toast = MyToast.create(mContext);
                    toast.text = getResources().getString(R.string.network_unable);
                    toast.theme = MyToast.KIND_DARK;
                    toast.layoutMode = MyToast.KIND_COMPACT;
                    toast.show();
                } else if (clearDialog != null) {
                    if (!clearDialog.isShowing()) {
                        clearDialog.show();
                    } else {
                        clearDialog.dismiss();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before the superclass detach, so no event is delivered to a view that is
        // detaching.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
