/*
 * Part of the gateway stand-in (see GatewayServer): forgot password. GwpGetUserChallenges gives the
 * security questions of the customer with that e-mail and birth date (their ids counted from 0;
 * the app sends them back counted from 1), GwpInitiateForgottenPassword checks an answer and sends
 * a token (RegistrationRequests keeps it; GwpValidateToken checks it), GwpChangeForgottenPassword
 * checks the digest and the token and stores the new password. The questions live on the customer
 * record in gateway_customer.security_details.question_answers.question_answer[{question, answer, id}].
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class ForgotPasswordRequests {

	static final String RESET_PASSWORD = "RESET_PASSWORD";
	/** Wrong answers after which the customer must wait (C5067). */
	static final int MAX_WRONG_ANSWERS = 3;

	private final GatewayServer gateway;

	ForgotPasswordRequests(GatewayServer gateway) {
		this.gateway = gateway;
		gateway.on("GwpGetUserChallenges", (session, request) -> challenges(request));
		gateway.on("GwpInitiateForgottenPassword", (session, request) -> checkAnswer(request));
		gateway.on("GwpChangeForgottenPassword", (session, request) -> changePassword(request));
	}

	private JsonObject challenges(JsonObject request) {
		JsonObject customer = gateway.customers.find(RegistrationRequests.email(request));
		JsonObject sent = GatewayServer.path(request, "gateway_customer");
		JsonArray questions = questions(customer);
		if (questions == null || sent == null || !sent.has("date_of_birth")
				|| !sent.get("date_of_birth").getAsString().equals(customer.getAsJsonObject("gateway_customer").get("date_of_birth").getAsString())) {
			return GatewayServer.error("validation issue", CustomerRequests.UNKNOWN_CUSTOMER, "NO CUSTOMER WITH THIS E-MAIL AND DATE OF BIRTH");
		}
		JsonArray shown = new JsonArray();
		for (int i = 0; i < questions.size(); i++) {
			JsonObject question = new JsonObject();
			question.add("question", questions.get(i).getAsJsonObject().get("question"));
			question.addProperty("id", i);
			shown.add(question);
		}
		JsonObject reply = new JsonParser().parse("{\"gateway_customer\": {\"security_details\": {\"question_answers\": {}}}}").getAsJsonObject();
		GatewayServer.path(reply, "gateway_customer", "security_details", "question_answers").add("question_answer", shown);
		return GatewayServer.status(reply);
	}

	private JsonObject checkAnswer(JsonObject request) {
		JsonObject customer = gateway.customers.find(RegistrationRequests.email(request));
		JsonArray questions = questions(customer);
		JsonArray sent = questions(request);
		if (questions == null || sent == null || sent.size() == 0) {
			return GatewayServer.error("validation issue", CustomerRequests.UNKNOWN_CUSTOMER, "CUSTOMER NOT FOUND");
		}
		int wrong = customer.has("wrong_answers") ? customer.get("wrong_answers").getAsInt() : 0;
		if (wrong >= MAX_WRONG_ANSWERS) {
			return GatewayServer.error("validation issue", "C5067", "TOO MANY WRONG ANSWERS");
		}
		JsonObject answer = sent.get(0).getAsJsonObject();
		int index = answer.has("id") ? answer.get("id").getAsInt() - 1 : -1;
		JsonElement given = answer.get("answer");
		if (index >= 0 && index < questions.size() && given != null && given.getAsString().trim()
				.equalsIgnoreCase(questions.get(index).getAsJsonObject().get("answer").getAsString().trim())) {
			customer.remove("wrong_answers");
			return RegistrationRequests.digestReply(RegistrationRequests.issueToken(customer, RESET_PASSWORD));
		}
		customer.addProperty("wrong_answers", wrong + 1);
		return RegistrationRequests.declined(null);
	}

	private JsonObject changePassword(JsonObject request) {
		JsonObject customer = gateway.customers.find(RegistrationRequests.email(request));
		JsonObject token = customer == null ? null : customer.getAsJsonObject("token");
		JsonObject sent = GatewayServer.path(request, "gateway_customer", "security_details");
		JsonObject security = GatewayServer.path(request, "security");
		if (token == null || !RESET_PASSWORD.equals(token.get("purpose").getAsString()) || !token.has("validated")
				|| sent == null || !token.get("otp").equals(sent.get("temp_password"))
				|| !token.get("message_digest").equals(security.get("message_digest"))) {
			return GatewayServer.error("validation issue", "C2114", "THE TOKEN IS NOT VALID");
		}
		if (!sent.has("new_password") || !sent.get("new_password").equals(sent.get("confirm_password"))) {
			return GatewayServer.error("validation issue", "C1117", "THE PASSWORDS DO NOT MATCH");
		}
		customer.remove("token");
		customer.add("password", sent.get("new_password"));
		return GatewayServer.status(new JsonObject());
	}

	/** The question_answer list of a customer record or a request, or null. */
	private static JsonArray questions(JsonObject holder) {
		JsonObject list = GatewayServer.path(holder, "gateway_customer", "security_details", "question_answers");
		return list == null || !list.has("question_answer") ? null : list.getAsJsonArray("question_answer");
	}
}
