/* Stand-in for the AS400 host library (not available): result of a refund or cancellation. */
package com.lanbemex.srvp.comm.returns.transporte;

public class InformacaoDevolucaoPassagem {
}
