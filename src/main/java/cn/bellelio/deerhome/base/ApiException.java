package cn.bellelio.deerhome.base;

import java.io.IOException;

/**
 * A server reply whose code is not 10000, handed to Callback.onFailure by NetGsonConverterFactory.
 */
public class ApiException extends IOException {

    public static final int CODE_TOKEN_EXPIRED = 401;

    private int mErrorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    /**
     * True when the server says the user is not logged in or the token has expired.
     */
    public boolean isTokenExpried() {
        return mErrorCode == CODE_TOKEN_EXPIRED;
    }
}
