/*
 * Boots the JavaFX desktop application. A static block resolves the appHome system property, sets
 * logging properties and points Log4j at appHome/log4j2.xml before this class's logger is created.
 * start sets the pt-BR default locale and obtains the CDI container inside an RJTask. On success
 * it fires the startup scene event with the primary stage and gives the session data a new
 * ParametrosSistema. stop shuts the container down.
 */
package br.com.lanbemex.main;

import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.model.sessao.ParametrosSistema;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Scanner;

import javafx.application.Application;
import javafx.stage.Stage;

import javax.enterprise.util.AnnotationLiteral;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.flywaydb.core.internal.util.logging.Log4j2Log;
import org.flywaydb.core.internal.util.logging.LogFactory;
import org.rapidpm.commons.cdi.fx.CDIContainerSingleton;
import org.rapidpm.commons.cdi.fx.CDIStartupScene;

public class Main extends Application {

	private final Logger logger = LogManager.getLogger(getClass());
	
	static{
	
		String appHome = System.getProperty("appHome", System.getProperty("jnlp.appHome"));//Lugar onde é executado a instância do java web start
		
		// appHome takes precedence over jnlp.appHome; with neither set, the working directory is
		// used and stored back as appHome.
		if (appHome == null){
			appHome = System.getProperty("user.dir");//Diretório de trabalho atual
			System.setProperty("appHome", appHome);
		} else {
			// Example: "{user.home}/app" with user.home "C:\Users\x" splits on "}" into
			// "{user.home" and "/app". The first piece becomes "C:/Users/x" and the second is
			// kept, giving "C:/Users/x/app".
			if (appHome.contains("{")){
				//Substitui cada trecho {propriedade} pelo valor da propriedade de sistema
				Scanner scan = new Scanner(appHome);
				scan.useDelimiter("}");
				StringBuilder sb = new StringBuilder();
				while (scan.hasNext()){
					String parte = scan.next();
					// The text before the brace stays as it is, as in "/opt/{user.name".
					int inicio = parte.indexOf('{');
					if (inicio >= 0){
						// If the named property is unset, the concatenation inserts the text
						// "null" in its place.
						String valorPropriedade = System.getProperty(StringUtils.remove(parte.substring(inicio), '{'));
						parte = parte.substring(0, inicio) + StringUtils.replace(valorPropriedade, "\\", "/");
					}
					sb.append(parte);
				}
				
				System.setProperty("appHome", sb.toString());
				scan.close();			
			} else {
				System.setProperty("appHome", appHome);
			}
		}
		
		//Inicia o log
		System.setProperty("Log4jContextSelector", "org.apache.logging.log4j.core.async.AsyncLoggerContextSelector");
		// enables slf4j backend for JBoss Logging
		System.setProperty("org.jboss.logging.provider", "slf4j");
		// ensure all flyway log output goes to the same log4j2 backend
		LogFactory.setLogCreator( clazz -> new Log4j2Log( clazz ) );
		//Define a pasta onde estará o log4j2.xml
		appHome = System.getProperty("appHome");
		Path pathLog4jConfig = Paths.get(appHome + "/log4j2.xml");
		// The property is set only when the file exists; otherwise log4j.configurationFile is left
		// as it was.
		if (pathLog4jConfig.toFile().exists()){
			System.setProperty("log4j.configurationFile", pathLog4jConfig.toString());
		}
	}
	
    public static void main(final String[] args){
        Application.launch(Main.class, args);
    }

	@Override
	public void stop() throws Exception {
		// Shuts down the CDI container when the JavaFX application stops.
		CDIContainerSingleton.getCdiContainerSingleton().shutdown();
	}    
    
	@Override
	public void start(final Stage primaryStage) throws Exception{
		Locale locale = new Locale("pt", "BR"); 
	    Locale.setDefault(locale);
				
		RJTask<CDIContainerSingleton> rjTask = new RJTask<CDIContainerSingleton>(){

			@Override
			protected CDIContainerSingleton call() throws Exception{
				// Only the container lookup happens in call; the scene event and the session bean
				// setup wait for success.
				CDIContainerSingleton cdiContainerSingleton = CDIContainerSingleton.getCdiContainerSingleton(); 
				return cdiContainerSingleton;
			}
			
			@Override
			protected void executedWithSuccess(CDIContainerSingleton cdiContainerSingleton) throws Exception{
				// Passes the primary stage with the CDIStartupScene qualifier, so observers of
				// that event receive the stage.
				cdiContainerSingleton.fireEvent(primaryStage, new AnnotationLiteral<CDIStartupScene>(){private static final long serialVersionUID = 1L;});
				
				DadosSessao dadosSessao = cdiContainerSingleton.getBean(DadosSessao.class, new AnnotationLiteral<RJDadosSessao>(){private static final long serialVersionUID = 1L;});
				// Each start gives the session's DadosSessao a new ParametrosSistema.
				dadosSessao.setParametrosSistema(new ParametrosSistema());				
			}

			@Override
			protected void executedWithException(final Throwable throwable){
				// Startup failures are logged with their stack trace and nothing else is done
				// here.
				logger.error(throwable.getMessage(), throwable);
			}
			
		};

		RJExecuterService.submitWithServiceNoStatus(rjTask);
	}
}
