-- Settings that the screens read by name (company 1), loaded at start when missing
insert into tgeneparameters (code, companycode, numbervalue, textvalue) values ('DIASDEPOSITO', 1, 5, '5') on conflict do nothing;
insert into tgeneparameters (code, companycode, numbervalue, textvalue) values ('INTERESTARJETA', 1, 0.05, '5') on conflict do nothing;
