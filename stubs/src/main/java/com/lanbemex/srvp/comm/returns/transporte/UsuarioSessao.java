/* Stand-in for the AS400 host library (not available): logged-in ticket clerk with the settings and permissions of the session. */
package com.lanbemex.srvp.comm.returns.transporte;

public class UsuarioSessao {

	private String codigo;
	private String nome;
	private String grupo;
	private String codigoTipoUsuario;
	private String configSeguroEmpresas;
	private String configSeguroTiposPassagens;
	private String permissaoBilheteiro10;
	private String D2D09;
	private String D2D20;
	private String D2D25;
	private String D2D32;
	private String D2D33;
	private String D2D37;
	private String D2D42;
	private String D2D67;
	private String D2D69;
	private String D2D70;
	private String D2D74;
	private String D2D80;
	private String D2D90;
	private String D2D110;
	private String D2D111;
	private String D2D119;
	private String D2D128;
	private String D2D141;
	private String D2D151;
	private String D2D158;
	private String D2D159;
	private String D2DSTA;
	private Integer agencia;
	private double descontoMaximoPermitido;
	private boolean permissaoBilheteiro01;
	private boolean permissaoBilheteiro02;
	private boolean permissaoBilheteiro03;
	private boolean permissaoBilheteiro04;
	private boolean permissaoBilheteiro05;
	private boolean permissaoBilheteiro06;
	private boolean permissaoBilheteiro07;
	private boolean permissaoBilheteiro08;
	private boolean permissaoBilheteiro09;
	private boolean permissaoBilheteiro12;
	private boolean permissaoBilheteiro13;
	private boolean permissaoBilheteiro14;
	private boolean permissaoBilheteiro19;
	private boolean permissaoBilheteiro21;
	private boolean permissaoBilheteiro25;
	private boolean permissaoBilheteiro26;
	private boolean permissaoBilheteiro27;
	private boolean permissaoBilheteiro28;
	private boolean permissaoBilheteiro37;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getCodigoTipoUsuario() {
		return codigoTipoUsuario;
	}

	public void setCodigoTipoUsuario(String codigoTipoUsuario) {
		this.codigoTipoUsuario = codigoTipoUsuario;
	}

	public String getConfigSeguroEmpresas() {
		return configSeguroEmpresas;
	}

	public void setConfigSeguroEmpresas(String configSeguroEmpresas) {
		this.configSeguroEmpresas = configSeguroEmpresas;
	}

	public String getConfigSeguroTiposPassagens() {
		return configSeguroTiposPassagens;
	}

	public void setConfigSeguroTiposPassagens(String configSeguroTiposPassagens) {
		this.configSeguroTiposPassagens = configSeguroTiposPassagens;
	}

	public String getPermissaoBilheteiro10() {
		return permissaoBilheteiro10;
	}

	public void setPermissaoBilheteiro10(String permissaoBilheteiro10) {
		this.permissaoBilheteiro10 = permissaoBilheteiro10;
	}

	public String getD2D09() {
		return D2D09;
	}

	public void setD2D09(String D2D09) {
		this.D2D09 = D2D09;
	}

	public String getD2D20() {
		return D2D20;
	}

	public void setD2D20(String D2D20) {
		this.D2D20 = D2D20;
	}

	public String getD2D25() {
		return D2D25;
	}

	public void setD2D25(String D2D25) {
		this.D2D25 = D2D25;
	}

	public String getD2D32() {
		return D2D32;
	}

	public void setD2D32(String D2D32) {
		this.D2D32 = D2D32;
	}

	public String getD2D33() {
		return D2D33;
	}

	public void setD2D33(String D2D33) {
		this.D2D33 = D2D33;
	}

	public String getD2D37() {
		return D2D37;
	}

	public void setD2D37(String D2D37) {
		this.D2D37 = D2D37;
	}

	public String getD2D42() {
		return D2D42;
	}

	public void setD2D42(String D2D42) {
		this.D2D42 = D2D42;
	}

	public String getD2D67() {
		return D2D67;
	}

	public void setD2D67(String D2D67) {
		this.D2D67 = D2D67;
	}

	public String getD2D69() {
		return D2D69;
	}

	public void setD2D69(String D2D69) {
		this.D2D69 = D2D69;
	}

	public String getD2D70() {
		return D2D70;
	}

	public void setD2D70(String D2D70) {
		this.D2D70 = D2D70;
	}

	public String getD2D74() {
		return D2D74;
	}

	public void setD2D74(String D2D74) {
		this.D2D74 = D2D74;
	}

	public String getD2D80() {
		return D2D80;
	}

	public void setD2D80(String D2D80) {
		this.D2D80 = D2D80;
	}

	public String getD2D90() {
		return D2D90;
	}

	public void setD2D90(String D2D90) {
		this.D2D90 = D2D90;
	}

	public String getD2D110() {
		return D2D110;
	}

	public void setD2D110(String D2D110) {
		this.D2D110 = D2D110;
	}

	public String getD2D111() {
		return D2D111;
	}

	public void setD2D111(String D2D111) {
		this.D2D111 = D2D111;
	}

	public String getD2D119() {
		return D2D119;
	}

	public void setD2D119(String D2D119) {
		this.D2D119 = D2D119;
	}

	public String getD2D128() {
		return D2D128;
	}

	public void setD2D128(String D2D128) {
		this.D2D128 = D2D128;
	}

	public String getD2D141() {
		return D2D141;
	}

	public void setD2D141(String D2D141) {
		this.D2D141 = D2D141;
	}

	public String getD2D151() {
		return D2D151;
	}

	public void setD2D151(String D2D151) {
		this.D2D151 = D2D151;
	}

	public String getD2D158() {
		return D2D158;
	}

