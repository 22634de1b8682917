/*
 * Base fragment that keeps one root view for its whole lifetime, rebuilds view bindings on each
 * onCreateView and loads data lazily. onCreateView inflates getLayoutId() only the first time,
 * detaches the cached view from any old parent, then runs initViews and then bindListeners. Both
 * onViewCreated and setUserVisibleHint call lazyFetchDataIfPrepared. onAttach stores the activity
 * as context and onActivityCreated calls initData. onDestroyView resets both flags, drops the
 * presenter and clears the handler.
 */
package com.tencent.ar.museum.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.fragmentation.SupportFragment;
import com.tencent.ar.museum.component.log.Logger;

/**
 * Lazy loading: loadData runs once the view exists and the fragment is visible, then dataFetched
 * keeps it from running again until the view is recreated.
 */
public abstract class BaseFragment<T extends Settable> extends SupportFragment {

  protected Context context;
  protected boolean dataFetched;
  protected View rootView;
  protected T presenter;
  protected Handler handler;
  protected ViewGroup errorView;
  /**
   * True from onViewCreated until onDestroyView.
   */
  protected boolean viewPrepared;

  /**
   * If the visible hint arrives before the view exists, loading waits for onViewCreated; if the
   * view is ready but hidden, it waits for setUserVisibleHint(true).
   */
  private void lazyFetchDataIfPrepared() {
    Logger.i("BaseFragment", "lazyFetchDataIfPrepared getFragmentName() = " + getClass().getName() + " getUserVisibleHint() = " + getUserVisibleHint() + " isViewPrepared = " + viewPrepared + "; hasFetchData = " + dataFetched);
    if (getUserVisibleHint() && !dataFetched && viewPrepared) {
      // Set before loadData, so a load that throws is not retried for this view.
      dataFetched = true;
      loadData();
    }
  }

  protected void loadData() {
    Logger.i("BaseFragment", getClass().getName() + "------>loadData");
  }

  protected void initViews(View view) {
    // Reads rootView, the same view that onCreateView passes in; errorView is null when the layout
    // has no R.id.error.
    errorView = rootView.findViewById(R.id.error);
  }

  /**
   * Runs after initViews, so the views it sets listeners on are already found.
   */
  protected void bindListeners() {

  }

  protected abstract int getLayoutId();

  public void initData() {

  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.i("BaseFragment", getClass().getName() + "--->onActivityCreated");
    initData();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Logger.i("BaseFragment", getClass().getName() + "--->onAttach");
    this.context = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.i("BaseFragment", getClass().getName() + "--->onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.i("BaseFragment", getClass().getName() + "--->onCreateView");
    // rootView survives onDestroyView, so a recreated view reuses it instead of inflating again.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), container, false);
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    // The cached view may still sit in its old container, and adding a view that already has a
    // parent throws IllegalStateException.
    if (parent != null) {
      parent.removeView(rootView);
    }
    // Both run on every onCreateView, including when the view is the cached one.
    initViews(rootView);
    bindListeners();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.i("BaseFragment", getClass().getName() + "--->onDestroy");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.i("BaseFragment", getClass().getName() + "--->onDestroyView");
    // Lets loadData run again once the next view is created.
    dataFetched = false;
    viewPrepared = false;
    this.presenter = null;
    if (handler != null) {
      // A null token removes all pending callbacks and messages, so none run after the view is
      // gone.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.i("BaseFragment", getClass().getName() + "--->onDetach");
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.i("BaseFragment", getClass().getName() + "--->onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.i("BaseFragment", getClass().getName() + "--->onResume");
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.i("BaseFragment", getClass().getName() + "--->onStart");
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.i("BaseFragment", getClass().getName() + "--->onStop");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.i("BaseFragment", getClass().getName() + "--->onViewCreated");
    viewPrepared = true;
    lazyFetchDataIfPrepared();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Logger.i("BaseFragment", getClass().getName() + "--->isVisibleToUser = " + isVisibleToUser);
    if (getUserVisibleHint()) {
      lazyFetchDataIfPrepared();
    }
  }
}
