/* Stand-in for the AS400 host library (not available): footer line of the trip manifest. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.io.Serializable;

public class RodapeMapaViagem implements Serializable {

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
