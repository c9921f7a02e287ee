package com.velsarix.calltogether.common_library.model;

/**
 * Outcome of a friend application; pass is true when the two are friends at once
 */
public class ApplyResult {
    private boolean pass;

    public boolean isPass() {
        return pass;
    }
}
