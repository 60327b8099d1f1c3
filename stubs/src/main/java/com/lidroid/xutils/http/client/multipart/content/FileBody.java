// Stand-in for xUtils 2.x (not served by Maven Central): a file part of a multipart body (Apache httpmime).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {
    public FileBody(File file) {
        super(file);
    }
}
