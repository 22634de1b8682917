/*
 * Shows text that can be limited to a number of lines, with a hint view shown while it is
 * collapsed. onFinishInflate takes the content TextView and the hint view from the inflated
 * children, or inflates default layouts when they are missing. setText fills the content and, in a
 * posted runnable, measures the laid-out lines to choose between collapse() and expand(). A click
 * on the view expands collapsed text, but nothing in the class collapses it again on a click.
 * contentView and hintView are set only in onFinishInflate, so setText, expand and collapse need
 * that to have run.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ar.museum.R;

/**
 * 带展开函数的TextView
 */
public class ExpandableTextView extends RelativeLayout implements View.OnClickListener
{

    private final static String TAG = ExpandableTextView.class.getSimpleName();

    private int collapsedLines;
    private int animationDuration;
    private float expandRatio;
    private float hintTextSize;

    private ExpandStateListener expandListener;

    private Context context;
    private boolean collapsed = true;

    public ExpandableTextView(Context context)
    {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Attributes are read by index within the styleable; the defaults are 8 lines, 300, 0.7
        // and 14.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        collapsedLines = ta.getInt(6, 8);
        animationDuration = ta.getInt(1, 300);
        expandRatio = ta.getFloat(0, .7f);
        hintTextSize = ta.getDimension(7, 14);

        collapsed = true;

        ta.recycle();

        // The whole layout is the click target, not only the hint.
        setOnClickListener(this);
    }

    protected TextView contentView;
    protected View hintView;

    /**
     * Shows all lines and hides the hint. Afterwards the collapsed flag is false, so clicks do
     * nothing until collapse() runs again.
     */
    public final void expand()
    {
        contentView.setMaxLines(Integer.MAX_VALUE);
        hintView.setVisibility(View.GONE);
        collapsed = false;
    }

    /**
     * Limits the text to collapsedLines and shows the hint. The collapsed flag is true in this
     * state, and that is what onClick tests.
     */
    public final void collapse()
    {
        contentView.setMaxLines(collapsedLines);
        hintView.setVisibility(View.VISIBLE);
        collapsed = true;
    }

    public int getLineCount()
    {
        // Returns 0 before onFinishInflate has set contentView.
        return contentView == null ? 0 : contentView.getLineCount();
    }

    @Nullable
    public CharSequence getText()
    {
        // Returns an empty string before contentView exists.
        return contentView == null ? "" : contentView.getText();
    }

    @Override
    public void onClick(View view)
    {
        if (collapsed)
        {
            expand();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.content);
        hintView = findViewById(R.id.hint);

        // A child with id content in the inflated layout takes priority; otherwise the default
        // content layout is inflated into this view.
        if (contentView == null)
        {
            contentView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_expand_text_view_content, this).findViewById(R.id.content);
        }

        if (hintView == null)
        {
            hintView = LayoutInflater.from(context).inflate(R.layout.layout_expand_text_view_hint, this).findViewById(R.id.hint);
        }
    }

    public void setCollapsedLines(int collapsedLines)
    {
        // Takes effect on the next collapse() or setText().
        this.collapsedLines = collapsedLines;
    }

    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener listener)
    {
        expandListener = listener;
    }

    public void setText(@Nullable final CharSequence text)
    {
        // Null or empty text hides the whole view and leaves the previous content text in place.
        if (TextUtils.isEmpty(text))
        {
            setVisibility(View.GONE);
        }
        else
        {
            setVisibility(View.VISIBLE);
            contentView.setText(text);

            // Posted so that the TextView has a Layout and line count for the new text before the
            // decision is made.
            post(new Runnable() {
                @Override
                public void run()
                {
                    // Collapses when the text needs more than collapsedLines lines, or exactly
                    // that many but the last allowed line ends before the text does. For example,
                    // with collapsedLines of 8, ten lines collapse, while exactly eight fully
                    // shown lines or five lines expand.
                    if (contentView.getLineCount() >= collapsedLines && (contentView.getLineCount() != collapsedLines || contentView.getLayout().getLineVisibleEnd(collapsedLines - 1) < text.length()))
                    {
                        collapse();
                    }
                    else
                    {
                        expand();
                    }
                }
            });
        }
    }

    public interface ExpandStateListener
    {

    }

}
