// Stand-in for the KComponent router library (not served): a route that could not be carried out.
package com.xiaojinzi.component.error.ignore;

public class NavigationFailException extends RuntimeException {

    public NavigationFailException(String message) {
        super(message);
    }

    public NavigationFailException(Throwable cause) {
        super(cause);
    }
}
