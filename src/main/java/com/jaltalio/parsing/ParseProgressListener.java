/*
 * A single-method callback that receives an untyped value through onProgress.
 */
package com.jaltalio.parsing;

public interface ParseProgressListener {
    void onProgress(Object x);
}
