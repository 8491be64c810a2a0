/*
 * EditText that shows a clear icon in the right compound-drawable slot only while it is focused
 * and holds text, and clears the text when a touch ends over that icon. init captures the icon
 * once, from the right drawable set in layout or else the platform delete icon, then empties the
 * slot. onFocusChanged and onTextChanged then put the icon back or take it away. onTouchEvent
 * checks the slot itself, so a tap can clear only while the icon is showing.
 */
package com.norbetro.mallshop.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时，右侧显示清除图标，点击图标清空内容。
 * 布局里给了 drawableRight/drawableEnd 时用它作清除图标，否则用系统的删除图标。
 */
public class ClearWriteEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearWriteEditText(Context context) {
        super(context);
        init();
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable in getCompoundDrawables' left, top, right, bottom order.
        mClearDrawable = drawables[2];
        if (mClearDrawable == null) {
            mClearDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_delete, null);
        }
        if (mClearDrawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so the icon is sized to its
            // intrinsic width and height.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Hides the icon at start; the focus and text callbacks decide when it returns.
        setClearIconVisible(false);
    }

    /**
     * 只在有焦点且内容不为空时显示清除图标；左、上、下的图标保持不变。
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && !TextUtils.isEmpty(getText()));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造过程中也会回调这里，此时图标还没准备好
        if (mClearDrawable != null) {
            // Setting the text empty, as the clear tap does, also hides the icon here.
            setClearIconVisible(hasFocus() && text != null && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起点落在清除图标上就清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Total right padding covers the icon, the drawable padding and the view padding. The
            // tap area therefore runs from here to the width minus the plain right padding: width
            // 500, padding 20 and a 40px icon give 440 to 480.
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconStart && event.getX() <= getWidth() - getPaddingRight()) {
                // Returning true skips the base class's handling of this UP event.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
