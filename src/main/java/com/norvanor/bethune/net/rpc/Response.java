/*
 * Read access to a server result: data, error and paging details.
 */
package com.norvanor.bethune.net.rpc;

import com.norvanor.bethune.data.model.Page;

public interface Response<T> {

    T getData();

    Error getError();
    
    Page getPage();
}
