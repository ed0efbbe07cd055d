/*
 * Checks HttpClient against a local MockWebServer. Each test points the client's base URL at the
 * server, queues an answer, sends an HttpRequest, and then reads both what the server received and
 * what the listener got. Got records the listener's result. The empty anonymous subclasses, such
 * as new Got<String>() { }, are what let HttpResponseListener.getType read T: String means raw
 * text, and Item means a parsed bean. Answers arrive on the main looper, so send polls and idles
 * that looper until the listener hears. The tests cover GET with query and headers, form POST,
 * JSON bodies, multipart upload and three ways to fail.
 */
package com.valvotia.txmlvbsdkwx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * JUnit makes a new server for each test; start binds it and stop shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    static class Item {
        String name;
        int count;
    }

    /**
     * Must be subclassed anonymously wherever it is used. getType reads the type argument of the
     * direct superclass, and for Got itself that is HttpResponseListener<T> with T a type
     * variable, not a class.
     */
    static class Got<T> extends HttpResponseListener<T> {
        T value;
        Headers headers;
        Throwable error;

        @Override
        public void onResponse(T response, Headers headers) {
            value = response;
            this.headers = headers;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            error = t;
        }
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. The URL ends in "/", which is the base that
        // relative paths such as "items" join.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        HttpClient.getInstance().init(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Sends, then runs the main looper, where Retrofit delivers, until the listener has heard. */
    private <T> Got<T> send(HttpRequest request, Got<T> got, String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer).addHeader("X-Answer", "yes"));
        HttpClient.getInstance().send(request, got);
        // Waits up to 500 rounds of 10 ms, about five seconds; after that it returns anyway, and
        // the asserts fail on a null value.
        for (int i = 0; i < 500 && got.value == null && got.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void getSendsHeadersAndParamsAndReturnsRawText() throws Exception {
        HttpRequest request = HttpRequest.requestGet("items");
        request.putHeader("X-Token", "t1");
        request.putParam("q", 7);
        // The body is JSON, but because T is String it arrives as raw text, unparsed.
        Got<String> got = send(request, new Got<String>() { }, "{\"raw\":1}");
        RecordedRequest recorded = server.takeRequest();
        // The int param 7 becomes the query q=7 on a GET, and the header goes out as it was set.
        assertEquals("GET /items?q=7 HTTP/1.1", recorded.getRequestLine());
        assertEquals("t1", recorded.getHeader("X-Token"));
        assertEquals("{\"raw\":1}", got.value);
        assertEquals("yes", got.headers.get("X-Answer"));
    }

    @Test
    public void postSendsParamsAsFormFields() throws Exception {
        HttpRequest request = HttpRequest.requestPost("form");
        request.putParam("name", "a b");
        assertEquals("ok", send(request, new Got<String>() { }, "ok").value);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        // The space in "a b" is percent-encoded as %20 in the form field.
        assertEquals("name=a%20b", recorded.getBody().readUtf8());
    }

    @Test
    public void postBodySendsJsonAndParsesTheNamedBean() throws Exception {
        HttpRequest request = HttpRequest.requestPostBody("items");
        request.putParam("v", 2);
        request.putBody("name", "x");
        // putParam goes into the query while putBody goes into the JSON body, as the path and body
        // asserts show.
        Got<Item> got = send(request, new Got<Item>() { }, "{\"name\":\"y\",\"count\":3}");
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/items?v=2", recorded.getPath());
        assertEquals("{\"name\":\"x\"}", recorded.getBody().readUtf8());
        assertEquals("y", got.value.name);
        assertEquals(3, got.value.count);
    }

    @Test
    public void postBodyListSendsAJsonArray() throws Exception {
        HttpRequest request = HttpRequest.requestPostBodyList("list");
        request.addBodysList("a");
        request.addBodysList(2);
        send(request, new Got<String>() { }, "ok");
        // Order is kept, and each element keeps its JSON type: the string is quoted and the number
        // is bare.
        assertEquals("[\"a\",2]", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void postUploadSendsTheFileAsAMultipartPart() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file-data".getBytes());
        HttpRequest request = HttpRequest.requestPostUpload("upload");
        request.putFile("doc", file);
        send(request, new Got<String>() { }, "ok");
        String body = server.takeRequest().getBody().readUtf8();
        // The part's name is the putFile key, and its filename is the file's own name.
        assertTrue(body.contains("name=\"doc\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("file-data"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        // A body that is no JSON for the bean fails in the parse.
        Got<Item> badJson = send(HttpRequest.requestGet("a"), new Got<Item>() { }, "not json");
        assertNull(badJson.value);
        // A parse failure reaches onFailure, not onResponse with a null value.
        assertTrue(badJson.error != null);
        // An error status carries its code and error body.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no item"));
        // This 404 is queued ahead of the empty answer that send enqueues, so the request gets the
        // 404 and the empty answer is never used.
        HttpException missing = (HttpException) send(HttpRequest.requestGet("c"), new Got<String>() { }, "").error;
        assertEquals(404, missing.code());
        assertEquals("no item", missing.response().errorBody().string());
        // A refused connection fails in OkHttp itself.
        server.shutdown();
        Got<String> refused = new Got<String>() { };
        // Called directly instead of through send, because send would queue an answer and here
        // nothing is meant to answer.
        HttpClient.getInstance().send(HttpRequest.requestGet("b"), refused);
        for (int i = 0; i < 500 && refused.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A refused connection fails before any HTTP response exists, so the error is an
        // IOException rather than an HttpException.
        assertTrue(refused.error instanceof java.io.IOException);
    }
}
