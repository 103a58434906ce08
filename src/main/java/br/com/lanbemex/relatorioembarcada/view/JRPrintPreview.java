/*
 * A Stage that renders each page of a JasperPrint to an image at ZOOM, keeps the images in
 * paginas, and shows them one at a time. The image sits in a scroll pane above a bar with
 * Anterior/Próxima buttons and an "n / total" label. mostrar is the one place that changes the
 * current page, and it refreshes the image, label and button states together.
 */
package br.com.lanbemex.relatorioembarcada.view;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Window that shows the pages of a filled JasperReports report, one at a time.
 */
public class JRPrintPreview extends Stage {

	private static final float ZOOM = 1.5f;

	private final List<Image> paginas = new ArrayList<>();
	private final ImageView imagem = new ImageView();
	private final Label numero = new Label();
	private final Button anterior = new Button("< Anterior");
	private final Button proxima = new Button("Próxima >");
	private int pagina;

	/**
	 * Renders every page at once, so a failure shows up here and not while paging.
	 */
	public JRPrintPreview(JasperPrint jasperPrint) throws JRException {
		for (int i = 0; i < jasperPrint.getPages().size(); i++) {
			paginas.add(toFX((BufferedImage) JasperPrintManager.printPageToImage(jasperPrint, i, ZOOM)));
		}
		anterior.setOnAction(e -> mostrar(pagina - 1));
		proxima.setOnAction(e -> mostrar(pagina + 1));
		HBox barra = new HBox(8, anterior, numero, proxima);
		barra.setAlignment(Pos.CENTER);
		barra.setPadding(new Insets(6));
		setTitle(jasperPrint.getName());
		setScene(new Scene(new BorderPane(new ScrollPane(imagem), null, null, barra, null), 900, 700));
		// Showing index 0 sets the initial button states. With no pages the image is empty, the
		// label reads 0 / 0, and both buttons are disabled (0 <= 0 and 0 >= -1).
		mostrar(0);
	}

	private void mostrar(int indice) {
		pagina = indice;
		imagem.setImage(paginas.isEmpty() ? null : paginas.get(indice));
		numero.setText((paginas.isEmpty() ? 0 : indice + 1) + " / " + paginas.size());
		anterior.setDisable(indice <= 0);
		proxima.setDisable(indice >= paginas.size() - 1);
	}

	/**
	 * Copies the AWT pixels into a JavaFX image (javafx-swing is not on the classpath).
	 */
	private static Image toFX(BufferedImage awt) {
		int largura = awt.getWidth();
		int altura = awt.getHeight();
		// getRGB returns packed ARGB ints row by row with a scanline of largura. This matches the
		// IntArgb format written below, so pixels copy one to one.
		int[] pixels = awt.getRGB(0, 0, largura, altura, null, 0, largura);
		WritableImage fx = new WritableImage(largura, altura);
		fx.getPixelWriter().setPixels(0, 0, largura, altura, PixelFormat.getIntArgbInstance(), pixels, 0, largura);
		return fx;
	}
}
