/* Stand-in for the AS400 host library (not available): card data of a card payment. */
package com.lanbemex.srvp.comm.returns.transporte;

public class Cartao {
}
