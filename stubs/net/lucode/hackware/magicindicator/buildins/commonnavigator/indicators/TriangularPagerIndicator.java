// Stand-in for MagicIndicator's TriangularPagerIndicator (not on Maven Central): a line along the
// bottom with an upward triangle on it, centred under the current title and following the scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class TriangularPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ViewGroup titleContainer;
    private int lineHeight;
    private int lineColor;
    private int triangleWidth;
    private int triangleHeight;
    private int position;
    private float positionOffset;

    /**
     * Line height, triangle width and triangle height start at 0 in this stub, so nothing shows
     * until the setters run; the library starts them at non-zero dp sizes.
     */
    public TriangularPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setTriangleWidth(int triangleWidth) {
        this.triangleWidth = triangleWidth;
        invalidate();
    }

    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
        invalidate();
    }

    private float centerOf(int index) {
        View title = titleContainer.getChildAt(index);
        return (title.getLeft() + title.getRight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleContainer == null || position >= titleContainer.getChildCount()) {
            return;
        }
        paint.setColor(lineColor);
        float bottom = getHeight();
        canvas.drawRect(0, bottom - lineHeight, getWidth(), bottom, paint);
        float center = centerOf(position);
        if (position + 1 < titleContainer.getChildCount()) {
            center += (centerOf(position + 1) - center) * positionOffset;
        }
        float base = bottom - lineHeight;
        path.reset();
        path.moveTo(center - triangleWidth / 2f, base);
        path.lineTo(center + triangleWidth / 2f, base);
        path.lineTo(center, base - triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(ViewGroup titleContainer) {
        this.titleContainer = titleContainer;
    }
}
