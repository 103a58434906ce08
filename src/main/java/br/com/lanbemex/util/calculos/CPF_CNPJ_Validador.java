package br.com.lanbemex.util.calculos;

/**
 * Checks and formats Brazilian taxpayer numbers.
 */
public final class CPF_CNPJ_Validador {

	private CPF_CNPJ_Validador() {
	}

	/**
	 * Checks the CPF's two check digits and returns it as 000.000.000-00. A bad CPF throws an
	 * Exception whose message is the bundle key "cpf.invalido".
	 */
	public static String convertToCPF(String documento) throws Exception {
		// Null becomes empty and fails the length check. Punctuation is stripped, so formatted
		// input is accepted.
		String cpf = documento == null ? "" : documento.replaceAll("\\D", "");
		// Eleven equal digits pass the check-digit test but are still rejected, for example
		// 111.111.111-11.
		if (cpf.length() != 11 || cpf.chars().distinct().count() == 1 || digito(cpf, 9) != cpf.charAt(9) - '0'
				|| digito(cpf, 10) != cpf.charAt(10) - '0') {
			throw new Exception("cpf.invalido");
		}
		return cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9);
	}

	/**
	 * Check digit over the first n digits, with weights n+1 down to 2.
	 */
	private static int digito(String cpf, int n) {
		int soma = 0;
		for (int i = 0; i < n; i++) {
			soma += (cpf.charAt(i) - '0') * (n + 1 - i);
		}
		int resto = soma % 11;
		// Sum 130 gives remainder 9, so the digit is 2. Sum 100 gives remainder 1, so the digit is
		// 0.
		return resto < 2 ? 0 : 11 - resto;
	}
}
