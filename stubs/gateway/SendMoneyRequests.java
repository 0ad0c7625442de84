/*
 * Part of the gateway stand-in (see GatewayServer): send money (validate, store, cancel) and
 * track transfer. Validation asks the gateway's own GwpFeeInquiry for the same amount and checks
 * the payment digest and amounts the app sends against that quote; it takes a promotion code's
 * discount (data/promotions.tsv) off the charge, refuses a code that is not there and a gold card
 * the customer has not added (C1771), declines cards its data names (data/declines.tsv), refuses
 * a bank account whose routing number fails its checksum (C2013) and answers with a temporary
 * transaction id and a digest of the amounts. Store checks that digest, and the captcha answer
 * when the session must answer one (J3503 CAPTCHA MISMATCH), and records the transfer with a new
 * MTCN and new gold card points on the sender's record, in the shape GwpGetTransactionHistory lists:
 * "transfers": [ { money_transfer_control { mtcn, date }, filing_date, filing_time, status,
 *     sender { name }, receiver { name, address }, wu_product, payment_details { origination,
 *     destination, fees, promotion, payment_type } } ]
 * A guest may stage a cash transfer (pay at agent), kept on the gateway's guest record.
 * A new transfer is AVAILABLE; GwpTransactionInquiry finds any customer's transfer by MTCN and
 * the sender's or receiver's name (money transfer) or the principal and currency (bill payment).
 * A bill payment's receiver is its biller, its company as first name; an inmate payment is a bill
 * payment to the biller of the inmate account in the receiver's wallet.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SendMoneyRequests {

	/** A decline code that parceResponce turns into the risk decline. */
	static final String RISK_DECLINE = "C1514";

	private final GatewayServer gateway;
	/** Card numbers whose payments are declined, with the code and message. */
	private final Map<String, String[]> declines = new HashMap<String, String[]>();
	/** Validated transfers not yet stored or cancelled, by temporary transaction id. */
	/** Promotion codes, with the kind of discount (AMOUNT or PERCENT) and its value. */
	private final Map<String, String[]> promotions = new HashMap<String, String[]>();
	private final Map<String, String> pending = new ConcurrentHashMap<String, String>();
	/** Validated transfers paid by a card whose PIN is entered on the PIN pad: GUID and the card's PIN. */
	private final Map<String, String[]> pinEntries = new ConcurrentHashMap<String, String[]>();
	/** The transfers guests staged, as a customer's record keeps them. */
	private final JsonObject guests = new JsonObject();
	private long nextTransaction = System.currentTimeMillis() % 100000000L;

	SendMoneyRequests(GatewayServer gateway) {
		this.gateway = gateway;
		for (Map<String, String> row : PricingRequests.rows(new File(gateway.dataDir, "declines.tsv"))) {
			declines.put(WalletRequests.digest(row.get("CARD_NUMBER")), new String[] { row.get("CODE"), row.get("MESSAGE") });
		}
		for (Map<String, String> row : PricingRequests.rows(new File(gateway.dataDir, "promotions.tsv"))) {
			promotions.put(row.get("CODE").toUpperCase(), new String[] { row.get("KIND"), row.get("VALUE") });
		}
		gateway.on("GwpSendMoneyValidation", cashOrSignedOn(this::validate));
		gateway.on("GwpSendMoneyStore", (session, request) -> cashOrSignedOn((customer, stored) -> store(session, customer, stored))
				.handle(session, request));
		gateway.on("GwpCancelTransaction", (session, request) -> {
			String id = WalletRequests.text(request, "transaction_id");
			if (id == null || pending.remove(id) == null) {
				return GatewayServer.error("validation issue", "C0400", "TRANSACTION NOT FOUND");
			}
			VerificationRequests.drop(session.customer, id);
			return GatewayServer.status(new JsonObject());
		});
		gateway.on("GwpTransactionInquiry", (session, request) -> inquire(request));
	}

	/**
	 * A guest may stage a cash transfer (pay at agent, the sender named in the request); it is
	 * kept on the gateway's guest record. Any other payment needs a signed-on customer.
	 */
	private GatewayServer.Handler cashOrSignedOn(GatewayServer.CustomerHandler handler) {
		return (session, request) -> session.customer == null
				&& "Cash".equalsIgnoreCase(WalletRequests.text(GatewayServer.path(request, "payment_details"), "payment_type"))
						? handler.handle(guests, request) : GatewayServer.signedOn(handler).handle(session, request);
	}

	private JsonObject validate(JsonObject customer, JsonObject request) {
		JsonObject details = GatewayServer.path(request, "payment_details");
		JsonObject product = GatewayServer.path(request, "wu_product");
		if (details == null || product == null || GatewayServer.path(request, "sender") == null) {
			return GatewayServer.error("validation issue", "C0304", "SENDER, PRODUCT AND PAYMENT DETAILS ARE REQUIRED");
		}
		JsonObject quote = quote(request);
		if (quote.has("error")) {
			return quote;
		}
		String digest = WalletRequests.text(details, "payment_digest");
		String charges = WalletRequests.text(GatewayServer.path(details, "fees"), "charges");
		// the bill-payment fee reply (FeeInquiryEstimateReply) keeps no digest for the app to send back
		if (biller(request) == null && (digest == null || !digest.equals(WalletRequests.text(quote, "payment_digest")))
				|| !String.valueOf(charges).equals(WalletRequests.text(quote.getAsJsonObject("fees"), "charges"))) {
			return GatewayServer.error("validation issue", "C2010", "THE AMOUNTS DO NOT MATCH THE FEE INQUIRY");
		}
		String promo = WalletRequests.text(GatewayServer.path(details, "promotion"), "code");
		String[] promotion = promo == null || promo.isEmpty() ? null : promotions.get(promo.toUpperCase());
		if (promo != null && !promo.isEmpty() && promotion == null) {
			return GatewayServer.error("validation issue", "C1771", "PROMOTION CODE " + promo + " IS NOT VALID");
		}

		if (goldCardNumber(request) != null && WalletRequests.goldCard(customer, goldCardNumber(request)) == null) {
			return GatewayServer.error("validation issue", "C1771", "THE GOLD CARD IS NOT IN THE CUSTOMER'S PROFILE");
		}

		JsonObject reply = new JsonParser().parse(request.toString()).getAsJsonObject();
		for (String member : new String[] { "security", "analytics", "channel", "external_reference_no" }) {
			reply.remove(member);
		}
		// a saved receiver sent without its wallet gets back the wallet kept with it (bank_accounts
		// for a transfer to a bank account)
		JsonObject receiver = reply.getAsJsonObject("receiver");
		JsonArray receivers = ReceiverRequests.kept(customer, "receivers");
		int saved = receiver == null || receiver.has("wallet") ? -1 : ReceiverRequests.find(receivers, receiver);
		if (saved >= 0 && receivers.get(saved).getAsJsonObject().has("wallet")) {
			receiver.add("wallet", receivers.get(saved).getAsJsonObject().get("wallet"));
		}
		JsonObject paid = reply.getAsJsonObject("payment_details");
		WalletRequests.copy(quote, paid, "origination", "destination", "fees", "exchange_rate", "payment_digest");
		paid.remove("promotion");
		if (promotion != null) {
			discount(paid, promo.toUpperCase(), promotion);
		}
		JsonObject destination = paid.getAsJsonObject("destination");
		destination.addProperty("actual_payout_amount", WalletRequests.text(destination, "expected_payout_amount"));
		if (!paid.has("taxes") || !paid.get("taxes").isJsonObject()) {
			paid.add("taxes", new JsonObject());
		}
		JsonObject taxes = paid.getAsJsonObject("taxes");
		for (String tax : new String[] { "municipal_tax", "state_tax", "county_tax" }) {
			taxes.addProperty(tax, "0");
		}
		if (!paid.has("fees")) {
			paid.add("fees", new JsonObject());
		}
		paid.getAsJsonObject("fees").addProperty("delivery_charges", "0");
		paid.getAsJsonObject("fees").addProperty("other_charges", "0");

		String type = WalletRequests.text(paid, "payment_type");
		String cardPin = null;
		if ("CreditCard".equals(type) || "DebitCard".equals(type)) {
			JsonObject card = GatewayServer.path(paid, "credit_debit_card");
			JsonObject stored = card == null ? null : storedCard(customer, card);
			// the PINs of the customer's debit cards stay with the gateway, by payment instrument
			cardPin = stored == null ? null : WalletRequests.text(GatewayServer.path(customer, "card_pins"), WalletRequests.text(stored, "paymentInstrumentId"));
			String number = WalletRequests.text(card, "card_number");
			if (stored == null && !WalletRequests.luhn(number)) {
				return GatewayServer.error("validation issue", "C1706", "INVALID CARD NUMBER");
			}
			if (!WalletRequests.validExpiry(WalletRequests.text(stored == null ? card : stored, "expiration_date"))) {
				return GatewayServer.error("validation issue", "C2017", "CARD IS EXPIRED");
			}
			String cardDigest = stored == null ? WalletRequests.digest(number) : WalletRequests.text(stored, "card_digest");
			String[] decline = declines.get(cardDigest);
			if (decline != null) {
				return GatewayServer.error("risk", decline[0], decline[1]);
			}
			if (stored != null) {
				card.addProperty("paymentInstrumentId", WalletRequests.text(stored, "paymentInstrumentId"));
			}
		} else if ("ACH".equals(type)) {
			JsonObject banks = GatewayServer.path(request, "sender", "wallet", WalletRequests.BANKS);
			JsonArray sent = banks == null || !banks.has(WalletRequests.BANK) ? new JsonArray() : banks.getAsJsonArray(WalletRequests.BANK);
			if (sent.size() == 0 || !WalletRequests.routing(WalletRequests.text(sent.get(0).getAsJsonObject(), "routing_number"))) {
				return GatewayServer.error("validation issue", "C2013", "INVALID ROUTING NUMBER");
			}
		}

		String id = "T" + (nextTransaction++);
		if (cardPin != null) {
			// a debit card whose PIN the customer enters on the PIN pad, under a key of its service
			String[] entry = gateway.pinpad.open();
			JsonObject params = new JsonObject();
			params.addProperty("trans_id", id);
			params.addProperty("guid", entry[0]);
			params.addProperty("modulus", entry[1]);
			params.addProperty("exponent", entry[2]);
			JsonObject pinDebit = new JsonObject();
			pinDebit.addProperty("available", "false");
			pinDebit.add("pinpad_params", params);
			paid.getAsJsonObject("credit_debit_card").add("pin_debit", pinDebit);
			pinEntries.put(id, new String[] { entry[0], cardPin });
		}
		reply.addProperty("temp_transaction_id", id);
		reply.addProperty("transaction_digest", transactionDigest(id, paid));
		pending.put(id, WalletRequests.text(reply, "transaction_digest"));
		return GatewayServer.status(reply);
	}

	/**
	 * Takes a promotion's discount off the charge: a fixed amount (minor units) or a percentage of
	 * it, never more than the charge.
	 */
	private static void discount(JsonObject paid, String code, String[] promotion) {
		JsonObject fees = paid.getAsJsonObject("fees");
		JsonObject origination = paid.getAsJsonObject("origination");
		long charges = Long.parseLong(WalletRequests.text(fees, "charges"));
		long off = promotion[0].equals("PERCENT") ? charges * Long.parseLong(promotion[1]) / 100 : Long.parseLong(promotion[1]);
		off = Math.min(off, charges);
		JsonObject applied = new JsonObject();
		applied.addProperty("code", code);
		applied.addProperty("discount", String.valueOf(off));
		paid.add("promotion", applied);
		paid.addProperty("total_discount", String.valueOf(off));
		paid.addProperty("total_undiscounted_charges", String.valueOf(charges));
		paid.addProperty("total_discounted_charges", String.valueOf(charges - off));
		fees.addProperty("charges", String.valueOf(charges - off));
		origination.addProperty("gross_amount", Long.parseLong(WalletRequests.text(origination, "principal_amount")) + charges - off);
	}

	/** The fee inquiry's option for the request's product and payment type, or its error. */
	private JsonObject quote(JsonObject request) {
		JsonObject details = request.getAsJsonObject("payment_details");
		JsonObject origination = new JsonObject();
		WalletRequests.copy(details.getAsJsonObject("origination"), origination, "principal_amount", "country_iso_code", "currency_iso_code");
		JsonObject destination = new JsonObject();
		WalletRequests.copy(details.getAsJsonObject("destination"), destination, "country_iso_code", "currency_iso_code");
		JsonObject payment = new JsonObject();
		payment.addProperty("payment_type", "ALL");
		payment.add("origination", origination);
		payment.add("destination", destination);
		JsonObject inquiry = new JsonObject();
		inquiry.add("security", request.get("security"));
		inquiry.add("sender", request.get("sender"));
		inquiry.add("payment_details", payment);
		JsonObject biller = biller(request);
		inquiry.add("biller", biller);
		inquiry.addProperty("inquiry_type", biller != null ? "BILL_PAYMENT_FEE" : "MONEY_TRANSFER_FEE");
		inquiry.addProperty("inquiry_accuracy", "EXACT");
		JsonObject reply = gateway.dispatch("GwpFeeInquiry", inquiry);
		if (reply.has("error")) {
			return reply;
		}
		String code = WalletRequests.text(request.getAsJsonObject("wu_product"), "code");
		String type = WalletRequests.text(details, "payment_type");
		JsonObject options = GatewayServer.path(reply, "service_options");
		if (options != null && options.has("service_option")) {
			for (JsonElement element : options.getAsJsonArray("service_option")) {
				JsonObject option = element.getAsJsonObject();
				JsonObject paid = option.getAsJsonObject("payment_details");
				String optionType = WalletRequests.text(paid, "payment_type");
				if (paid != null && code != null && code.equals(WalletRequests.text(option.getAsJsonObject("wu_product"), "code"))
						&& (optionType == null || optionType.equalsIgnoreCase(type))) {
					return paid;
				}
			}
		}
		return new JsonObject();
	}

	/** The biller a payment goes to: the request's, or an inmate payment's inmate account (in the receiver's wallet); null for a transfer. */
	private static JsonObject biller(JsonObject request) {
		return request.has("biller") ? request.getAsJsonObject("biller") : GatewayServer.path(request, "receiver", "wallet", "inmate_accounts", "inmate_account");
	}

	/** A bill payment's biller as its recorded receiver, named by its company as the history gives it. */
	private static JsonObject paidTo(JsonObject biller) {
		JsonObject receiver = new JsonParser().parse(biller.toString()).getAsJsonObject();
		JsonObject name = new JsonObject();
		name.add("first_name", biller.get("company_name"));
		receiver.add("name", name);
		return receiver;
	}

	/** The customer's stored card the request pays with (by instrument id, id or digest), or null. */
	private static JsonObject storedCard(JsonObject customer, JsonObject card) {
		for (JsonElement element : WalletRequests.list(customer, WalletRequests.CARDS, WalletRequests.CARD)) {
			JsonObject stored = element.getAsJsonObject();
			for (String member : new String[] { "paymentInstrumentId", "id", "card_digest" }) {
				String sent = WalletRequests.text(card, member);
				if (sent != null && !sent.isEmpty() && sent.equals(WalletRequests.text(stored, member))) {
					return stored;
				}
			}
		}
		return null;
	}

	private static String transactionDigest(String id, JsonObject paid) {
		JsonObject origination = paid.getAsJsonObject("origination");
		JsonObject destination = paid.getAsJsonObject("destination");
		return WalletRequests.digest(id + "|" + WalletRequests.text(origination, "principal_amount") + "|"
				+ WalletRequests.text(origination, "gross_amount") + "|" + WalletRequests.text(paid.getAsJsonObject("fees"), "charges")
				+ "|" + WalletRequests.text(destination, "expected_payout_amount") + "|" + WalletRequests.text(destination, "currency_iso_code"));
	}

	private JsonObject store(GatewayServer.GatewaySession session, JsonObject customer, JsonObject request) {
		String id = WalletRequests.text(request, "temp_transaction_id");
		String digest = WalletRequests.text(request, "transaction_digest");
		JsonObject paid = GatewayServer.path(request, "payment_details");
		if (id == null || digest == null || paid == null || !digest.equals(pending.get(id)) || !digest.equals(transactionDigest(id, paid))) {
			return GatewayServer.error("validation issue", "C2010", "THE TRANSACTION DOES NOT MATCH ITS VALIDATION");
		}
		// a session that must answer a captcha (see CustomerRequests) sends the answer with the transfer
		String answer = WalletRequests.text(GatewayServer.path(request, "security", "captcha"), "answer");
		if (session.captcha != null && (answer == null || !session.captcha.equals(answer.trim()))) {
			return GatewayServer.error("security", "J3503", "J3503 CAPTCHA MISMATCH");
		}
		session.captcha = null;
		String[] pinEntry = pinEntries.get(id);
		if (pinEntry != null) {
			String entered = WalletRequests.text(GatewayServer.path(paid, "credit_debit_card", "pin_debit", "pinpad_params"), "entry_result");
			if (!"-1".equals(entered)) {
				return GatewayServer.error("validation issue", "C1968", "PIN ENTRY WAS NOT COMPLETED");
			}
			if (!pinEntry[1].equals(gateway.pinpad.pin(pinEntry[0]))) {
				return GatewayServer.error("validation issue", "U2401", "U2401 INCORRECT PIN");
			}
			pinEntries.remove(id);
		}
		if (VerificationRequests.required(customer)) {
			return VerificationRequests.hold(customer, request);
		}
		pending.remove(id);
		Date now = new Date();
		JsonObject control = new JsonObject();
		control.addProperty("mtcn", newMtcn());
		control.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
		JsonObject destination = paid.getAsJsonObject("destination");
		Calendar payout = Calendar.getInstance();
		payout.setTime(now);
		payout.add(Calendar.DATE, 1);
		destination.addProperty("expected_payout_date", new SimpleDateFormat("yyyy-MM-dd").format(payout.getTime()));

		JsonObject transfer = new JsonObject();
		transfer.add("money_transfer_control", control);
		transfer.addProperty("filing_date", new SimpleDateFormat("MM-dd-yy").format(now));
		transfer.addProperty("filing_time", new SimpleDateFormat("hhmma z").format(now).replace("M ", " "));
		transfer.addProperty("status", "AVAILABLE");
		JsonObject sender = new JsonObject();
		sender.add("name", GatewayServer.path(request, "sender", "name"));
		transfer.add("sender", sender);
		transfer.add("receiver", request.has("receiver") || !request.has("biller") ? request.get("receiver") : paidTo(request.getAsJsonObject("biller")));
		transfer.add("wu_product", request.get("wu_product"));
		JsonObject recorded = new JsonObject();
		WalletRequests.copy(paid, recorded, "origination", "destination", "fees", "promotion", "payment_type", "exchange_rate");
		transfer.add("payment_details", recorded);
		if (!customer.has("transfers")) {
			customer.add("transfers", new JsonArray());
		}
		customer.getAsJsonArray("transfers").add(transfer);

		// a point a whole dollar of the fee, on the gold card the sender paid with, if any
		JsonObject fees = paid.getAsJsonObject("fees");
		int points = (int) (Long.parseLong(WalletRequests.text(fees, "charges") == null ? "0" : WalletRequests.text(fees, "charges")) / 100);
		JsonObject card = WalletRequests.goldCard(customer, goldCardNumber(request));
		if (card != null) {
			card.addProperty("total_points_earned", String.valueOf(Integer.parseInt(WalletRequests.text(card, "total_points_earned")) + points));
		}

		JsonObject reply = new JsonObject();
		reply.add("money_transfer_control", control);
		// no authorization_status: the app reads its codes (3000, 4000) as a verification hold
		JsonObject preferred = new JsonObject();
		preferred.addProperty("new_points_earned", card == null ? 0 : points);
		JsonObject replySender = new JsonObject();
		replySender.add("preferred_customer", preferred);
		reply.add("sender", replySender);
		WalletRequests.copy(request, reply, "receiver", "biller", "wu_product", "payment_details");
		WalletRequests.copy(transfer, reply, "filing_date", "filing_time");
		reply.addProperty("destination_available_date", WalletRequests.text(destination, "expected_payout_date"));
		if ("Cash".equalsIgnoreCase(WalletRequests.text(paid, "payment_type"))) {
			// a cash transfer is staged: the sender pays it at an agent, who finds it by this PIN
			transfer.addProperty("staged_pin", String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1000000)));
			reply.add("staged_pin", transfer.get("staged_pin"));
		}
		return GatewayServer.status(reply);
	}

	/** The number of the gold card the sender pays with (the first additional preferred customer), or null. */
	private static String goldCardNumber(JsonObject request) {
		JsonObject gold = GatewayServer.path(request, "sender", WalletRequests.GOLD_CARDS);
		JsonArray cards = gold == null || !gold.has("preferred_customer") ? new JsonArray() : gold.getAsJsonArray("preferred_customer");
		return cards.size() == 0 ? null : WalletRequests.text(cards.get(0).getAsJsonObject(), "account_nbr");
	}

	/** A ten-digit MTCN no recorded transfer has. */
	private String newMtcn() {
		String mtcn;
		do {
			mtcn = String.format("%010d", (nextTransaction++ * 7919L) % 10000000000L);
		} while (find(mtcn) != null);
		return mtcn;
	}

	/** The recorded transfer with this MTCN, of any customer, or null. */
	private JsonObject find(String mtcn) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		gateway.customers.all().forEach(records::add);
		records.add(guests);
		for (JsonObject customer : records) {
			if (customer.has("transfers")) {
				for (JsonElement element : customer.getAsJsonArray("transfers")) {
					JsonObject transfer = element.getAsJsonObject();
					if (mtcn.equals(WalletRequests.text(transfer.getAsJsonObject("money_transfer_control"), "mtcn"))) {
						return transfer;
					}
				}
			}
		}
		return null;
	}

	private JsonObject inquire(JsonObject request) {
		String mtcn = WalletRequests.text(GatewayServer.path(request, "money_transfer_control"), "mtcn");
		JsonObject transfer = mtcn == null ? null : find(mtcn.replaceAll("[^0-9]", ""));
		if (transfer == null) {
			return GatewayServer.error("validation issue", "C0410", "MTCN NOT FOUND");
		}
		JsonObject paid = transfer.getAsJsonObject("payment_details");
		boolean matches;
		if (request.has("sender") || request.has("receiver")) {
			String party = request.has("sender") ? "sender" : "receiver";
			matches = sameName(GatewayServer.path(request, party, "name"), GatewayServer.path(transfer, party, "name"));
		} else {
			JsonObject asked = GatewayServer.path(request, "payment_details", "origination");
			JsonObject origination = paid.getAsJsonObject("origination");
			matches = asked != null && WalletRequests.text(asked, "principal_amount") != null
					&& WalletRequests.text(asked, "principal_amount").equals(WalletRequests.text(origination, "principal_amount"))
					&& String.valueOf(WalletRequests.text(asked, "currency_iso_code")).equalsIgnoreCase(WalletRequests.text(origination, "currency_iso_code"));
		}
		if (!matches) {
			return GatewayServer.error("validation issue", "C0411", "THE NAME OR AMOUNT DOES NOT MATCH THE MTCN");
		}
		JsonObject reply = new JsonObject();
		WalletRequests.copy(transfer, reply, "money_transfer_control", "sender", "receiver", "payment_details");
		reply.addProperty("transaction_status", WalletRequests.text(transfer, "status"));
		return GatewayServer.status(reply);
	}

	private static boolean sameName(JsonObject asked, JsonObject recorded) {
		if (asked == null || recorded == null) {
			return false;
		}
		for (String part : new String[] { "first_name", "last_name" }) {
			String sent = WalletRequests.text(asked, part);
			if (sent == null || !sent.trim().equalsIgnoreCase(String.valueOf(WalletRequests.text(recorded, part)).trim())) {
				return false;
			}
		}
		return true;
	}
}
