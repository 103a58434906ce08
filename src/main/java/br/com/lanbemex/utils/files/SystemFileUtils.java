package br.com.lanbemex.utils.files;

import java.io.File;

import javax.inject.Singleton;

/**
 * Where the application's files are: the appHome folder set at start.
 */
@Singleton
public class SystemFileUtils {

	public String getHomeApp() {
		// Null when the JVM started without the appHome system property.
		return System.getProperty("appHome");
	}

	public String getFilePathSeparator() {
		return File.separator;
	}
}
