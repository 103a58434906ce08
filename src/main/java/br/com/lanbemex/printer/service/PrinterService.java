package br.com.lanbemex.printer.service;

import br.com.lanbemex.model.basic.Impressora;
import br.com.lanbemex.result.AsyncFutureResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javafx.print.Printer;

import javax.inject.Singleton;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * The printers of this machine, plus PANTALLA: the preview on screen.
 */
@Singleton
public class PrinterService {

	public static final String PANTALLA = "PANTALLA";

	public Future<List<Impressora>> getPrintersList() {
		List<Impressora> l = new ArrayList<>();
		// Added first, so the preview is offered even on a machine with no printers.
		l.add(new Impressora(PANTALLA, PANTALLA));
		// Null flavor and attributes list every print service of the machine.
		for (PrintService p : PrintServiceLookup.lookupPrintServices(null, null)) {
			l.add(new Impressora(p.getName(), p.getName()));
		}
		return new AsyncFutureResult<>(l);
	}

	/** The JavaFX printer of that name; the default printer for PANTALLA, none or an unknown one (null when the machine has none). */
	public Future<Printer> getPrint(Impressora impressora) {
		Printer printer = Printer.getDefaultPrinter();
		for (Printer p : Printer.getAllPrinters()) {
			// If two printers share the name, the last one listed wins.
			if (impressora != null && p.getName().equals(impressora.getCodigo())) {
				printer = p;
			}
		}
		return new AsyncFutureResult<>(printer);
	}
}
