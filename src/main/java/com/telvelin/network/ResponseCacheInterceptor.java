/*
 * OkHttp interceptor that passes each request on, reads the whole response body into a string, and
 * returns a rebuilt response carrying those bytes, keeping the latest one in cachedResponse.
 */
package com.telvelin.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class ResponseCacheInterceptor implements Interceptor {
    Response cachedResponse;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;
        try {

            Request request = chain.request();
            long t1 = System.nanoTime();

            Response originalResponse = chain.proceed(request);
            ResponseBody responseBody = originalResponse.body();
            // A body can be read only once, so the text is turned back into a new body below;
            // getBytes uses the platform default charset.
            String rawJson = originalResponse.body().string();
            Response.Builder builder = originalResponse.newBuilder();

            ResponseBody body = ResponseBody.create(responseBody.contentType(), rawJson.getBytes());

            builder.body(body);
            response = builder.build();
            cachedResponse = response;

            long t2 = System.nanoTime();

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // After a ClassCastException this returns null.
        return response;
    }
}
