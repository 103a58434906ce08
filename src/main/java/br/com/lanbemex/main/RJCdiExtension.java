/*
 * CDI extension that logs "Application Shutdown" when the container fires BeforeShutdown and then
 * ends the JVM with exit code 0.
 */
package br.com.lanbemex.main;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.BeforeShutdown;
import javax.enterprise.inject.spi.Extension;

import org.apache.log4j.Logger;

public class RJCdiExtension implements Extension {

    public void onShutdown(@Observes final BeforeShutdown beforeShutdown) {
        Logger logger = Logger.getLogger(RJCdiExtension.class);
        logger.info("Application Shutdown");
        System.exit(0);
    }
}
