/*
 * Stand-in for the maker's optional-insurance certificate printing library (not available here):
 * prints the certificate of a sale or a cancellation through the fiscal printer stand-in
 * (bemajava.Bematech) when the terminal prints fiscally, else writes it as a text document under
 * appHome/impressoes/.
 */
package br.com.rjconsutores.impressao.seguroopcional;

import bemajava.Bematech;

import com.lanbemex.srvp.comm.returns.transporte.SeguroOpcionalImprimir;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ImprimirSeguroOpcional {

	@Inject
	private Bematech bematech;

	public void imprimirSeguroOpcionalVenta(String nome, SeguroOpcionalImprimir seguro, Boolean fiscal, String impressora, String formaPagamento) throws IOException {
		imprimir("CERTIFICADO DE SEGURO OPCIONAL", nome, seguro, fiscal, formaPagamento);
	}

	public void imprimirSeguroOpcionalCancelamento(String nomeEstipulante, SeguroOpcionalImprimir seguro, Boolean fiscal, String impressora, String formaPagamento)
			throws IOException {
		imprimir("CANCELAMENTO DE SEGURO OPCIONAL", nomeEstipulante, seguro, fiscal, formaPagamento);
	}

	private void imprimir(String titulo, String nome, SeguroOpcionalImprimir s, Boolean fiscal, String formaPagamento) throws IOException {
		List<String> l = new ArrayList<>();
		l.add("ESTIPULANTE: " + s.getNomeEstipulante());
		l.add("CERTIFICADO: " + s.getNumeroCertificado());
		l.add("SEGURADO: " + (s.getNomePassageiro() != null ? s.getNomePassageiro() : nome));
		l.add("CPF: " + s.getCpfPassageiro() + "  RG: " + s.getRgPassageiro() + "  SEXO: " + s.getSexoPassageiro());
		l.add("FORMA DE PAGAMENTO: " + formaPagamento);
		if (Boolean.TRUE.equals(fiscal)) {
			bematech.abreGerencial(titulo);
			l.forEach(bematech::usaGerencial);
			bematech.fechaGerencial();
		} else {
			Path dir = Paths.get(System.getProperty("appHome", System.getProperty("user.dir")), "impressoes");
			Files.createDirectories(dir);
			l.add(0, titulo);
			l.add(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
			Files.write(dir.resolve("SEGURO-" + s.getNumeroCertificado() + "-" + System.currentTimeMillis() + ".txt"), l, StandardCharsets.UTF_8);
		}
	}
}
