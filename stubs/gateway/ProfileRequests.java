/*
 * Part of the gateway stand-in (see GatewayServer): what My profile changes and reads beside the
 * profile itself. GwpChangePassword checks the old password (the PASSWORD identity) and keeps
 * the new one; GwpGetReceipt answers with the customer's transfer of that MTCN (the record's
 * "transfers", as SendMoneyRequests keeps them); GwpGetCustomerMessages with the record's
 * "messages", each as the app's MessageJson: { id, type, value, priority, status,
 * creation_timestamp }, after a transfer held for verification, if any (VerificationRequests).
 */
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ProfileRequests {

	static final String WRONG_OLD_PASSWORD = "C1135";
	static final String NOT_FOUND = "C1401";

	ProfileRequests(GatewayServer gateway) {
		gateway.on("GwpChangePassword", GatewayServer.signedOn(ProfileRequests::changePassword));
		gateway.on("GwpGetReceipt", GatewayServer.signedOn(ProfileRequests::receipt));
		gateway.on("GwpGetCustomerMessages", GatewayServer.signedOn((customer, request) -> {
			JsonObject messages = new JsonObject();
			messages.add("message", VerificationRequests.messages(customer));
			JsonObject reply = new JsonObject();
			reply.add("messages", messages);
			reply.add("gateway_customer", customer.get("gateway_customer"));
			return GatewayServer.status(reply);
		}));
	}

	private static JsonObject changePassword(JsonObject customer, JsonObject request) {
		JsonObject sent = GatewayServer.path(request, "gateway_customer");
		JsonObject details = GatewayServer.path(sent, "security_details");
		String newPassword = PricingRequests.text(details, "new_password");
		if (!customer.get("password").getAsString().equals(CustomerRequests.identity(sent, "PASSWORD"))) {
			return GatewayServer.error("validation issue", WRONG_OLD_PASSWORD, "CURRENT PASSWORD IS INCORRECT");
		}
		if (newPassword.isEmpty() || !newPassword.equals(PricingRequests.text(details, "confirm_password"))) {
			return GatewayServer.error("validation issue", "C1136", "NEW PASSWORD AND CONFIRMATION DO NOT MATCH");
		}
		customer.addProperty("password", newPassword);
		return GatewayServer.status(new JsonObject());
	}

	private static JsonObject receipt(JsonObject customer, JsonObject request) {
		String mtcn = PricingRequests.text(GatewayServer.path(request, "money_transfer_control"), "mtcn");
		if (!mtcn.isEmpty()) {
			for (JsonElement element : ReceiverRequests.kept(customer, "transfers")) {
				JsonObject transfer = element.getAsJsonObject();
				if (mtcn.equals(PricingRequests.text(GatewayServer.path(transfer, "money_transfer_control"), "mtcn"))) {
					JsonObject reply = new JsonObject();
					for (Map.Entry<String, JsonElement> member : transfer.entrySet()) {
						reply.add(member.getKey(), member.getValue());
					}
					reply.add("gateway_customer", customer.get("gateway_customer"));
					return GatewayServer.status(reply);
				}
			}
		}
		return GatewayServer.error("validation issue", NOT_FOUND, "TRANSACTION NOT FOUND");
	}
}
