package cn.bellelio.deerhome.base;

import cn.bellelio.deerhome.api.NetworkResponse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.POST;

/**
 * Parses replies with Gson. Rule: a NetworkResponse (raw or typed) whose code is not 10000 becomes
 * an ApiException(code, message), which Retrofit hands to Callback.onFailure; that is where the
 * presenters show the message, or the login dialog for 401. The one exception is login/code:
 * LoginPresenter.getVcode reads its codes (405, 400, 0) itself in onResponse, so that wrapper
 * passes as it comes. Other return types are parsed as they come.
 */
public class NetGsonConverterFactory extends Converter.Factory {

    private static final int CODE_OK = 10000;

    private final Gson gson = new Gson();

    public static NetGsonConverterFactory create() {
        return new NetGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        final boolean checkCode = TypeToken.get(type).getRawType() == NetworkResponse.class && !isLoginCode(annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    Object body = adapter.read(gson.newJsonReader(value.charStream()));
                    if (checkCode && body != null && ((NetworkResponse) body).getCode() != CODE_OK) {
                        NetworkResponse response = (NetworkResponse) body;
                        throw new ApiException(response.getCode(), response.getMessage());
                    }
                    return body;
                } finally {
                    value.close();
                }
            }
        };
    }

    private static boolean isLoginCode(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof POST && Constant.LOGIN_CODE_URL.equals(((POST) annotation).value())) {
                return true;
            }
        }
        return false;
    }
}
