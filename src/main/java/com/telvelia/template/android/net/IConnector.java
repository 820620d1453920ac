/*
 * Network contract offering a connectivity check, POST with a raw string or map body, GET with
 * optional query parameters and headers, and shutdown; HttpHelper implements it.
 */
package com.telvelia.template.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface IConnector {
    public boolean hasConnectivity();

    public InputStream doPost(String host, String params, final Map<String, String> headers) throws IOException;

    public InputStream doPost(String host, Map<String, Object> params, final Map<String, String> headers) throws IOException;

    public InputStream doGet(String url) throws IOException;

    public InputStream doGet(String url, Map<String, Object> params) throws IOException;

    public InputStream doGet(String url, Map<String, Object> params, final Map<String, String> headers) throws IOException;

    public void shutdown();
}
