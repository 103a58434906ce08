/* Build step (not part of the program): compiles every <dir>/*.jrxml to <out>/<name>.jasper; the pom runs it at process-classes. */

import java.io.File;

import net.sf.jasperreports.engine.JasperCompileManager;

public class CompilarRelatorios {

	public static void main(String[] args) throws Exception {
		// args[0] is the .jrxml source directory and args[1] the output directory, which is
		// created first if missing.
		new File(args[1]).mkdirs();
		for (File f : new File(args[0]).listFiles((d, n) -> n.endsWith(".jrxml"))) {
			JasperCompileManager.compileReportToFile(f.getPath(), new File(args[1], f.getName().replace(".jrxml", ".jasper")).getPath());
		}
	}
}
