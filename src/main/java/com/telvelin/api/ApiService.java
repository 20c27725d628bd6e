package com.telvelin.api;

import java.util.Map;

/**
 * Both calls post to the same path and differ only in map value type.
 */
public interface ApiService {
    @h.q.d_2
    @h.q.l("/webservice/services.php")
    h.b_2<Object> postParams(@h.q.c_2 Map<String, String> params);

    @h.q.d_2
    @h.q.l("/webservice/services.php")
    h.b_2<Object> postObjectParams(@h.q.c_2 Map<String, Object> params);
}
