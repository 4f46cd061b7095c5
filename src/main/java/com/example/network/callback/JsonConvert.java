/*
 * Converts an OkHttp Response into T for OkGo by reading the body with a Gson JsonReader and
 * Convert.fromJson. The target type comes from the Type or Class constructor, or else from the
 * type argument of an anonymous subclass, and convertResponse then routes by its kind.
 * Parameterized types whose raw type is BaseResponse are checked for status "00000" and turned
 * into a ResultException otherwise; plain classes get special handling for String, JSONObject and
 * JSONArray.
 */
package com.example.network.callback;

import android.text.TextUtils;

import com.example.network.exception.ResultException;
import com.example.network.model.BaseResponse;
import com.example.network.model.SimpleResponse;
import com.example.network.utils.Convert;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Class<T> clazz;
    /**
     * Set by the Type constructor, or resolved on the first convertResponse call and then kept for
     * later calls.
     */
    private Type type;

    /**
     * Only usable through an anonymous subclass such as new JsonConvert<Foo>(){}; a direct
     * instance has Object as its generic superclass, and the cast to ParameterizedType fails.
     */
    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> _class) {
        this.clazz = _class;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // Example: new JsonConvert<BaseResponse<User>>(){} resolves type to
                // BaseResponse<User>, which goes to parseParameterizedType.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        T t = null;
        if (rawType != null) {
            ResponseBody body = response.body();
            if (body == null) return null;
            JsonReader jsonReader = new JsonReader(body.charStream());
            // String, JSONObject and JSONArray are built from the full body text; any other class
            // is read from the JsonReader, after which the response is closed.
            if (rawType == String.class) {
                t = (T) body.string();
            } else if (rawType == JSONObject.class) {
                t = (T) new JSONObject(body.string());
            } else if (rawType == JSONArray.class) {
                t = (T) new JSONArray(body.string());
            } else {
                t = (T) Convert.fromJson(jsonReader, rawType);
                response.close();
            }
        }
        return t;
    }

    private T parseType(Response response, Type type) throws Exception {
        T t = null;
        if (type != null) {
            ResponseBody body = response.body();
            if (body == null) return null;
            JsonReader jsonReader = new JsonReader(body.charStream());
            t = (T) Convert.fromJson(jsonReader, type);
            response.close();
        }
        return t;
    }

    /**
     * 解析参数化类型；类型为 BaseResponse 时会校验返回的状态码
     *
     * @param response 返回的数据流
     * @param type 需要转成的类型
     */
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        T t = null;
        if (type != null) {
            ResponseBody body = response.body();
            if (body == null) return null;
            JsonReader jsonReader = new JsonReader(body.charStream());
            Type rawType = type.getRawType();
            Type typeArgument = type.getActualTypeArguments()[0];
            // Parameterized types other than BaseResponse, such as List<User>, are parsed as they
            // are with no status check.
            if (rawType != BaseResponse.class) {
                t = (T) Convert.fromJson(jsonReader, type);
                response.close();
            } else {
                // BaseResponse<Void> is read as a SimpleResponse and converted, returning without
                // any status check.
                if (typeArgument == Void.class) {
                    SimpleResponse simpleRsp = (SimpleResponse) Convert.fromJson(jsonReader, SimpleResponse.class);
                    response.close();
                    @SuppressWarnings("unchecked")
                    T baseResponse = (T) simpleRsp.toBaseResponse();
                    return baseResponse;
                } else {
                    T baseResponse = (T) Convert.fromJson(jsonReader, type);
                    response.close();
                    // A null parse result becomes a ResultException with status "-1".
                    if (baseResponse == null) {
                        ResultException exception = new ResultException("数据解析错误");
                        exception.setStatus("-1");
                        exception.setErrorMessage("数据解析错误");
                        throw exception;
                    }
                    BaseResponse baseRsponse = (BaseResponse) baseResponse;
                    // Only status "00000" counts as success; a missing status or message yields a
                    // generic "-1" error, and any other status is passed on with the server's own
                    // message, e.g. status "10001" with a non-empty message throws a
                    // ResultException carrying both.
                    if (TextUtils.equals(baseRsponse.status, "00000")) {
                        response.close();
                        return baseResponse;
                    } else if (TextUtils.isEmpty(baseRsponse.getStatus()) || TextUtils.isEmpty(baseRsponse.getMessage())) {
                        ResultException exception = new ResultException("服务端数据返回无效");
                        exception.setStatus("-1");
                        exception.setErrorMessage("服务端数据返回无效");
                        throw exception;
                    } else {
                        response.close();
                        ResultException exception = new ResultException("服务端接口错误");
                        exception.setStatus(baseRsponse.getStatus());
                        exception.setErrorMessage(baseRsponse.getMessage());
                        throw exception;
                    }
                }
            }
        }
        return t;
    }

}
