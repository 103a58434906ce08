package br.com.lanbemex.androidconnect.exceptions;

/**
 * No onboard device is connected to this terminal.
 */
public class DeviceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Raised by AndroidService before any device call when no device is connected.
	 */
	public DeviceNotFoundException() {
		super("Nenhum dispositivo embarcado conectado.");
	}
}
