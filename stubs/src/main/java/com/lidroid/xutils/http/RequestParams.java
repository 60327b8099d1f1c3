// Stand-in for xUtils 2.x (not served by Maven Central): the form fields and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    final List<String[]> bodyParams = new ArrayList<String[]>();
    final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    final List<String[]> queryParams = new ArrayList<String[]>();
    final List<String[]> headers = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** A file with its content type (sent as a file part like the others). */
    public void addBodyParameter(String name, File file, String mimeType) {
        addBodyParameter(name, file);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] { name, value });
    }

    public void addHeader(String name, String value) {
        headers.add(new String[] { name, value });
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public List<String[]> queryParams() {
        return queryParams;
    }

    public List<String[]> headers() {
        return headers;
    }
}
