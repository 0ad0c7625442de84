/*
 * Pairs a phone number with its type. The nested Gson serializer writes the key type before
 * phone_number, and it takes effect only once it is registered for PhoneJson on a GsonBuilder.
 */
package com.wu.service.model.phone;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PhoneJson
{
	public PhoneNumberJson phone_number;
	public String type;

	/**
	 * Serializer for PhoneJson class
	 */
	public static class Serializer implements JsonSerializer<PhoneJson>
	{
		@Override
		public JsonElement serialize(PhoneJson phoneJson, Type typeOfSrc, JsonSerializationContext context)
		{
			JsonObject json = new JsonObject();
			json.add("type", context.serialize(phoneJson.type));
			json.add("phone_number", context.serialize(phoneJson.phone_number));
			return json;
		}
	}
}
