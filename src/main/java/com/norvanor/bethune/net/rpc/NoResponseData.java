package com.norvanor.bethune.net.rpc;

/**
 * 如果服务器没有返回响应数据，则传递一个该类的对象到{@link RsHttpResponse}。
 * 
 */
public class NoResponseData {
}
