/*
 * Part of the gateway stand-in (see GatewayServer): sign-on, sign-off and the customer's profile,
 * over the customers the gateway holds (Customers).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CustomerRequests {

	static final String WRONG_PASSWORD = "C1130";

	CustomerRequests(final GatewayServer gateway) {
		gateway.on("GwpCustomerSignon", (session, request) -> signOn(gateway, session, request));
		gateway.on("GwpGetCustomerProfile", (session, request) -> {
			if (session.customer == null) {
				return GatewayServer.error("validation issue", "C5001", "CUSTOMER IS NOT SIGNED ON");
			}
			JsonObject reply = new JsonObject();
			reply.add("gateway_customer", session.customer.get("gateway_customer"));
			return GatewayServer.status(reply);
		});
		gateway.on("GwpCustomerSignoff", (session, request) -> {
			session.customer = null;
			return GatewayServer.status(new JsonObject());
		});
	}

	private static JsonObject signOn(GatewayServer gateway, GatewayServer.GatewaySession session, JsonObject request) {
		JsonObject sent = GatewayServer.path(request, "gateway_customer");
		String email = sent != null && sent.has("email") ? sent.get("email").getAsString() : identity(sent, "USERNAME");
		String password = identity(sent, "PASSWORD");
		JsonObject customer = gateway.customers.find(email);
		if (customer == null) {
			return GatewayServer.error("validation issue", "C1131", "CUSTOMER NOT FOUND");
		}
		if (!customer.get("password").getAsString().equals(password)) {
			return GatewayServer.error("validation issue", WRONG_PASSWORD, "INVALID EMAIL OR PASSWORD");
		}
		session.customer = customer;
		JsonObject reply = new JsonObject();
		reply.add("gateway_customer", customer.get("gateway_customer"));
		if (customer.has("paymentTypes")) {
			reply.add("paymentTypes", customer.get("paymentTypes"));
		}
		JsonElement messages = customer.get("messages");
		reply.addProperty("message_count", String.valueOf(messages == null ? 0 : messages.getAsJsonArray().size()));
		// a notice waiting for the customer (a server-driven dialog or form) goes out once, on this sign-on
		JsonElement notice = customer.remove("dynamic_message");
		if (notice != null) {
			reply.add("dynamic_message", notice);
		}
		return GatewayServer.status(reply);
	}

	/** The data of the identity of this type that the request carries, or null. */
	static String identity(JsonObject customer, String type) {
		JsonObject identities = GatewayServer.path(customer, "identities");
		if (identities == null || !identities.has("identity")) {
			return null;
		}
		JsonArray list = identities.getAsJsonArray("identity");
		for (JsonElement identity : list) {
			JsonObject item = identity.getAsJsonObject();
			if (item.has("type") && type.equals(item.get("type").getAsString()) && item.has("data")) {
				return item.get("data").getAsString();
			}
		}
		return null;
	}
}
