/*
 * Carries a business error as a checked exception made of a message key and a details object. The
 * details object holds an optional message and an optional argument array in a property map, under
 * the names "missatge" and "arguments". The shorter constructor passes no message and no arguments
 * to the full one, so the exception's own message falls back to the key.
 */
package cat.gencat.justicia.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Excepció de negoci: una clau de missatge, el nivell i, opcionalment, un missatge i els seus arguments.
 */
public class JusticiaBusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String key;
	private final ExceptionDetails exceptionDetails;

	public JusticiaBusinessException(Throwable causa, String key, String nivell) {
		this(causa, key, nivell, null, null);
	}

	public JusticiaBusinessException(Throwable causa, String key, String nivell, String missatge, Object[] arguments) {
		// The Throwable message is the explicit text when one is given, and the key otherwise. For
		// example, key "7" with no text gives getMessage() "7".
		super(missatge != null ? missatge : key, causa);
		this.key = key;
		// A missing message or argument array adds no entry at all. Readers of the properties
		// therefore find the name absent, not mapped to null.
		Map<String, Object> properties = new HashMap<String, Object>();
		if (missatge != null) {
			properties.put("missatge", missatge);
		}
		if (arguments != null) {
			properties.put("arguments", arguments);
		}
		this.exceptionDetails = new ExceptionDetails(key, properties);
	}

	public String getKey() {
		return key;
	}

	public ExceptionDetails getExceptionDetails() {
		return exceptionDetails;
	}

	/**
	 * Detall de l'excepció: el codi d'error (la clau) i les propietats (p.e. "missatge").
	 */
	public static class ExceptionDetails implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private final String errorCode;
		private final Map<String, Object> properties;

		public ExceptionDetails(String errorCode, Map<String, Object> properties) {
			this.errorCode = errorCode;
			this.properties = properties;
		}

		public String getErrorCode() {
			return errorCode;
		}

		public Map<String, Object> getProperties() {
			return properties;
		}
	}
}
