package br.com.lanbemex.server.rest.dto;

import java.util.List;

/**
 * A list of EmbarcadaBackupDTO sent to the application server in one request.
 */
public class EmbarcadaBackupDTOList {

	/**
	 * Stored as passed, without a copy; a null list stays null.
	 */
	private final List<EmbarcadaBackupDTO> list;

	public EmbarcadaBackupDTOList(List<EmbarcadaBackupDTO> list) {
		this.list = list;
	}
}
