/*
 * Interface declaring a single no-argument method that returns a String.
 */
package org.mibero.mainservice.cert;

public interface HttpsConnectTest {
    public String getYourCertInfo();
}
