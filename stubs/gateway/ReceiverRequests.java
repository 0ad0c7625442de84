/*
 * Part of the gateway stand-in (see GatewayServer): the signed-on customer's receivers and billers,
 * kept on the customer record as "receivers" and "billers", arrays of the objects as the app sends
 * them (name, address, phones, relationship, wallet with bank_accounts.bank_account[] kept as sent,
 * ...) plus the "id" and "uid" the gateway gives them. GwpGetReceivers lists them (search_key ALL,
 * or the start of a first or last name), GwpAddReceivers adds, GwpUpdateReceivers replaces and
 * GwpDeleteReceivers removes one by id or uid.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ReceiverRequests {

	static final String NOT_FOUND = "C1222";
	static final String NAME_MISSING = "C1223";

	ReceiverRequests(GatewayServer gateway) {
		gateway.on("GwpGetReceivers", GatewayServer.signedOn(ReceiverRequests::list));
		gateway.on("GwpAddReceivers", GatewayServer.signedOn(ReceiverRequests::add));
		gateway.on("GwpUpdateReceivers", GatewayServer.signedOn(ReceiverRequests::update));
		gateway.on("GwpDeleteReceivers", GatewayServer.signedOn(ReceiverRequests::delete));
	}

	/** The customer's list of this name ("receivers" or "billers"), made when missing. */
	static JsonArray kept(JsonObject customer, String name) {
		if (!customer.has(name)) {
			customer.add(name, new JsonArray());
		}
		return customer.getAsJsonArray(name);
	}

	/** The receivers and billers the request carries, each with the name of its list. */
	private static JsonArray sent(JsonObject request, String list, String member) {
		JsonObject holder = GatewayServer.path(request, list);
		return holder != null && holder.has(member) && holder.get(member).isJsonArray() ? holder.getAsJsonArray(member) : new JsonArray();
	}

	private static JsonObject reply(JsonObject customer, JsonArray receivers, JsonArray billers) {
		JsonObject reply = new JsonObject();
		JsonObject gatewayCustomer = new JsonObject();
		gatewayCustomer.add("preferred_customer", GatewayServer.path(customer, "gateway_customer", "preferred_customer"));
		reply.add("gateway_customer", gatewayCustomer);
		PricingRequests.wrap(reply, "receivers", "receiver", receivers);
		if (billers.size() > 0) {
			PricingRequests.wrap(reply, "billers", "biller", billers);
		}
		return GatewayServer.status(reply);
	}

	private static JsonObject list(JsonObject customer, JsonObject request) {
		String key = PricingRequests.text(request, "search_key").toLowerCase();
		JsonArray receivers = new JsonArray();
		for (JsonElement receiver : kept(customer, "receivers")) {
			JsonObject name = GatewayServer.path(receiver.getAsJsonObject(), "name");
			if (key.isEmpty() || "all".equals(key) || PricingRequests.text(name, "first_name").toLowerCase().startsWith(key)
					|| PricingRequests.text(name, "last_name").toLowerCase().startsWith(key)) {
				receivers.add(receiver);
			}
		}
		return reply(customer, receivers, kept(customer, "billers"));
	}

	private static JsonObject add(JsonObject customer, JsonObject request) {
		JsonArray receivers = sent(request, "receivers", "receiver");
		for (JsonElement receiver : receivers) {
			JsonObject name = GatewayServer.path(receiver.getAsJsonObject(), "name");
			if (PricingRequests.text(name, "first_name").trim().isEmpty() || PricingRequests.text(name, "last_name").trim().isEmpty()) {
				return GatewayServer.error("validation issue", NAME_MISSING, "RECEIVER FIRST AND LAST NAME ARE REQUIRED");
			}
		}
		JsonArray added = new JsonArray();
		for (JsonElement receiver : receivers) {
			added.add(store(customer, "receivers", receiver.getAsJsonObject()));
		}
		JsonArray billers = new JsonArray();
		for (JsonElement biller : sent(request, "billers", "biller")) {
			billers.add(store(customer, "billers", biller.getAsJsonObject()));
		}
		// the app takes a new biller's id and uid from the receivers of the reply
		return reply(customer, added.size() > 0 ? added : billers, billers);
	}

	/** Gives a sent receiver or biller its id and uid and keeps it on the customer. */
	private static JsonObject store(JsonObject customer, String list, JsonObject item) {
		int next = 1;
		for (String name : new String[] { "receivers", "billers" }) {
			for (JsonElement kept : kept(customer, name)) {
				try {
					next = Math.max(next, Integer.parseInt(PricingRequests.text(kept.getAsJsonObject(), "id")) + 1);
				} catch (NumberFormatException e) {
					// an id not made here: not counted
				}
			}
		}
		item.addProperty("id", String.valueOf(next));
		item.addProperty("uid", ("receivers".equals(list) ? "R" : "B") + Customers.email(customer).hashCode() + "-" + next);
		kept(customer, list).add(item);
		return item;
	}

	/** The index in that list of the kept one the sent one names by id or uid, or -1. */
	static int find(JsonArray kept, JsonObject sent) {
		for (int i = 0; i < kept.size(); i++) {
			JsonObject item = kept.get(i).getAsJsonObject();
			for (String key : new String[] { "id", "uid" }) {
				String value = PricingRequests.text(sent, key);
				if (!value.isEmpty() && value.equals(PricingRequests.text(item, key))) {
					return i;
				}
			}
		}
		return -1;
	}

	private static JsonObject update(JsonObject customer, JsonObject request) {
		JsonArray updated = new JsonArray();
		JsonArray billers = new JsonArray();
		for (String[] list : new String[][] { { "receivers", "receiver" }, { "billers", "biller" } }) {
			JsonArray kept = kept(customer, list[0]);
			for (JsonElement element : sent(request, list[0], list[1])) {
				JsonObject item = element.getAsJsonObject();
				int at = find(kept, item);
				if (at < 0) {
					return GatewayServer.error("validation issue", NOT_FOUND, "RECEIVER NOT FOUND");
				}
				JsonObject old = kept.get(at).getAsJsonObject();
				item.add("id", old.get("id"));
				item.add("uid", old.get("uid"));
				JsonArray copy = new JsonArray();
				for (int i = 0; i < kept.size(); i++) {
					copy.add(i == at ? item : kept.get(i));
				}
				customer.add(list[0], copy);
				kept = copy;
				("receivers".equals(list[0]) ? updated : billers).add(item);
			}
		}
		return reply(customer, updated, billers);
	}

	private static JsonObject delete(JsonObject customer, JsonObject request) {
		for (JsonElement element : sent(request, "receivers", "receiver")) {
			boolean removed = false;
			for (String list : new String[] { "receivers", "billers" }) {
				JsonArray kept = kept(customer, list);
				int at = find(kept, element.getAsJsonObject());
				if (at >= 0 && !removed) {
					JsonArray rest = new JsonArray();
					for (int i = 0; i < kept.size(); i++) {
						if (i != at) {
							rest.add(kept.get(i));
						}
					}
					customer.add(list, rest);
					removed = true;
				}
			}
			if (!removed) {
				return GatewayServer.error("validation issue", NOT_FOUND, "RECEIVER NOT FOUND");
			}
		}
		return GatewayServer.status(new JsonObject());
	}
}
