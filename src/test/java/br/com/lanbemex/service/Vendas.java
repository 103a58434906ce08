/*
 * Builds sale and refund requests in code and sends them straight to the program's services,
 * without going through the screens, so UI tests can set up tickets quickly. Both methods work on
 * the same trip (service 1001, place 1 to place 4, day DIA) and read the session of the logged-in
 * user, so Programa.logado must run first. vender returns the host's ticket number, which the
 * tests parse to read the host record.
 */
package br.com.lanbemex.service;

import static br.com.lanbemex.Programa.*;

import br.com.lanbemex.devolucao.service.DevolucaoService;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;

import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Calendar;

/**
 * Sales and refunds of the tests, made through the program's services on service 1001 on
 * today+3 (SAO PAULO 1 to UBERABA 4), for the user logged in.
 */
public final class Vendas {

	/**
	 * Computed once when the class loads, so every test in a run uses the same day, even if the
	 * run crosses midnight.
	 */
	public static final LocalDate DIA = LocalDate.now().plusDays(3);

	private Vendas() {
	}

	/**
	 * A Calendar at the local midnight of DIA; java.sql.Date.valueOf turns the LocalDate into that
	 * instant, and the sale and refund parameters take this type.
	 */
	public static Calendar dia() {
		Calendar c = Calendar.getInstance();
		c.setTime(java.sql.Date.valueOf(DIA));
		return c;
	}

	public static PrincipalVO consulta() {
		// The places are looked up by keys 1 and 4, the same codes that vender passes as strings
		// and devolver passes as ints.
		return new PrincipalVO(sessao().getLocalidades().get(1), sessao().getLocalidades().get(4), DIA, null, sessao().getGrupo(), 1001);
	}

	/**
	 * Sells the seat from SAO PAULO to UBERABA and gives back the ticket number.
	 */
	public static String vender(String poltrona, String nome) throws Exception {
		VendaPassagensService vps = bean(VendaPassagensService.class);
		VendaPassagemVO v = new VendaPassagemVO();
		v.setModalidade("V");
		v.setServico("1001");
		v.setDataViagem(dia());
		v.setOrigem("1");
		v.setDestino("4");
		v.setPoltrona(poltrona);
		v.setCategoria(sessao().getCategorias().get('N'));
		v.setNome(nome);
		v.setTipoDocumento("RG");
		// The document number is "RG" plus the seat, so seat "26" gives "RG26", the value
		// AlterarServicoTest expects on screen.
		v.setNumeroDocumento("RG" + poltrona);
		v.setTipoVenda(TipoVenda.Venda);
		// The detailed service comes from the same initialization call the sale flow uses with
		// consulta(); the sale sends it along with the plain fields.
		v.setServicoDetalhado(vps.getInitializeVendaPassagensVO(consulta()).get().getServicoDetalhado());
		return vps.venderPassagem(v).getNumeroPassagemGeradoSRVP();
	}

	/**
	 * Refunds (devolucao) or cancels (anulada) the seat's ticket.
	 */
	public static void devolver(String poltrona, TipoDevolucao tipo) throws Exception {
		DevolucaoService dev = bean(DevolucaoService.class);
		AnularDevolverParameter par = new AnularDevolverParameter();
		par.setServico(1001);
		par.setData(dia());
		par.setPoltrona(poltrona);
		par.setOrigem(1);
		par.setDestino(4);
		par.setNumeroPassagem("");
		par.setTipoDevolucao(tipo);
		ConfirmacaoDevolucaoPassagem cd = dev.getConfirmacaoDevolucaoPassagem(par);
		// A refund passes 15.34 as the amount and a cancellation passes zero; the confirmation
		// fetched above supplies the company.
		dev.devolverPassagem("01", tipo == TipoDevolucao.Devolucao ? new BigDecimal("15.34") : BigDecimal.ZERO, cd.getEmpresa());
	}
}
