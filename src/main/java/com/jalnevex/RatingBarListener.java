/*
 * Reacts to rating bar changes for its RatingDialog. When the dialog is enabled and the new rating
 * reaches its minimum, it dismisses the dialog and passes the rating to any callback.
 */
package com.jalnevex;

import android.util.Log;
import android.widget.RatingBar;

/**
 * Custom {@link RatingBar.OnRatingBarChangeListener} impl.
 */
class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

	/** Creator. */
	final RatingDialog dialog;

	/**
	 * Creates a new instance.
	 */
	RatingBarListener(RatingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		Log.d(RatingDialog.TAG, "Rating changed : " + rating);
		if (dialog.enabled && rating >= dialog.minRating) {
			dialog.dismiss();
			if (dialog.callback != null) {
				// The cast truncates, so 4.5 stars reports 4.
				dialog.callback.onRatingSelected((int) ratingBar.getRating());
			}
		}
	}
}
