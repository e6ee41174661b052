/*
 * Error value holding a numeric code, a symbolic name and a message. Two errors with the same code
 * are equal and hash alike, even when their names or messages differ.
 */
package app.error;

import app.device2.ErrorMessages;

/**
 * 带错误码和错误信息的错误描述
 */
public class BaseError {

    protected int code; // 错误码

    protected String message; // 错误信息

    protected String name;

    public BaseError(int code, String name, String detailMessage) {
        this.code = code;
        this.name = name;
        this.message = detailMessage;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BaseError) {
            BaseError error = (BaseError) o;
            return code == error.code;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        // Shows the name and the code, formatted by ErrorMessages.toDecimalAndHex; the message is
        // left out.
        return "BaseError[" + name + ", " + ErrorMessages.toDecimalAndHex(code) + "]";
    }

}
