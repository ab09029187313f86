/*
 * Shows AlertDialogs from the support library in a few fixed shapes: a single confirm button,
 * cancel plus confirm, and dialogs that cannot be dismissed. Every method first checks isNotShow,
 * so no dialog is built for a null or finishing host.
 */
package com.galdenor.store.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtil {

    /**
     * Returns true when the context is null or its activity is finishing. A non-null context is
     * cast to Activity, so callers must pass an Activity.
     */
    public static boolean isNotShow(Context context) {
        return context == null || ((Activity) context).isFinishing();
    }

    /**
     * The confirm button has no listener, so a click only closes the dialog.
     */
    public static void showDialogNoOperate(Context context, String title, String content) {
        if (!isNotShow(context)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle(title)
                    .setMessage(content)
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    /**
     * The buttons have fixed confirm and cancel labels. Touching outside does not close the
     * dialog, but the back key still can, because setCancelable is left at its default.
     */
    public static void showCommonDialog(Context context, String title, String content,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener) {
        if (!isNotShow(context)) {
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context).
                    setTitle(title).
                    setMessage(content).
                    setNegativeButton("取消", negativeListener).
                    setPositiveButton("确定", positiveListener).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Same as the overload above, except that the caller supplies both button labels.
     */
    public static void showCommonDialog(Context context, String title, String content,String posStr,
                                        DialogInterface.OnClickListener positiveListener,String negStr,
                                        DialogInterface.OnClickListener negativeListener) {
        if (!isNotShow(context)) {
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context).
                    setTitle(title).
                    setMessage(content).
                    setNegativeButton(negStr, negativeListener).
                    setPositiveButton(posStr, positiveListener).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * setCancelable(false) also blocks the back key, so the only way to close this dialog is its
     * single button.
     */
    public static void showUnCancelDialog(Context context, String title, String content,
                                          String positiveTitle,
                                          DialogInterface.OnClickListener positiveListener) {
        if (!isNotShow(context)) {
            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context).
                    setTitle(title).
                    setMessage(content).
                    setPositiveButton(positiveTitle, positiveListener).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * The two-button form of the dialog that cannot be cancelled. Title and content are
     * CharSequence, so styled text can be passed.
     */
    public static void showUnCancelDialog(Context context, CharSequence title, CharSequence content,
                                          String positiveTitle,
                                          DialogInterface.OnClickListener positiveListener,
                                          String negativeTitle,
                                          DialogInterface.OnClickListener negativeListener) {
        if (!isNotShow(context)) {
            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context).
                    setTitle(title).
                    setMessage(content).
                    setNegativeButton(negativeTitle, negativeListener).
                    setPositiveButton(positiveTitle, positiveListener).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
