package com.telvelin.network;

import com.h.a.a0;
import com.h.a.s;
import com.h.a.x;
import com.h.a.z;

import java.io.IOException;

public class ResponseCacheInterceptor implements s {
    z cachedResponse;

    @Override
    public z a(s.a_2 chain) throws IOException {
        try {

            x request = chain.r();
            long t1 = System.nanoTime();

            z originalResponse = chain.a(request);
            a0 responseBody = originalResponse.a();
            String rawJson = originalResponse.a().v();
            z.b_2 builder = originalResponse.h();

            a0 body = a0.a(responseBody.g(), rawJson.getBytes());

            builder.a(body);
            cachedResponse = builder.a();

            long t2 = System.nanoTime();

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // After a ClassCastException this returns the value stored by an earlier call, or null if
        // none succeeded yet.
        return cachedResponse;
    }
}
