/*
 * Adds a new RJSceneScopeContext after bean discovery; its constructor also makes it the context
 * that destroyScene works on.
 */
package br.com.lanbemex.cdi.scope;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.AfterBeanDiscovery;
import javax.enterprise.inject.spi.Extension;

/**
 * Registers the context of RJSceneScope.
 */
public class RJSceneScopeExtension implements Extension {

	void addContext(@Observes AfterBeanDiscovery afterBeanDiscovery) {
		afterBeanDiscovery.addContext(new RJSceneScopeContext());
	}
}
