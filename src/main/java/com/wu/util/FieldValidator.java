package com.wu.util;

/**
 * @Class Field Validator
 * 
 * @Description validation rule of a single field:
 *              field id, regex, error id, field type and whether it is mandatory
 */
public class FieldValidator {

	private String fieldID;
	private String regex;
	private String errorID;
	private String fieldType;
	private boolean isMandatory;

}
