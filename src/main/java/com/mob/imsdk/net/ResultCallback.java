/*
 * onSuccess runs handleSuccess and turns anything it throws into onError with code -2. handleError
 * passes the code and Throwable to the registry. Subclasses call super.handleError to keep that
 * step.
 */
package com.mob.imsdk.net;

public class ResultCallback {
    public void onError(int code, Throwable t) {
        handleError(code, t);
    }

    public void onSuccess(Object res) {
        try {
            handleSuccess(res);
        } catch (Throwable t) {
            onError(-2, t);
        }

    }
    
    protected void handleError(int code, Throwable t) {
        ImServiceRegistry.getInstance().a(Integer.valueOf(code));
        ImServiceRegistry.getInstance().a(t);
    }
    
    /**
     * Empty by default, so a plain ResultCallback ignores results.
     */
    protected void handleSuccess(Object res) {
        
    }
}
