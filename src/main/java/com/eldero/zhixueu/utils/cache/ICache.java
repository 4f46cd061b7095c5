/*
 * Key-value contract for string caching, implemented by ACache with files.
 */
package com.eldero.zhixueu.utils.cache;

public interface ICache {
    String getAsString(String key);

    void put(String key, String value);

    boolean remove(String key);
}
