/*
 * Part of the gateway stand-in (see GatewayServer): registering a customer (GwpRegisterCustomer)
 * and the one-time tokens the gateway sends to a customer's e-mail (GwpValidateToken,
 * GwpRedeliverToken). A new customer whose e-mail domain is listed in
 * data/verify-email-domains.txt stays pending until the token sent to that e-mail is validated.
 * The token issued last is kept on the customer record as "token": {otp, purpose, message_digest};
 * a pending customer who holds none is sent one when it is asked for again.
 */
package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class RegistrationRequests {

	static final String VERIFY_EMAIL = "VERIFY_EMAIL";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final GatewayServer gateway;
	private final List<String> verifyDomains = new ArrayList<String>();

	RegistrationRequests(final GatewayServer gateway) {
		this.gateway = gateway;
		File domains = new File(gateway.dataDir, "verify-email-domains.txt");
		try {
			for (String line : Files.readAllLines(domains.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					verifyDomains.add(line.trim().toLowerCase());
				}
			}
		} catch (IOException e) {
			// no such file: no domain needs its e-mail verified
		}
		gateway.on("GwpRegisterCustomer", (session, request) -> register(request));
		gateway.on("GwpValidateToken", (session, request) -> validateToken(request));
		gateway.on("GwpRedeliverToken", (session, request) -> {
			JsonObject customer = gateway.customers.find(email(request));
			boolean unverified = customer != null && Customers.unverified(customer);
			if (customer == null || !customer.has("token") && !unverified) {
				return GatewayServer.error("validation issue", "C2114", "NO TOKEN WAS SENT TO THIS CUSTOMER");
			}
			return digestReply(issueToken(customer, customer.has("token")
					? customer.getAsJsonObject("token").get("purpose").getAsString() : VERIFY_EMAIL));
		});
	}

	private JsonObject register(JsonObject request) {
		JsonObject sent = GatewayServer.path(request, "gateway_customer");
		String email = email(request);
		String password = CustomerRequests.identity(sent, "PASSWORD");
		if (email == null || password == null) {
			return GatewayServer.error("validation issue", "C0304", "E-MAIL AND PASSWORD ARE REQUIRED");
		}
		if (gateway.customers.find(email) != null) {
			return GatewayServer.error("validation issue", "C1129", "J3526 THIS E-MAIL ADDRESS IS ALREADY REGISTERED");
		}
		boolean verify = verifyDomains.contains(email.substring(email.indexOf('@') + 1).toLowerCase());
		// the customer as the replies carry it: what was sent, less the password, and the numbers given here
		JsonObject customer = new JsonParser().parse(sent.toString()).getAsJsonObject();
		customer.remove("identities");
		customer.addProperty("activation_status", verify ? "PENDING" : "ACTIVE");
		customer.addProperty("language_iso_code", "en");
		String account;
		do {
			account = String.valueOf(300000000 + RANDOM.nextInt(100000000));
		} while (gateway.customers.findByAccount(account) != null);
		JsonObject preferred = new JsonObject();
		preferred.addProperty("account_nbr", account);
		preferred.addProperty("pcp_nbr", String.valueOf(Long.parseLong(account) + 400000000L));
		customer.add("preferred_customer", preferred);
		JsonObject record = new JsonObject();
		record.addProperty("password", password);
		record.addProperty("status", verify ? "UNVERIFIED" : "ACTIVE");
		record.add("gateway_customer", customer);
		gateway.customers.add(record);
		if (verify) {
			issueToken(record, VERIFY_EMAIL);
			return GatewayServer.error("validation issue", "C6006", "E-MAIL VERIFICATION PENDING");
		}
		return GatewayServer.status(new JsonObject());
	}

	/** Checks the token sent with the customer's last one; a pending customer becomes active. */
	private JsonObject validateToken(JsonObject request) {
		JsonObject customer = gateway.customers.find(email(request));
		if (customer == null) {
			return GatewayServer.error("validation issue", CustomerRequests.UNKNOWN_CUSTOMER, "CUSTOMER NOT FOUND");
		}
		JsonObject token = customer.getAsJsonObject("token");
		String otp = request.has("otp") ? request.get("otp").getAsString() : null;
		if (token == null || !token.get("otp").getAsString().equals(otp)) {
			return declined(null);
		}
		if (VERIFY_EMAIL.equals(token.get("purpose").getAsString())) {
			customer.remove("token");
			customer.addProperty("status", "ACTIVE");
			customer.getAsJsonObject("gateway_customer").addProperty("activation_status", "ACTIVE");
			return digestReply(null);
		}
		token.addProperty("validated", true);
		return digestReply(token);
	}

	/** Issues a new token for this purpose to the customer; it goes out by e-mail. */
	static JsonObject issueToken(JsonObject customer, String purpose) {
		JsonObject token = new JsonObject();
		token.addProperty("otp", String.valueOf(100000 + RANDOM.nextInt(900000)));
		token.addProperty("purpose", purpose);
		token.addProperty("message_digest", UUID.randomUUID().toString());
		customer.add("token", token);
		return token;
	}

	/** A success reply carrying the token's message digest (none when token is null). */
	static JsonObject digestReply(JsonObject token) {
		JsonObject reply = new JsonObject();
		reply.add("security", security(token));
		return GatewayServer.status(reply);
	}

	/** A reply whose status says no (the app's isFlag() is false), with the security block it reads. */
	static JsonObject declined(JsonObject token) {
		JsonObject status = new JsonObject();
		status.addProperty("code", 1);
		status.addProperty("value", "FAILURE");
		JsonObject reply = new JsonObject();
		reply.add("security", security(token));
		reply.add("Status", status);
		return reply;
	}

	private static JsonObject security(JsonObject token) {
		JsonObject security = new JsonObject();
		if (token != null) {
			security.add("message_digest", token.get("message_digest"));
		}
		return security;
	}

	/** The e-mail in the request's gateway_customer, or null. */
	static String email(JsonObject request) {
		JsonObject customer = GatewayServer.path(request, "gateway_customer");
		return customer == null || !customer.has("email") ? null : customer.get("email").getAsString();
	}
}
