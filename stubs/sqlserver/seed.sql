-- Stands in for the company's data on its MS SQL Server (demo data for a README run, not part of the app).
-- Format: SQL statements ended by ';'. A line "-- database: NAME" starts a section run only into the
-- database NAME (case-insensitive) when TdsServer first creates it, after schema.sql; statements before
-- the first section, or under "-- database: *", run into every new database. Comments are SQL comments.

-- database: DEMO_1
INSERT INTO Firmat VALUES (1, N'Demo Tregtia SH.P.K.', '600123456', '810123456', '330123456', N'Rr. Nëna Terezë 12, Prishtinë', '038 123 456', N'Banka Demo', '1111222233334444', N'', '');
INSERT INTO Artikujt (ArtikullID, Barcode, Emri, NjesiaMatese, Foto, Kategoria, CmimiShitjes, CmimiMeShumice, Cmimi3, Tatimi) VALUES
 (1, '3800001000011', N'Ujë mineral 0.5L', 'Cope', '', N'Pije', 0.50, 0.40, 0.45, 18),
 (2, '3800001000028', N'Lëng portokalli 1L', 'Cope', '', N'Pije', 1.20, 1.00, 1.10, 18),
 (3, '3800001000035', N'Biskota me çokollatë', 'Pako', '', N'Ushqim', 0.90, 0.75, 0, 8),
 (4, '3800001000042', N'Kafe e bluar 250g', 'Pako', '', N'Ushqim', 2.80, 2.40, 2.60, 8),
 (5, '3800001000059', N'Karrige zyre', 'Cope', '', N'Mjet Themelore', 45.00, 40.00, 0, 18);
INSERT INTO Dokumentat VALUES (1, '2024.05.02', 'Hyrje', 0, N'Furnizim'), (2, '2024.05.10', 'Dalje', 1, N'Shitje');
INSERT INTO DokumentDetalet (DokumentID, ArtikullBarcode, Objekti, SasiaDebi, SasiaKredi) VALUES
 (1, '3800001000011', '1', 120, 0), (1, '3800001000028', '1', 48, 0), (1, '3800001000042', '1', 30, 0),
 (2, '3800001000011', '1', 0, 20.5), (2, '3800001000042', '1', 0, 4), (1, '3800001000035', '2', 60, 0);
INSERT INTO Klientat (KlientID, KlientKategoria, KlientEmri, NrBiznesit, NrFiskal, NrTatimit, Adresa, Tel, Vendi, Zbritja, LLOJI, Email) VALUES
 (1, N'Shitje', N'Market Besa', '810000001', '600000001', '330000001', N'Rr. Fehmi Agani 5', '044 111 222', N'Prishtinë', 0, N'Biznes', 'besa@example.com'),
 (2, N'Shitje', N'Dyqani Ylli', '810000002', '600000002', '330000002', N'Rr. Skënderbeu 9', '044 333 444', N'Prizren', 5, N'Biznes', ''),
 (3, N'Shumicë', N'Hotel Dardania', '810000003', '600000003', '330000003', N'Sheshi Zahir Pajaziti', '049 555 666', N'Pejë', 2.5, N'Biznes', '');
INSERT INTO KlientatCmimore (KlientID, Barcode, Cmimi) VALUES (1, '3800001000011', 0.45), (3, '3800001000042', 2.50);
INSERT INTO Urdheresat (UrdheresaNr, Data, Konto, KontoPershkrimi, KlientID, KlientEmri, NrDok, Pershkrimi, DEBI, KREDI) VALUES
 (1, '2024.05.10', '200000', N'Bleresit', 1, N'Market Besa', N'F-1', N'Fatura 1', 125.40, 0),
 (2, '2024.05.12', '200000', N'Bleresit', 1, N'Market Besa', N'P-1', N'Pagesë', 0, 100);
INSERT INTO Qytetet (QytetEmri) VALUES (N'Prishtinë'), (N'Prizren'), (N'Pejë');
INSERT INTO Kontot VALUES ('100000', N'Arka'), ('101000', N'Banka'), ('200000', N'Bleresit'), ('400000', N'Furnitoret');

-- database: DEMO_SERVER
INSERT INTO Shfrytezuesit (EmriMbiemri, Fjalekalimi, ObjektID, ObjektEmri) VALUES (N'Agron Berisha', '1234', '1', N'Objekti1');
INSERT INTO Firmat VALUES (1, N'Demo Tregtia SH.P.K.', '600123456', '810123456', '330123456', N'Rr. Nëna Terezë 12, Prishtinë', '038 123 456', N'Banka Demo', '1111222233334444', N'', '');
