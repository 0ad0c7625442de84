/*
 * Part of the gateway stand-in (see GatewayServer): what a transfer costs. GwpGetCurrencies (the
 * currencies a destination pays out in and their rates, from data/currencies.tsv), GwpGetLimits (the
 * corridor's limits, from data/limits.tsv) and GwpFeeInquiry (one service option per delivery
 * product and payment type, the charge from the fee table data/fees.tsv by inquiry type, channel,
 * origination, destination and amount, the exchange rate, the payout and a payment digest). The
 * fee table serves every inquiry type the app sends (MONEY_TRANSFER_FEE, BILL_PAYMENT_FEE) and
 * every origination channel (SMARTPHONE, WEB, AGT, IVR); add rows to it for more.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PricingRequests {

	/** The fee table has no row for the destination (or biller) asked about. */
	static final String NO_SERVICE = "C0460";

	private final File dataDir;

	PricingRequests(GatewayServer gateway) {
		this.dataDir = gateway.dataDir;
		gateway.on("GwpGetCurrencies", (session, request) -> currencies(request));
		gateway.on("GwpGetLimits", (session, request) -> limits(request));
		gateway.on("GwpFeeInquiry", (session, request) -> feeInquiry(request));
	}

	/**
	 * A data file's rows by column name: lines starting with # are comments, the first other line
	 * holds the column names, the rest one row each, tab-separated.
	 */
	static List<Map<String, String>> rows(File file) {
		try {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			String[] names = null;
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("#") || line.isEmpty()) {
					continue;
				}
				String[] values = line.split("\t", -1);
				if (names == null) {
					names = values;
					continue;
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					row.put(names[i], i < values.length ? values[i] : "");
				}
				rows.add(row);
			}
			return rows;
		} catch (IOException e) {
			throw new IllegalStateException("Bad data file " + file, e);
		}
	}

	/** A member's text, or "" when it is missing or null. */
	static String text(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
	}

	/** Adds {outer: {inner: list}} to the reply, the way the replies hold their lists; returns it. */
	static JsonObject wrap(JsonObject reply, String outer, String inner, JsonArray list) {
		JsonObject holder = new JsonObject();
		holder.add(inner, list);
		reply.add(outer, holder);
		return reply;
	}

	private static boolean matches(String pattern, String value) {
		return "*".equals(pattern) || pattern.equalsIgnoreCase(value);
	}

	/** The currency rows for a destination, from one origination currency (any when blank). */
	private List<Map<String, String>> currencyRows(String origCurrency, String destCountry) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		List<String> codes = new ArrayList<String>();
		for (Map<String, String> row : rows(new File(dataDir, "currencies.tsv"))) {
			if (row.get("DEST_COUNTRY").equalsIgnoreCase(destCountry)
					&& (origCurrency.isEmpty() || row.get("ORIG_CURRENCY").equalsIgnoreCase(origCurrency))
					&& !codes.contains(row.get("CURRENCY"))) {
				codes.add(row.get("CURRENCY"));
				found.add(row);
			}
		}
		return found;
	}

	private JsonObject currencies(JsonObject request) {
		String destCountry = text(GatewayServer.path(request, "destination"), "country_iso_code");
		String origCurrency = text(GatewayServer.path(request, "origination"), "currency_iso_code");
		List<Map<String, String>> found = currencyRows(origCurrency, destCountry);
		if (found.isEmpty()) {
			return GatewayServer.error("validation issue", NO_SERVICE, "NO CURRENCIES FOR DESTINATION " + destCountry);
		}
		JsonArray list = new JsonArray();
		for (Map<String, String> row : found) {
			JsonObject currency = new JsonObject();
			currency.addProperty("name", row.get("NAME"));
			currency.addProperty("currency_iso_code", row.get("CURRENCY"));
			currency.addProperty("exchange_rate", Double.parseDouble(row.get("EXCHANGE_RATE")));
			list.add(currency);
		}
		return GatewayServer.status(wrap(new JsonObject(), "currencies", "currency", list));
	}

	private JsonObject limits(JsonObject request) {
		String origCountry = text(GatewayServer.path(request, "payment_details", "origination"), "country_iso_code");
		String destCountry = text(GatewayServer.path(request, "payment_details", "destination"), "country_iso_code");
		Map<String, JsonObject> byType = new LinkedHashMap<String, JsonObject>();
		for (Map<String, String> row : rows(new File(dataDir, "limits.tsv"))) {
			if (matches(row.get("ORIG_COUNTRY"), origCountry) && matches(row.get("DEST_COUNTRY"), destCountry)
					&& !byType.containsKey(row.get("TYPE"))) {
				JsonObject limit = new JsonObject();
				limit.addProperty("type", row.get("TYPE"));
				limit.addProperty("limit", Double.parseDouble(row.get("LIMIT")));
				limit.addProperty("max_limit", Double.parseDouble(row.get("MAX_LIMIT")));
				limit.addProperty("min_limit", Double.parseDouble(row.get("MIN_LIMIT")));
				limit.addProperty("new_user_limit", Double.parseDouble(row.get("NEW_USER_LIMIT")));
				byType.put(row.get("TYPE"), limit);
			}
		}
		if (byType.isEmpty()) {
			return GatewayServer.error("validation issue", NO_SERVICE, "NO LIMITS FOR " + origCountry + " TO " + destCountry);
		}
		JsonArray list = new JsonArray();
		for (JsonObject limit : byType.values()) {
			list.add(limit);
		}
		JsonObject reply = wrap(new JsonObject(), "transaction_limits", "transaction_limit", list);
		reply.add("payment_details", request.get("payment_details"));
		return GatewayServer.status(reply);
	}

	private JsonObject feeInquiry(JsonObject request) {
		String type = text(request, "inquiry_type").isEmpty() ? "MONEY_TRANSFER_FEE" : text(request, "inquiry_type");
		JsonObject origination = GatewayServer.path(request, "payment_details", "origination");
		JsonObject destination = GatewayServer.path(request, "payment_details", "destination");
		String origCountry = text(origination, "country_iso_code");
		String origCurrency = text(origination, "currency_iso_code");
		String destCountry = text(destination, "country_iso_code");
		String destCurrency = text(destination, "currency_iso_code");
		String where = "BILL_PAYMENT_FEE".equals(type) ? text(GatewayServer.path(request, "biller"), "code") : destCountry;
		String paymentType = text(GatewayServer.path(request, "payment_details"), "payment_type");
		List<String> channels = new ArrayList<String>();
		JsonObject originationChannels = GatewayServer.path(request, "origination_channels");
		if (originationChannels != null && originationChannels.has("channel")) {
			for (JsonElement channel : originationChannels.getAsJsonArray("channel")) {
				channels.add(text(channel.getAsJsonObject(), "type"));
			}
		}
		if (channels.isEmpty()) {
			channels.add("SMARTPHONE");
		}

		// the rate and the amounts: the principal, or the payout the receiver is to get
		BigDecimal rate = BigDecimal.ONE;
		if (!destCountry.isEmpty() && !"BILL_PAYMENT_FEE".equals(type)) {
			Map<String, String> currency = null;
			for (Map<String, String> row : currencyRows(origCurrency, destCountry)) {
				if (currency == null || row.get("CURRENCY").equalsIgnoreCase(destCurrency)) {
					currency = row;
				}
			}
			if (currency == null) {
				return GatewayServer.error("validation issue", NO_SERVICE, "SERVICE NOT AVAILABLE TO " + destCountry);
			}
			rate = new BigDecimal(currency.get("EXCHANGE_RATE"));
			destCurrency = currency.get("CURRENCY");
		}
		long principal;
		long payout;
		if (origination != null && !text(origination, "principal_amount").isEmpty()) {
			principal = Long.parseLong(text(origination, "principal_amount"));
			payout = new BigDecimal(principal).multiply(rate).setScale(0, RoundingMode.HALF_UP).longValue();
		} else if (!text(destination, "expected_payout_amount").isEmpty()) {
			payout = Long.parseLong(text(destination, "expected_payout_amount"));
			principal = new BigDecimal(payout).divide(rate, 0, RoundingMode.UP).longValue();
		} else {
			return GatewayServer.error("validation issue", "C0304", "NO AMOUNT GIVEN");
		}

		// the fee table: per channel, product and payment type, the first band that holds the amount
		Map<String, Map<String, String>> chosen = new LinkedHashMap<String, Map<String, String>>();
		boolean served = false;
		for (Map<String, String> row : rows(new File(dataDir, "fees.tsv"))) {
			if (!row.get("INQUIRY_TYPE").equals(type) || !matches(row.get("ORIG_COUNTRY"), origCountry)
					|| !matches(row.get("DESTINATION"), where)) {
				continue;
			}
			for (String channel : channels) {
				if (!matches(row.get("CHANNEL"), channel)) {
					continue;
				}
				served = true;
				String key = channel + "/" + row.get("PRODUCT_CODE") + "/" + row.get("PAYMENT_TYPE");
				if ((paymentType.isEmpty() || "ALL".equals(paymentType) || paymentType.equals(row.get("PAYMENT_TYPE")))
						&& !chosen.containsKey(key) && principal <= Long.parseLong(row.get("UP_TO"))) {
					Map<String, String> option = new LinkedHashMap<String, String>(row);
					option.put("CHANNEL", channel);
					chosen.put(key, option);
				}
			}
		}
		if (!served) {
			return GatewayServer.error("validation issue", NO_SERVICE, "SERVICE NOT AVAILABLE TO " + where);
		}
		if (chosen.isEmpty()) {
			return GatewayServer.error("validation issue", NO_SERVICE, "NO SERVICE FOR THIS AMOUNT");
		}

		JsonArray options = new JsonArray();
		for (Map<String, String> row : chosen.values()) {
			long charge = Long.parseLong(row.get("CHARGE"));
			JsonObject product = new JsonObject();
			product.addProperty("code", row.get("PRODUCT_CODE"));
			product.addProperty("name", row.get("PRODUCT_NAME"));
			JsonObject channel = new JsonObject();
			channel.addProperty("type", row.get("CHANNEL"));

			JsonObject orig = new JsonObject();
			orig.addProperty("principal_amount", principal);
			orig.addProperty("gross_amount", principal + charge);
			orig.addProperty("currency_iso_code", origCurrency);
			orig.addProperty("country_iso_code", origCountry);
			JsonObject dest = new JsonObject();
			dest.addProperty("country_iso_code", destCountry);
			dest.addProperty("currency_iso_code", destCurrency);
			dest.addProperty("expected_payout_amount", payout);
			JsonObject fees = new JsonObject();
			fees.addProperty("charges", String.valueOf(charge));
			fees.addProperty("base_charges", String.valueOf(charge));
			fees.addProperty("delivery_charges", "0");
			fees.addProperty("other_charges", "0");
			JsonObject taxes = new JsonObject();
			taxes.addProperty("tax_amount", "0");
			JsonObject details = new JsonObject();
			details.add("origination", orig);
			details.add("destination", dest);
			details.add("fees", fees);
			details.add("taxes", taxes);
			details.addProperty("exchange_rate", rate.toPlainString());
			details.addProperty("payment_type", row.get("PAYMENT_TYPE"));
			JsonObject promotion = GatewayServer.path(request, "payment_details", "promotion");
			if (promotion != null) {
				details.add("promotion", promotion);
			}
			details.addProperty("payment_digest", digest(row.get("PRODUCT_CODE"), details));

			JsonObject option = new JsonObject();
			option.add("wu_product", product);
			option.add("channel", channel);
			option.addProperty("identification_question_indicator", "NOT_REQUIRED");
			option.add("payment_details", details);
			options.add(option);
		}
		return GatewayServer.status(wrap(new JsonObject(), "service_options", "service_option", options));
	}

	/**
	 * The digest of a quote: the product and the payment details' amounts, currencies, charge,
	 * rate and payment type, so a later request can show it carries the quote unchanged.
	 */
	static String digest(String productCode, JsonObject details) {
		JsonObject orig = details.getAsJsonObject("origination");
		JsonObject dest = details.getAsJsonObject("destination");
		String quote = productCode + "|" + text(orig, "principal_amount") + "|" + text(orig, "currency_iso_code") + "|"
				+ text(dest, "country_iso_code") + "|" + text(dest, "currency_iso_code") + "|"
				+ text(details.getAsJsonObject("fees"), "charges") + "|" + text(details, "exchange_rate") + "|"
				+ text(details, "payment_type");
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(quote.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
