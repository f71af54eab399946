/*
 * Unchecked exception carrying a numeric code and a message, both set through setters after
 * construction; getMessage returns the stored field rather than Throwable's own message.
 */
package com.welrevan.ktl.baselibrary.rx;

public final  class ServerException extends RuntimeException {

    private int code;
    private String message;
    public final int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
