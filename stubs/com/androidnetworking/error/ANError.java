/*
 * Stand-in for the Fast Android Networking library's error (see AndroidNetworking): why a request
 * failed, with a message that is never null.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        // Only message and cause here; the library's ANError also carries an error code and body.
        super(String.valueOf(cause), cause);
    }
}
