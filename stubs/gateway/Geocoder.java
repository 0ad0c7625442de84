/*
 * Stand-in for the outside geocoding service the find-agent screen asks for the coordinates of a
 * typed address. Served by GatewayServer on its own port at PATH: GET or POST PATH?address=<text>
 * answers the service's JSON, "results" (formatted_address, geometry.location lat and lng) and
 * "status" (OK or ZERO_RESULTS), for the places of data/places.tsv (a formatted address, latitude
 * and longitude a line, tab-separated) whose address holds every word of the text, ignoring case.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Geocoder implements HttpHandler {

	static final String PATH = "/geocode/json";

	private final List<String[]> places = new ArrayList<String[]>();

	Geocoder(File file) {
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.startsWith("#") && line.trim().length() > 0) {
					places.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Bad places file " + file, e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String address = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("address=")) {
				address = URLDecoder.decode(param.substring("address=".length()), "UTF-8");
			}
		}
		// An empty or missing address gives ZERO_RESULTS here, unlike the real service, which
		// answers INVALID_REQUEST; no key parameter is ever checked.
		List<String> wanted = words(address);
		JsonArray results = new JsonArray();
		for (String[] place : places) {
			if (!wanted.isEmpty() && words(place[0]).containsAll(wanted)) {
				JsonObject location = new JsonObject();
				location.addProperty("lat", Double.parseDouble(place[1]));
				location.addProperty("lng", Double.parseDouble(place[2]));
				JsonObject geometry = new JsonObject();
				geometry.add("location", location);
				JsonObject result = new JsonObject();
				result.addProperty("formatted_address", place[0]);
				result.add("geometry", geometry);
				results.add(result);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("results", results);
		reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
		GatewayServer.send(exchange, 200, reply.toString());
	}

	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>(Arrays.asList(text.toLowerCase().split("[\\s,]+")));
		words.remove("");
		return words;
	}
}
