// Stand-in for the SweetAlert dialog library: a plain dialog built in code with an image, a
// title, a text and confirm / cancel / neutral buttons (ids android.R.id.button1 / 2 / 3). A
// button with no listener dismisses the dialog.
package cn.pedant.SweetAlert.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int CUSTOM_IMAGE_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final ImageView image;
    private final TextView title;
    private final TextView content;
    private final Button confirmButton;
    private final Button cancelButton;
    private final Button neutralButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener neutralListener;
    private int alertType;
    private int customImage = 0;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        image = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(20);
        content = new TextView(context);
        root.addView(image);
        root.addView(title);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        confirmButton = addButton(buttons, android.R.id.button1, View.VISIBLE);
        cancelButton = addButton(buttons, android.R.id.button2, View.GONE);
        neutralButton = addButton(buttons, android.R.id.button3, View.GONE);
        root.addView(buttons);
        setContentView(root);
        changeAlertType(alertType);
    }

    private Button addButton(LinearLayout buttons, int id, int visibility) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(android.R.string.ok);
        button.setVisibility(visibility);
        button.setOnClickListener(this);
        buttons.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmListener
                : v == cancelButton ? cancelListener : neutralListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            // With no listener this stub dismisses at once, where the library plays its closing
            // animation first.
            dismiss();
        }
    }

    public SweetAlertDialog changeAlertType(int alertType) {
        this.alertType = alertType;
        // Error and success show platform icons here, and any other type shows none, whereas the
        // library draws its own animated marks for these types.
        int imageRes = alertType == ERROR_TYPE ? android.R.drawable.ic_dialog_alert
                : alertType == SUCCESS_TYPE ? android.R.drawable.ic_dialog_info
                : alertType == CUSTOM_IMAGE_TYPE ? customImage : 0;
        image.setImageResource(imageRes);
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        customImage = resourceId;
        if (alertType == CUSTOM_IMAGE_TYPE) {
            image.setImageResource(resourceId);
        }
        return this;
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog setNeutralText(String text) {
        neutralButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showNeutralButton(boolean show) {
        neutralButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setNeutralClickListener(OnSweetClickListener listener) {
        neutralListener = listener;
        return this;
    }
}
