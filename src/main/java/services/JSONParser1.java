package services;

/**
 * Fetches a JSON array with an HTTP GET, as JSONParser does.
 */
public class JSONParser1 extends JSONParser {
}
