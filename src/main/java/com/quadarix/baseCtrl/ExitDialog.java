/*
 * Full-screen translucent dialog that hosts a PromptDialogView and passes the progress index, the
 * selection listener and the tip text through to it. Key handling treats confirm keys apart from
 * all others. Non-confirm keys reach the content view on key down. DPAD_CENTER and ENTER are held
 * back and delivered only on key up, and only when their key down also reached this dialog. The
 * keyDownHandled flag is the state that links onKeyDown and onKeyUp.
 */
package com.quadarix.baseCtrl;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quadarix.app.ScreenScaler;

/**
 * 提示Dialog
 */
public class ExitDialog extends Dialog {
    private static ExitDialog instance = null;

    private PromptDialogView contentView;

    // 记录确认键是否在本对话框中按下
    private boolean keyDownHandled = false;

    public ExitDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        contentView = new PromptDialogView(context, ExitDialog.this);

        // The window is typed as a system alert, so it is placed in the system alert layer rather
        // than as an ordinary application window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

    }

    public void setCurrentIndex(int position) {
        contentView.updateProgress(position);
    }

    public void setOnSelectListener(PositionSelectListener listener) {
        contentView.setCallback(listener);
    }

    public void showTip(String tip, int gesId) {
        contentView.showDialog(tip, gesId);
        // The content view is rescaled through ScreenScaler every time a tip is shown, after the
        // new tip has been applied.
        ScreenScaler.getInstance(this.getContext()).scaleView(this.contentView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is raised for every key down. For non-confirm keys it is cleared again right
        // after dispatch, so only a pending confirm key leaves it set.
        keyDownHandled = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // 按下的时候不要发送 OK 事件
            return false;
        } else {
            contentView.dispatchKeyEvent(event);
            keyDownHandled = false;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Example: ENTER down sets the flag and returns false, and ENTER up then finds the flag,
        // clears it and dispatches the up event. A key up with no pending confirm down, including
        // the up of any non-confirm key, takes the final branch and is consumed. The false branch
        // is reached only when a confirm key down is followed by the up of a different key.
        if (keyDownHandled) {
            keyDownHandled = false;
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                contentView.dispatchKeyEvent(event);
            } else {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }
}
