/*
 * Computes one ticket's price breakdown into a RetornoCalPre for a sale, an open ticket or a
 * return (Devolucao) on the session's terms. calcular fixes the ticket count and the mode flags,
 * and fills the component amounts. It then applies discount and increase through
 * calcularAtoDesconto, or the return formula, and rounds the price. Last, it multiplies by the
 * ticket count and splits the total into cash and two payment-form amounts. Session data injected
 * into dadosSessao supplies the global, user and printer settings read throughout.
 */
package br.com.lanbemex.vendapassagens.util;

import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.utils.RJRoundUtils;
import br.com.lanbemex.vendapassagens.util.vo.RetornoCalPre;

import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;

import java.math.BigDecimal;

import javax.inject.Inject;

public class CalPre {

	/**
	 * Divisor that turns percentage rates into fractions.
	 */
	final BigDecimal CEM = BigDecimal.valueOf(100.0);
	
	/**
	 * Session-scoped data supplying the global flags, user settings and printer configuration that
	 * steer every branch below.
	 */
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	
	/**
	 * Selects the calculation path: Devolucao takes the return rules, and Aberto may mark an open
	 * ticket issued from the return seat.
	 */
	public enum FormCalculo {
		Normal, Aberto, Devolucao
	}

	/**
	 * Fills and returns the same retorno instance passed in, or null when aValidaCalPre is false.
	 * The three type strings are defaulted so the later equals checks work.
	 */
	public RetornoCalPre calcular(FormCalculo aFormulario, 
			RetornoCalPre retorno, 
			Boolean aValidaCalPre,
			CategoriaVO aCategoria, 
			BigDecimal aTarifa,
			BigDecimal aSeguro, 
			BigDecimal aTaxa, 
			BigDecimal aPedagio,
			BigDecimal aOutros, 
			BigDecimal aAumento,
			BigDecimal plTarifaNominal,
			BigDecimal aIntereses,
			Integer aCanPasajesCesta,
			String tpcSeg,
			String tpsTax,
			String orgaoConcedente,
			Boolean aSeguroOpcionalSelecionado,
			BigDecimal aSeguroOpcionalValor,
			BigDecimal aPFP1Val, BigDecimal aFP1Por, BigDecimal aPFP2Val,
			BigDecimal aFP2Por) {
		
		if (!aValidaCalPre) {
			return null;
		}
		
		if (tpcSeg == null) {
			tpcSeg = "N";
		}
		
		if (tpsTax == null) {
			tpsTax = "N";
		}
		
		if (orgaoConcedente == null) {
			orgaoConcedente = "";
		}

		BigDecimal intereses = BigDecimal.ZERO, redondeo = BigDecimal.ZERO;
		boolean esDevolucion = false, esConfRe = false, esAbiertoRET = false;
		Integer quantidadeIda = 0;

		// A return always counts one ticket. TipDev "R" or "I" is priced like a sale (esConfRe);
		// any other type takes the return formula.
		if (aFormulario.equals(FormCalculo.Devolucao)) {
			quantidadeIda = 1; 
			String tipdev = dadosSessao.getGlobal().getTipDev();
			if (tipdev.equals("R") || tipdev.equals("I")) {
				esConfRe = true;
			}else{
				esDevolucion = true;
			}
			
		} else {
			
			//Verificar se é Aberto desde o asiento de retorno
			if (aFormulario.equals(FormCalculo.Aberto) && dadosSessao.getGlobal().getDesdeAsiRet()) {
				esAbiertoRET = true;
			}
			
			// A missing or zero count on retorno is stored back as 1, so the caller's object also
			// reflects the default.
			if (retorno.getQuantidadeIda() == null || retorno.getQuantidadeIda() == 0) {
				retorno.setQuantidadeIda(1);
			}
			
			quantidadeIda = retorno.getQuantidadeIda();						
		}
		
		if (quantidadeIda > 0) {
			
			if (retorno.getDesconto() == null) {
				retorno.setDesconto(BigDecimal.ZERO);
			}

			// Raw amounts are stored first. calcularAtoDesconto adjusts them in place, and the
			// return branch reads them unadjusted.
			retorno.setImpTarifa(aTarifa);
			retorno.setImpSeguro(aSeguro);
			retorno.setImpTaxa(aTaxa);
			retorno.setImpPedagio(aPedagio);
			retorno.setImpOutros(aOutros);

			if (!esDevolucion) {

				// With a non-zero increase, any existing discount is dropped unless user setting
				// D2D32 is "S".
				if (aAumento.doubleValue() != 0 && quantidadeIda != 0) {
					if (!dadosSessao.getUsuarioSessao().getD2D32().equals("S")) {
						retorno.setDesconto(BigDecimal.ZERO);
					}
				}
				
				calcularAtoDesconto(retorno, aCategoria, aAumento, plTarifaNominal);

				// Insurance and fee stay in the price only when their type flag is "S"; otherwise
				// they are hidden and zeroed.
				retorno.setTotalSeguroVisivel(tpcSeg.equals("S"));
				if (!tpcSeg.equals("S")) {
					retorno.setImpSeguro(BigDecimal.ZERO);
				}

				retorno.setTotalTaxaVisivel(tpsTax.equals("S"));
				if (!tpsTax.equals("S")) {
					retorno.setImpTaxa(BigDecimal.ZERO);
				}
				
				if ((orgaoConcedente != null)
						&& orgaoConcedente.equals("E")) {
					// A null result (last digit 0 or 5) leaves the tariff from calcularAtoDesconto
					// in place.
					BigDecimal tarifaArredondada = arredondarEspiritoSanto(aTarifa);
					if (tarifaArredondada != null) {
						retorno.setImpTarifa(tarifaArredondada);
						retorno.setValTarifa(tarifaArredondada);
					}
				}

				BigDecimal precio = BigDecimal.ZERO;
				precio = precio.add(retorno.getImpTarifa())
							   .add(retorno.getImpSeguro())
							   .add(retorno.getImpTaxa())
							   .add(retorno.getImpPedagio())
							   .add(retorno.getImpOutros());
						
				// TRATAR INTERESES
				intereses = aIntereses.divide(BigDecimal.valueOf(Double.valueOf(quantidadeIda).doubleValue()));

				// Se a baixa vem desde o asiento de retorno
				if (dadosSessao.getGlobal().getDesdeAsiRet()) {
					// From the return seat, the share is taken over the basket's ticket count
					// instead of quantidadeIda.
					intereses = aIntereses.divide(BigDecimal.valueOf(Double.valueOf(aCanPasajesCesta).doubleValue()));

				}

				precio = precio.add(intereses);

				retorno.setPrecio(precio);
				
			} else {
				// Return price is aTarifa minus the discount share of the net tariff. Example:
				// tariff 100, insurance 5, fee 3, toll 2, other 0, discount 50 gives net 90 and
				// price 100 - 45 = 55.
				BigDecimal precio = aTarifa;
				
				BigDecimal dblaux = retorno.getImpTarifa()
					   					      .subtract(retorno.getImpSeguro())
					   					      .subtract(retorno.getImpTaxa())
					   					      .subtract(retorno.getImpPedagio());				
				
				// A negative "other" amount stays out of the net only when user setting D2D159 is
				// "S".
				if (!(retorno.getImpOutros().doubleValue() < 0  && (dadosSessao.getUsuarioSessao().getD2D159().equals("S")))) {
					dblaux = dblaux.subtract(retorno.getImpOutros());
				}

				precio = precio.subtract(dblaux.multiply(retorno.getDesconto()).divide(CEM));
				
				// A full 100 discount forces zero regardless of the formula.
				if (retorno.getDesconto().doubleValue() == 100) {
					precio = BigDecimal.ZERO;	
				}
				
				retorno.setPrecio(precio);
			}

			//Redondeo
			if (!esDevolucion) {
				// Rounding follows the granting body and the user and fiscal-printer settings;
				// redondeo keeps the amount removed.
				BigDecimal valorArredondado = RJRoundUtils.arredondarOrgaoConcedente(
						retorno.getPrecio(),
						orgaoConcedente,
						dadosSessao.getUsuarioSessao().getD2D25(),
						dadosSessao.getUsuarioSessao().getD2D80(),
						dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech(),
						dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma(),
						aTarifa);		

				redondeo = retorno.getPrecio().subtract(valorArredondado);

				retorno.setPrecio(valorArredondado);				
				
			}
			
			BigDecimal calpre_totalgral = retorno.getPrecio().multiply(BigDecimal.valueOf(quantidadeIda.intValue()));

			retorno.getImpTarifa().multiply(BigDecimal.valueOf(quantidadeIda.intValue()));

			// PrecioTotalGral is set from the unit price only without increase or interest;
			// otherwise the value already on retorno is used.
			if (aAumento.doubleValue() == 0 && intereses.doubleValue() == 0) {
				retorno.setPrecioTotalGral(retorno.getPrecio());
			}

			retorno.setTotalLPre(plTarifaNominal.multiply(BigDecimal.valueOf(quantidadeIda.intValue())));
			
			retorno.setTotalGral(retorno.getPrecioTotalGral().multiply(BigDecimal.valueOf(quantidadeIda.intValue())));

			// Valor de Seguro Opcional somente sera adicionado se nao vier
			// desde o asiento de retorno
			if (!dadosSessao.getGlobal().getDesdeAsiRet() && aSeguroOpcionalSelecionado) {
				retorno.setTotalGral(retorno.getTotalGral().add(aSeguroOpcionalValor.multiply(BigDecimal.valueOf(quantidadeIda.intValue()))));
				calpre_totalgral = calpre_totalgral.add(aSeguroOpcionalValor.multiply(BigDecimal.valueOf(quantidadeIda.intValue())));				
			}

			if (esDevolucion) {
				retorno.setValDinheiroRecebido(calpre_totalgral);
			} else {
				// Each payment-form share is its percentage of the unit price.
				retorno.setPuFP1Val(retorno.getPrecio().multiply(aFP1Por).divide(CEM));
				retorno.setPuFP2Val(retorno.getPrecio().multiply(aFP2Por).divide(CEM));
				
				BigDecimal aux = BigDecimal.ZERO;

				// Confirmation/reissue and open-from-return use the computed shares; other sales
				// subtract the amounts passed in. Example: total 110 with 30 and 20 leaves 60.00
				// cash.
				if (esConfRe || esAbiertoRET) {
					aux = retorno.getPuFP1Val().add(retorno.getPuFP2Val());
				} else {
					aux = aPFP1Val.add(aPFP2Val);
				}
				
				aux = calpre_totalgral.subtract(aux);
				retorno.setValDinheiroRecebido(aux.setScale(2, BigDecimal.ROUND_HALF_EVEN));
				
				retorno.setValTotal(calpre_totalgral);
			}
		}
				
		return retorno;
		
	}

