/*
 * Shows a cancelable, title-less dialog where the user types a link address and optional display
 * text, then hands both to a registered listener. onCreateDialog builds the window and fills it
 * through createContentView, whose click handlers check the input, fill in defaults and dismiss;
 * onResume resizes the already created window each time the fragment resumes. The listener given
 * to setListener is the only way a result leaves the dialog, so it has to be set before the user
 * taps complete.
 */
package com.cysaria.health.doctor.widget.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;

public class AddLinkDialog extends DialogFragment {

    /**
     * Set only through setListener; while it is null, tapping complete never closes the dialog or
     * reports a link.
     */
    private OnLinkAddedListener listener;

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        if (null != window) {
            Display display = window.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The width is 90% of the display width, rounded; for example, a 1080 px wide display
            // gives 972 px, and the height follows the content.
            window.setLayout(Math.round(metrics.widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        // The Material dialog theme is only available from API 21, so older devices get the Holo
        // light dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createContentView());
        return dialog;
    }

    private View createContentView() {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_add_link, null);
        final EditText urlField = (EditText) mainView.findViewById(R.id.et_link_url);
        final EditText altField = (EditText) mainView.findViewById(R.id.et_link_alt);
        mainView.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlField.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showMessage("链接地址不能为空");
                } else {
                    String alt = altField.getText().toString().trim();
                    if (TextUtils.isEmpty(alt)) {
                        alt = url;
                    }
                    // The prefixing and the dismissal both sit inside this check, so with no
                    // listener the dialog stays open and the input is kept.
                    if (null != listener) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        listener.onLinkAdded(url, alt);
                        // dismissAllowingStateLoss lets the dialog close even after the host has
                        // saved its state, where a plain dismiss would fail.
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
        mainView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return mainView;
    }

    public void setListener(OnLinkAddedListener listener) {
        this.listener = listener;
    }

    public interface OnLinkAddedListener {
        void onLinkAdded(String url, String altText);
    }
}
