/*
 * Retrofit converter that reads a response body as one String and wraps a String as a text/plain
 * request body.
 */
package com.telvelin.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class StringConverter implements retrofit2.Converter<ResponseBody, String> {

    public RequestBody toBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        // Reads the whole body into memory; OkHttp closes the body once string() returns.
        return value.string();
    }
}
