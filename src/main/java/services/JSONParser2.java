package services;

import org.json.JSONObject;

/**
 * Fetches a JSON object with an HTTP GET.
 */
public class JSONParser2 {

	/** Returns the object that url answers, or null when the request or the parsing fails. */
	public JSONObject getJSONFromUrl(String url) {
		try {
			return new JSONObject(JSONParser.get(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
