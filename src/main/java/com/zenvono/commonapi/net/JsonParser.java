/*
 * Turns a response body into a T and may throw on bad input.
 */
package com.zenvono.commonapi.net;

/**
 * 说明：把返回的内容解析成对象
 */
public interface JsonParser<T> {

    T parse(String json) throws Exception;
}
