/*
 * LinearLayout base for custom views that tie a Settable presenter to window attachment: every
 * constructor runs getLayout, initViews and initListeners in that order, and attaching or
 * detaching calls the presenter's attach or detach when one is set.
 */
package com.tencent.ar.museum.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class RootView<T extends Settable> extends LinearLayout {

    protected boolean attached;
    protected Context context;
    public T presenter;

    public RootView(Context context) {
        super(context);
        init();
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs inside the superclass constructor, so subclass fields with initializers are not yet
     * assigned when these abstract methods run.
     */
    private void init() {
        context = getContext();
        getLayout();
        attached = true;
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void getLayout();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(presenter != null) {
            presenter.attach(this);
        }
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(presenter != null) {
            presenter.detach();
        }
        attached = false;
        context = null;
    }
}
