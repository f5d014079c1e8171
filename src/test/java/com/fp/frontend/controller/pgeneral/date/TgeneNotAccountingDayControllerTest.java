/*
 * Checks that diasLaborablesPreviosAUnaFecha steps back the given number of working days, skipping
 * weekends and the non-working days stored in the test data, and keeps the time of day of the
 * start date.
 */
package com.fp.frontend.controller.pgeneral.date;

import static org.junit.Assert.assertEquals;

import com.fp.TestFaces;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class TgeneNotAccountingDayControllerTest {

    @Test
    public void workingDaysSkipWeekendsAndStoredNonWorkingDays() throws Exception {
        TestFaces.start("jperez", 10, "1");
        // The pattern includes hours and minutes, so the assertions also check that the time of
        // day is kept.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Friday 11 back 3 working days: Thursday 10, Wednesday 9, Monday 7 (Tuesday 8 is stored).
        assertEquals("2026-12-07 15:30", format.format(TgeneNotAccountingDayController.diasLaborablesPreviosAUnaFecha(format.parse("2026-12-11 15:30"), 3)));
        // Monday 14 back 1 working day: Friday 11.
        assertEquals("2026-12-11 08:00", format.format(TgeneNotAccountingDayController.diasLaborablesPreviosAUnaFecha(format.parse("2026-12-14 08:00"), 1)));
    }
}
