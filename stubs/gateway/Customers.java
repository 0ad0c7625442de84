/*
 * Part of the gateway stand-in (see GatewayServer): the customers it holds, in memory. It starts
 * with the records in data/customers/, one JSON file a customer: "password", "status" (ACTIVE,
 * or what keeps sign-on from going through: UNVERIFIED until the e-mail address is verified) and
 * "gateway_customer", the customer as the app's replies carry it; each job's requests add and read
 * more members of the same record.
 */
package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Customers {

	private final Map<String, JsonObject> byEmail = new ConcurrentHashMap<String, JsonObject>();

	Customers(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().endsWith(".json")) {
				try {
					add(new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
							.getAsJsonObject());
				} catch (IOException | RuntimeException e) {
					throw new IllegalStateException("Bad customer file " + file, e);
				}
			}
		}
	}

	/** The customer with this e-mail, or null. */
	JsonObject find(String email) {
		return email == null ? null : byEmail.get(email.toLowerCase());
	}

	/** The customer with this account number, or null. */
	JsonObject findByAccount(String accountNumber) {
		for (JsonObject customer : byEmail.values()) {
			JsonObject preferred = GatewayServer.path(customer, "gateway_customer", "preferred_customer");
			if (preferred != null && preferred.has("account_nbr")
					&& preferred.get("account_nbr").getAsString().equals(accountNumber)) {
				return customer;
			}
		}
		return null;
	}

	/** Every customer the gateway holds. */
	Iterable<JsonObject> all() {
		return byEmail.values();
	}

	void remove(String email) {
		byEmail.remove(email.toLowerCase());
	}

	void add(JsonObject customer) {
		byEmail.put(email(customer).toLowerCase(), customer);
	}

	static String email(JsonObject customer) {
		return customer.getAsJsonObject("gateway_customer").get("email").getAsString();
	}

	/** Whether the customer waits for the e-mail address's verification. */
	static boolean unverified(JsonObject customer) {
		return "UNVERIFIED".equals(customer.get("status").getAsString());
	}
}
