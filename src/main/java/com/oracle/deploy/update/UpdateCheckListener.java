package com.oracle.deploy.update;

/**
 * Gets 2, then 3 or 4; after 3 it ends with 4 alone or with 5 and then 6.
 */
public interface UpdateCheckListener {
    /**
     * States: 2 connecting, 3 connected, 4 failed, 5 finished, 6 last check time changed.
     */
    void updateCheckStateChanged(int state);
}
