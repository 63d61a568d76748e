/*
 * Shows styled toasts at the top of the screen. Each call cancels the previous toast if its view
 * is still attached, then builds a new Toast and TextView from the application context and styles
 * it through styleToastView. showToastWithImg also adds a left icon, a long duration and taller
 * padding.
 */
package com.lorlator.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlator.config.AppConfig;

public class ToastUtil {
    private Toast toast;
    private Context context;

    public ToastUtil(Context context) {
        this.context = context.getApplicationContext();
        // Placeholder toast, so the first show call has something to check before any real toast
        // exists.
        this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    // applies the toast text style; longline adds vertical padding
    public void styleToastView(TextView textView, String text, boolean longline) {
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#ffffff"));
        if (longline) {
            textView.setPadding(50, 10, 50, 10);
        } else {
            textView.setPadding(50, 0, 50, 0);
        }
        // The background drawable id is looked up by name through AppConfig.resourceId each time a
        // view is styled.
        textView.setBackgroundResource(AppConfig.resourceId(context, "lorlator_shape_round_toast", "drawable"));
    }

    public boolean showToast(String text) {
        // The view has a parent only while it is attached, which is how a toast still on screen is
        // found.
        if (toast.getView() != null && toast.getView().getParent() != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        TextView toastView = new TextView(context);
        styleToastView(toastView, text, false);
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
        return true;
    }

    public boolean showToastWithImg(String text, Drawable icon) {
        if (toast.getView() != null && toast.getView().getParent() != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        TextView toastView = new TextView(context);
        styleToastView(toastView, text, true);
        // setCompoundDrawables needs bounds set first; they are taken from the icon's minimum
        // size, and a null icon throws here.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        toastView.setCompoundDrawables(icon, null, null, null);
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
        return false;
    }

}
