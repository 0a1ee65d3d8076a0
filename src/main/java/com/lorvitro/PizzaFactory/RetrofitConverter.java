package com.lorvitro.PizzaFactory;

import com.lorvitro.PizzaFactory.misc.ConfiguredGsonHttpMessageConverter;

import retrofit.converter.GsonConverter;
import retrofit.mime.TypedOutput;

public final class RetrofitConverter {
    private static final GsonConverter CONVERTER = new GsonConverter(ConfiguredGsonHttpMessageConverter.getSharedGson());

    private RetrofitConverter() { }

    /**
     * The body as a JSON request part, written with the app's shared Gson.
     */
    public static TypedOutput toRequest(Object body) {
        return CONVERTER.toBody(body);
    }
}
