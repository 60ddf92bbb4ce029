/*
 * Declares a single callback that receives progress as a float.
 */
package com.obvivik.mobile.safe.helper;

public interface ProgressListener {

    void onProgress(float progress);

}
