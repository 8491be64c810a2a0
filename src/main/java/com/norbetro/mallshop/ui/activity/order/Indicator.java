/*
 * A custom view that splits its width into equal slots, one per entry in the tab string array. It
 * draws a filled bar, half a slot wide and the view's full height, centred in the slot at
 * mPosition. scroll updates mPosition and requests a redraw.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.R;

/**
 * 竞价订单 tab 下方的指示条：宽度按 tab 数（R.array.jingjia_order_tab_array 的条数）均分，
 * 在选中 tab 的下方居中画一段横条。
 */
public class Indicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTabCount;
    private int mPosition = 0;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.c_C51722));
        // At least 1, so onDraw never divides by zero when the array is empty.
        mTabCount = Math.max(1, getResources().getStringArray(R.array.jingjia_order_tab_array).length);
    }

    /**
     * 把指示条移到第 position 个 tab 下方；超出范围时不动。
     */
    public void scroll(int position) {
        if (position < 0 || position >= mTabCount) {
            return;
        }
        mPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = (float) getWidth() / mTabCount;
        float barWidth = tabWidth / 2;
        // Example: with width 300 and 3 tabs, a slot is 100 and the bar is 50. At position 1 the
        // bar runs from left 100 + 25 = 125 to right 175.
        float left = tabWidth * mPosition + (tabWidth - barWidth) / 2;
        canvas.drawRect(left, 0, left + barWidth, getHeight(), mPaint);
    }
}
