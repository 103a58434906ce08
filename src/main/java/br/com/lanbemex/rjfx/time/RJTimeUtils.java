package br.com.lanbemex.rjfx.time;

import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Singleton;

/**
 * Conversions between the java.time types and Calendar/Date, in the default time zone. Null gives
 * null, except in toCalendar: its callers check an empty date themselves or catch the failure.
 */
@Singleton
@RJTimeUtilsQualifier
public class RJTimeUtils {

	public Date toDate(LocalDate date) {
		// Start of the day in the default zone; where a zone change skips midnight, atStartOfDay
		// takes the first valid time of that day.
		return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public Calendar toCalendar(LocalDate date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(toDate(date));
		return calendar;
	}

	public LocalDate toLocalDate(Calendar calendar) {
		return calendar == null ? null : toLocalDate(calendar.getTime());
	}

	public LocalDate toLocalDate(Date date) {
		// Read back in the same default zone, so toLocalDate(toDate(d)) gives d again.
		return date == null ? null : Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	public LocalTime toLocalTime(Calendar calendar) {
		return calendar == null ? null
				: LocalTime.of(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}
}
