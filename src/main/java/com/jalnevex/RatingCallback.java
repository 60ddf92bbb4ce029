package com.jalnevex;

/**
 * Defines a callback to be invoked when user selects a rating
 */
public interface RatingCallback
{
    /**
     * Called when user selects a rating value.
     */
    void onRatingSelected(int newScore);
}
