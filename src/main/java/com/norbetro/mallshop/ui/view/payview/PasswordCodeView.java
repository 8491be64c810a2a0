/*
 * Custom-drawn six-digit code entry. Input reaches onKeyDown, which appends to or trims mCode, and
 * onDraw uses mCode's length to decide how many cells get a dot. Soft-keyboard input arrives
 * through a BaseInputConnection created as a non-full editor, which turns committed text into key
 * events. Touching the view focuses it and asks for the keyboard. When the sixth digit is
 * appended, the callback receives the whole string once. Further digits are ignored until
 * deleteDigit frees a place, after which a new sixth digit fires the callback again.
 */
package com.norbetro.mallshop.ui.view.payview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * 六位数字密码输入框：画六个格子，每输入一位显示一个圆点。
 * 数字来自按键（软键盘通过 InputConnection 转成按键事件，或实体/数字小键盘），删除键删掉最后一位；
 * 输满六位时把六位数字原文交给 OnInputNumberCodeCallback.onResult，之后再按数字不再接收。
 */
public class PasswordCodeView extends View {

    public interface OnInputNumberCodeCallback {
        void onResult(String number);
    }

    private static final int CODE_LENGTH = 6;

    /**
     * Holds only the digits typed so far, 0 to CODE_LENGTH characters; its length is the number of
     * dots drawn.
     */
    private final StringBuilder mCode = new StringBuilder();
    private OnInputNumberCodeCallback mCallback;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PasswordCodeView(Context context) {
        this(context, null);
    }

    public PasswordCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable in touch mode so the requestFocus calls in onAttachedToWindow and onTouchEvent
        // can succeed and key events reach onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mBorderPaint.setStrokeWidth(dp(1));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setNumberCodeCallback(OnInputNumberCodeCallback callback) {
        mCallback = callback;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void inputDigit(int digit) {
        // The code is full, so extra digits are dropped; this limits the callback to one call per
        // fill.
        if (mCode.length() >= CODE_LENGTH) {
            return;
        }
        mCode.append(digit);
        invalidate();
        // Fires only on the step that reaches exactly six, for example from length 5 to 6; nothing
        // is reported if no callback is set at that moment.
        if (mCode.length() == CODE_LENGTH && mCallback != null) {
            mCallback.onResult(mCode.toString());
        }
    }

    private void deleteDigit() {
        if (mCode.length() > 0) {
            mCode.deleteCharAt(mCode.length() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit:
            // KEYCODE_7 minus KEYCODE_0 is 7.
            inputDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            inputDigit(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteDigit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true marks this view as a text editor, so the input method can attach to it
        // through onCreateInputConnection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for a numeric password layout with a Done action.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // 非完整编辑器：软键盘提交的文字会被转换成按键事件，交给 onKeyDown
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up, but returns true for every event so that the UP event is
        // delivered here after DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Calls through to the base class, which runs any OnClickListener set on this view.
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int defaultHeight = (int) dp(48);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        // With no width limit the view sizes to six square cells, for example 6 x 48dp. Otherwise
        // it takes the full offered width, whatever the mode.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = defaultHeight * CODE_LENGTH;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mBorderPaint.getStrokeWidth();
        // Cells share the width minus one stroke, and each left edge is offset by half a stroke so
        // the outer border lines are not clipped; width 601px with a 1px stroke gives 100px cells
        // starting at 0.5.
        float cellWidth = (getWidth() - stroke) / CODE_LENGTH;
        float top = stroke / 2;
        float bottom = getHeight() - stroke / 2;
        // The dot radius is an eighth of the smaller cell side, so dots fit in both wide and tall
        // cells.
        float radius = Math.min(cellWidth, bottom - top) / 8;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = stroke / 2 + i * cellWidth;
            mRect.set(left, top, left + cellWidth, bottom);
            canvas.drawRect(mRect, mBorderPaint);
            if (i < mCode.length()) {
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mDotPaint);
            }
        }
    }
}
