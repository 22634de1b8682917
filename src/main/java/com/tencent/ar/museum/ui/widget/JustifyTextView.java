/*
 * Draws text itself instead of calling the TextView drawing, walking the Layout's lines and
 * painting each one with the view's current text colour. Lines wrapped in the middle of a
 * paragraph are stretched to the full view width by spreading the spare width evenly between
 * characters. A line ending in a newline, an empty line and the last layout line are drawn
 * left-aligned. The line at index maxLines - 1 is cut so that "..." fits after it when more text
 * follows. Baselines start at the text size and move down by the line height.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

public class JustifyTextView extends AppCompatTextView
{

    public JustifyTextView(Context context)
    {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Written in onDraw and read by drawJustifiedLine, so that helper is only meaningful while
     * onDraw is running.
     */
    private int viewWidth;
    private int baselineY;

    /**
     * 先计算字符间距, 然后画一行justified的字符
     */
    private void drawJustifiedLine(Canvas c, CharSequence line, float lineWidth)
    {
        float x = 0;
        // The spare width is shared among the gaps between characters. For example, with viewWidth
        // 300, lineWidth 270 and 11 characters, each of the 10 gaps gets 3 px.
        float blankSpacing = (viewWidth - lineWidth) / (line.length() - 1);

        for (int i = 0; i < line.length(); i++)
        {
            String curChar = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(curChar, getPaint());
            c.drawText(curChar, x, baselineY, getPaint());
            x += charWidth + blankSpacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        TextPaint textPaint = getPaint();
        // The paint is coloured here because the TextView's own drawing, which would set the
        // colour, is never invoked.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        //省略点宽度
        float ellipsisWidth = StaticLayout.getDesiredWidth("...", textPaint);

        viewWidth = getMeasuredWidth();

        // The first baseline sits one text size below the top of the view.
        baselineY = 0;
        baselineY += getTextSize();

        Layout layout = getLayout();
        CharSequence currentLine;
        int lineStartIndex, lineEndIndex;
        CharSequence origText = getText();
        Log.d("JustifyTextView", layout.getLineCount() + " " + getMaxLines());
        for (int i = 0; i < layout.getLineCount(); i++)
        {
            lineStartIndex = layout.getLineStart(i);
            lineEndIndex = layout.getLineEnd(i);
            currentLine = origText.subSequence(lineStartIndex, lineEndIndex);

            // Only the line at index maxLines - 1 goes through the ellipsis handling.
            if (i == getMaxLines() - 1)
            {

                // A trailing newline and then a trailing carriage return are stripped so that
                // neither is measured or drawn.
                if (currentLine.length() > 0 && currentLine.charAt(currentLine.length() - 1) == '\n')
                {
                    currentLine = currentLine.subSequence(0, currentLine.length() - 1);
                }

                if (currentLine.length() > 0 && currentLine.charAt(currentLine.length() - 1) == '\r')
                {
                    currentLine = currentLine.subSequence(0, currentLine.length() - 1);
                }

                //lineTailWidth为最后一行已累计的宽度
                float lineTailWidth = 0f;
                int charTailIndex = 0;
                //加上省略点后仍能放下的字符数
                int fitCharCount = 0;
                lineTailWidth = StaticLayout.getDesiredWidth(currentLine, 0, charTailIndex, textPaint);
                // Adds character widths until the line is measured or its width reaches viewWidth.
                // fitCharCount counts the characters that still leave room for "...". For example,
                // with viewWidth 100, ellipsis 12 and 10 px characters, it counts 8 (80 + 12 <
                // 100), and the loop stops after 10.
                while (charTailIndex < currentLine.length() && lineTailWidth < viewWidth)
                {
                    lineTailWidth += StaticLayout.getDesiredWidth(currentLine, charTailIndex, charTailIndex + 1, textPaint);
                    if (lineTailWidth + ellipsisWidth < viewWidth)
                    {
                        fitCharCount++;
                    }
                    charTailIndex++;
                }
                // The whole line fits, together with the ellipsis when more text follows this
                // line, which is the only case that adds the ellipsis.
                if (charTailIndex >= currentLine.length()
                        && (lineEndIndex == origText.length() || lineTailWidth + ellipsisWidth < viewWidth))
                {
                    // The text ends on this line, so it is drawn as is; otherwise more text
                    // follows and the ellipsis is appended.
                    if (lineEndIndex == origText.length())
                    {
                        canvas.drawText(currentLine.toString(), 0, baselineY, textPaint);
                    }
                    else
                    {
                        canvas.drawText(currentLine + "...", 0, baselineY, textPaint);
                    }
                }
                else
                {
                    // The line does not fit, so it keeps fitCharCount characters plus "..." and
                    // stretches them to the full width.
                    String lastLineText = currentLine.subSequence(0, fitCharCount) + "...";
                    float lastLineWidth = StaticLayout.getDesiredWidth(lastLineText, textPaint);
                    drawJustifiedLine(canvas, lastLineText, lastLineWidth);
                }
            }
            else
            {
                // Measures the line range as laid out, including any trailing newline, before
                // deciding how to draw it.
                float lineWidth = StaticLayout.getDesiredWidth(origText, lineStartIndex, lineEndIndex, getPaint());

                // An empty line or a paragraph end is drawn left-aligned and not stretched.
                if (currentLine.length() == 0 || currentLine.charAt(currentLine.length() - 1) == '\n')
                {
                    canvas.drawText(currentLine, 0, currentLine.length(), 0, baselineY, textPaint);
                }
                else if (i >= layout.getLineCount() - 1)
                { //最后一行
                    canvas.drawText(currentLine, 0, currentLine.length(), 0, baselineY, textPaint);
                }
                else
                {//画好两端对齐了的
                    drawJustifiedLine(canvas, currentLine, lineWidth);
                }
                baselineY += getLineHeight();
            }
        }
    }

}