	/**
	 * Adjusts the tariff by its sixth decimal digit, returning null when that digit is 0 or 5.
	 * Example: 1.234567 has digit 7, so 0.03 is added, giving 1.264567; digit 3 would subtract
	 * 0.03.
	 */
	private BigDecimal arredondarEspiritoSanto(BigDecimal aTarifa) {

		BigDecimal val = aTarifa;
		val = val.setScale(6, BigDecimal.ROUND_HALF_EVEN);

		Integer digito = Integer.valueOf(val.toString().substring(val.toString().length() - 1, val.toString().length()));

		if (!digito.equals(5) && !digito.equals(0)) {

			BigDecimal	novo = aTarifa;
			
			if (digito > 5) {				
				novo = novo.add(BigDecimal.TEN.subtract(BigDecimal.valueOf(digito)).divide(CEM));				
			} else {
				novo = novo.subtract(BigDecimal.valueOf(digito).divide(CEM));				
			}
			
			return novo;

		}
		
		return null;
	}

	/**
	 * Applies discount and then increase to the fare components already on aRetorno, each gated by
	 * the category's flag ("S" adjusts, "Z" zeroes). Example: nominal 50 at 10 discount gives -5
	 * and tariff 45.
	 */
	public void calcularAtoDesconto(RetornoCalPre aRetorno, CategoriaVO aCategoria, BigDecimal aAumento, BigDecimal plTarifaNominal) {
		
		BigDecimal MENOSUNO = BigDecimal.valueOf(-1);
		
		BigDecimal desconto = aRetorno.getDesconto();
		// A 99.99 discount is treated as a full 100.
		if (desconto.doubleValue() == 99.99) {
			desconto = BigDecimal.valueOf(100.0);
		}

		aRetorno.setImpDescontoValor(plTarifaNominal.multiply(desconto).divide(CEM).multiply(MENOSUNO));
		aRetorno.setImpTarifa(plTarifaNominal.add(aRetorno.getImpDescontoValor()));

		if (aCategoria.getDescontoTAX().equals("S")) {
			aRetorno.setImpTaxa(aRetorno.getImpTaxa().subtract((aRetorno.getImpTaxa().multiply(desconto).divide(CEM))));
		}

		if (aCategoria.getDescontoSEG().equals("S")) {
			aRetorno.setImpSeguro(aRetorno.getImpSeguro().subtract((aRetorno
					.getImpSeguro().multiply(desconto).divide(CEM))));
		}

		if (aCategoria.getDescontoPEA().equals("S")) {
			aRetorno.setImpPedagio(aRetorno.getImpPedagio().subtract((aRetorno
					.getImpPedagio().multiply(desconto).divide(CEM))));
		}

		if (aCategoria.getDescontoOTR().equals("S")
				|| aRetorno.getImpOutros().doubleValue() < 0) {
			aRetorno.setImpOutros(aRetorno.getImpOutros().subtract((aRetorno.getImpOutros().multiply(desconto).divide(CEM))));
		}

		// Aumento

		aRetorno.setImpAumentoValor(plTarifaNominal.multiply(aAumento)
				.divide(CEM));

		// Any increase rebuilds the tariff from the nominal, replacing the discounted value; e.g.
		// nominal 50 at 20 gives 60.
		if (aRetorno.getImpAumentoValor().doubleValue() != 0) {
			aRetorno.setImpTarifa(plTarifaNominal.add(plTarifaNominal.multiply(aAumento).divide(CEM)));
		}

		if (aCategoria.getDescontoTAX().equals("S")) {
			aRetorno.setImpTaxa(aRetorno.getImpTaxa().add(aRetorno.getImpTaxa().multiply(aAumento).divide(CEM)));
		}

		if (aCategoria.getDescontoSEG().equals("S")) {
			aRetorno.setImpSeguro(aRetorno.getImpSeguro().add(aRetorno
					.getImpSeguro().multiply(aAumento).divide(CEM)));
		}

		if (aCategoria.getDescontoPEA().equals("S")) {
			aRetorno.setImpPedagio(aRetorno.getImpPedagio().add(aRetorno
					.getImpPedagio().multiply(aAumento).divide(CEM)));
		}

		if (aCategoria.getDescontoOTR().equals("S")) {
			aRetorno.setImpOutros(aRetorno.getImpOutros().add(aRetorno.getImpOutros().multiply(aAumento).divide(CEM)));
		}

		if (aCategoria.getDescontoTAX().equals("Z")) {
			aRetorno.setImpTaxa(BigDecimal.ZERO);
		}

		if (aCategoria.getDescontoSEG().equals("Z")) {
			aRetorno.setImpSeguro(BigDecimal.ZERO);
		}

		if (aCategoria.getDescontoPEA().equals("Z")) {
			aRetorno.setImpPedagio(BigDecimal.ZERO);
		}

		if (aCategoria.getDescontoOTR().equals("Z")) {
			aRetorno.setImpOutros(BigDecimal.ZERO);
		}

		// A fully free ticket gets a 0.01 tariff when printing on a fiscal printer whose type
		// matches user setting D2D80 ("B" or "D", or "T" for either).
		if (aRetorno.getImpTarifa().doubleValue() == 0 && aRetorno.getImpTaxa().doubleValue() < 1 && aRetorno.getImpSeguro().doubleValue() < 1
				&& aRetorno.getImpPedagio().doubleValue() < 1 && aRetorno.getImpOutros().doubleValue() < 1) {
			// Faz para não imprimir valor R$ 0,00
			if (dadosSessao.isImprimePassagem(false)) {
				if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech() != null
						&& dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech()) {
					if (dadosSessao.getUsuarioSessao().getD2D80().equals("B")
							|| dadosSessao.getUsuarioSessao().getD2D80().equals("T")) {
						aRetorno.setImpTarifa(BigDecimal.valueOf(0.01));
					}
				} else if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma() != null
							&& dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma()) {				 			
					if (dadosSessao.getUsuarioSessao().getD2D80().equals("D") 
							|| dadosSessao.getUsuarioSessao().getD2D80().equals("T")) {
						aRetorno.setImpTarifa(BigDecimal.valueOf(0.01));
					}
				}
			}
		}
		
	}

}
