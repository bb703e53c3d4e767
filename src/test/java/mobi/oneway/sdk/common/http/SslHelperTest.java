package mobi.oneway.sdk.common.http;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class SslHelperTest {

    @Test
    public void socketFactoryCreatesConnectedSslSockets() throws Exception {
        SSLSocketFactory factory = SslHelper.createSocketFactory();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = factory.createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            assertTrue(socket instanceof SSLSocket);
            assertTrue(socket.isConnected());
            assertTrue(((SSLSocket) socket).getEnabledProtocols().length > 0);
        }
    }
}
