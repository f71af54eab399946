// Stand-in for AlertView (com.bigkoo): an action sheet or alert built on the platform AlertDialog. The
// "other" buttons report positions 0.., the destructive ones follow them, and cancel reports -1.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { ActionSheet, Alert }

    private final AlertDialog dialog;

    /**
     * style is ignored here: both styles give the same list dialog, whereas the library lays out
     * Alert and ActionSheet differently.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        List<String> items = new ArrayList<>();
        if (others != null) items.addAll(Arrays.asList(others));
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (!TextUtils.isEmpty(msg)) builder.setMessage(msg);
        builder.setItems(items.toArray(new String[0]), (d, which) -> {
            if (listener != null) listener.onItemClick(this, which);
        });
        if (cancel != null) builder.setNegativeButton(cancel, (d, which) -> {
            if (listener != null) listener.onItemClick(this, -1);
        });
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
