/*
 * Sends HTTP requests described by HttpRequest through Retrofit over a single OkHttp client, and
 * delivers the result to an HttpResponseListener. getInstance builds the OkHttp client and the
 * Gson converter factory once. init must then be called with a base URL to build the Retrofit
 * instance; until then send returns without doing anything. send picks an HttpService method from
 * the request's method code, and handleNetDataCallback enqueues the call, so results come back
 * asynchronously. Calling init again replaces the shared Retrofit instance for all later sends.
 */
package com.valvotia.txmlvbsdkwx.http;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public final class HttpClient {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static HttpClient instance = null;
    private OkHttpClient mClient;
    private Converter.Factory mConverterFactory;
    /**
     * Null until init runs, which is the condition send checks first.
     */
    private Retrofit mRetrofit;

    public static HttpClient getInstance() {
        if(instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each wait up to 30 seconds, and retryOnConnectionFailure lets
        // OkHttp retry a request after a connection-level failure.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        mClient = builder.build();
        // Kept so that every init reuses the same factory. Responses are still parsed with a
        // separate Gson below, because every service method returns a raw ResponseBody.
        mConverterFactory = GsonConverterFactory.create();
    }

    public void init(String baseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(mConverterFactory)
                .build();
    }

    public interface HttpService<T> {

        /**
         * Sends the map as application/x-www-form-urlencoded fields. send uses it for the POST
         * code.
         */
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object>
                fieldMap);

        /**
         * The list is serialized as the JSON body through the Gson converter, and the map is
         * appended to the query string. send uses it for POST_BODY_LIST.
         */
        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String,
                Object> paramsMap, @Body List<Object> bodysMap);

        /**
         * Same as the list overload but with a JSON object body. send uses it for POST_BODY.
         */
        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String,
                Object> paramsMap, @Body Map<String, Object> bodysMap);

        /**
         * Each part becomes its own section of a multipart/form-data body. send uses it for
         * POST_UPLOAD.
         */
        @Multipart
        @POST
        Call<ResponseBody> postUpload(@Url String url, @HeaderMap Map<String, Object> headerMap, @QueryMap Map<String,
                Object> paramsMap, @Part List<MultipartBody.Part> parts);

        /**
         * Params go into the query string, and no body is sent.
         */
        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String,
                Object> paramsMap);

    }

    public <T> void send(HttpRequest httpRequest, final HttpResponseListener<T> responseListener) {
        if(mRetrofit == null) return;
        if(httpRequest == null) return;
        // A new service proxy is created on every send. Through the raw HttpService type, the
        // request's Map<String, Object> headers are accepted where the interface declares
        // Map<String, String>.
        HttpService httpService = mRetrofit.create(HttpService.class);
        // A method code that matches none of the five constants selects no branch, so nothing is
        // sent and the listener is never called.
        if(httpRequest.getMethod() == HttpRequest.GET) {
            Call<ResponseBody> call = httpService.get(httpRequest.getUrl(), httpRequest.getHeaders(),
                    httpRequest.getParams());
            handleNetDataCallback(call, responseListener);
        } else if(httpRequest.getMethod() == HttpRequest.POST) {
            // The three-argument post is the form-encoded overload, so for POST the params become
            // form fields, not query parameters.
            Call<ResponseBody> call = httpService.post(httpRequest.getUrl(), httpRequest.getHeaders(),
                    httpRequest.getParams());
            handleNetDataCallback(call, responseListener);
        } else if(httpRequest.getMethod() == HttpRequest.POST_BODY) {
            Call<ResponseBody> call = httpService.post(httpRequest.getUrl(), httpRequest.getHeaders(),
                    httpRequest.getParams(), httpRequest.getBodys());
            handleNetDataCallback(call, responseListener);
        } else if(httpRequest.getMethod() == HttpRequest.POST_BODY_LIST) {
            Call<ResponseBody> call = httpService.post(httpRequest.getUrl(), httpRequest.getHeaders(),
                    httpRequest.getParams(), httpRequest.getBodysList());
            handleNetDataCallback(call, responseListener);
        } else if(httpRequest.getMethod() == HttpRequest.POST_UPLOAD) {
            Call<ResponseBody> call = httpService.postUpload(httpRequest.getUrl(), httpRequest.getHeaders(),
                    httpRequest.getParams(), httpRequest.getParts());
            handleNetDataCallback(call, responseListener);
        }
    }

    /**
     * The body is read only when a listener exists. A listener whose getType() is String gets the
     * raw body text, and any other type is parsed with Gson. An error status goes to onFailure as
     * an HttpException that holds the code and the error body; read and parse exceptions go there
     * too. So does an exception thrown inside the listener's own onResponse, so one call can
     * reach both methods.
     */
    private <T> void handleNetDataCallback(Call<ResponseBody> call, final HttpResponseListener<T> responseListener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(responseListener != null) {
                    try {
                        // Throwing here sends non-2xx responses into the same catch block as read
                        // and parse errors, giving them one failure path.
                        if(!response.isSuccessful()) throw new HttpException(response);
                        String responseBody = response.body().string();
                        if(String.class.equals(responseListener.getType())) {
                            responseListener.onResponse((T) responseBody, response.headers());
                        } else {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, so a successful empty response
                            // reaches onResponse with a null value.
                            T responseBean = gson.fromJson(responseBody, responseListener.getType());
                            responseListener.onResponse(responseBean, response.headers());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseListener.onFailure(call, e);
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(responseListener != null) {
                    responseListener.onFailure(call, t);
                }
            }
        });
    }

}
