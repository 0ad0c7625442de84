package com.wu.uic.elements;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * Any node that can draw itself and report its input as id-to-value pairs; null means it has no
 * values.
 */
public interface IFormFieldsCollection {

	/*
	 * This method should return a dictionay of field identifiers - values that uniquely identifies the fields and the value entered by the user in the form.
	 */
	public HashMap<String, String> getAllFormValues();
	
	public View getView(Context context);
}
