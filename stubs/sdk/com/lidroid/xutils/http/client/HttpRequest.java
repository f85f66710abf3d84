// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves:
// only the enum of request methods that ApiEnum names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * xUtils's HttpMethod also has PUT, DELETE, HEAD and more.
     */
    public enum HttpMethod {
        GET, POST
    }
}
