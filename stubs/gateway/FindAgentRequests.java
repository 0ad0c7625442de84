/*
 * Part of the gateway stand-in (see GatewayServer): the agent locator. GwpGetAgentLocations answers
 * with the agents of data/agents.json (each as the reply carries it, without its distance) that
 * lie within the request's search radius, in miles, of its reference point: nearest first, at
 * most max_results, each with its distance from the point.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class FindAgentRequests {

	private static final double EARTH_RADIUS_MILES = 3958.8;

	private final JsonArray agents;

	FindAgentRequests(GatewayServer gateway) {
		File file = new File(gateway.dataDir, "agents.json");
		try {
			agents = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("Bad agents file " + file, e);
		}
		gateway.on("GwpGetAgentLocations", (session, request) -> agentLocations(request));
	}

	private JsonObject agentLocations(JsonObject request) {
		JsonObject point = GatewayServer.path(request, "reference_location", "geo_coordinates");
		if (point == null || !point.has("latitude") || !point.has("longitude")) {
			return GatewayServer.error("validation issue", "C0304", "REFERENCE LOCATION IS REQUIRED");
		}
		double latitude = point.get("latitude").getAsDouble();
		double longitude = point.get("longitude").getAsDouble();
		double radius = request.has("search_radius") ? request.get("search_radius").getAsDouble() : 5;
		int max = request.has("max_results") ? request.get("max_results").getAsInt() : 50;

		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : agents) {
			JsonObject agent = new JsonParser().parse(element.toString()).getAsJsonObject();
			JsonObject at = agent.getAsJsonObject("geo_coordinates");
			double distance = miles(latitude, longitude, at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble());
			if (distance <= radius) {
				agent.addProperty("distance", distance);
				found.add(agent);
			}
		}
		Collections.sort(found, Comparator.comparingDouble(agent -> agent.get("distance").getAsDouble()));
		JsonArray list = new JsonArray();
		for (JsonObject agent : found.subList(0, Math.min(max, found.size()))) {
			list.add(agent);
		}
		JsonObject locations = new JsonObject();
		locations.add("agent_location", list);
		locations.addProperty("more", found.size() > max);
		JsonObject reply = new JsonObject();
		reply.add("agent_locations", locations);
		return GatewayServer.status(reply);
	}

	/** The great-circle distance between two points, in miles. */
	static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
	}
}
