-- Stands in for the company's MS SQL Server schema (test/demo stand-in, not part of the app):
-- the tables and columns that the app's SQL names (HomeActivity, Licensa). TdsServer runs this
-- file into every new H2 database (MSSQLServer mode), then the seed. Dates the app sends as
-- '2024.05.17' text or '' are VARCHAR; identity keys on PorosiatONLINE, Urdheresat, DestinacionetLOG.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;
CREATE TABLE Artikujt (ArtikullID INT PRIMARY KEY, Barcode VARCHAR(50), Emri NVARCHAR(200), NjesiaMatese NVARCHAR(20),
  Foto NVARCHAR(200), Kategoria NVARCHAR(100), Akciza DECIMAL(18,3) DEFAULT 0, AkcizaFiks DECIMAL(18,3) DEFAULT 0,
  CmimiShitjes DECIMAL(18,3) DEFAULT 0, CmimiMeShumice DECIMAL(18,3) DEFAULT 0, Cmimi3 DECIMAL(18,3) DEFAULT 0,
  Cmimi4 DECIMAL(18,3) DEFAULT 0, Cmimi5 DECIMAL(18,3) DEFAULT 0, Zbritje DECIMAL(18,3) DEFAULT 0, Tatimi DECIMAL(18,3) DEFAULT 0);
CREATE TABLE Dokumentat (DokumentID INT PRIMARY KEY, Data VARCHAR(30), Lloji VARCHAR(20), KlientID INT, Pershkrimi NVARCHAR(200));
CREATE TABLE DokumentDetalet (DetalID INT IDENTITY(1,1) PRIMARY KEY, DokumentID INT, ArtikullBarcode VARCHAR(50),
  Objekti VARCHAR(20), SasiaDebi DECIMAL(18,3) DEFAULT 0, SasiaKredi DECIMAL(18,3) DEFAULT 0, Cmimi DECIMAL(18,3) DEFAULT 0);
CREATE TABLE KlientatCmimore (ID INT IDENTITY(1,1) PRIMARY KEY, KlientID INT, Barcode VARCHAR(50), Cmimi DECIMAL(18,3));
CREATE TABLE Klientat (KlientID INT PRIMARY KEY, KlientKategoria NVARCHAR(50), KlientEmri NVARCHAR(200), NrBiznesit VARCHAR(30),
  NrFiskal VARCHAR(30), NrTatimit VARCHAR(30), Adresa NVARCHAR(200), Tel VARCHAR(50), Vendi NVARCHAR(100), Banka NVARCHAR(100),
  Xhirollogaria VARCHAR(50), Pershkrimi NVARCHAR(200), Zbritja DECIMAL(18,3) DEFAULT 0, Tvsh DECIMAL(18,3) DEFAULT 0,
  AfatiPageses INT DEFAULT 0, PagesaAutomatike BIT DEFAULT 0, TvshBleresi BIT DEFAULT 0, Limiti DECIMAL(18,3) DEFAULT 0,
  Export BIT DEFAULT 0, LLOJI NVARCHAR(50), Klasifikim1 NVARCHAR(50), Klasifikim2 NVARCHAR(50), Klasifikim3 NVARCHAR(50),
  PersoniKontaktues NVARCHAR(100), Email VARCHAR(100), KStatusi INT DEFAULT 1, KategoriaShitjes NVARCHAR(50));
CREATE TABLE Urdheresat (UrdheresaID INT IDENTITY(1,1) PRIMARY KEY, UrdheresaNr INT, Data VARCHAR(30), Konto VARCHAR(20),
  KontoPershkrimi NVARCHAR(100), KlientID INT, KlientEmri NVARCHAR(200), NrDok NVARCHAR(100), Pershkrimi NVARCHAR(200),
  DEBI DECIMAL(18,3) DEFAULT 0, KREDI DECIMAL(18,3) DEFAULT 0, KlientiREF NVARCHAR(250), Tarifa DECIMAL(18,3), Tatimi DECIMAL(18,3),
  Import DECIMAL(18,3), VleraImport DECIMAL(18,3), Dogana DECIMAL(18,3), Rivlersim DECIMAL(18,3), Akciza DECIMAL(18,3),
  DataRegjistrimit VARCHAR(30), Shfrytezuesi NVARCHAR(100), Lloji NVARCHAR(50), LlojiDokumentit NVARCHAR(100), DokID VARCHAR(50), OID VARCHAR(20));
CREATE TABLE Qytetet (QytetID INT IDENTITY(1,1) PRIMARY KEY, QytetEmri NVARCHAR(100));
CREATE TABLE Kontot (Konto VARCHAR(20) PRIMARY KEY, KontoPershkrimi NVARCHAR(100));
CREATE TABLE Shfrytezuesit (ShfrytezuesID INT IDENTITY(1,1) PRIMARY KEY, EmriMbiemri NVARCHAR(100), Fjalekalimi NVARCHAR(50),
  ObjektID VARCHAR(20), ObjektEmri NVARCHAR(100));
CREATE TABLE Firmat (FirmaID INT PRIMARY KEY, FirmaEmri NVARCHAR(200), NrFiskal VARCHAR(30), NrBiznesit VARCHAR(30), NrTatimit VARCHAR(30),
  Adresa NVARCHAR(200), Tel VARCHAR(50), Banka NVARCHAR(100), Xhirollogaria VARCHAR(50), Banka2 NVARCHAR(100), Xhirollogaria2 VARCHAR(50));
CREATE TABLE PorosiatONLINE (ID INT IDENTITY(1,1) PRIMARY KEY, DokumentNr VARCHAR(30), Data VARCHAR(30), Lloji VARCHAR(10),
  ObjektID VARCHAR(20), ObjektEmri NVARCHAR(100), KlientID VARCHAR(20), KlientEmri NVARCHAR(200), Kodi VARCHAR(50), Emri NVARCHAR(200),
  Sasia DECIMAL(18,3), Cmimi DECIMAL(18,3), Tatimi DECIMAL(18,3), Zbritje DECIMAL(18,3), Zbritje2 DECIMAL(18,3), Status INT,
  StatusX NVARCHAR(50), Shfrytezuesi NVARCHAR(100), ShfrytezuesiSERVER NVARCHAR(100), Koha VARCHAR(30), Pershkrimi NVARCHAR(500),
  LlojiSync VARCHAR(10), KohaSync DATETIME, KohaAprovimit VARCHAR(30), Dega NVARCHAR(100));
CREATE TABLE DestinacionetLOG (ID INT IDENTITY(1,1) PRIMARY KEY, Data VARCHAR(30), Komercialisti NVARCHAR(100), KlientID VARCHAR(20),
  KlientEmri NVARCHAR(200), Kordinata VARCHAR(100), Koha VARCHAR(30));
