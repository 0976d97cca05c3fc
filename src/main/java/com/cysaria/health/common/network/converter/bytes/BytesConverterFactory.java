/*
 * Gives Retrofit a converter that reads a whole response body into a byte array. It is used only
 * when the declared result type is exactly byte[].
 */
package com.cysaria.health.common.network.converter.bytes;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a response body as a byte array, for services whose results are byte[].
 */
public class BytesConverterFactory extends Converter.Factory {

    public static BytesConverterFactory create() {
        return new BytesConverterFactory();
    }

    private BytesConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != byte[].class) {
            // Returning null tells Retrofit this factory does not handle the type, so Retrofit
            // asks the next registered factory.
            return null;
        }
        return new Converter<ResponseBody, byte[]>() {
            @Override
            public byte[] convert(ResponseBody value) throws IOException {
                try {
                    // bytes() reads the entire body into memory. The finally closes the body even
                    // when reading fails.
                    return value.bytes();
                } finally {
                    value.close();
                }
            }
        };
    }
}
