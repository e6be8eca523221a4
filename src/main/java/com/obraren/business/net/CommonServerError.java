/*
 * A Volley error carrying a server status, an error code and a message, each set after
 * construction.
 */
package com.obraren.business.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 *  Server error with status, error code and message
 */
public class CommonServerError extends VolleyError {

    /**
     * status and errorCode stay 0 unless their setters are called.
     */
    private int status;
    private int errorCode;
    private String message;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        // Returns only the field set through setMessage. A message passed to a constructor goes to
        // the superclass and is not returned here, so this is null until setMessage is called.
        return message;
    }


    public CommonServerError(Throwable cause) {
        super(cause);
    }

    public CommonServerError(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonServerError(NetworkResponse response) {
        super(response);
    }

    public CommonServerError(String exceptionMessage) {
        super(exceptionMessage);
    }


    public CommonServerError() {
        super();
    }

}
