/*
 * Decides whether a ticket offers optional insurance, setting the checkbox's visibility, text,
 * tooltip and default state on the given RetornoSeguroOpcional. Defaults of "N", hidden and
 * unchecked are written first, so any excluding condition simply leaves them. The offer is
 * excluded for a non-positive amount, the seat-release or reservation modalities, or a
 * non-positive global insurance code. It is also excluded when the service company or the category
 * code appears in the user's insurance configuration. Otherwise it is shown, and it is pre-checked
 * with TpcScg "S" when the configuration defaults it on.
 */
package br.com.lanbemex.vendapassagens.util;

import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.vendapassagens.util.vo.RetornoSeguroOpcional;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;

import java.math.BigDecimal;

import javax.inject.Inject;

public class SeguroOpcional {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	public RetornoSeguroOpcional definirSeguroOpcional(RetornoSeguroOpcional aRetorno,
			CategoriaVO aCategoria, 
			BigDecimal aSeguroOpcionalValor,
			String aCodigoEmpresaServico) {
		
		//Caso não haja seguro opcional
		aRetorno.setTpcScg("N");
		aRetorno.setChkSeguroOpcionalVisivel(false);
		aRetorno.setChkSeguroOpcionalValor(false);
		
		if (!(aSeguroOpcionalValor.doubleValue() > 0) ||
			dadosSessao.getModalidade().equals(Modalidade.LiberarOcuparPoltrona) ||
			dadosSessao.getModalidade().equals(Modalidade.Reserva) ||
			dadosSessao.getGlobal().getCodigoSeguroOpcional() <= 0 ||
			dadosSessao.getUsuarioSessao().getConfigSeguroEmpresas().indexOf(aCodigoEmpresaServico) != -1
   				|| dadosSessao.getUsuarioSessao().getConfigSeguroTiposPassagens().indexOf(aCategoria.getCodigo()) != -1) {
			
		} else {
			
			//Com seguro opcional
			aRetorno.setChkSeguroOpcionalTexto("Seguro Opcional");
			aRetorno.setChkSeguroOpcionalDica("Seguro opcional, adicional ao valor da passagem por " + aSeguroOpcionalValor.toString());
			aRetorno.setChkSeguroOpcionalVisivel(true);
			
			//Setar padrao
			if (dadosSessao.getConfiguracaoVO().getDefaultSeguroOpcional()) {
				aRetorno.setTpcScg("S");
				aRetorno.setChkSeguroOpcionalValor(true);
			}
		}
		
		return aRetorno;
	}
	

}
