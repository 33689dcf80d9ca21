/*
 * Turns date and time strings into Timestamps: getFactory picks a parser by exact, case-sensitive
 * type name, creates it on first request and caches it in a map owned by this selector. Each
 * parser is an inner class holding one DateCalendar that it sets and reuses on every call, then
 * copies into a new Timestamp. Inputs shorter than the required length give null, while characters
 * past that length are ignored. Because getInstance returns a new selector each time, the cache
 * lasts only as long as the selector the caller keeps.
 */
package com.solsalor.fw.dbutil.datatype;

import com.solsalor.fw.util.format.DateCalendar;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/* 일자형식
		Date  : yyyyMMdd
    Year  : yyyy
		Month : yyyyMM
		Time  : hhmm

      *기생성Calendar객체 필드 합산추가에 대한 해결 필요
*/
public class SqlDateFactorySelector{
  /**
   * Created lazily by findFactory; keys are the type names and values are the parsers.
   */
  Map factoryMap;

  private SqlDateFactorySelector(){}

  private ISqlDateFactory findFactory(String tp){
    if (factoryMap == null){
      factoryMap = new HashMap();
    }
    return (ISqlDateFactory)factoryMap.get(tp);
  }

  public static SqlDateFactorySelector getInstance(){
    return new SqlDateFactorySelector();
  }

  /**
   * Relies on findFactory having run first, which getFactory ensures, since the map is only
   * created there.
   */
  private ISqlDateFactory storeFactory(String tp, ISqlDateFactory fac){
    factoryMap.put(tp, fac);
    return fac;
  }

  public ISqlDateFactory getFactory(String tp){
    if (tp == null){return null;}

    ISqlDateFactory tFac = findFactory(tp);

    if(tFac != null){
      return tFac;
    }

    // Type names must match exactly, so "date" finds no parser and returns null, and that miss is
    // not cached.
    if(ISqlDateFactory.DATE.equals(tp)){
      tFac = new DateFactory();
     return  storeFactory(tp, tFac);
    }
    if(ISqlDateFactory.TIME.equals(tp)){
      tFac = new TimeFactory();
      return storeFactory(tp, tFac);
    }
    if(ISqlDateFactory.TIMESEC.equals(tp)){
      tFac = new TimeSecFactory();
      return storeFactory(tp, tFac);
    }
    if(ISqlDateFactory.YEARMONTH.equals(tp)){
      tFac = new YearMonthFactory();
      return storeFactory(tp, tFac);
    }
    if(ISqlDateFactory.YEAR.equals(tp)){
      tFac = new YearFactory();
      return storeFactory(tp, tFac);
    }
    if(ISqlDateFactory.DATETIME.equals(tp)){
      tFac = new DateTimeFactory();
      return storeFactory(tp, tFac);
    }
    return null;
  }

  class DateFactory implements ISqlDateFactory{
    private DateCalendar cal = new DateCalendar();

     public Timestamp toDate(String date){
      // Non-digit characters in the first eight positions make Integer.parseInt throw
      // NumberFormatException.
      if(date != null && date.length() >= 8){
        // The first four digits are passed minus 1900 and the next two minus one, so "12" for the
        // month becomes 11.
        int year = Integer.parseInt(date.substring(0,4)) - 1900;
        int month = Integer.parseInt(date.substring(4,6)) -1;
        int day = Integer.parseInt(date.substring(6,8));

         cal.set(year, month, day);

        return new Timestamp(cal.getTimeInMillis());
      }
      return null;
    }
  }
  class TimeFactory implements ISqlDateFactory{
    private DateCalendar cal = new DateCalendar();

     public Timestamp toDate(String date){
      if(date != null && date.length() >= 4){
        // "0930" yields hour 9 and minute 30; only those two fields are set on the calendar this
        // factory keeps across calls.
        int hour = Integer.parseInt(date.substring(0,2));
        int min = Integer.parseInt(date.substring(2,4));

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);

        return new Timestamp(cal.getTimeInMillis());
      }
      return null;
    }
  }
  class TimeSecFactory implements ISqlDateFactory{
    private DateCalendar cal = new DateCalendar();

     public Timestamp toDate(String date){
      if(date != null && date.length() >= 6){
        // "235959" yields hour 23, minute 59 and second 59.
        int hour = Integer.parseInt(date.substring(0,2));
        int min = Integer.parseInt(date.substring(2,4));
        int sec = Integer.parseInt(date.substring(4,6));

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);

        return new Timestamp(cal.getTimeInMillis());
      }
      return null;
    }
  }
  class YearMonthFactory implements ISqlDateFactory{
    private DateCalendar cal = new DateCalendar();

     public Timestamp toDate(String date){
      if(date != null && date.length() >= 6){
        int year = Integer.parseInt(date.substring(0,4));
        int month = Integer.parseInt(date.substring(4,6));

        cal.set(Calendar.YEAR, year);
        // Calendar months count from zero, so "03" becomes 2; the day is fixed to 1.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);

        return new Timestamp(cal.getTimeInMillis());
      }
      return null;
    }
  }
  class YearFactory implements ISqlDateFactory{
    private DateCalendar cal = new DateCalendar();

     public Timestamp toDate(String date){
      if(date != null && date.length() >= 4){
        int year = Integer.parseInt(date.substring(0,4));

        cal.set(Calendar.YEAR, year);
        // The month and day are reset to January 1 so only the year comes from the input.
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);

        return new Timestamp(cal.getTimeInMillis());
      }
      return null;
    }
  }
  class DateTimeFactory implements ISqlDateFactory{
    private DateCalendar cal = new DateCalendar();

     public Timestamp toDate(String date){
      if(date != null && date.length() >= 14){
        // The first fourteen characters split as four year digits, then two each for month, day,
        // hour, minute and second; year and month are offset as in DateFactory.
        int year = Integer.parseInt(date.substring(0,4)) - 1900;
        int month = Integer.parseInt(date.substring(4,6)) -1;
        int day = Integer.parseInt(date.substring(6,8));
        int hour = Integer.parseInt(date.substring(8,10));
        int min = Integer.parseInt(date.substring(10,12));
        int sec = Integer.parseInt(date.substring(12,14));

        cal.set(year, month, day, hour, min, sec);

        return new Timestamp(cal.getTimeInMillis());
      }
      return null;
    }
  }
}
