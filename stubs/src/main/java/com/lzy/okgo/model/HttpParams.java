// Stand-in for the OkGo 3 library: request parameters in order; a key repeats unless replaced.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        if (value == null) return;
        if (isReplace.length == 0 || isReplace[0]) urlParamsMap.remove(key);
        if (!urlParamsMap.containsKey(key)) urlParamsMap.put(key, new ArrayList<String>());
        urlParamsMap.get(key).add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }
}
