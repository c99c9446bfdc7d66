/*
 * Static helpers that build, parse, reformat and shift date-time values held as strings, as epoch
 * milliseconds or as yyyyMMddHHmmss-style numbers. Each method creates its own SimpleDateFormat or
 * Calendar, so calls share no state beyond the JVM default time zone and locale. Several methods
 * slice fixed character positions, so callers must pass text already in the layout each one
 * expects. That means a "yyyy-MM-dd HH:mm:ss" database timestamp for the getDataBase methods and a
 * plain digit run for splitYmdhmsMap, charToLong and cal. On failure some methods return -1, 0 or
 * null, while others let the parse exception reach the caller.
 */
package lorrevex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * FMT_YEAR, FMT_MON and FMT_DAY are also the keys under which splitYmdhmsMap stores the date
     * parts.
     */
    public static final String FMT_YEAR     = "yyyy";
    public static final String FMT_MON      = "MM";
    public static final String FMT_DAY      = "dd";
    
    public static final String FMT_TIME     = "HH:mm:ss";
    public static final String FMT_TIME2    = "HHmmss";

    public static final String FMT_HM       = "HH:mm";
    public static final String FMT_HM2      = "HHmm";

    /**
     * These three are both map keys in splitYmdhmsMap and selectors in getDataBaseDateTimeFormat
     * that pull out one two-digit time field.
     */
    public static final String FMT_HOUR     = "HH";
    public static final String FMT_MINUTE   = "mm";
    public static final String FMT_SECOND   = "ss";

    public static final String yyyyMMdd                 = "yyyyMMdd";
    public static final String yyyyMMddHHmm             = "yyyyMMddHHmm";         /** yyyyMMddHHmm **/
    public static final String yyyyMMddHHmmss           = "yyyyMMddHHmmss";       /** yyyyMMddHHmmss **/
    public static final String yyyyMM                   = "yyyyMM";               /** yyyyMM **/

    public static final String yyyy_MM_dd              = "yyyy-MM-dd";           /** yyyy-MM-dd **/
    public static final String yyyy_MM_dd2             = "yyyy.MM.dd";           /** yyyy.MM.dd **/
    public static final String yyyy_MM                 = "yyyy-MM";           /** yyyy-MM **/
    public static final String yyyy_MM2                = "yyyy.MM";


    public static final String yyyy_MM_dd_HHmmss        = "yyyy-MM-dd HH:mm:ss";  /** yyyy-MM-dd HH:mm:ss **/
    public static final String yyyy_MM_dd_HHmm          = "yyyy-MM-dd HH:mm";     /** yyyy-MM-dd HH:mm **/
    public static final String yyyy_MM_dd_HHmm2         = "yyyy.MM.dd HH:mm";     /** yyyy.MM.dd HH:mm **/
    public static final String yyyy_MM_dd_HHmmss2       = "yyyy.MM.dd HH:mm:ss";  /** yyyy.MM.dd HH:mm:ss **/

    /**
     * These values equal the Calendar constants YEAR, MONTH and DAY_OF_YEAR, so they can be passed
     * as the field argument of addDate; FIELD_DAY therefore rolls the day of the year, not the day
     * of the month.
     */
    public static final int FIELD_YEAR      = 1;
    public static final int FIELD_MON       = 2;
    public static final int FIELD_DAY       = 6;

    /**
     * <li>설명 : 현재시간 long type으로 반환
     *
     * @return
     */
    public static long getCurrentTime() {
        // Epoch milliseconds of the current moment; the default time zone does not change this
        // value.
        return Calendar.getInstance().getTime().getTime();
    }

    /**
     * <li>설명 : 로컬 클라이언트 시스템 타임을 취득해서 Long Type의 밀리세컨드 형태로 반환
     *
     * @return getCurrent Time In Long Type(Locale Client System Time)
     */
    public static long getCurrentTimeInMillis() {

        // Gives the same instant as getCurrentTime, because a time zone only changes how Calendar
        // fields are read, not the millisecond count.
        Calendar instance                       = Calendar.getInstance(TimeZone.getDefault());
        return instance.getTimeInMillis();
    }

    /**
     * 시스템시간 dateFormat형식으로 반환
     *
     * @param datePattern - [Date format : yyyy/MM/dd] or [Date-Time format : yyyy/MM/dd HH:mm:ss]
     * @return <span style='color:#0064FF'>String getDateFormat</span> - yyyy/MM/dd or yyyy/MM/dd HH:mm:ss
     */
    public static String getDateFormat(String datePattern) {
        SimpleDateFormat lm_oFormat             = new   SimpleDateFormat(datePattern);

        // The long is autoboxed to a Long, which DateFormat.format(Object) accepts as epoch
        // milliseconds; the output uses the default time zone and locale.
        return lm_oFormat.format(getCurrentTime());
    }

    /**
     * 지정시간 dateFormat형식으로 반환
     *
     * @param timestamp				- 밀리세컨드
     * @param datePattern - [Date format : yyyy/MM/dd] or [Date-Time format : yyyy/MM/dd HH:mm:ss]
     * @return <span style='color:#0064FF'>String getDateFormat</span> - yyyy/MM/dd or yyyy/MM/dd HH:mm:ss
     */
    public static String getDateFormat(long timestamp, String datePattern) {
		SimpleDateFormat lm_oFormat				= new   SimpleDateFormat(datePattern);

		return lm_oFormat.format(new Date(timestamp));
	}

    /**
     * 문자열 Date를 Long 타입으로 변경
     * @param pm_sDate String
     */
    public static long stringToLong(String pm_sDate) {

		// java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
		// IllegalArgumentException for anything else; the result is local midnight of that day in
		// the default zone.
		return java.sql.Date.valueOf(pm_sDate).getTime();
	}
    
    /**
     * 문자열 YYYYMMDDHHMISS 를 Long 타입으로 변경
     * @param pm_sDate String (yyyyMMddHHmmss)
     */
    public static long charToLong(String pm_sDate) {

    	// The input needs at least 14 characters laid out as yyyyMMddHHmmss; shorter text throws
    	// StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
    	String lm_sYear	 = pm_sDate.substring( 0, 4);
		String lm_sMonth = pm_sDate.substring( 4, 6);
		String lm_sDay	 = pm_sDate.substring( 6, 8);

		String lm_sHour	 = pm_sDate.substring( 8,10);
		String lm_sMinute= pm_sDate.substring(10,12);
		String lm_sSec	 = pm_sDate.substring(12,14);
		
		Calendar lm_oCalendar					= Calendar.getInstance();
		
		lm_oCalendar.set(Calendar.YEAR, 	 Integer.parseInt(lm_sYear));
		// Calendar months are zero-based, so "12" is stored as 11.
		lm_oCalendar.set(Calendar.MONTH, 	 Integer.parseInt(lm_sMonth) -1);
		lm_oCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lm_sDay));
		      
		lm_oCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(lm_sHour));
		lm_oCalendar.set(Calendar.MINUTE, 	 Integer.parseInt(lm_sMinute));
        lm_oCalendar.set(Calendar.SECOND, 	 Integer.parseInt(lm_sSec));
        
        // Fields not set above, such as milliseconds, keep their values from the moment
        // getInstance ran, and the lenient Calendar carries out-of-range values forward, so month
        // "13" becomes January of the next year.
        return lm_oCalendar.getTime().getTime();
    }

    /**
     * <li>설명 : 날짜포맷 변경
     *
     * @param datetime
     * @param datePattern
     * @return
     */
    public static String getDataBaseDateTimeFormat(String datetime, String datePattern) {
        // Input shorter than 19 characters, or a pattern not listed below, returns the input
        // unchanged.
        String rtnStr                           = datetime;

        // Positions assume the "yyyy-MM-dd HH:mm:ss" layout; anything after the 19th character,
        // such as a trailing ".0" from a database timestamp, is dropped.
        if ( datetime != null && !datetime.isEmpty() && datetime.length() >= 19 ) {

            if ( datePattern != null && !datePattern.isEmpty() ) {
                if ( yyyy_MM_dd_HHmmss.equals(datePattern) ) {
                    rtnStr                      = datetime.substring(0, 19);
                } else if ( yyyy_MM_dd_HHmm.equals(datePattern) ) {
                    rtnStr                      = datetime.substring(0, 16);
                } else if ( yyyy_MM_dd.equals(datePattern) ) {
                    rtnStr                      = datetime.substring(0, 10);
                } else if ( yyyyMMdd.equals(datePattern) ) {
                    // Only dashes are removed from the first ten characters.
                    rtnStr                      = datetime.substring(0, 10).replace("-", "");
                } else if ( FMT_HOUR.equals(datePattern) ) {
                    rtnStr                      = datetime.substring(11, 13);
                } else if ( FMT_MINUTE.equals(datePattern) ) {
                    rtnStr                      = datetime.substring(14, 16);
                } else if ( FMT_SECOND.equals(datePattern) ) {
                    rtnStr                      = datetime.substring(17, 19);
                } else if ( yyyyMMddHHmmss.equals(datePattern) ) {
                    // Example: "2023-12-30 14:05:09.0" becomes "20231230" + "14" + "05" + "09" =
                    // "20231230140509".
                    rtnStr                      = datetime.substring(0, 10).replace("-", "") + datetime.substring(11, 13) + datetime.substring(14, 16) + datetime.substring(17, 19);
                }
            }
        }

        return rtnStr;
    }
    
    /**
     * <li>설명 : 년월일시분초 반환
     *
     * @param datetime
     * @return
     */
    public static long getDataBaseYMDT(String datetime) {
        // -1 is returned for null or for input too short to hold a full timestamp.
        long value                               = -1L;

        if ( datetime != null && !datetime.isEmpty() && datetime.length() >= 19 ) {

            String s                            = getDataBaseDateTimeFormat(datetime, yyyyMMddHHmmss);

            if ( s != null && !s.isEmpty() ) {
                // The result is the digits read as a number, not epoch milliseconds: "2023-12-30
                // 14:05:09" gives 20231230140509. Non-digits in the date or time parts make
                // parseLong throw NumberFormatException.
                value                           = Long.parseLong(s);
            }
        }

        return value;
    }
    
    /**
     * <li>설명 : yyyyMMdd 형태의 날짜와 시분초를 yyyyMMddHHmmss 형태의 long으로 반환
     *
     * @param ymd
     * @param hour
     * @param minute
     * @param second
     * @return
     */
    public static long getYMDT(String ymd, int hour, int minute, int second) {
        long value                              = -1L;

        // Hour, minute and second must each lie between 0 and 59, and ymd may be at most 8
        // characters; otherwise -1 is returned.
        if ( ymd != null && !ymd.isEmpty() && ymd.length() <= 8 && -1 < hour && hour < 60 && -1 < minute && minute < 60 && -1 < second && second < 60 ) {

            String s                            = "";
            s                                   += ymd;
            // Values below 10 get a leading zero, so each time part is exactly two characters.
            s                                   += hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
            s                                   += minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
            s                                   += second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);

            // With three two-character parts, the total is 14 only when ymd has exactly 8
            // characters. For example, ("20231230", 9, 5, 0) gives 20231230090500, while a shorter
            // ymd yields -1.
            if ( s != null && !s.isEmpty() && s.length() == 14 ) {
                value                           = Long.parseLong(s);
            }
        }

        return value;
    }
    
    /**
     * <li>설명 : 년월일시분초 getDataBaseDateTimeFormat()함수 Parameter Type에 맞게 자르는 Method
     *
     * @param ymdhms
     * @return
     */
    public static DataMap splitYmdhmsMap(String ymdhms) {
        DataMap ymdhmsMap                       = null;

        if ( ymdhms != null && !ymdhms.isEmpty() && ymdhms.length() >= 14 ) {

            int datetimeLen                     = ymdhms.length();

            // Although 14 characters pass the outer check, the map is built only for strings
            // longer than 14, so a bare "yyyyMMddHHmmss" returns null; characters after the 14th
            // are ignored.
            if ( datetimeLen > 14 ) {
                ymdhmsMap                       = new DataMap();
                ymdhmsMap.put(FMT_YEAR, ymdhms.substring(0, 4));
                ymdhmsMap.put(FMT_MON, ymdhms.substring(4, 6));
                ymdhmsMap.put(FMT_DAY, ymdhms.substring(6, 8));

                ymdhmsMap.put(FMT_HOUR, ymdhms.substring(8, 10));
                ymdhmsMap.put(FMT_MINUTE, ymdhms.substring(10, 12));
                ymdhmsMap.put(FMT_SECOND, ymdhms.substring(12, 14));
                // An extra entry under the key "yyyyMMdd" joins the three date parts, for example
                // "20231230".
                ymdhmsMap.put(yyyyMMdd, ymdhmsMap.getString(FMT_YEAR) + ymdhmsMap.getString(FMT_MON) + ymdhmsMap.getString(FMT_DAY));
            }
        }

        return ymdhmsMap;
    }
    
    /**
     * <li>설명 : 날짜포맷 변경
     *
     * @param ymdhms
     * @param datePattern
     * @return
     */
    public static String getDateFormatByYmdhms(String ymdhms, String datePattern) {
        String rtnStr                           = null;
        DataMap ymdhmsMap                       = splitYmdhmsMap(ymdhms);

        // Returns null when splitYmdhmsMap gave no map or when the pattern is not one of the three
        // handled below.
        if ( ymdhmsMap != null && ymdhmsMap.size() > 0 && ymdhms.length() > 14 ) {

            if ( yyyy_MM_dd_HHmmss.equals(datePattern) ) {
                // Example: "20231230140509000" becomes "2023-12-30 14:05:09".
                rtnStr                          = ymdhmsMap.getString(FMT_YEAR) + "-" + ymdhmsMap.getString(FMT_MON) + "-" + ymdhmsMap.getString(FMT_DAY) + " " + ymdhmsMap.getString(FMT_HOUR) + ":" + ymdhmsMap.getString(FMT_MINUTE) + ":" + ymdhmsMap.getString(FMT_SECOND);
            } else if ( yyyy_MM_dd_HHmm.equals(datePattern) ) {
                rtnStr                          = ymdhmsMap.getString(FMT_YEAR) + "-" + ymdhmsMap.getString(FMT_MON) + "-" + ymdhmsMap.getString(FMT_DAY) + " " + ymdhmsMap.getString(FMT_HOUR) + ":" + ymdhmsMap.getString(FMT_MINUTE);
            } else if ( yyyy_MM_dd.equals(datePattern) ) {
                rtnStr                          = ymdhmsMap.getString(FMT_YEAR) + "-" + ymdhmsMap.getString(FMT_MON) + "-" + ymdhmsMap.getString(FMT_DAY);
            }
        }

        return rtnStr;
    }
    
    /**
     * <li>설명 : 두날짜사이의 밀리세컨 차이값
     *
     * @param begin                     - 시작일
     * @param end                       - 종료일
     * @param datePattern               - Format Type
     * @return                          - 시작일, 종료일 사이의 시간 차이 값(long type)
     */
    public static long getDifferenceMillis(String begin, String end, String datePattern) {

        long diff                               = 0;

        try {
            SimpleDateFormat formatter          = new SimpleDateFormat(datePattern);
            Date beginDate                      = formatter.parse(begin);
            Date endDate                        = formatter.parse(end);

            // Both strings are parsed in the default zone; the result is negative when end
            // precedes begin.
            diff                                = endDate.getTime() - beginDate.getTime();

        } catch (Exception e) {
            // On any parse failure the trace is printed and 0 is returned, the same result as two
            // equal dates.
            e.printStackTrace();
        }

        return diff;
    }
    
    /**
     * <li>설명 : 두날짜 사이의 일수 차이 반환
     *
     * @param begin                     - 시작일
     * @param end                       - 종료일
     * @param datePattern               - 날짜 Format Type
     * @return                          - 시작일, 종료일 일수 차이
     */
    public static long getDifferenceDay(String begin, String end, String datePattern) {

        long diffDays                           = 0;

        try {
            long diff                           = getDifferenceMillis(begin, end, datePattern);
            // Integer division truncates toward zero: 36 hours gives 1 and -36 hours gives -1. A
            // span crossing a daylight-saving change can fall an hour short of a whole day and
            // count one day fewer.
            diffDays                            = diff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return diffDays;
    }
    
    /**
     * <li>설명 : 해당 월의 마지막 일자 반환
     *
     * @param year
     * @param month
     * @return
     */
    public static int getLastDay(int year, int month) {
        Calendar calendar                       = Calendar.getInstance();
        // The day is set to 1 so that the current day of month cannot overflow a shorter target
        // month; month is 1-based here, so (2024, 2) gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 지정한 날짜의 지정한 일자 후 날짜 반환
     *
     * @param str         	- 지정날짜
     * @param days        	- 더할 일자(마이너스면 이전일)
     * @param datePattern  	- 날짜 패턴변경
     * @return             	- days수 이후 날자
     * @throws ParseException
     */
    public static String addDays(String str, int days, String datePattern) throws ParseException{
        SimpleDateFormat fmt                    = new SimpleDateFormat(datePattern);
        Date date                               = fmt.parse(str);
        // The cast to long happens before the multiplication, so day counts beyond about 24 do not
        // overflow int. Each day is a fixed 86,400,000 ms, so across a daylight-saving change the
        // wall-clock time can shift by an hour.
        date.setTime(date.getTime() + (long)days * 1000 * 60 * 60 * 24);
        return fmt.format(date);                //time 더하기
        // 밀리초(1/1000초)   초 분  시 일
    }
    
    /**
     * 지정한 날짜의 지정한 일자 후 날짜 반환
     *
     * @param date          - 지정 날짜
     * @param days        	- 더할 일자(마이너스면 이전일)
     * @param datePattern  	- 날짜 패턴변경
     * @return              - days수 이후 날자
     * @throws ParseException
     */
    public static String addDays(Date date, int days, String datePattern) throws ParseException{

        SimpleDateFormat fmt                    = new SimpleDateFormat(datePattern);
        // This modifies the caller's Date object in place as well as returning its formatted text.
        date.setTime(date.getTime() + (long)days * 1000 * 60 * 60 * 24);
        return fmt.format(date);                //time 더하기
        // 밀리초(1/1000초)   초 분  시 일
    }
    
    /**
     * 지정한 날짜의 지정한 시간 후 날짜 반환
     *
     * @param str          - 지정 날짜
     * @param hours        - 더할 시간(마이너스면 이전시간)
     * @return              - hours수 이후 날자
     * @throws ParseException
     */
    public static String addHours(String str, double hours, String format) throws ParseException{
        SimpleDateFormat fmt                    = new SimpleDateFormat(format);
        Date date                               = fmt.parse(str);
        // Fractional hours are allowed: 1.5 hours adds 5,400,000 ms, and any fraction of a
        // millisecond is dropped by the cast.
        date.setTime(date.getTime() + (long)(1000 * hours * 60 * 60));
        return fmt.format(date); 
    }
    
    public static String addMinutes(String str, long minutes, String format) throws ParseException{
        SimpleDateFormat fmt                    = new SimpleDateFormat(format);
        Date date                               = fmt.parse(str);
        // minutes is a long, so the whole product is computed in long arithmetic.
        date.setTime(date.getTime() + (long)(1000 * minutes*60));
        return fmt.format(date);
    }

    // 지정된 날짜로 부터, 지정된 Delay를 더하여 날짜 계산
    public static String addDay(String dateStr, int val) throws Exception {
        // Keeps only the digits, so "2023-12-30" becomes "20231230".
        String s                                = trimDateStr(dateStr);
        // Rolling the day of the year wraps within the same year, so "20231230" + 5 gives
        // "20230104".
        String yymmdd                           = addDate(s, val, FIELD_DAY, "yyyyMMdd", "yyyyMMdd");

        int mm                                  = Integer.parseInt(s.substring(4, 6));
        int _mm                                 = Integer.parseInt(yymmdd.substring(4, 6));
        int _yy                                 = Integer.parseInt(yymmdd.substring(0, 4));

        // A month jump from October–December to January–April, or the reverse for negative values,
        // shows the roll wrapped past a year end, so the year is moved by one in that direction.
        if ( mm > 9 && _mm < 5 ) {
            _yy++;
        } else if ( mm < 5 && _mm > 9 ) {
            _yy--;
        }

        String s1                               = _yy + yymmdd.substring(4);
        
        // Rolls the original month and day again inside the corrected year: "20241230" + 5 wraps
        // to "20240104", the expected result for 2023-12-30 plus five days. Day-of-year lengths
        // here come from the corrected year.
        return addDate(_yy + s.substring(4), val, FIELD_DAY, "yyyyMMdd", "yyyyMMdd");
    }
    
    /**
     * Returns the ASCII digit characters of src in their original order; text with no digits gives
     * "" and a null src throws NullPointerException.
     */
    public static String trimDateStr(String src) throws Exception {
        char[] chars = new char[src.length()];
        src.getChars(0, src.length(), chars, 0);
        char[] digits = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        StringBuffer buf = new StringBuffer();
        for ( int i=0; i < chars.length; i++ ) {
            char c = chars[i];
            boolean ok = false;
            for ( int j=0; j < digits.length; j++ ) {
                if ( c == digits[j] ) {
                    ok = true;
                    break;
                }
            }
            if ( ok ) {
                buf.append(c);
            }
        }
        return buf.toString();
    }
    
    public static String addDate(String dateStr, int val, int field,
            String thisFormat, String toFormat) throws Exception {
        SimpleDateFormat formatter          = new SimpleDateFormat(thisFormat);
        // A string not matching thisFormat throws ParseException to the caller.
        Date date                           = formatter.parse(dateStr);

        Calendar calendar                   = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.roll changes only the given field and wraps within that field's range without
        // carrying into larger fields, unlike Calendar.add.
        calendar.roll(field, val);
        date                                = calendar.getTime();

        SimpleDateFormat formatter1         = new SimpleDateFormat(toFormat);

        return formatter1.format(date);
    }
    
    public static String getDateStr(String toFormat) {
        SimpleDateFormat formatter          = new SimpleDateFormat(toFormat);
        return formatter.format(getTime());
    }
    
    public static Date getTime() {
        return getCalendar().getTime();
    }
    
    public static Calendar getCalendar() {
        Calendar calendar                   = Calendar.getInstance();
        // This is a fixed +09:00 offset with no daylight-saving rules. It affects values read
        // through Calendar.get, while getTime still returns the same instant.
        TimeZone tz                         = TimeZone.getTimeZone("GMT+09:00");
        calendar.setTimeZone(tz);
        return calendar;
    }
    
    // 지정된 날짜로 부터, 지정된 개월 수를 더하여 날짜 계산
    public static String cal(String dateStr, int val) throws Exception {
        String _date    = "";
        String _yearSize= ""; 
        String _daySize = ""; 
        // The input must start with at least 8 characters laid out as yyyyMMdd.
        String _year    = dateStr.substring(0, 4);
        String _month   = dateStr.substring(4, 6);
        String _day     = dateStr.substring(6, 8);

        Calendar cal    = Calendar.getInstance();
        cal.set(Integer.parseInt(_year), (Integer.parseInt(_month) - 1), Integer.parseInt(_day));

        // add carries into the year, so 20231115 + 3 gives 20240215, and 20230131 + 1 gives
        // 20230228.
        cal.add(Calendar.MONTH, val);

        _date           += cal.get(Calendar.YEAR);
        // _yearSize holds the 1-based month and _daySize the day of month; each is padded below to
        // two digits.
        _yearSize       += (cal.get(Calendar.MONTH) + 1);
        _daySize        += cal.get(Calendar.DAY_OF_MONTH);
        if ( _yearSize.length() == 1 ) {
            _date       += "0" + _yearSize;
        } else {
            _date       += _yearSize;
        }

        
        // Year, month and day all come from the calculation, so the day is clamped to the month's
        // last day.
        return _date + (_daySize.length() == 1 ? "0" + _daySize : _daySize);
    }

}
