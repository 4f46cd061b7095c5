/*
 * A single callback that reports progress as an integer to its implementer.
 */
package com.EvveTro.pictureviewer;

public interface ProgressListener {

    void onProgress(int progress);

}
