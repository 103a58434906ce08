/*
 * Stand-in for the CDI helper library's logger producer (not available): gives the log4j2 logger
 * of the class that injects it.
 */
package org.rapidpm.commons.cdi.logger;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Produces @CDILogger Logger for the injecting class; a lookup without an injection point gets the
 * root logger.
 */
@Singleton
public class CDILoggerProducer {

	@Produces
	@CDILogger
	public Logger logger(InjectionPoint injectionPoint) {
		return injectionPoint == null || injectionPoint.getMember() == null ? LogManager.getRootLogger()
				: LogManager.getLogger(injectionPoint.getMember().getDeclaringClass());
	}
}
