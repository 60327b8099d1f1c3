// Stand-in for xUtils 2.x (not served by Maven Central): a text part of a multipart body (Apache httpmime).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {
    public StringBody(String text) throws UnsupportedEncodingException {
        super(text, ContentType.create("text/plain", Charset.forName("UTF-8")));
    }
}
