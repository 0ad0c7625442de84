/*
 * Part of the gateway stand-in (see GatewayServer): the signed-on customer's wallet (cards and
 * bank accounts) and gold (loyalty) cards, kept on the customer record as the replies carry them:
 * "wallet": { "credit_debit_cards": { "credit_debit_card": [...] },
 *             "bank_accounts": { "bank_account": [...] } }
 * "additional_preferred_customers": { "preferred_customer": [ { account_nbr, issue_date,
 *             total_points_earned } ] }
 * A stored card keeps its number masked, as the replies show it, and a card_digest made from the
 * full number (see digest); the send-money requests (SendMoneyRequests) pay with either.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

class WalletRequests {

	static final String CARDS = "credit_debit_cards";
	static final String CARD = "credit_debit_card";
	static final String BANKS = "bank_accounts";
	static final String BANK = "bank_account";
	static final String GOLD_CARDS = "additional_preferred_customers";

	WalletRequests(GatewayServer gateway) {
		gateway.on("GwpGetCreditcards", GatewayServer.signedOn((customer, request) -> {
			JsonObject reply = replyCustomer(customer);
			reply.add(CARDS, wallet(customer).get(CARDS));
			return done(reply);
		}));
		gateway.on("GwpGetBanks", GatewayServer.signedOn((customer, request) -> done(replyWallet(customer, BANKS, list(customer, BANKS, BANK)))));
		gateway.on("GwpGetPaymentInstruments", GatewayServer.signedOn((customer, request) -> {
			JsonObject reply = replyCustomer(customer);
			reply.add("wallet", wallet(customer));
			return done(reply);
		}));
		gateway.on("GwpAddCreditcards", GatewayServer.signedOn(WalletRequests::addCard));
		gateway.on("GwpUpdateCreditcards", GatewayServer.signedOn(WalletRequests::updateCard));
		gateway.on("GwpDeleteCreditcards", GatewayServer.signedOn((customer, request) -> delete(customer, request, CARDS, CARD)));
		gateway.on("GwpAddBanks", GatewayServer.signedOn(WalletRequests::addBank));
		gateway.on("GwpUpdateBanks", GatewayServer.signedOn(WalletRequests::updateBank));
		gateway.on("GwpDeleteBanks", GatewayServer.signedOn((customer, request) -> delete(customer, request, BANKS, BANK)));
		gateway.on("GwpGetLoyaltycards", GatewayServer.signedOn((customer, request) -> {
			JsonObject reply = replyCustomer(customer);
			reply.add(GOLD_CARDS, goldCards(customer));
			return done(reply);
		}));
		gateway.on("GwpAddLoyaltycards", GatewayServer.signedOn(WalletRequests::addGoldCard));
	}

	private static JsonObject done(JsonObject gatewayCustomer) {
		JsonObject reply = new JsonObject();
		reply.add("gateway_customer", gatewayCustomer);
		return GatewayServer.status(reply);
	}

	/** The customer's account numbers, which every wallet reply carries. */
	private static JsonObject replyCustomer(JsonObject customer) {
		JsonObject reply = new JsonObject();
		reply.add("preferred_customer", customer.getAsJsonObject("gateway_customer").get("preferred_customer"));
		return reply;
	}

	private static JsonObject replyWallet(JsonObject customer, String group, JsonArray items) {
		JsonObject holder = new JsonObject();
		holder.add(group.equals(CARDS) ? CARD : BANK, items);
		JsonObject wallet = new JsonObject();
		wallet.add(group, holder);
		JsonObject reply = replyCustomer(customer);
		reply.add("wallet", wallet);
		return reply;
	}

	/** The customer's wallet, each group of it made empty on first use. */
	static JsonObject wallet(JsonObject customer) {
		if (!customer.has("wallet")) {
			customer.add("wallet", new JsonObject());
		}
		JsonObject wallet = customer.getAsJsonObject("wallet");
		if (!wallet.has(CARDS)) {
			JsonObject cards = new JsonObject();
			cards.add(CARD, new JsonArray());
			wallet.add(CARDS, cards);
		}
		if (!wallet.has(BANKS)) {
			JsonObject banks = new JsonObject();
			banks.add(BANK, new JsonArray());
			wallet.add(BANKS, banks);
		}
		return wallet;
	}

	static JsonArray list(JsonObject customer, String group, String item) {
		return wallet(customer).getAsJsonObject(group).getAsJsonArray(item);
	}

	/** The first item the request's wallet carries in this group, or null. */
	private static JsonObject sent(JsonObject request, String group, String item) {
		JsonObject holder = GatewayServer.path(request, "gateway_customer", "wallet", group);
		JsonArray items = holder == null || !holder.has(item) ? null : holder.getAsJsonArray(item);
		return items == null || items.size() == 0 ? null : items.get(0).getAsJsonObject();
	}

	/** The stored item with the id or payment instrument id of the sent one, or null. */
	private static JsonObject find(JsonArray items, JsonObject sent) {
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			if (same(item, sent, "id") || same(item, sent, "paymentInstrumentId")) {
				return item;
			}
		}
		return null;
	}

	private static boolean same(JsonObject a, JsonObject b, String member) {
		return text(b, member) != null && text(b, member).equals(text(a, member));
	}

	static String text(JsonObject object, String member) {
		return object == null || !object.has(member) || object.get(member).isJsonNull() ? null : object.get(member).getAsString();
	}

	private static JsonObject addCard(JsonObject customer, JsonObject request) {
		JsonObject card = sent(request, CARDS, CARD);
		String number = card == null ? null : text(card, "card_number");
		if (!luhn(number)) {
			return GatewayServer.error("validation issue", "C1706", "INVALID CARD NUMBER");
		}
		if (!validExpiry(text(card, "expiration_date"))) {
			return GatewayServer.error("validation issue", "C2017", "CARD IS EXPIRED");
		}
		JsonArray cards = list(customer, CARDS, CARD);
		String digest = digest(number);
		for (JsonElement stored : cards) {
			if (digest.equals(text(stored.getAsJsonObject(), "card_digest"))) {
				return GatewayServer.error("validation issue", "J3523", "CARD ALREADY EXISTS IN THE PROFILE");
			}
		}
		card.addProperty("card_number", mask(number));
		card.addProperty("card_digest", digest);
		return added(customer, CARDS, "CC", card);
	}

	private static JsonObject updateCard(JsonObject customer, JsonObject request) {
		JsonObject sent = sent(request, CARDS, CARD);
		JsonObject card = sent == null ? null : find(list(customer, CARDS, CARD), sent);
		if (card == null) {
			return GatewayServer.error("validation issue", "C1706", "CARD NOT FOUND");
		}
		if (!validExpiry(text(sent, "expiration_date"))) {
			return GatewayServer.error("validation issue", "C2017", "CARD IS EXPIRED");
		}
		copy(sent, card, "expiration_date", "address", "customer_name");
		return GatewayServer.status(new JsonObject());
	}

	private static JsonObject addBank(JsonObject customer, JsonObject request) {
		JsonObject bank = sent(request, BANKS, BANK);
		String routing = bank == null ? null : text(bank, "routing_number");
		String account = bank == null ? null : text(bank, "account_number");
		if (!routing(routing)) {
			return GatewayServer.error("validation issue", "C2013", "INVALID ROUTING NUMBER");
		}
		if (account == null || !account.matches("[0-9]{4,17}")) {
			return GatewayServer.error("validation issue", "C2011", "INVALID ACCOUNT NUMBER");
		}
		bank.addProperty("status", "ACTIVE");
		bank.addProperty("account_digest", digest(routing + account));
		return added(customer, BANKS, "BA", bank);
	}

	private static JsonObject updateBank(JsonObject customer, JsonObject request) {
		JsonObject sent = sent(request, BANKS, BANK);
		JsonObject bank = sent == null ? null : find(list(customer, BANKS, BANK), sent);
		if (bank == null) {
			return GatewayServer.error("validation issue", "C2011", "BANK ACCOUNT NOT FOUND");
		}
		copy(sent, bank, "alias", "account_type", "address", "customer_name", "bank_name");
		JsonArray updated = new JsonArray();
		updated.add(bank);
		return done(replyWallet(customer, BANKS, updated));
	}

	private static JsonObject delete(JsonObject customer, JsonObject request, String group, String item) {
		JsonObject sent = sent(request, group, item);
		JsonArray items = list(customer, group, item);
		JsonObject stored = sent == null ? null : find(items, sent);
		if (stored == null) {
			return GatewayServer.error("validation issue", CARDS.equals(group) ? "C1706" : "C2011", "PAYMENT INSTRUMENT NOT FOUND");
		}
		JsonArray kept = new JsonArray();
		for (JsonElement element : items) {
			if (element != stored) {
				kept.add(element);
			}
		}
		wallet(customer).getAsJsonObject(group).add(item, kept);
		return GatewayServer.status(new JsonObject());
	}

	/** The customer's gold cards, made empty on first use. */
	static JsonObject goldCards(JsonObject customer) {
		if (!customer.has(GOLD_CARDS)) {
			JsonObject cards = new JsonObject();
			cards.add("preferred_customer", new JsonArray());
			customer.add(GOLD_CARDS, cards);
		}
		return customer.getAsJsonObject(GOLD_CARDS);
	}

	/** The gold card of the customer with this number, or null. */
	static JsonObject goldCard(JsonObject customer, String number) {
		for (JsonElement card : goldCards(customer).getAsJsonArray("preferred_customer")) {
			if (number != null && number.equals(text(card.getAsJsonObject(), "account_nbr"))) {
				return card.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject addGoldCard(JsonObject customer, JsonObject request) {
		JsonObject added = GatewayServer.path(request, "gateway_customer", GOLD_CARDS);
		JsonArray sent = added == null || !added.has("preferred_customer") ? null : added.getAsJsonArray("preferred_customer");
		String number = sent == null || sent.size() == 0 ? null : text(sent.get(0).getAsJsonObject(), "account_nbr");
		if (number == null || !number.matches("[0-9]{9}")) {
			return GatewayServer.error("validation issue", "C1771", "INVALID GOLD CARD NUMBER");
		}
		if (goldCard(customer, number) == null) {
			JsonObject card = new JsonObject();
			card.addProperty("account_nbr", number);
			card.addProperty("issue_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			card.addProperty("total_points_earned", "0");
			goldCards(customer).getAsJsonArray("preferred_customer").add(card);
		}
		return GatewayServer.status(new JsonObject());
	}

	/** Adds a new item to its wallet group with the next ids; the reply carries it. */
	private static JsonObject added(JsonObject customer, String group, String prefix, JsonObject item) {
		JsonArray items = list(customer, group, group.equals(CARDS) ? CARD : BANK);
		newIds(item, items, prefix);
		items.add(item);
		JsonArray added = new JsonArray();
		added.add(item);
		return done(replyWallet(customer, group, added));
	}

	static void copy(JsonObject from, JsonObject to, String... members) {
		for (String member : members) {
			if (from != null && from.has(member)) {
				to.add(member, from.get(member));
			}
		}
	}

	/** Gives a new item the next id and payment instrument id of its list. */
	private static void newIds(JsonObject item, JsonArray items, String prefix) {
		int next = 1;
		for (JsonElement element : items) {
			next = Math.max(next, Integer.parseInt(text(element.getAsJsonObject(), "id")) + 1);
		}
		item.addProperty("id", String.valueOf(next));
		item.addProperty("paymentInstrumentId", prefix + next);
	}

	/** The digest the gateway gives a card number or account. */
	static String digest(String value) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 12; i++) {
				hex.append(String.format("%02x", hash[i]));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String mask(String number) {
		return number.substring(0, number.length() - 4).replaceAll("[0-9]", "*") + number.substring(number.length() - 4);
	}

	/** A card number of 13 to 19 digits that passes the Luhn check. */
	static boolean luhn(String number) {
		if (number == null || !number.matches("[0-9]{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** An expiry "MM/YYYY" (or "MM/YY") not before this month. */
	static boolean validExpiry(String expiry) {
		if (expiry == null || !expiry.matches("(0[1-9]|1[0-2])/([0-9]{2}|[0-9]{4})")) {
			return false;
		}
		String[] parts = expiry.split("/");
		int year = Integer.parseInt(parts[1]) + (parts[1].length() == 2 ? 2000 : 0);
		String now = new SimpleDateFormat("yyyyMM").format(new Date());
		return year * 100 + Integer.parseInt(parts[0]) >= Integer.parseInt(now);
	}

	/** A US routing number: nine digits that pass the ABA checksum. */
	static boolean routing(String number) {
		if (number == null || !number.matches("[0-9]{9}")) {
			return false;
		}
		int[] weights = { 3, 7, 1 };
		int sum = 0;
		for (int i = 0; i < 9; i++) {
			sum += (number.charAt(i) - '0') * weights[i % 3];
		}
		return sum % 10 == 0;
	}
}
