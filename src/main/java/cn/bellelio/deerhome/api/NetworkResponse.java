/*
 * Reply envelope with a typed payload. NetGsonConverterFactory compares the code read here with
 * 10000 before the caller ever sees data.
 */
package cn.bellelio.deerhome.api;

/**
 * The server's wrapper {code, message, data}; code 10000 means success.
 */
public class NetworkResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
