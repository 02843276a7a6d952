/*
 * Turns the long from cu.longAt(pl), read as epoch milliseconds, into the LocalDate it falls on in
 * the configured zone.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.dorsavo.Cu;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public class DayValueMapper implements TypedValueMapper {
    private final ZoneId zoneId;

    public DayValueMapper(ZoneId zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public LocalDate getGroupValue(Cu cu, int pl) {
        Instant instant = Instant.ofEpochMilli(cu.longAt(pl));
        // The zone sets the day boundary, so one instant can map to different dates in different
        // zones.
        ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(instant, zoneId);
        return zonedDateTime.toLocalDate();
    }
}
