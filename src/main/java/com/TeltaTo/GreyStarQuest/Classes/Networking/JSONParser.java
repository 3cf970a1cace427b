/*
 * Fetches a JSON document over HTTPS and parses it into a JSONObject, using NetworkUtils for the
 * connection settings. It returns null both when the request fails and when the body is not valid
 * JSON.
 */
package com.TeltaTo.GreyStarQuest.Classes.Networking;

import com.TeltaTo.GreyStarQuest.Classes.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public static JSONObject getContentsFromUrl(String aUrl) {
		InputStream iStream = null;
		JSONObject jObject = null;
		URL url;
		HttpsURLConnection urlConn;
		BufferedReader buffReader;
		String line;
		String jsonText = "";
		StringBuilder strBuilder;

		Logger.i("Contacting Http Json file: " + aUrl + "?timestamp=" + System.currentTimeMillis());
		
		try {
			Logger.v("Retreiving Json Contents from URL: " + aUrl);
			// A current-millis timestamp is appended as a query so each request URL differs.
			url = new URL(aUrl+"?timestamp="+System.currentTimeMillis());
			
			Logger.i("URL: " + url.toString());
			Logger.i("URL HOST: " + url.getHost());
			Logger.i("URL PATH: " + url.getPath());
			Logger.i("URL FILE: " + url.getFile());
			Logger.i("URL PORT: " + url.getPort());
			Logger.i("URL PRTCL: " + url.getProtocol());
			
			urlConn = NetworkUtils.prepareHttpsUrlConnection(url);
			urlConn.connect();
			
			Logger.i("HsUC is using SSL socket Factory: " + urlConn.getSSLSocketFactory().toString());
			
			iStream = urlConn.getInputStream();
			// The body is decoded as ISO-8859-1, and each line is re-joined with a newline.
			buffReader = new BufferedReader(new InputStreamReader(iStream,"iso-8859-1"), 8);
			strBuilder = new StringBuilder();

			while ((line = buffReader.readLine()) != null) {
				strBuilder.append(line + "\n");
			}
			jsonText = jsonText.concat(strBuilder.toString());

			iStream.close();
			// try parse the string to a JSON object
			try {
				// A parse failure is only logged, so jObject stays null and null is returned.
				jObject = new JSONObject(jsonText);
			} catch (JSONException e) {
				Logger.exc(e);
			}

		} catch (Exception e) {
			Logger.exc(e);
			// return error
			return null;
		}
		// return JSON
		return jObject;
	}	
}
