/*
 * Part of the gateway stand-in (see GatewayServer): verification (KYC) of a customer whose
 * transfer is held until they prove who they are. A customer needs it when the record has a
 * "verification" member not yet VERIFIED:
 *   "verification": { "ssn": "123456789", "questions": [ { "question": "...",
 *       "choices": ["...", ...], "answer": "<one of the choices>" } ] }
 * GwpSendMoneyStore (SendMoneyRequests) then holds the transfer instead of sending it: the reply
 * is C2001 "KYC REQUIRED" with the ways to verify (sender.kyc_details: the customer's e-mail,
 * their mobile phone by text or call, and the out-of-wallet questions), and the record keeps
 * them as "kyc_details", with the held transfer as "kyc_transfer" (its temporary transaction id,
 * receiver, product, payment details and the store request itself).
 * GwpInitiateCustomerVerification sends a new four-digit code by the method chosen (kept on the
 * held transfer, read by a test through GatewayServer.verificationCode), or, given the
 * customer's SSN, answers with the questions. GwpValidateCustomerVerification checks the code
 * or the answers; on success the customer is VERIFIED and the held store request is run again,
 * which records the transfer with its MTCN and answers as the store does.
 * GwpGetCustomerVerificationOptions answers as GwpGetCustomerVerificationStatus (TransferRequests).
 * GwpCancelTransaction (SendMoneyRequests) drops the hold; GwpGetCustomerMessages
 * (ProfileRequests) lists the held transfer as a KYC message.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

class VerificationRequests {

	static final String KYC_REQUIRED = "C2001";
	static final String WRONG_CODE = "C2608";
	static final String NOTHING_HELD = "C2600";

	private static final SecureRandom RANDOM = new SecureRandom();

	VerificationRequests(GatewayServer gateway) {
		gateway.on("GwpGetCustomerVerificationOptions", (session, request) -> gateway.dispatch("GwpGetCustomerVerificationStatus", request));
		gateway.on("GwpInitiateCustomerVerification", GatewayServer.signedOn(VerificationRequests::initiate));
		gateway.on("GwpValidateCustomerVerification", GatewayServer.signedOn((customer, request) -> validate(gateway, customer, request)));
	}

	/** Whether the customer's transfers wait on a verification. */
	static boolean required(JsonObject customer) {
		JsonObject verification = GatewayServer.path(customer, "verification");
		return verification != null && !"VERIFIED".equals(WalletRequests.text(verification, "status"));
	}

	/** Holds the validated store request until the customer verifies; the C2001 reply. */
	static JsonObject hold(JsonObject customer, JsonObject request) {
		JsonObject gatewayCustomer = customer.getAsJsonObject("gateway_customer");
		JsonObject methods = new JsonObject();
		JsonObject email = new JsonObject();
		email.addProperty("available", "true");
		email.add("email", gatewayCustomer.get("email"));
		methods.add("email_delivery", email);
		JsonObject mobile = GatewayServer.path(gatewayCustomer, "mobile_phone", "phone_number");
		if (mobile != null) {
			JsonObject phone = new JsonObject();
			phone.addProperty("available", "true");
			phone.add("phone_number", mobile);
			methods.add("sms_delivery", list(phone));
			methods.add("voice_delivery", list(phone));
		}
		JsonObject pbv = new JsonObject();
		pbv.add("delivery_methods", methods);
		JsonObject details = new JsonObject();
		details.add("pbv", pbv);
		if (customer.getAsJsonObject("verification").has("questions")) {
			JsonObject oow = new JsonObject();
			oow.addProperty("available", "true");
			details.add("oow", oow);
		}
		customer.add("kyc_details", details);

		JsonObject held = new JsonObject();
		held.add("transaction_id", request.get("temp_transaction_id"));
		WalletRequests.copy(request, held, "receiver", "biller", "wu_product", "payment_details");
		held.addProperty("held_since", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		held.add("store_request", request);
		customer.add("kyc_transfer", held);

		JsonObject reply = GatewayServer.error("validation issue", KYC_REQUIRED, "KYC REQUIRED");
		JsonObject sender = new JsonObject();
		sender.add("kyc_details", details);
		reply.add("sender", sender);
		WalletRequests.copy(held, reply, "receiver", "biller", "wu_product", "payment_details");
		return reply;
	}

	/** Drops the customer's hold on the transfer with this temporary id, if any. */
	static void drop(JsonObject customer, String transactionId) {
		JsonObject held = GatewayServer.path(customer, "kyc_transfer");
		if (held != null && String.valueOf(transactionId).equals(WalletRequests.text(held, "transaction_id"))) {
			customer.remove("kyc_transfer");
			customer.remove("kyc_details");
		}
	}

	/** The record's messages, with the held transfer, if any, as a KYC message first. */
	static JsonArray messages(JsonObject customer) {
		JsonArray messages = new JsonArray();
		JsonObject held = GatewayServer.path(customer, "kyc_transfer");
		if (held != null) {
			JsonObject origination = GatewayServer.path(held, "payment_details", "origination");
			JsonObject name = GatewayServer.path(held, "receiver", "name");
			JsonObject message = new JsonObject();
			message.add("id", held.get("transaction_id"));
			message.addProperty("type", "KYC");
			message.addProperty("value", "Your transfer of " + String.format("%.2f", Long.parseLong(PricingRequests.text(origination, "principal_amount")) / 100.0)
					+ " " + PricingRequests.text(origination, "currency_iso_code") + " to " + PricingRequests.text(name, "first_name")
					+ " " + PricingRequests.text(name, "last_name") + " is on hold until you confirm your identity.");
			message.addProperty("priority", "HIGH");
			message.addProperty("status", "NEW");
			message.add("creation_timestamp", held.get("held_since"));
			messages.add(message);
		}
		for (JsonElement message : ReceiverRequests.kept(customer, "messages")) {
			messages.add(message);
		}
		return messages;
	}

	/** The last code sent to verify the customer's held transfer, or null. */
	static String code(JsonObject customer) {
		return WalletRequests.text(GatewayServer.path(customer, "kyc_transfer"), "code");
	}

	private static JsonObject initiate(JsonObject customer, JsonObject request) {
		JsonObject held = heldFor(customer, request);
		if (held == null) {
			return GatewayServer.error("validation issue", NOTHING_HELD, "NO TRANSFER IS WAITING ON A VERIFICATION");
		}
		JsonObject sent = GatewayServer.path(request, "sender", "kyc_details");
		JsonObject methods = GatewayServer.path(sent, "pbv", "delivery_methods");
		JsonObject oow = GatewayServer.path(sent, "oow");
		JsonObject details = new JsonObject();
		if (methods != null) {
			String method = methods.has("email_delivery") ? "EMAIL" : methods.has("sms_delivery") ? "SMS"
					: methods.has("voice_delivery") ? "VOICE" : null;
			if (method == null) {
				return GatewayServer.error("validation issue", "C2602", "CHOOSE HOW TO RECEIVE THE CODE");
			}
			held.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
			held.addProperty("sent_by", method);
			JsonObject pbv = new JsonObject();
			pbv.addProperty("status", "IN PROGRESS");
			pbv.add("delivery_methods", methods);
			pbv.addProperty("initiation_timestamp", String.valueOf(System.currentTimeMillis()));
			pbv.addProperty("initiation_channel", method);
			details.add("pbv", pbv);
		} else if (oow != null) {
			JsonObject verification = customer.getAsJsonObject("verification");
			String ssn = WalletRequests.text(oow, "ssn");
			if (ssn == null || !ssn.replaceAll("[^0-9]", "").equals(WalletRequests.text(verification, "ssn"))) {
				return GatewayServer.error("validation issue", "C2603", "THE SOCIAL SECURITY NUMBER DOES NOT MATCH OUR RECORDS");
			}
			JsonArray challenges = new JsonArray();
			for (JsonElement element : verification.getAsJsonArray("questions")) {
				JsonObject question = new JsonObject();
				question.add("questionText", element.getAsJsonObject().get("question"));
				JsonObject choices = new JsonObject();
				choices.add("choice", element.getAsJsonObject().get("choices"));
				question.add("selectChoices", choices);
				JsonObject challenge = new JsonObject();
				challenge.add("question", question);
				challenges.add(challenge);
			}
			JsonObject asked = new JsonObject();
			asked.addProperty("available", "true");
			asked.addProperty("status", "IN PROGRESS");
			JsonObject wrapped = new JsonObject();
			wrapped.add("challenge", challenges);
			asked.add("challenges", wrapped);
			details.add("oow", asked);
		} else {
			return GatewayServer.error("validation issue", "C2602", "CHOOSE HOW TO VERIFY");
		}
		JsonObject reply = new JsonObject();
		JsonObject replySender = new JsonObject();
		replySender.add("kyc_details", details);
		reply.add("sender", replySender);
		WalletRequests.copy(held, reply, "receiver", "biller", "wu_product", "payment_details");
		return GatewayServer.status(reply);
	}

	private static JsonObject validate(GatewayServer gateway, JsonObject customer, JsonObject request) {
		JsonObject held = heldFor(customer, request);
		if (held == null) {
			return GatewayServer.error("validation issue", NOTHING_HELD, "NO TRANSFER IS WAITING ON A VERIFICATION");
		}
		JsonObject sent = GatewayServer.path(request, "sender", "kyc_details");
		String pin = WalletRequests.text(GatewayServer.path(sent, "pbv"), "pin");
		JsonObject challenges = GatewayServer.path(sent, "oow", "challenges");
		if (pin != null) {
			if (!pin.equals(WalletRequests.text(held, "code"))) {
				return GatewayServer.error("validation issue", WRONG_CODE, "THE VERIFICATION CODE IS NOT CORRECT");
			}
		} else if (challenges == null || !answered(customer.getAsJsonObject("verification"), challenges.getAsJsonArray("challenge"))) {
			return GatewayServer.error("validation issue", "C2604", "THE ANSWERS DO NOT MATCH OUR RECORDS");
		}
		customer.getAsJsonObject("verification").addProperty("status", "VERIFIED");
		JsonObject store = held.getAsJsonObject("store_request");
		store.add("security", request.get("security"));
		JsonObject reply = gateway.dispatch("GwpSendMoneyStore", store);
		if (!reply.has("error")) {
			drop(customer, WalletRequests.text(held, "transaction_id"));
		}
		return reply;
	}

	/** Whether every question is answered with its right choice (1-based, as the app sends it). */
	private static boolean answered(JsonObject verification, JsonArray challenges) {
		JsonArray questions = verification.getAsJsonArray("questions");
		if (challenges == null || challenges.size() != questions.size()) {
			return false;
		}
		for (int i = 0; i < questions.size(); i++) {
			JsonObject question = questions.get(i).getAsJsonObject();
			JsonObject answer = GatewayServer.path(challenges.get(i).getAsJsonObject(), "answer");
			String chosen = WalletRequests.text(answer, "choiceSelected");
			JsonArray choices = question.getAsJsonArray("choices");
			int index = chosen == null ? -1 : Integer.parseInt(chosen) - 1;
			if (index < 0 || index >= choices.size() || !choices.get(index).equals(question.get("answer"))) {
				return false;
			}
		}
		return true;
	}

	/** The customer's held transfer the request names by its temporary id, or null. */
	private static JsonObject heldFor(JsonObject customer, JsonObject request) {
		JsonObject held = GatewayServer.path(customer, "kyc_transfer");
		String id = WalletRequests.text(request, "temp_transaction_id");
		return held != null && id != null && id.equals(WalletRequests.text(held, "transaction_id")) ? held : null;
	}

	private static JsonArray list(JsonElement element) {
		JsonArray list = new JsonArray();
		list.add(element);
		return list;
	}
}
