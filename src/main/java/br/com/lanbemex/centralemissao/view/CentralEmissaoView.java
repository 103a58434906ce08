/*
 * Supplies the window title for the Central de Emissão scene, adding the client port when the
 * settings could be loaded.
 */
package br.com.lanbemex.centralemissao.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.centralemissao.util.CEConfigSingleton;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

import javax.inject.Inject;

@RJSceneScope
public class CentralEmissaoView extends FXViewBaseAnchorPane<CentralEmissaoViewController> {

	@Inject
	private CEConfigSingleton configCE;

	@Override
	public String getTitulo() {
		// The return value is ignored because a repeat call returns false, so the null check
		// decides; port 9000 gives "Central de Emissão [9000]".
		configCE.carregarConfiguracoes();
		if (configCE.getConfiguracaoCentralEmissaoVO() == null) {
			return "Central de Emissão";
		}
		return "Central de Emissão [" + configCE.getConfiguracaoCentralEmissaoVO().getPortaClienteCE() + "]";
	}
}
