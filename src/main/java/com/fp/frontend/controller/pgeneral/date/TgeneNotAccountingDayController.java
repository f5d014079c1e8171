/*
 * Works out working-day offsets. It loads every stored non-working day into a set of local dates,
 * then steps back from fecha one day at a time. It counts only weekdays not in the set until dias
 * have been counted, and returns that day at fecha's time of day.
 */
package com.fp.frontend.controller.pgeneral.date;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.date.TgeneNotAccountingDay;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Controller for TgeneNotAccountingDay records (non-working days). */
public class TgeneNotAccountingDayController extends AbstractController<TgeneNotAccountingDay> {

    private static final long serialVersionUID = 1L;

    protected TgeneNotAccountingDayController() throws Exception {
        super(TgeneNotAccountingDay.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "NOTACCOUNTINGDAY";
    }

    @Override
    protected void querydatabase() {
        try {
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * The date that many working days before fecha (same time of day): Saturdays, Sundays and the
     * stored non-working days are skipped.
     */
    public static Date diasLaborablesPreviosAUnaFecha(Date fecha, int dias) {
        try {
            TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
            cc.init();
            // A page size of 100000 loads all stored non-working days in one page.
            cc.recperpage = 100000;
            cc.querydatabase();
            Set<LocalDate> noLaborables = new HashSet<>();
            // If the query returns a non-zero code, the list is empty and only weekends are
            // skipped.
            for (TgeneNotAccountingDay dia : cc.lrecord) {
                // java.sql.Date.toLocalDate uses the default time zone, the same zone used below
                // for fecha, so both sides compare as the same calendar days.
                noLaborables.add(new java.sql.Date(dia.getPk().getTime()).toLocalDate());
            }
            ZoneId zona = ZoneId.systemDefault();
            LocalDate dia = fecha.toInstant().atZone(zona).toLocalDate();
            int laborables = 0;
            // fecha itself never counts. With dias at zero or below, the loop does not run and
            // fecha's day is returned. For example, a Monday with dias 1 and no stored days skips
            // Sunday and Saturday and stops on Friday.
            while (laborables < dias) {
                dia = dia.minusDays(1);
                if (dia.getDayOfWeek() != DayOfWeek.SATURDAY && dia.getDayOfWeek() != DayOfWeek.SUNDAY && !noLaborables.contains(dia)) {
                    laborables++;
                }
            }
            // with replaces only the date part, keeping fecha's time and zone. A null fecha
            // throws, which the catch turns into a null result.
            return Date.from(fecha.toInstant().atZone(zona).with(dia).toInstant());
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
