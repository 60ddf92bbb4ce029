/*
 * Shows a five-star rating prompt once it has been asked for often enough, and remembers in its
 * own preferences file how often it was asked and whether the store page was opened. showAfter
 * counts each call and builds the dialog with a RatingBar whose changes go to a RatingBarListener
 * holding this object. The positive button mails the current star count through onClick, and
 * onRatingSelected opens the store page and marks the prompt as done, so later showAfter calls
 * return at once.
 */
package com.jalnevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.obvivik.mobile.safe.R;

/**
 * A star rating dialog. A rating at or above the minimum closes it and runs the callback, by
 * default the store page; a lower one can be mailed to the support address.
 */
public class RatingDialog implements RatingCallback, DialogInterface.OnClickListener {

    public static final String TAG = "RatingDialog";
    /**
     * Its own file, separate from the rated flag that AppPrefs keeps in its file.
     */
    private static final String PREFS_NAME = "rating_dialog";
    private static final String KEY_COUNT = "show_count";
    private static final String KEY_RATED = "rated";

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences prefs;
    private AlertDialog dialog;
    private RatingBar ratingBar;
    boolean enabled = false;
    int minRating = 0;
    /**
     * Defaults to this object, so its onRatingSelected is the callback unless another is assigned.
     */
    RatingCallback callback = this;

    public RatingDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public RatingDialog setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RatingDialog setMinRating(int minRating) {
        this.minRating = minRating;
        return this;
    }

    /**
     * Counts this call and shows the dialog once the count reaches n, unless already rated.
     */
    public void showAfter(int n) {
        // Once rated, calls are neither counted nor shown.
        if (prefs.getBoolean(KEY_RATED, false)) {
            return;
        }
        // The count is stored before the check, so with n = 3 the first two calls only count and
        // the third and each later one shows the dialog until it is rated; an n of 1 or less shows
        // it on the first call.
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (count >= n) {
            ratingBar = new RatingBar(context);
            ratingBar.setNumStars(5);
            // Whole-star steps, so the cast to int in onClick loses nothing.
            ratingBar.setStepSize(1);
            ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
            // a RatingBar keeps its numStars only at wrap_content width
            FrameLayout frame = new FrameLayout(context);
            frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.rate_us)
                    .setMessage(R.string.rate_us_message)
                    .setView(frame)
                    .setPositiveButton(R.string.send_feedback, this)
                    .show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Mails the chosen rating to the support address.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.rating_feedback,
                        (int) ratingBar.getRating())));
    }

    @Override
    public void onRatingSelected(int newScore) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
        prefs.edit().putBoolean(KEY_RATED, true).apply();
    }
}
