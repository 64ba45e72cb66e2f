/* Stand-in for the LeTV core SDK's LetvBaseParameter: the named parameters of one request. */
package com.letv.coresdk.http.impl;

import java.util.LinkedHashMap;

public class LetvBaseParameter extends LinkedHashMap<String, Object> {
}
