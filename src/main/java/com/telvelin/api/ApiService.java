/*
 * Retrofit interface: both methods POST form-encoded field maps to the same endpoint, differing
 * only in the map's value type.
 */
package com.telvelin.api;

import java.util.Map;

public interface ApiService {
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/webservice/services.php")
    retrofit2.Call<Object> postParams(@retrofit2.http.FieldMap Map<String, String> params);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/webservice/services.php")
    retrofit2.Call<Object> postObjectParams(@retrofit2.http.FieldMap Map<String, Object> params);
}
