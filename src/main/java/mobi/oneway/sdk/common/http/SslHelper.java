/*
 * Builds the pieces an HTTPS connection needs: a socket factory and a hostname verifier.
 * createSocketFactory initialises an SSLContext with default key managers and a fresh
 * SecureRandom, then wraps its factory in SslSocketFactoryWrapper. The hostname verifier is the
 * HttpsURLConnection default.
 */
package mobi.oneway.sdk.common.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class SslHelper {

    public static SSLSocketFactory createSocketFactory() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");

            // null trust managers: the platform's trusted CAs are used
            sslContext.init(null, null,
                    new SecureRandom());
            return new SslSocketFactoryWrapper(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // If the context cannot be created or initialised, the stack trace is printed and null
            // is returned, so callers must handle a null factory.
            return null;
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

}
