/* Stand-in for the arcseekbar library's progress callback. */
package com.marcinmoskala.arcseekbar;

public interface ProgressListener {
    void invoke(int progress);
}
