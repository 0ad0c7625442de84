/*
 * Part of the gateway stand-in (see GatewayServer): the billers a bill payment goes to, from
 * data/billers.json (each biller as the replies carry it, plus "rules": the "account" number
 * pattern and, for a biller with routing parameters, the account pattern of each "routing"
 * value). Answers GwpGetBillers, a search by name, and extends the handlers registered before it:
 * GwpFeeInquiry for a biller wants a known biller and, where it has routing parameters, the one
 * that fits the account number (else C1538 with the biller's choices); GwpSendMoneyValidation
 * wants the account number in the biller's pattern (else C1540).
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
import java.util.Map;

class BillerRequests {

	static final String WRONG_ROUTING = "C1538";
	static final String WRONG_ACCOUNT = "C1540";

	private final JsonArray billers;

	BillerRequests(GatewayServer gateway) {
		File file = new File(gateway.dataDir, "billers.json");
		try {
			billers = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
					.getAsJsonArray();
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("Bad biller file " + file, e);
		}
		gateway.on("GwpGetBillers", (session, request) -> search(request));
		GatewayServer.Handler fee = gateway.handler("GwpFeeInquiry");
		gateway.on("GwpFeeInquiry", (session, request) -> {
			JsonObject sent = GatewayServer.path(request, "biller");
			JsonObject biller = sent == null ? null : find(sent);
			if (sent != null && biller == null) {
				return GatewayServer.error("validation issue", PricingRequests.NO_SERVICE, "UNKNOWN BILLER " + PricingRequests.text(sent, "code"));
			}
			JsonObject wrongRouting = biller == null ? null : routingError(biller, sent);
			return wrongRouting != null ? wrongRouting : fee.handle(session, request);
		});
		GatewayServer.Handler validation = gateway.handler("GwpSendMoneyValidation");
		gateway.on("GwpSendMoneyValidation", (session, request) -> {
			JsonObject sent = GatewayServer.path(request, "biller");
			JsonObject biller = sent == null ? null : find(sent);
			if (biller != null && !PricingRequests.text(sent, "account_no").matches(GatewayServer.path(biller, "rules").get("account").getAsString())) {
				return GatewayServer.error("validation issue", WRONG_ACCOUNT, "ACCOUNT NUMBER IS NOT VALID FOR " + PricingRequests.text(biller, "company_name"));
			}
			return validation.handle(session, request);
		});
	}

	/** Billers whose name holds the text sent; INMATE finds correctional facilities only, BILLER the others. */
	private JsonObject search(JsonObject request) {
		JsonObject sent = GatewayServer.path(request, "biller");
		String name = PricingRequests.text(sent, "company_name").toLowerCase();
		String key = PricingRequests.text(request, "search_key");
		int max = request.has("max_records") ? request.get("max_records").getAsInt() : 20;
		JsonArray found = new JsonArray();
		boolean more = false;
		for (JsonElement element : billers) {
			JsonObject biller = element.getAsJsonObject();
			boolean prison = "PRISON".equalsIgnoreCase(PricingRequests.text(biller, "industry"));
			if (!PricingRequests.text(biller, "company_name").toLowerCase().contains(name)
					|| "INMATE".equals(key) && !prison || "BILLER".equals(key) && prison) {
				continue;
			}
			if (max > 0 && found.size() == max) {
				more = true;
				break;
			}
			found.add(shown(biller));
		}
		if (found.size() == 0) {
			return GatewayServer.error("validation issue", "J3542", "J3542 NO BILLER FOUND");
		}
		JsonObject list = new JsonObject();
		list.add("biller", found);
		list.addProperty("more", more);
		JsonObject reply = new JsonObject();
		reply.add("billers", list);
		return GatewayServer.status(reply);
	}

	/** The biller of the data file that a request's biller names by its code, or null. */
	private JsonObject find(JsonObject sent) {
		for (JsonElement element : billers) {
			JsonObject biller = element.getAsJsonObject();
			if (PricingRequests.text(biller, "code").equals(PricingRequests.text(sent, "code"))) {
				return biller;
			}
		}
		return null;
	}

	/**
	 * C1538 with the biller's routing choices when the routing parameter sent is missing or not the
	 * one of the account number; null when the biller has none or it is right.
	 */
	private JsonObject routingError(JsonObject biller, JsonObject sent) {
		JsonObject routes = GatewayServer.path(biller, "rules", "routing");
		if (routes == null) {
			return null;
		}
		JsonObject params = GatewayServer.path(sent, "routing_params");
		String chosen = params == null || !params.has("routingParam") ? "" : params.getAsJsonArray("routingParam").get(0).getAsString();
		for (Map.Entry<String, JsonElement> route : routes.entrySet()) {
			if (route.getKey().equals(chosen) && PricingRequests.text(sent, "account_no").matches(route.getValue().getAsString() + ".*")) {
				return null;
			}
		}
		JsonObject reply = GatewayServer.error("validation issue", WRONG_ROUTING, "PLEASE SELECT CORRECT ROUTING PARAMTER");
		reply.add("biller", shown(biller));
		return reply;
	}

	/** The biller as the replies carry it: without the gateway's rules. */
	private static JsonObject shown(JsonObject biller) {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> member : biller.entrySet()) {
			if (!"rules".equals(member.getKey())) {
				copy.add(member.getKey(), member.getValue());
			}
		}
		return copy;
	}
}
