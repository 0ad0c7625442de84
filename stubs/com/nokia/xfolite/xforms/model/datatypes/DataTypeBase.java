// Stand-in for the XForms-lite engine's data types (not served by any registry): the schema type a
// bind's "type" attribute names ("xsd:decimal"), by its local name. Each has a base type id, which
// the app turns into a keyboard: 1 string, 3 decimal, 29 anyURI, 30 integer, 34 nonNegativeInteger.
// An app type may extend this class and register itself under its own name.
package com.nokia.xfolite.xforms.model.datatypes;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class DataTypeBase {

	private static final Map<String, DataTypeBase> TYPES = new HashMap<String, DataTypeBase>();

	static {
		register(new DataTypeBase("string", 1));
		register(new DataTypeBase("decimal", 3));
		register(new DataTypeBase("anyURI", 29));
		register(new DataTypeBase("integer", 30));
		register(new DataTypeBase("nonNegativeInteger", 34));
	}

	private final String typeName;
	private final int baseTypeID;

	protected DataTypeBase(String typeName, int baseTypeID) {
		this.typeName = typeName;
		this.baseTypeID = baseTypeID;
	}

	/** Makes the type known under its name, replacing any type of that name. */
	public static synchronized void register(DataTypeBase type) {
		TYPES.put(type.getTypeName(), type);
	}

	/** The type of that local name, or null when none is known. */
	public static synchronized DataTypeBase forName(String typeName) {
		return TYPES.get(typeName);
	}

	public String getTypeName() {
		return typeName;
	}

	public int getBaseTypeID() {
		return baseTypeID;
	}

	/** Whether a non-empty value is of this type. */
	public boolean isValid(String value) {
		try {
			switch (baseTypeID) {
			case 3:
				new BigDecimal(value.trim());
				return true;
			case 29:
				new URI(value.trim());
				return true;
			case 30:
				new BigInteger(value.trim());
				return true;
			case 34:
				return new BigInteger(value.trim()).signum() >= 0;
			default:
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
