// Stand-in for xUtils 2.x (not served by Maven Central): a multipart/form-data body; the work is handed on to
// Apache httpmime.
package com.lidroid.xutils.http.client.multipart;

import org.apache.http.entity.mime.content.ContentBody;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
    @Override
    public void addPart(String name, ContentBody contentBody) {
        super.addPart(name, contentBody);
    }
}
