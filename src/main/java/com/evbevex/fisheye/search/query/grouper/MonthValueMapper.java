/*
 * Works like the day mapper but coarser: the long from cu.longAt(pl) is read as epoch
 * milliseconds, placed in the configured zone and reduced to its YearMonth, so every instant in
 * one local calendar month gives the same group.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.dorsavo.Cu;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public class MonthValueMapper implements TypedValueMapper {
    private final ZoneId zoneId;

    public MonthValueMapper(ZoneId zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public YearMonth getGroupValue(Cu cu, int pl) {
        Instant instant = Instant.ofEpochMilli(cu.longAt(pl));
        ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(instant, zoneId);
        return YearMonth.from(zonedDateTime);
    }
}
