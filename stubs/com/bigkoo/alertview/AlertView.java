/*
 * Stand-in for com.bigkoo:alertview (not served by any registry reachable here): a working
 * replacement on android.app.AlertDialog. The cancel button gives -1; the destructive and then
 * the other buttons give 0, 1, and so on.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        List<String> names = new ArrayList<>();
        if (destructive != null) {
            names.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            names.addAll(Arrays.asList(others));
        }
        builder = new AlertDialog.Builder(context).setTitle(title);
        if (style == Style.Alert && names.size() <= 2) {
            builder.setMessage(msg);
            if (names.size() > 0) {
                builder.setPositiveButton(names.get(0), click(listener, 0));
            }
            if (names.size() > 1) {
                builder.setNeutralButton(names.get(1), click(listener, 1));
            }
        } else {
            builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(AlertView.this, which);
                }
            });
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, click(listener, -1));
        }
    }

    private DialogInterface.OnClickListener click(final OnItemClickListener listener, final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(AlertView.this, position);
            }
        };
    }

    public void show() {
        builder.show();
    }
}
