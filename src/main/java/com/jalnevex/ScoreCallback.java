package com.jalnevex;

/**
 * Defines a callback to be invoked with a selected score.
 */
public interface ScoreCallback
{
    /**
     * Called with the selected score.
     */
    void onScoreSelected(int newScore);
}
