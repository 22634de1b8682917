/*
 * Draws text one character at a time so each wrapped line stretches to fill the content width,
 * while the last line of each paragraph is placed left, center or right instead. onLayout breaks
 * the text into the lines list whenever setText has set needsLayout, and records each paragraph's
 * last line in justifiedLines. It also estimates a line height by measuring a plain TextView with
 * the same text. The difference between that view's line count and this view's is added to the
 * bottom padding, which setPadding keeps apart from the caller's own value. onDraw reads those
 * lists and lineHeight, so it relies on a layout pass having run first.
 */
package com.tencent.ar.museum.ui.widget.aligntextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.ar.museum.R;

import java.util.ArrayList;
import java.util.List;

//左右对齐

public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
        setTextIsSelectable(false);
    }

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    private float lineSpacing = 0;
    private List<String> lines = new ArrayList<String>();
    private List<Integer> justifiedLines = new ArrayList<Integer>();
    private Align align = Align.ALIGN_LEFT;
    private boolean needsLayout = true;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private int viewWidth;
    private float lineHeight;
    private int measuredHeight = 0;
    private int lineCount = 0;
    private int bottomPadding = 0;
    private boolean paddingSetByLayout = false;


    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(false);

        // TypedArray indices follow this array's order: index 0 is the extra spacing in pixels and
        // index 1 the multiplier, defaulting to 0 and 1.0.
        int[] attribute = new int[] {android.R.attr.lineSpacingExtra,android.R.attr.lineSpacingMultiplier};
        TypedArray a = context.obtainStyledAttributes(attrs, attribute);
        lineSpacingExtra = a.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = a.getFloat(1, 1.0f);
        // Field initializers run after the superclass constructor returns and reset bottomPadding
        // to 0, so the caller's bottom padding is read again here; the layout-time growth is later
        // added on top of this value.
        bottomPadding = getPaddingBottom();
        a.recycle();

        // 注意这里标志一定要是AlignTextView
        TypedArray alignAttrs = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // The first styleable attribute picks the alignment: 1 is center, 2 is right, and 0 or any
        // other value is left.
        int align = alignAttrs.getInt(0, 0);

        switch (align) {
            case 0:
                this.align = Align.ALIGN_LEFT;
                break;
            case 1:
                this.align = Align.ALIGN_CENTER;
                break;
            case 2:
                this.align = Align.ALIGN_RIGHT;
                break;
            default:
                this.align = Align.ALIGN_LEFT;
                break;
        }

        alignAttrs.recycle();

    }

    /**
     * Overrides TextView's getLineCount method to give the number of lines of text in
     * the AlignTextView, even if it hidden due to small size.
     *
     * By default, TextView's getLineCount returns 0 if the TextView is not currently being displayed
     */
    @Override
    public int getLineCount() {
        // Counts the rows built by onLayout, including the rows for blank paragraphs, so it is 0
        // before the first layout.
        return lines.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        paint.setTextSize(getTextSize());

        viewWidth = getMeasuredWidth();
        float fontSize = getTextSize();
        // Half the space a line takes beyond the font size; when the 0x1000 gravity bit is clear,
        // the first baseline sits that far below fontSize, otherwise at fontSize itself.
        float lineSpaceExtra = (lineHeight - fontSize) / 2; //垂直方向行间距(像素)
        float lineDrawStart = (getGravity() & 0x1000) == 0 ? fontSize + lineSpaceExtra : fontSize;
        int paddingTop = getPaddingTop();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        viewWidth = viewWidth - paddingLeft - paddingRight;

        Log.d("AlignTextView", "lines.size:" + lines.size());
        Log.d("AlignTextView", "last line " + (lines.isEmpty() ? "" : lines.get(lines.size() - 1)));
        Log.d("AlignTextView", "getLineCount:" + getLineCount());

        for (int i = 0; i < lines.size(); i++) {
            float yPos = lineDrawStart + i * lineHeight;
            String lineString = lines.get(i);
            float width = paint.measureText(lineString);
            // Leftover width is shared among the gaps between characters. Example: content width
            // 300 and a line measured at 280 with 11 characters give avg = 20 / 10 = 2 px added
            // before each later character.
            float dx = viewWidth - width;
            float avg = dx / (lineString.length() - 1);

            float x = paddingLeft;
            // The last line of a paragraph keeps its natural spacing and is shifted by all (right)
            // or half (center) of the leftover width.
            if (justifiedLines.contains(i)) {
                avg = 0;
                if (align == Align.ALIGN_CENTER) {
                    x += +dx / 2;
                } else if (align == Align.ALIGN_RIGHT) {
                    x += dx;
                }
            }

            // Once there are more lines than getMaxLines allows, the last allowed line drops its
            // final character and gets "..." appended. It keeps the spacing computed for the full
            // line, and drawing stops after it.
            if(lines.size() > getMaxLines() && i == getMaxLines() -1){
                Log.d("AlignTextView", "line:" + lineString);
                String lineStringWithEllipsis = lineString.substring(0, lineString.length() - 1) + "...";
                for (int j = 0; j < lineStringWithEllipsis.length(); j++) {
                    float eachCharWidth = paint.measureText(lineStringWithEllipsis.substring(0, j));
                    float newx = eachCharWidth + j * avg;
                    canvas.drawText(lineStringWithEllipsis.substring(j, j + 1), newx + x, yPos
                            + paddingTop + lineSpacing * i, paint);
                }
                break;
            }
            for (int j = 0; j < lineString.length(); j++) {
                // Each glyph's x is the measured width of the characters before it plus j gaps;
                // for example, j = 3, a prefix width of 90 and avg 2 give 96 from the left
                // padding.
                float eachCharWidth = paint.measureText(lineString.substring(0, j));
                float newx = eachCharWidth + j * avg;
                canvas.drawText(lineString.substring(j, j + 1), newx + x, yPos
                        + paddingTop + lineSpacing * i, paint);
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsLayout) {
            viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            String text = getText().toString();
            TextPaint paint = getPaint();

            lines.clear();
            justifiedLines.clear();
            for (String paragraph : text.split("\\n")) {
                if (paragraph.length() == 0) {
                    // A blank paragraph still takes one row, holding a single newline character,
                    // and it is not recorded in justifiedLines.
                    lines.add("\n");
                    continue;
                }

                // 提前取出字的宽度
                float cjkCharWidth = paint.measureText("中");
                // The guessed chars per line come from one CJK glyph width over the content
                // width, at least one. Example: 300 / 30 = 10.
                int guessedCountPerLine = Math.max(1, (int) ((float) viewWidth / cjkCharWidth)); // 每行固定长度

                int lineStart = 0;
                // Starting with the guess plus one characters saves a measurement per character;
                // the loop below measures from lineStart and flushes the line once the text up to
                // i is wider than the content width.
                StringBuilder line = new StringBuilder(paragraph.substring(0, Math.min(guessedCountPerLine + 1, paragraph.length())));// 每段的第一行
                for (int i = guessedCountPerLine + 1; i < paragraph.length(); i++) {
                    float wordWidth = paint.measureText(paragraph.substring(lineStart, i + 1));
                    if (wordWidth > viewWidth) {
                        lines.add(line.toString());
                        line = new StringBuilder();
                        // When no more than one guessed line of text remains, it becomes the
                        // paragraph's final line and the loop ends; otherwise the next line is
                        // seeded with guessedCountPerLine characters and i skips past them.
                        if (paragraph.length() - i <= guessedCountPerLine) {
                            String str = paragraph.substring(i);
                            lines.add(str);
                            break;
                        }
                        String str = paragraph.substring(i, i + guessedCountPerLine);
                        line.append(str);
                        lineStart = i;
                        i = i - 1 + guessedCountPerLine; // i不用多次循环
                    } else {
                        line.append(paragraph.charAt(i));
                    }
                }

                if (line.length() > 0) {
                    lines.add(line.toString());
                }
                // The index of the paragraph's last line is kept so onDraw aligns that line
                // instead of stretching it.
                justifiedLines.add(lines.size() - 1);
            }


            float fontSize = paint.getTextSize();
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            TextView measureView = new TextView(getContext());
            measureView.setText(text);
            measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            measureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            lineCount = measureView.getLineCount();
            measuredHeight = measureView.getMeasuredHeight();
            // A plain TextView measured at the same width and pixel size gives the average height
            // of one line, e.g. 120 px over 4 lines is 30 px.
            lineHeight = measuredHeight * 1f / lineCount;

            lineSpacing = getLineSpacingExtra();

            // The extra rows this view produced compared with the plain TextView, times one line
            // plus spacing, grow the bottom padding, or shrink it if negative; e.g. 6 lines versus
            // 5 with 30 px lines and 4 px spacing adds 34 px.
            int heightGap = (int) ((lineSpacing + lineHeight) * (lines.size() - lineCount));
            // Marks the next setPadding call as layout-driven, so bottomPadding stays the caller's
            // value and the gap is not added twice on a later layout.
            paddingSetByLayout = true;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding + heightGap);
            Log.d("AlignTextView", "height gap is " + heightGap);
            needsLayout = false;
        }
    }

    public void setAlign(Align align) {
        this.align = align;
        // Alignment only affects drawing, so a redraw is enough and the existing line breaks are
        // kept.
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // 只记录外部设置的底部留白，布局时追加的高度差不计入
        if (!paddingSetByLayout) {
            bottomPadding = bottom;
        }
        // The flag covers exactly one call and is cleared on every call.
        paddingSetByLayout = false;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forces the next onLayout to rebuild the lines for the new text.
        needsLayout = true;
        super.setText(text, type);
    }
}
