/*
 * Static helpers that log through the commons-logging logger of the caller's class.
 */
package es.tsystems.common.model.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Escriu al log de la classe de qui crida (commons-logging).
 */
public final class LogUtil {

	private LogUtil() {
	}

	private static Log log(Object qui) {
		// Accepts a Class or any instance; an instance's runtime class picks the logger, and a
		// null qui throws NullPointerException.
		return LogFactory.getLog(qui instanceof Class ? (Class<?>) qui : qui.getClass());
	}

	public static void error(Object qui, Object missatge) {
		if (missatge instanceof Throwable) {
			// A Throwable is logged with its message and stack trace instead of as a plain object.
			log(qui).error(((Throwable) missatge).getMessage(), (Throwable) missatge);
		} else {
			log(qui).error(missatge);
		}
	}

	public static void info(Object qui, Object missatge) {
		log(qui).info(missatge);
	}

	public static void debug(Object qui, Object missatge) {
		log(qui).debug(missatge);
	}

	/**
	 * Always logs under LogUtil's own logger, not the caller's.
	 */
	public static void printaException(Throwable e) {
		LogFactory.getLog(LogUtil.class).error(e.getMessage(), e);
	}
}
