/*
 * Derives a client identifier from the certificate chain that the servlet container attaches to an
 * HTTPS request, as the hex SHA-1 digest of the first certificate's encoded bytes; both wrapper
 * methods delegate to getX509ThumbPrint.
 */
package net.tellarel.x509Cert;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;

public class X509CertTool{

    /**
     * Standard servlet request attribute holding the client's X509Certificate chain.
     */
    private static final String SSL_CERT = "javax.servlet.request.X509Certificate";

    // The client certificate thumbprint serves as the ID card number
    public static String getIDCardNo(HttpServletRequest request) {
        return getX509ThumbPrint(request);
    }

    // Returns the client certificate thumbprint, not the subject's X.500 name
    public static String getX500Name(HttpServletRequest request) {
        return getX509ThumbPrint(request);
    }

    public static String getX509ThumbPrint(HttpServletRequest request) {
        X509Certificate[] certs = ( X509Certificate[] ) request.getAttribute(SSL_CERT);
        if ( certs == null ) {
            throw new AccessDeniedException() ;
        }
        try {
            // Index 0 is the client's own certificate, so the digest identifies that certificate.
            return DigestUtils.shaHex(certs[0].getEncoded());
        } catch (CertificateEncodingException e) {
            // Encoding failure yields an empty string, unlike a missing chain, which throws.
            return "";
        }
    }

    public static class AccessDeniedException extends RuntimeException{}
}
