/*
 * A Spring bean that, once its properties are set, builds an SSL socket factory from one keystore
 * file and registers it as the https protocol for commons-httpclient on the configured port. The
 * keystore path, its password and the private key password must all have text before anything is
 * built.
 */
package net.tellarel.webservice;

import net.tellarel.util.BoxLogger;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.ssl.HttpSecureProtocol;
import org.apache.commons.ssl.KeyMaterial;
import org.apache.commons.ssl.TrustMaterial;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class SSLWebServiceClientProtocolRegister implements InitializingBean {
    String keyStoreFilePath;

    String keyStorePassword;

    String pirvateKeyPassword;

    /**
     * Port given to the https protocol registration; 443 unless set.
     */
    int port = 443;

    public String getKeyStoreFilePath() {
        return keyStoreFilePath;
    }

    public void setKeyStoreFilePath(String keyStoreFilePath) {
        this.keyStoreFilePath = keyStoreFilePath;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public String getPirvateKeyPassword() {
        return pirvateKeyPassword;
    }

    public void setPirvateKeyPassword(String pirvateKeyPassword) {
        this.pirvateKeyPassword = pirvateKeyPassword;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Any exception here, including a missing keystore file or a failed Assert, is only logged.
     * Startup continues without the custom https protocol.
     */
    public void afterPropertiesSet() throws Exception {
        try {
            // Each Assert throws IllegalArgumentException on null or blank text, which the catch
            // below turns into a log entry.
            Assert.hasText(keyStoreFilePath, "keyStoreFilePath must be specified!!!");
            Assert.hasText(keyStorePassword, "keyStorePassword must be specified!!!");
            Assert.hasText(pirvateKeyPassword, "pirvateKeyPassword must be specified!!!");

            HttpSecureProtocol protocolSocketFactory = new HttpSecureProtocol();
            // The same keystore file and password serve both as trust material for server
            // certificates here and as key material for the client certificate below.
            TrustMaterial trustMaterial = new TrustMaterial(keyStoreFilePath, keyStorePassword
                    .toCharArray());
            protocolSocketFactory.addTrustMaterial(trustMaterial);

            // turn on hostname checking
            protocolSocketFactory.setCheckHostname(true);

            // for client authentication if needed
            KeyMaterial key = new KeyMaterial(keyStoreFilePath, keyStorePassword.toCharArray(),
                    pirvateKeyPassword.toCharArray());
            protocolSocketFactory.setKeyMaterial(key);

            // register the new protocol and make it the default for "https"
            Protocol protocol = new Protocol("https", protocolSocketFactory,
                    port);
            // Registering replaces the https scheme for every commons-httpclient connection in
            // this JVM, not only the web service clients.
            Protocol.registerProtocol("https", protocol);
        } catch (Exception e) {
            // The attached exception carries the actual cause, such as a failed Assert or a
            // keystore that cannot be opened.
            BoxLogger
                    .log(SSLWebServiceClientProtocolRegister.class)
                    .error(
                            "SSL WebService Support is disabled as the keystore file was NOT found!keysorte file's path is:\""
                                    + this.keyStoreFilePath + "\"", e);
        }
    }

}
