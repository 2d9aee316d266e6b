package services;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Fetches a JSON array with an HTTP GET.
 */
public class JSONParser {

	/** Returns the array that url answers, or null when the request or the parsing fails. */
	public JSONArray getJSONFromUrl(String url) {
		try {
			return new JSONArray(get(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The body that an HTTP GET of url answers. */
	static String get(String url) throws IOException {
		return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
	}

}
