/*
 * Holds the central emission connection settings: a server address and port and a client address
 * and port, each a String with a getter and a setter. There is no validation, so any value, null
 * included, is stored exactly as given.
 */
package br.com.lanbemex.centralemissao.vo;

public class ConfiguracaoCentralEmissaoVO {

    private String enderecoServidorCE;
    /**
     * Ports are kept as text, so a caller that needs a number has to parse it.
     */
    private String portaServidorCE;
    private String enderecoClienteCE;
    private String portaClienteCE;

    public String getEnderecoServidorCE() {
        return enderecoServidorCE;
    }

    public void setEnderecoServidorCE(String enderecoServidorCE) {
        this.enderecoServidorCE = enderecoServidorCE;
    }

    public String getPortaServidorCE() {
        return portaServidorCE;
    }

    public void setPortaServidorCE(String portaServidorCE) {
        this.portaServidorCE = portaServidorCE;
    }

    public String getEnderecoClienteCE() {
        return enderecoClienteCE;
    }

    public void setEnderecoClienteCE(String enderecoClienteCE) {
        this.enderecoClienteCE = enderecoClienteCE;
    }

    public String getPortaClienteCE() {
        return portaClienteCE;
    }

    public void setPortaClienteCE(String portaClienteCE) {
        this.portaClienteCE = portaClienteCE;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order; a null field prints as "null".
        return "ConfiguracaoCentralEmissaoVO [enderecoServidorCE=" + enderecoServidorCE + ", portaServidorCE=" + portaServidorCE + ", enderecoClienteCE=" + enderecoClienteCE + ", portaClienteCE=" + portaClienteCE + "]";
    }
    
}
