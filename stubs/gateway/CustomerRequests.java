/*
 * Part of the gateway stand-in (see GatewayServer): sign-on (with the captcha a session must answer
 * after repeated failures; C1124 for an UNVERIFIED customer, C1133 for one with no date of birth),
 * sign-off, the captcha image, and the customer's profile, read and updated (before sign-on, the
 * e-mail of a customer refused with C1124), over the customers the gateway holds (Customers).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

class CustomerRequests {

	static final String WRONG_PASSWORD = "C1130";
	static final String UNKNOWN_CUSTOMER = "C1131";
	static final String EMAIL_NOT_VERIFIED = "C1124";
	static final String DATE_OF_BIRTH_MISSING = "C1133";
	static final String CAPTCHA_MISSING = "C5126";
	static final String CAPTCHA_INCORRECT = "C5127";
	/** Failed sign-ons in a row after which a session must answer a captcha. */
	static final int FAILURES_BEFORE_CAPTCHA = 3;

	private static final SecureRandom RANDOM = new SecureRandom();

	CustomerRequests(final GatewayServer gateway) {
		gateway.on("GwpCustomerSignon", (session, request) -> signOn(gateway, session, request));
		gateway.on("GwpGetCustomerProfile", GatewayServer.signedOn((customer, request) -> {
			JsonObject reply = new JsonObject();
			reply.add("gateway_customer", customer.get("gateway_customer"));
			return GatewayServer.status(reply);
		}));
		gateway.on("GwpUpdateCustomerProfile", (session, request) -> updateProfile(gateway, session, request));
		gateway.on("GwpCustomerSignoff", (session, request) -> {
			session.customer = null;
			return GatewayServer.status(new JsonObject());
		});
		gateway.on("GwpGetCaptcha", (session, request) -> {
			JsonObject captcha = new JsonObject();
			captcha.addProperty("image", newCaptcha(session));
			JsonObject reply = new JsonObject();
			reply.add("captcha", captcha);
			return GatewayServer.status(reply);
		});
	}

	private static JsonObject signOn(GatewayServer gateway, GatewayServer.GatewaySession session, JsonObject request) {
		if (session.captcha != null) {
			JsonObject sentCaptcha = GatewayServer.path(request, "security", "captcha");
			String answer = sentCaptcha == null || !sentCaptcha.has("answer") ? "" : sentCaptcha.get("answer").getAsString();
			if (answer.trim().length() == 0) {
				return failure(session, CAPTCHA_MISSING, "CAPTCHA IS REQUIRED");
			}
			if (!session.captcha.equals(answer.trim())) {
				return failure(session, CAPTCHA_INCORRECT, "CAPTCHA MISMATCH");
			}
		}
		JsonObject sent = GatewayServer.path(request, "gateway_customer");
		String email = sent != null && sent.has("email") ? sent.get("email").getAsString() : identity(sent, "USERNAME");
		String password = identity(sent, "PASSWORD");
		JsonObject customer = gateway.customers.find(email);
		if (customer == null) {
			return failure(session, UNKNOWN_CUSTOMER, "CUSTOMER NOT FOUND");
		}
		if (!customer.get("password").getAsString().equals(password)) {
			return failure(session, WRONG_PASSWORD, "INVALID EMAIL OR PASSWORD");
		}
		session.failedSignOns = 0;
		session.captcha = null;
		JsonObject gatewayCustomer = customer.getAsJsonObject("gateway_customer");
		if (Customers.unverified(customer)) {
			// the app reads the e-mail and account number the error reply carries
			JsonObject unverified = new JsonObject();
			unverified.add("email", gatewayCustomer.get("email"));
			unverified.add("preferred_customer", gatewayCustomer.get("preferred_customer"));
			JsonObject reply = GatewayServer.error("validation issue", EMAIL_NOT_VERIFIED, "EMAIL ADDRESS IS NOT VERIFIED");
			reply.add("gateway_customer", unverified);
			session.unverified = customer;
			return reply;
		}
		session.customer = customer;
		JsonObject reply = new JsonObject();
		reply.add("gateway_customer", gatewayCustomer);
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
		if (!gatewayCustomer.has("date_of_birth")) {
			// signed on, but the profile must be migrated: the app asks for the date of birth
			JsonObject error = GatewayServer.error("validation issue", DATE_OF_BIRTH_MISSING, "DATE OF BIRTH MISSING IN SIGNON");
			reply.add("error", error.get("error"));
			return reply;
		}
		return GatewayServer.status(reply);
	}

	/** A failed sign-on; from the FAILURES_BEFORE_CAPTCHA-th on, the reply carries a new captcha. */
	private static JsonObject failure(GatewayServer.GatewaySession session, String code, String message) {
		JsonObject reply = GatewayServer.error("validation issue", code, message);
		session.failedSignOns++;
		if (session.failedSignOns >= FAILURES_BEFORE_CAPTCHA) {
			JsonObject captcha = new JsonObject();
			captcha.addProperty("image", newCaptcha(session));
			JsonObject security = new JsonObject();
			security.add("captcha", captcha);
			reply.add("security", security);
		}
		return reply;
	}

	/**
	 * Saves the members of the profile sent into the signed-on customer's record; before sign-on,
	 * into that of the customer whose sign-on waits for verification (C1124), for the account number
	 * that reply gave. A changed e-mail waiting for verification is sent a new code.
	 */
	private static JsonObject updateProfile(GatewayServer gateway, GatewayServer.GatewaySession session, JsonObject request) {
		JsonObject sent = GatewayServer.path(request, "gateway_customer");
		JsonObject customer = session.customer;
		if (customer == null && session.unverified != null && account(session.unverified).equals(account(request))) {
			customer = session.unverified;
		}
		if (customer == null) {
			return GatewayServer.notSignedOn();
		}
		if (sent == null) {
			return GatewayServer.error("validation issue", "C0304", "NO CUSTOMER IN THE REQUEST");
		}
		String email = Customers.email(customer);
		merge(customer.getAsJsonObject("gateway_customer"), sent);
		if (!email.equalsIgnoreCase(Customers.email(customer))) {
			gateway.customers.remove(email);
			gateway.customers.add(customer);
			if (Customers.unverified(customer)) {
				RegistrationRequests.issueToken(customer, RegistrationRequests.VERIFY_EMAIL);
			}
		}
		return GatewayServer.status(new JsonObject());
	}

	/** The account number in the gateway_customer of a customer record or a request, or "". */
	private static String account(JsonObject holder) {
		JsonObject preferred = GatewayServer.path(holder, "gateway_customer", "preferred_customer");
		return preferred == null || !preferred.has("account_nbr") ? "" : preferred.get("account_nbr").getAsString();
	}

	private static void merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> member : from.entrySet()) {
			JsonElement value = member.getValue();
			JsonElement old = into.get(member.getKey());
			if (value.isJsonObject() && old != null && old.isJsonObject()) {
				merge(old.getAsJsonObject(), value.getAsJsonObject());
			} else if (!value.isJsonNull()) {
				into.add(member.getKey(), value);
			}
		}
	}

	/** A new five-digit captcha for the session; returns its image, a Base64 PNG. */
	private static String newCaptcha(GatewayServer.GatewaySession session) {
		String digits = String.valueOf(10000 + RANDOM.nextInt(90000));
		session.captcha = digits;
		return Base64.getEncoder().encodeToString(captchaImage(digits));
	}

	/** Seven-segment digits a, b, ... g as {x, y, width, height} in a 20 x 36 cell. */
	private static final int[][] SEGMENTS = { { 3, 0, 14, 3 }, { 17, 3, 3, 14 }, { 17, 19, 3, 14 }, { 3, 33, 14, 3 },
			{ 0, 19, 3, 14 }, { 0, 3, 3, 14 }, { 3, 16, 14, 3 } };
	private static final String[] DIGIT_SEGMENTS = { "abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc",
			"abcdefg", "abcdfg" };

	private static byte[] captchaImage(String digits) {
		BufferedImage image = new BufferedImage(20 + 28 * digits.length(), 56, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < 12; i++) {
			g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
			g.drawLine(RANDOM.nextInt(image.getWidth()), RANDOM.nextInt(56), RANDOM.nextInt(image.getWidth()), RANDOM.nextInt(56));
		}
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < digits.length(); i++) {
			int x = 10 + 28 * i;
			int y = 6 + RANDOM.nextInt(8);
			for (char segment : DIGIT_SEGMENTS[digits.charAt(i) - '0'].toCharArray()) {
				int[] r = SEGMENTS[segment - 'a'];
				g.fillRect(x + r[0], y + r[1], r[2], r[3]);
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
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
