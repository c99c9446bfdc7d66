// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the HTTP method of a Graph
// request.
package com.facebook;

public enum HttpMethod {
    GET
}
