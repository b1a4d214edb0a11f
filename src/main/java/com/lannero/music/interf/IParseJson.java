package com.lannero.music.interf;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

/**
 * HTTP连接请求返回的数据解析
 */
public interface IParseJson<T> {

    /**
     * 解析Json数据*/

    public T parseJson(String json) throws JsonSyntaxException, JSONException;

}
