// Stand-in for the Facebook SDK's HttpMethod (com.facebook); see GraphRequest.
package com.facebook;

public enum HttpMethod {
    GET
}
