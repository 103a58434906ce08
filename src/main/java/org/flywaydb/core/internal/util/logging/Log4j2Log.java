/*
 * Passes each Flyway log message, with its exception where given, to a log4j2 logger at the same
 * level.
 */
package org.flywaydb.core.internal.util.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends Flyway's log to log4j2.
 */
public class Log4j2Log implements Log {

	private final Logger logger;

	public Log4j2Log(Class<?> clazz) {
		// The logger takes the given class's name, so log4j2 configuration can set levels per
		// class.
		logger = LogManager.getLogger(clazz);
	}

	@Override
	public void debug(String message) {
		logger.debug(message);
	}

	@Override
	public void info(String message) {
		logger.info(message);
	}

	@Override
	public void warn(String message) {
		logger.warn(message);
	}

	@Override
	public void error(String message) {
		logger.error(message);
	}

	@Override
	public void error(String message, Exception e) {
		logger.error(message, e);
	}
}
