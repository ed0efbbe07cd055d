/*
 * Describes one HTTP call for HttpClient.send: a method code, a URL, and the headers, params, JSON
 * body map, JSON body list and file parts to send. The static factories are the only way to create
 * one, and each starts every collection empty, so the getters never return null. Which collections
 * are actually sent depends on the method code; send ignores the rest.
 */
package com.valvotia.txmlvbsdkwx.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpRequest {

    /**
     * Method codes that HttpClient.send compares against; each code selects one HttpService call.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int POST_BODY = 2;
    public static final int POST_BODY_LIST = 3;
    public static final int POST_UPLOAD = 4;
    private int method;
    private String url;
    /**
     * Content type given to every file part. It is always octet-stream, because only the
     * constructor sets it.
     */
    private MediaType mediaType;
    private Map<String, Object> headers;
    private Map<String, Object> params;
    private Map<String, Object> bodys;
    private List<MultipartBody.Part> parts;
    private List<Object> bodysList;

    public static HttpRequest requestGet(String url) {
        return new HttpRequest(GET, url);
    }

    public static HttpRequest requestPost(String url) {
        return new HttpRequest(POST, url);
    }

    public static HttpRequest requestPostBody(String url) {
        return new HttpRequest(POST_BODY, url);
    }

    public static HttpRequest requestPostBodyList(String url) {
        return new HttpRequest(POST_BODY_LIST, url);
    }

    public static HttpRequest requestPostUpload(String url) {
        return new HttpRequest(POST_UPLOAD, url);
    }

    private HttpRequest(int method, String url) {
        headers = new HashMap<>();
        params = new HashMap<>();
        bodys = new HashMap<>();
        parts = new ArrayList<>();
        bodysList = new ArrayList<>();
        this.method = method;
        this.url = url;
        mediaType = MediaType.parse("application/octet-stream");
    }

    /**
     * Headers, params and bodys are hash maps, so putting a key twice keeps only the last value,
     * and insertion order is not kept.
     */
    public void putHeader(String key, Object value) {
        this.headers.put(key, value);
    }

    public void putParam(String key, Object value) {
        this.params.put(key, value);
    }

    public void putBody(String key, Object value) {
        this.bodys.put(key, value);
    }

    /**
     * The file's name becomes the part's filename. Its content is read from disk when the request
     * is written, not when this method is called.
     */
    public void putFile(String key, File file) {
        this.parts.add(MultipartBody.Part.createFormData(key, file.getName(), RequestBody.create(mediaType, file)));
    }

    /**
     * Elements keep the order they were added in, which is the order of the JSON array that gets
     * sent.
     */
    public void addBodysList(Object body) {
        this.bodysList.add(body);
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getBodys() {
        return bodys;
    }

    public List<MultipartBody.Part> getParts() {
        return parts;
    }

    public List<Object> getBodysList() {
        return bodysList;
    }

}
