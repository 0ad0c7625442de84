/*
 * Part of the gateway stand-in (see GatewayServer): the signed-on customer's past transfers and
 * verification state. GwpGetTransactionHistory lists the transfers, or the one named by MTCN
 * (and filing date and time when sent); GwpGetCustomerVerificationStatus answers whether a
 * verification is pending.
 *
 * Stored shape: the customer record's "transfers" is an array, oldest first, of the transfers as
 * the history reply carries them (the app's TransactionJson), so a request that records a sent
 * transfer appends one such object:
 *   { "money_transfer_control": { "mtcn": "...", "date": "..." }, "filing_date": "...",
 *     "filing_time": "...", "status": "...", "wu_product": { "code": "000", "name": "..." },
 *     "receiver": { "name": {...}, "address": {...}, "wallet": {...} },
 *     "payment_details": { "origination": { "principal_amount": 10000, "gross_amount": 10999,
 *       "currency_iso_code": "USD", "country_iso_code": "US" }, "destination": {
 *       "country_iso_code": "MX", "currency_iso_code": "MXN", "expected_payout_amount": 172450 },
 *       "fees": { "charges": "999" }, "payment_type": "Cash", "exchange_rate": "17.2450" } }
 * Amounts are in minor units, as in the fee inquiry.
 * A pending verification is the record's "kyc_details" (the sender.kyc_details the app reads),
 * with, while a transfer waits on it, "kyc_transfer": that transfer in the shape above. Without
 * "kyc_details" the customer has none pending.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TransferRequests {

	TransferRequests(GatewayServer gateway) {
		gateway.on("GwpGetTransactionHistory", GatewayServer.signedOn(TransferRequests::history));
		gateway.on("GwpGetCustomerVerificationStatus", (session, request) -> session.customer == null
				? GatewayServer.notSignedOn() : verificationStatus(session, request));
	}

	private static JsonObject history(JsonObject customer, JsonObject request) {
		JsonObject wanted = null;
		JsonObject transactions = GatewayServer.path(request, "transactions");
		if (transactions != null && transactions.has("transaction") && transactions.getAsJsonArray("transaction").size() > 0) {
			wanted = transactions.getAsJsonArray("transaction").get(0).getAsJsonObject();
		}
		JsonArray list = new JsonArray();
		JsonArray kept = ReceiverRequests.kept(customer, "transfers");
		// newest first
		for (int i = kept.size() - 1; i >= 0; i--) {
			JsonObject transfer = kept.get(i).getAsJsonObject();
			if (wanted == null || sameTransfer(wanted, transfer)) {
				list.add(transfer);
			}
		}
		if (wanted != null && list.size() == 0) {
			return GatewayServer.error("validation issue", ReceiverRequests.NOT_FOUND, "TRANSACTION NOT FOUND");
		}
		JsonObject gatewayCustomer = new JsonObject();
		gatewayCustomer.add("preferred_customer", GatewayServer.path(customer, "gateway_customer", "preferred_customer"));
		JsonObject reply = new JsonObject();
		reply.add("gateway_customer", gatewayCustomer);
		return GatewayServer.status(PricingRequests.wrap(reply, "transactions", "transaction", list));
	}

	/** Whether the kept transfer is the one asked for: its MTCN, and filing date and time if sent. */
	private static boolean sameTransfer(JsonObject wanted, JsonObject transfer) {
		String mtcn = PricingRequests.text(GatewayServer.path(wanted, "money_transfer_control"), "mtcn");
		if (!mtcn.equals(PricingRequests.text(GatewayServer.path(transfer, "money_transfer_control"), "mtcn"))) {
			return false;
		}
		for (String key : new String[] { "filing_date", "filing_time" }) {
			String value = PricingRequests.text(wanted, key);
			if (!value.isEmpty() && !value.equals(PricingRequests.text(transfer, key))) {
				return false;
			}
		}
		return true;
	}

	private static JsonObject verificationStatus(GatewayServer.GatewaySession session, JsonObject request) {
		JsonObject customer = session.customer;
		JsonObject sender = new JsonObject();
		sender.add("preferred_customer", GatewayServer.path(customer, "gateway_customer", "preferred_customer"));
		JsonObject reply = new JsonObject();
		if (customer.has("kyc_details")) {
			sender.add("kyc_details", customer.get("kyc_details"));
			JsonObject transfer = GatewayServer.path(customer, "kyc_transfer");
			if (transfer != null) {
				for (String key : new String[] { "transaction_id", "receiver", "wu_product", "payment_details", "money_transfer_control" }) {
					JsonElement value = transfer.get(key);
					if (value != null) {
						reply.add(key, value);
					}
				}
			}
		}
		reply.add("sender", sender);
		// the older form of the request reads the customer's activation and the session back
		reply.add("gateway_customer", customer.get("gateway_customer"));
		JsonObject sessionObj = new JsonObject();
		sessionObj.addProperty("id", session.id);
		JsonObject security = new JsonObject();
		security.add("session", sessionObj);
		reply.add("security", security);
		return GatewayServer.status(reply);
	}
}
