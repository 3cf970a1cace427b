/*
 * Builds an unconnected GET connection over HTTPS; the caller must call connect() itself. The
 * connection has caching off, 5-second timeouts and a TLS socket factory built from the default
 * trust managers. Its hostname check accepts a single fixed host.
 */
package com.TeltaTo.GreyStarQuest.Classes.Networking;

import com.TeltaTo.GreyStarQuest.Classes.Logger;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class NetworkUtils {
	
	public static HttpsURLConnection prepareHttpsUrlConnection(URL url) throws NoSuchAlgorithmException, KeyManagementException, IOException, ProtocolException{
		HttpsURLConnection urlConn;
		Logger.i("URL: " + url.toString());
		Logger.i("URL HOST: " + url.getHost());
		Logger.i("URL PATH: " + url.getPath());
		Logger.i("URL FILE: " + url.getFile());
		Logger.i("URL PORT: " + url.getPort());
		Logger.i("URL PRTCL: " + url.getProtocol());

		// This sets a process-wide system property, so it affects other connections as well, not
		// only this one.
		System.setProperty("http.keepAlive", "false");

		//prepare connection
		urlConn = (HttpsURLConnection) url.openConnection();

		Logger.i("HsUC is using caches: " + urlConn.getDefaultUseCaches() + " / " + urlConn.getUseCaches());
		urlConn.setDefaultUseCaches(false);
		urlConn.setUseCaches(false);

		// Passing null key and trust managers makes init use the defaults. The resulting factory
		// is wrapped in TlsSocketFactory.
		SSLContext sc = SSLContext.getInstance("SSL");
		// default trust managers: server certificates are validated by the system
		sc.init(null, null, new java.security.SecureRandom());
		urlConn.setSSLSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		urlConn.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				// A host is accepted only when it matches the fixed name, case-insensitively, and
				// the default verifier also accepts the session.
				return hostname.equalsIgnoreCase("www.projectaon.org") && defaultVerifier.verify(hostname, session);
			}
		});

		Logger.i("HsUC is set to use caches: " + urlConn.getDefaultUseCaches() + " / " + urlConn.getUseCaches());

		// The request is a read-only GET that asks the server to close the connection and follows
		// redirects.
		urlConn.setDoOutput(false);
		urlConn.setDoInput(true);
		urlConn.setRequestMethod("GET");
		urlConn.setRequestProperty("Connection", "close");
		urlConn.setConnectTimeout(5000);
		urlConn.setReadTimeout(5000);
		urlConn.setAllowUserInteraction(false);
		urlConn.setInstanceFollowRedirects(true);

		return urlConn;
	}
}
