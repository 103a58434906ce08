/*
 * Declares a fixed set of three constants: IDA, VOLTA and ABERTO.
 */
package br.com.lanbemex.vendapassagens.util.vo;

public enum VendaPassagem {
	IDA, VOLTA, ABERTO;

}
