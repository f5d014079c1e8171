truncate tsafeuserdetail, tcustpersonaddress, tcustpersondetail, tgeneprovince, tgenecatalogdetail, tgenenotaccountingday,
  tarmcentrocontrol, tarmcentrocontroljur, tarmtramite, tarmsolicitud, tarmsolicitudtramite, tarmdocumentohabilitante,
  tarmsolicitudarmas, tarmarmas;
insert into tcustpersonaddress (personcode, addressnumber, provincecode, principal) values (10, 1, '17', 'Y'), (10, 2, '09', 'N'), (30, 1, '01', 'Y');
insert into tcustpersondetail (personcode, dateto, identification, name, militarygrade) values
  (10, '2999-12-31', '1710000001', 'JUAN PEREZ', null), (10, '2020-01-01', '1710000001', 'JUAN ANTIGUO', null),
  (20, '2999-12-31', '1720000002', 'ANA JEFE', 'CRNL'), (99, '2999-12-31', '0990000009', 'OTRA PERSONA', null);
insert into tgeneprovince (countrycode, provincecode, description) values ('EC', '17', 'PICHINCHA'), ('EC', '09', 'GUAYAS'), ('EC', '01', 'AZUAY');
insert into tgenecatalogdetail (catalog, catalogcode, description) values
  ('1', 'TIPOAUTORIZACION', 'TENENCIA'), ('2', 'TIPOAUTORIZACION', 'PORTE'), ('14', 'CATEGORIA', 'COLECCIONISTA'), ('3', 'CATEGORIA', 'DEPORTIVA'),
  ('U1', 'USOACTIVIDAD', 'DEPORTE'), ('T1', 'TIPOTRAMITE', 'NUEVO'), ('REG', 'ESTADOSOLICITUD', 'REGISTRADO'), ('APB', 'ESTADOSOLICITUD', 'APROBADO'),
  ('C1', 'INSTITUCION', 'CENTRO QUITO'), ('C2', 'INSTITUCION', 'CENTRO GUAYAQUIL');
insert into tarmcentrocontrol (pk, nombreinstitucion, nombreinstitucioncodigo, personcode) values ('CC1', 'C1', 'INSTITUCION', 20), ('CC2', 'C2', 'INSTITUCION', null);
insert into tarmcentrocontroljur (pk, provincecode, ccentrocontrol) values ('J1', '17', 'CC1'), ('J2', '09', 'CC2');
insert into tarmtramite (pk, tipoautorizacion, tipoautorizacioncodigo, categoria, categoriacodigo, usoactividad, usoactividadcodigo, tipotramite, tipotramitecodigo) values
  (1, '1', 'TIPOAUTORIZACION', '14', 'CATEGORIA', 'U1', 'USOACTIVIDAD', 'T1', 'TIPOTRAMITE'),
  (2, '2', 'TIPOAUTORIZACION', '3', 'CATEGORIA', 'U1', 'USOACTIVIDAD', 'T1', 'TIPOTRAMITE');
insert into tarmsolicitud (pk, ctramite, fverificarequisitos, ccentrocontrol, estado, estadocodigo, personcode, numerosolicitud) values
  ('S1', 1, now(), 'CC1', 'APB', 'ESTADOSOLICITUD', 10, 'SOL-1'), ('S2', 2, '2020-01-01', 'CC1', 'APB', 'ESTADOSOLICITUD', 10, 'SOL-2'),
  ('S3', 2, now(), 'CC2', 'APB', 'ESTADOSOLICITUD', 99, 'SOL-3'), ('S4', 1, now(), 'CC1', 'APB', 'ESTADOSOLICITUD', 10, 'SOL-4'),
  ('S5', 1, now(), 'CC2', 'APB', 'ESTADOSOLICITUD', 99, 'SOL-5'), ('S6', 1, now(), 'CC1', 'APB', 'ESTADOSOLICITUD', 10, 'SOL-6');
insert into tarmsolicitudtramite (csolicitud, ctramite, numerotramite, estadotramite, estadotramitecodigo, valorapagar, numerocomprobante, inicioflujo) values
  ('S1', 1, 'T-001', 'REG', 'ESTADOSOLICITUD', 100, null, null), ('S2', 2, 'T-002', 'REG', 'ESTADOSOLICITUD', 50, null, null),
  ('S3', 2, 'T-003', 'REG', 'ESTADOSOLICITUD', 80, null, null), ('S4', 1, 'T-004', 'FIN', 'ESTADOSOLICITUD', 30, 'C-4', 'S'),
  ('S5', 1, 'T-005', 'APB', 'ESTADOSOLICITUD', 40, 'C-5', 'S'), ('S6', 1, 'T-006', 'FIN', 'ESTADOSOLICITUD', 60, 'C-6', 'S');
insert into tarmdocumentohabilitante (pk, estado, fechaexpiracion, pathsuspencion, centrocontrol, ctramite, personcode, csolicitud) values
  ('D4', 'APR', current_date + 3, null, 'CC1', 1, 10, 'S4'), ('D5', 'APR', current_date + 2, null, 'CC2', 1, 99, 'S5'),
  ('D6', 'APR', current_date + 30, null, 'CC1', 1, 10, 'S6');
insert into tarmsolicitudarmas (csolicitud, carma) values ('S4', 'A4'), ('S5', 'A5'), ('S6', 'A6');
insert into tarmarmas (pk, lote) values ('A4', null), ('A5', null), ('A6', 'L1');
insert into tgenenotaccountingday (pk) values ('2026-12-08');
