package com.cyravik.salesman.free;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The on-screen keyboard of the cost grid. It shows in place of the system keyboard for every
 * registered cell; its keys type into the focused cell, and its next key walks the n by n block.
 */
public class CustomKeyboard {

    /** Code of the next key in res/xml/hexkbd; its delete and hide keys use Keyboard's codes. */
    private static final int CODE_NEXT = 55002;

    /**
     * Size of the grid; the next key does not go past its n by n block.
     */
    public int n;

    private KeyboardView mKeyboardView;
    private Activity mHostActivity;

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent = mHostActivity.getWindow().getDecorView().findFocus();
            if (!(focusCurrent instanceof EditText)) return;
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            int start = edittext.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideCustomKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start > 0) editable.delete(start - 1, start);
            } else if (primaryCode == CODE_NEXT) {
                // Cell ids are 10*(row+1)+col+1: the next cell along the row, then the next row,
                // passing over the diagonal.
                int row = edittext.getId() / 10 - 1;
                int col = edittext.getId() % 10 - 1;
                do {
                    col++;
                    if (col == n) {
                        col = 0;
                        row++;
                    }
                } while (row == col);
                if (row < n) mHostActivity.findViewById(10 * (row + 1) + col + 1).requestFocus();
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override public void onPress(int arg0) {
        }

        @Override public void onRelease(int primaryCode) {
        }

        @Override public void onText(CharSequence text) {
        }

        @Override public void swipeDown() {
        }

        @Override public void swipeLeft() {
        }

        @Override public void swipeRight() {
        }

        @Override public void swipeUp() {
        }
    };

    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        mHostActivity = host;
        mKeyboardView = mHostActivity.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        hideCustomKeyboard();
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard(View v) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        ((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    /**
     * The cell then opens this keyboard, on focus or on a tap, and never the system one.
     */
    public void registerEditText(int resid) {
        EditText edittext = mHostActivity.findViewById(resid);
        edittext.setShowSoftInputOnFocus(false);
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showCustomKeyboard(v);
            }
        });
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }
}
