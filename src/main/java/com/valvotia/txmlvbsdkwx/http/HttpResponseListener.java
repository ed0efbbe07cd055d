package com.valvotia.txmlvbsdkwx.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Receives the result of HttpClient.send. A subclass names the response type as T: String gets the
 * raw body text, any other type is parsed from JSON with Gson.
 */
public abstract class HttpResponseListener<T> {

    /**
     * The T that the subclass gives, e.g. String for new HttpResponseListener<String>() { ... }.
     */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onResponse(T response, Headers headers);

    public abstract void onFailure(Call<ResponseBody> call, Throwable t);
}
