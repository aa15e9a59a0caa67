package com.kh.webike.android.channel;

import java.util.Map;

/**
 * 返回结果处理接口
 * 
 */
public interface ResultCallback
{
    /**
     * 返回结果处理
     * 
     * @param result 返回Map
     */
    public void onResult(Map result);
}