	public void setD2D158(String D2D158) {
		this.D2D158 = D2D158;
	}

	public String getD2D159() {
		return D2D159;
	}

	public void setD2D159(String D2D159) {
		this.D2D159 = D2D159;
	}

	public String getD2DSTA() {
		return D2DSTA;
	}

	public void setD2DSTA(String D2DSTA) {
		this.D2DSTA = D2DSTA;
	}

	public Integer getAgencia() {
		return agencia;
	}

	public void setAgencia(Integer agencia) {
		this.agencia = agencia;
	}

	public double getDescontoMaximoPermitido() {
		return descontoMaximoPermitido;
	}

	public void setDescontoMaximoPermitido(double descontoMaximoPermitido) {
		this.descontoMaximoPermitido = descontoMaximoPermitido;
	}

	public boolean getPermissaoBilheteiro01() {
		return permissaoBilheteiro01;
	}

	public void setPermissaoBilheteiro01(boolean permissaoBilheteiro01) {
		this.permissaoBilheteiro01 = permissaoBilheteiro01;
	}

	public boolean getPermissaoBilheteiro02() {
		return permissaoBilheteiro02;
	}

	public void setPermissaoBilheteiro02(boolean permissaoBilheteiro02) {
		this.permissaoBilheteiro02 = permissaoBilheteiro02;
	}

	public boolean getPermissaoBilheteiro03() {
		return permissaoBilheteiro03;
	}

	public void setPermissaoBilheteiro03(boolean permissaoBilheteiro03) {
		this.permissaoBilheteiro03 = permissaoBilheteiro03;
	}

	public boolean getPermissaoBilheteiro04() {
		return permissaoBilheteiro04;
	}

	public void setPermissaoBilheteiro04(boolean permissaoBilheteiro04) {
		this.permissaoBilheteiro04 = permissaoBilheteiro04;
	}

	public boolean getPermissaoBilheteiro05() {
		return permissaoBilheteiro05;
	}

	public void setPermissaoBilheteiro05(boolean permissaoBilheteiro05) {
		this.permissaoBilheteiro05 = permissaoBilheteiro05;
	}

	public boolean getPermissaoBilheteiro06() {
		return permissaoBilheteiro06;
	}

	public void setPermissaoBilheteiro06(boolean permissaoBilheteiro06) {
		this.permissaoBilheteiro06 = permissaoBilheteiro06;
	}

	public boolean getPermissaoBilheteiro07() {
		return permissaoBilheteiro07;
	}

	public void setPermissaoBilheteiro07(boolean permissaoBilheteiro07) {
		this.permissaoBilheteiro07 = permissaoBilheteiro07;
	}

	public boolean getPermissaoBilheteiro08() {
		return permissaoBilheteiro08;
	}

	public void setPermissaoBilheteiro08(boolean permissaoBilheteiro08) {
		this.permissaoBilheteiro08 = permissaoBilheteiro08;
	}

	public boolean getPermissaoBilheteiro09() {
		return permissaoBilheteiro09;
	}

	public void setPermissaoBilheteiro09(boolean permissaoBilheteiro09) {
		this.permissaoBilheteiro09 = permissaoBilheteiro09;
	}

	public boolean getPermissaoBilheteiro12() {
		return permissaoBilheteiro12;
	}

	public void setPermissaoBilheteiro12(boolean permissaoBilheteiro12) {
		this.permissaoBilheteiro12 = permissaoBilheteiro12;
	}

	public boolean getPermissaoBilheteiro13() {
		return permissaoBilheteiro13;
	}

	public void setPermissaoBilheteiro13(boolean permissaoBilheteiro13) {
		this.permissaoBilheteiro13 = permissaoBilheteiro13;
	}

	public boolean getPermissaoBilheteiro14() {
		return permissaoBilheteiro14;
	}

	public void setPermissaoBilheteiro14(boolean permissaoBilheteiro14) {
		this.permissaoBilheteiro14 = permissaoBilheteiro14;
	}

	public boolean getPermissaoBilheteiro19() {
		return permissaoBilheteiro19;
	}

	public void setPermissaoBilheteiro19(boolean permissaoBilheteiro19) {
		this.permissaoBilheteiro19 = permissaoBilheteiro19;
	}

	public boolean getPermissaoBilheteiro21() {
		return permissaoBilheteiro21;
	}

	public void setPermissaoBilheteiro21(boolean permissaoBilheteiro21) {
		this.permissaoBilheteiro21 = permissaoBilheteiro21;
	}

	public boolean getPermissaoBilheteiro25() {
		return permissaoBilheteiro25;
	}

	public void setPermissaoBilheteiro25(boolean permissaoBilheteiro25) {
		this.permissaoBilheteiro25 = permissaoBilheteiro25;
	}

	public boolean getPermissaoBilheteiro26() {
		return permissaoBilheteiro26;
	}

	public void setPermissaoBilheteiro26(boolean permissaoBilheteiro26) {
		this.permissaoBilheteiro26 = permissaoBilheteiro26;
	}

	public boolean getPermissaoBilheteiro27() {
		return permissaoBilheteiro27;
	}

	public void setPermissaoBilheteiro27(boolean permissaoBilheteiro27) {
		this.permissaoBilheteiro27 = permissaoBilheteiro27;
	}

	public boolean getPermissaoBilheteiro28() {
		return permissaoBilheteiro28;
	}

	public void setPermissaoBilheteiro28(boolean permissaoBilheteiro28) {
		this.permissaoBilheteiro28 = permissaoBilheteiro28;
	}

	public boolean getPermissaoBilheteiro37() {
		return permissaoBilheteiro37;
	}

	public void setPermissaoBilheteiro37(boolean permissaoBilheteiro37) {
		this.permissaoBilheteiro37 = permissaoBilheteiro37;
	}
}
