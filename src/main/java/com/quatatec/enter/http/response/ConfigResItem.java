package com.quatatec.enter.http.response;

import java.io.Serializable;

/**
 * A configured resource: a page the app shows under a code.
 */
public class ConfigResItem implements Serializable {
    public String url;
}
