package com.spring.virtualmetersm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert with a title, a message and one button that closes it.
 */
public class AlertDisplayOneBtn {

    private Context mContext;
    private AlertDialog alertDialog;

    public AlertDisplayOneBtn(Context context) {
        this.mContext = context;
    }

    public void createAlrtBox(String title, String message, String buttonText) {
        alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    public void showAlrtbox() {
        alertDialog.show();
    }
}
