/*
 * HTTP methods; builders send the chosen constant's name() as the method string.
 */
package com.norvanor.bethune.net;

public enum RequestMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
    ;

}
