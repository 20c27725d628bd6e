package com.telvelin.network;

import com.h.a.a0;
import com.h.a.t;
import com.h.a.y;

import java.io.IOException;

/**
 * Converter for plain string values. Outgoing values are labelled "text/plain".
 */
public final class StringConverter implements ConverterFactory.Converter<String> {

    @Override
    public y toBody(String value) {
        return y.a(t.a("text/plain"), value);
    }

    @Override
    public String fromBody(a0 value) throws IOException {
        return value.v();
    }
}
