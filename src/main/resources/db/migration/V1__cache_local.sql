-- Local database of the point of sale: configuration, cached host tables and local history.

-- Settings kept as text by group (CONFIG: ConfiguracaoVO, EMBARCADA: ParametrosEmbarcadaVO) and property name.
CREATE TABLE PROPRIEDADE (
	GRUPO VARCHAR(20) NOT NULL,
	CHAVE VARCHAR(60) NOT NULL,
	VALOR VARCHAR(2000),
	PRIMARY KEY (GRUPO, CHAVE)
);

CREATE TABLE CONFIGURACAO_TEF (
	GRUPO VARCHAR(20) PRIMARY KEY,
	EMPRESA VARCHAR(10),
	EMPRESA_TEF INT,
	FILIAL INT,
	PDV INT,
	PINPAD BOOLEAN,
	IMPRIME_CUPOM BOOLEAN,
	SERVIDOR_IP VARCHAR(60)
);

-- Host tables kept between sessions.
CREATE TABLE LOCALIDADE (CODIGO INT PRIMARY KEY, DESCRICAO VARCHAR(100));
CREATE TABLE LINHA (CODIGO INT PRIMARY KEY, DESCRICAO VARCHAR(100), DETALHE VARCHAR(200));
CREATE TABLE CLASSE (CODIGO CHAR(1) PRIMARY KEY, DESCRICAO VARCHAR(100), TIPO_SERVICO VARCHAR(40));

-- Refunds and cancellations of the session (session detail screen).
CREATE TABLE ITEM_MOVIMENTACAO (
	ID IDENTITY,
	TIPO VARCHAR(20),
	DATA VARCHAR(10),
	ORIGEM VARCHAR(100),
	DESTINO VARCHAR(100),
	SERVICO VARCHAR(10),
	POLTRONA VARCHAR(5),
	PRECO VARCHAR(30),
	NUM_PASSAGEM VARCHAR(20)
);

-- Expense and revenue entries made at this terminal.
CREATE TABLE DESPESA_RECEITA (
	ID IDENTITY,
	DATA TIMESTAMP,
	TIPO VARCHAR(10),
	MOVIMENTO VARCHAR(10),
	MOVIMENTO_DESCRICAO VARCHAR(100),
	MOVIMENTO_TIPO VARCHAR(1),
	EMPRESA VARCHAR(10),
	EMPRESA_DESCRICAO VARCHAR(100),
	FORMA_PAGAMENTO VARCHAR(10),
	FORMA_PAGAMENTO_DESCRICAO VARCHAR(100),
	VALOR DECIMAL(12, 2),
	SERIE VARCHAR(10),
	SERIE_DV VARCHAR(5),
	NUMERO VARCHAR(20),
	COMENTARIO VARCHAR(200),
	SEGURO_OPCIONAL BOOLEAN
);

-- First configuration: the AS400 host on this machine, the server stand-in on the README's port,
-- tickets and reports previewed on screen.
INSERT INTO PROPRIEDADE (GRUPO, CHAVE, VALOR) VALUES
	('CONFIG', 'hostRemoto', '127.0.0.1'),
	('CONFIG', 'portaA', '8080'),
	('CONFIG', 'impRelatorio', 'PANTALLA'),
	('CONFIG', 'impPassageiro', 'PANTALLA'),
	('CONFIG', 'passagem', 'PANTALLA'),
	('CONFIG', 'cor', '0'),
	('CONFIG', 'separacaoDecimal', ',');

-- On-board device: nothing required at first.
INSERT INTO PROPRIEDADE (GRUPO, CHAVE, VALOR) VALUES
	('EMBARCADA', 'bloqueiaDispositivo', 'N'),
	('EMBARCADA', 'cobraEmbarque', 'N'),
	('EMBARCADA', 'exibeSeguroOpcional', 'N'),
	('EMBARCADA', 'exigeCelular', 'N'),
	('EMBARCADA', 'exigeCPF', 'N'),
	('EMBARCADA', 'exigeNome', 'N'),
	('EMBARCADA', 'exigeRG', 'N'),
	('EMBARCADA', 'integraMoniitrip', 'N'),
	('EMBARCADA', 'poltronaEmbarcada', '0');
