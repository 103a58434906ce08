package br.com.lanbemex.ws;

import br.com.lanbemex.server.rest.exception.RestServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Handle to one remote JSON web service (a URL); sends a request and returns the answer's body.
 */
public class CustomWS {

	private final String url;

	public CustomWS(String url) {
		this.url = url;
	}

	/**
	 * Sends the JSON body (none when null) with the given HTTP method. An unreachable server gives
	 * a RestServiceException whose message starts with "Unable to invoke request"; an error status
	 * gives one with the server's answer.
	 */
	public String enviar(String metodo, String json) throws RestServiceException {
		try {
			// Each call opens a new connection, and nothing is kept between requests.
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// An unreachable host fails within 5 s, but a slow answer may take up to 60 s.
			con.setConnectTimeout(5000);
			con.setReadTimeout(60000);
			con.setRequestMethod(metodo);
			con.setRequestProperty("Accept", "application/json");
			if (json != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = con.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = con.getResponseCode();
			// From status 400 up the body is on the error stream, where getInputStream would throw
			// instead. A null stream is read as an empty answer.
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			String resposta = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status >= 400) {
				throw new RestServiceException("Erro " + status + " em " + url + ": " + resposta);
			}
			return resposta;
		} catch (IOException e) {
			// Timeouts and refused connections both end here.
			throw new RestServiceException("Unable to invoke request " + url + ": " + e.getMessage(), e);
		}
	}
}
