/*
 * Message dialog with two labelled buttons, each with an optional action; a click runs that
 * button's action and then dismisses the dialog.
 */
package com.galdenor.store.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galdenor.store.R;

/**
 * A hint with two buttons; each button runs its action, if any, and closes the dialog.
 */
public class UserStatusHintDialog extends Dialog {

    public interface Action {
        void call();
    }

    public UserStatusHintDialog(Context context, String text, String leftText, Action leftAction,
                                String rightText, Action rightAction) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_status_hint);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Uses 85% of the screen width, a height that follows the content, and a transparent
            // window background.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.dialog_tv_text)).setText(text);
        TextView leftBtn = findViewById(R.id.dialog_btn_left);
        TextView rightBtn = findViewById(R.id.dialog_btn_right);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
        leftBtn.setOnClickListener(v -> {
            // A null action means the button only closes the dialog.
            if (leftAction != null) {
                leftAction.call();
            }
            // Dismissing after the action means the action runs while the dialog is still showing,
            // and the dialog closes whatever the action did.
            dismiss();
        });
        rightBtn.setOnClickListener(v -> {
            if (rightAction != null) {
                rightAction.call();
            }
            dismiss();
        });
    }
}
