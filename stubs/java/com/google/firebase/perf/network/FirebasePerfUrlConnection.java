// Stand-in for Firebase Performance Monitoring's URL wrappers (com.google.firebase.perf.network),
// which no registry here serves. It records nothing and hands the connection or stream on as is.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
