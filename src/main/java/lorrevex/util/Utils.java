package lorrevex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Utils {
    /* formatNumber : 10진수 자리수 표시 */
    public static final String FMT_NUMBER = "#,###.#####";
    
    public static final String FMT_NUMBER_0     = "#,###";
    public static final String FMT_NUMBER_1     = "#,##0.0";
    public static final String FMT_NUMBER_2     = "#,##0.00";
    public static final String FMT_NUMBER_3     = "#,##0.000";
    public static final String FMT_NUMBER_4     = "#,##0.0000";
    public static final String FMT_NUMBER_5     = "#,##0.00000";
    
    /**
     * Returns true to deny. A null or empty bypass list, or a missing address, denies nothing.
     * Otherwise the address is denied unless some entry matches it.
     */
    public static boolean accessDeniedRemoteAddr(String remoteAddr, String[] byPassIpArr)
    {
        boolean sw = true;
        
        if (byPassIpArr == null || byPassIpArr.length <= 0 || remoteAddr == null || remoteAddr.isEmpty()) return false;
        
        for (int i=0; i<byPassIpArr.length; i++)
        {
            if (matchesRemoteAddr(remoteAddr, byPassIpArr[i]))
            {
                sw = false;
                break;
            }
        }

        return sw;
    }
    
    private static boolean matchesRemoteAddr(String remoteAddr, String allowed)
    {
        if (allowed == null || allowed.isEmpty()) return false;
        if (remoteAddr.equals(allowed)) return true;
        return (allowed.endsWith(".") || allowed.endsWith(":")) && remoteAddr.startsWith(allowed);
    }
    
    /**
     * Adds the parsed values. Distinct flags such as "1","4","16" give 21, while a repeated value
     * is counted each time it appears. A non-numeric element throws NumberFormatException, and
     * null or empty input gives 0.
     */
    public static int bitCalculation(String[] arr)
    {
        int grp_device = 0;
        
        if(arr == null || arr.length <= 0) return grp_device;
            
        for(int i=0; i<arr.length; i++)
        {
            grp_device += Integer.parseInt(arr[i]);
        }
        
        return grp_device;
    }

    public static boolean isBitValue(int bitValue, int value)
    {
        boolean sw = false;

        if((bitValue & value) > 0)
        {
            sw = true;
        }
        
        return sw;
    }

    /**
     * <pre>
     * 랜덤 문자열을 만든다.
     * tp가 1이면 첫글자는 알파벳만 사용한다.
     * </pre>
     * @param num 문자열개수
     * @param tp 생성 방식
     * @return
     */
    private static String makeRandomString(int num, int tp) {
        // Any exception is printed and the string built so far is returned, which may be shorter
        // than num.
        String str= "";
        try {
             List<String> alphabetUpperCases = Arrays.<String>asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J"
                                                            , "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T"
                                                            , "U", "V", "W", "X", "Y", "Z");

            // The three lists have the same size, so one random index mm serves whichever list is
            // picked. The digit list repeats i%10 across 26 entries.
            int arrsSize = alphabetUpperCases.size();
            List<String> alphabetLowerCases = new ArrayList<String>();
            List<String> numbers = new ArrayList<String>();
            for (int i=0; i < arrsSize; i++) {
                alphabetLowerCases.add(alphabetUpperCases.get(i).toLowerCase());
                numbers.add(String.valueOf(i%10));
            }

            Random random = new Random();
            
            int ran, mm;
            // With tp 1 the first character is always a letter, so the result has at least one
            // character even when num is 0 or negative.
            if (tp == 1) {
                // 첫글자는 알파벳만 추출
                ran = random.nextInt(2);
                mm = random.nextInt(arrsSize);
                if (ran == 1)
                    str += alphabetUpperCases.get(mm);
                else
                    str += alphabetLowerCases.get(mm);
                
                // Starts at 1 because the first character was already added, so the total length
                // stays num.
                for (int i = 1; i < num; i++) {
                    // 0 picks a digit, 1 an upper-case letter and 2 a lower-case letter.
                    ran = random.nextInt(3);
                    mm = random.nextInt(arrsSize);
                    if (ran == 1)
                        str += alphabetUpperCases.get(mm);
                    else if (ran == 2)
                        str += alphabetLowerCases.get(mm);
                    else
                        str += numbers.get(mm);
                }
            } else {
                for (int i = 0; i < num; i++) {
                    ran = random.nextInt(3);
                    mm = random.nextInt(arrsSize);
                    if (ran == 1)
                        str += alphabetUpperCases.get(mm);
                    else if (ran == 2)
                        str += alphabetLowerCases.get(mm);
                    else
                        str += numbers.get(mm);
                }
            }
            
        } catch (Exception e) {e.printStackTrace();}
        
        return str;
    }
    
    /**
     * <pre>
     * 알파벳과 숫자를 함께 조합할때 쓴다.
     * </pre>
     * @param num 문자열개수
     * @return
     */
    public static String makeRandomString(int num) { return Utils.makeRandomString(num,0); }
    
    /**
     * <pre>
     * 첫글자는 알파벳, 나머지는 알파벳과 숫자를 조합한다.
     * </pre>
     * @param num 문자열개수
     * @return
     */
    public static String makeRandomAlphabetString(int num) { return Utils.makeRandomString(num,1); }
    
    /**
     * 신규회원여부
     * @return boolean
     */
    public static boolean newRegCheck(String regDate , int val) throws Exception{
        
        boolean bool = false;
        
        // Both dates are compared as yyyyMMdd integers, which orders them the same way as calendar
        // dates.
        String today =   DateUtils.getDateStr("yyyyMMdd");
        // val is added to today, so a negative val looks back that many days. regDate must be all
        // digits in yyyyMMdd, or parseInt throws.
        int yesterday =  Integer.parseInt(DateUtils.addDay(today, val));
        
        if( Integer.parseInt(regDate) >=  yesterday){
            bool = true;
        }
        
        return bool; 
    }

    /**
    * 문자열형태를 format정의에 따라 포맷한다.
    * 
    * @param String val 포맷할 문자열
    * @param String toFormat '#'를 구분자로 정의된 포맷형식
    * @return String 변환된 포맷문자열
    */
    public static String formatStr(String val, String toFormat){
        // null gives null, "" gives "NA" and whitespace-only gives "". Only other values are
        // formatted.
        if ( val == null ) {
            return null;
        }
        else if ( val.equals("") ) {
            return new String("NA");
        }
        else if ( val.trim().length() == 0 ) {
            return "";
        }
        String val1 = val.trim();
        String s = toFormat.trim();
        StringBuffer buf = new StringBuffer();
        String c;
        int j = 0;
        // Each '#' takes the next character of val, and any other character is copied literally. j
        // counts the literals, so i-j is the position in val. For example, "1234567" with
        // "###-####" gives "123-4567". A val with fewer characters than there are '#' throws
        // StringIndexOutOfBoundsException.
        for ( int i = 0; i < s.length(); i++ ) {
            c = s.substring(i, i+1);
            if ( !c.equals("#"))
            {
                buf.append(c);
                j++;
            }
            else
            {
                c = val1.substring(i-j ,((i-j)+1));
                buf.append(c);
            }
        }
        return buf.toString();
    }
    
    /**
    * 문자열치환
    * 대소문자를 구분하며 해당 문자열을 치환한다.
    * 
    * @param str 치환할 문자열
    * @param ch 치환될 문자열
    * @param eh 변경할 문자열
    * @return String 변환된 문자열 
    */
    public static String replace(String str, String ch, String eh) {
        StringBuffer rStr;
        
        if(str == null) return null;
        if(ch == null) return null;
        if(eh == null) return null;
        
        int chLen = ch.length();
        int ehLen = eh.length();
        
        int m = 0;
        while(true) {
            // Matching is case-sensitive and does not go back over replaced text.
            int s = str.indexOf(ch, m);
            if(s == -1)
                break;
            rStr = new StringBuffer();
            String sTemp = str.substring(0, s);
            String eTemp = str.substring(s + chLen);
            str = rStr.append(sTemp).append(eh).append(eTemp).toString();
            // The search resumes after the inserted text, so an eh that contains ch is not
            // replaced again. For example, replace("a","a","aa") gives "aa".
            m = s + ehLen;
        }
        return str;
    }
    
    /**
    * string값이 null일때 cvf변수값으로 치환한다.
    * 
    * @param str 변환할 문자열
    * @param cvf 변경할 문자열
    * @return String 변환된 문자열
    */
    public static String isNull(Object str, String cvf)
    {
        String s = null;
        if(str == null)
            s = cvf;
        else
            s = str.toString().trim();
        return s;
    }

    /**
     * 
     * <pre>
     * 초기 선언 데이터를 받는다.
     * </pre>
     * 
     * @param str문자열
     * @param cvf diff값
     * @return String값
     */
    public static String isNull(String str, String cvf) {
        // Null, "" and the literal text "null" all give cvf. Anything else is trimmed, so "  "
        // gives "".
        String s = null;
        if (str == null) s = cvf;
        else if (str.equals("")) s = cvf;
        else if (str.equals("null")) s = cvf;
        else if (str.equals(null)) s = cvf;
        else s = str.toString().trim();
        return s;
    }
    
    /**
     * 
     * <pre>
     * 초기 선언 데이터를 받는다.
     * </pre>
     * 
     * @param str문자열
     * @param cvf diff값
     * @return int값
     */
    public static int isNull(String str, int cvf){
        // Null or unparsable text gives cvf. Surrounding spaces are not trimmed, so " 5" also
        // gives cvf.
        int i = cvf;
        try{
            i = Integer.parseInt(str);
        }catch(Exception e){}
        return i;
    }

    /**
     * 
     * <pre>
     * 초기 선언 데이터를 받는다.
     * </pre>
     * 
     * @param str문자열
     * @param cvf diff값
     * @return long값
     */
    public static long isNull(String str, long cvf){
        long l = cvf;
        try{
            l = Long.parseLong(str);
        }catch(Exception e){}
        return l;
    }

    /**
     * 
     * <pre>
     * 초기 선언 데이터를 받는다.
     * </pre>
     * 
     * @param str문자열
     * @param cvf diff값
     * @return int값
     */
    public static int isNull(Object str, int cvf)
    {
        // Null gives cvf, but text that does not parse gives 0, not cvf. Non-null input is trimmed
        // before parsing.
        String s = null;
        int rtn = 0;
        try{
            if(str == null)
                s = String.valueOf(cvf);
            else
                s = str.toString().trim();
            rtn = Integer.parseInt(s);
        }catch(Exception e){}
        return rtn;
    }
    
    /**
    * string값이 null일때 ""으로 치환한다.
    * cvf값이 추가되어 String의 범용성을 높인다.
    * 
    * @param str 변환할 문자열
    * @return String 변환된 문자열 
    */
    public static String isNull(String str){ 
        String s = isNull(str,"" ); 
        if (s == null || s == ""){}
        else s = s.trim();
        return s; 
    }
    
    /**
     * <pre>
     * 값이 있을경우 true 값이 ""인 경우 false...
     * </pre>
     * @param str 검증하고자하는 문자열
     * @return
     */
    public static boolean isNullBool(String str){ 
        // Whitespace-only input counts as empty, because isNull trims it.
        boolean sw = false; 
        if (!isNull(str,"" ).equals("")) sw = true;
        
        return sw; 
    }
    
    /**
    * Object 객체값이 null일때 ""으로 치환한다.
    * cvf값이 추가되어 String의 범용성을 높인다.
    * 
    * @param str 변환할 문자열
    * @return String 변환된 문자열 
    */
    public static String isNull(Object str){ return isNull(str,"" ); }
    
    /**
    * String값으로 String을 입력받아 int값을 리턴한다.
    * String이 정수가 아닐때는 0을 리턴한다.
    * 변환불가능한 문자열에 대한 예외처리를 한다.
    * 
    * @param str 변환할 문자열
    * @return int 변환된 문자열 
    */
    public static int isNullInt(String str){ return isNull(str,0 ); }
    
    /**
     * 해당문자열이 숫자형태인지 판별한다.
     * @param str 검증할 숫자형 문자열
     * @return boolean
     */
    public static boolean isNumeric(String str)
    {
        boolean sw = false;
        try{
            Integer.parseInt(str);
            sw = true;
        }catch(Exception e){}

        return sw;
    }

    /**
     * <pre>
     * 해당 String[] 배열 내에 해당 key가 있는지 검색 한다.
     * </pre>
     * 
     * @param strings
     * @param key
     * @return
     */
    public static boolean isExistsKeyInStrings(String[] strings, int key)
    {
        // Compares key with the array positions, not with the elements. The result is true exactly
        // when 0 <= key < strings.length.
        boolean sw = false;

        if(strings == null || strings.length <= 0) return sw;
            
        for(int i=0; i<strings.length; i++)
        {
            if(i == key)
            {
                sw = true;
                break;
            }
            else
                continue;
        }

        return sw;
    }

    /**
     * <pre>
     * 해당 int[] 배열 내에 해당 key가 있는지 검색 한다.
     * </pre>
     * 
     * @param ints
     * @param key
     * @return
     */
    public static boolean isExistsKeyInInts(int[] ints, int key)
    {
        // Tests whether key is a valid position, 0 to length-1, not whether the array contains key
        // as a value.
        boolean sw = false;

        if(ints == null || ints.length <= 0) return sw;
            
        for(int i=0; i<ints.length; i++)
        {
            if(i == key)
            {
                sw = true;
                break;
            }
            else
                continue;
        }

        return sw;
    }
    
    /**
     * <pre>
     * 해당 List<String> 배열 내에 해당 key가 있는지 검색 한다.
     * </pre>
     * 
     * @param strings
     * @param key
     * @return
     */
    public static boolean isExistsKeyInArrayString(List<String> strings, int key)
    {
        // True exactly when key is a valid position in the list, whatever the elements hold.
        boolean sw = false;

        if(strings == null || strings.size() <= 0) return sw;
        
        for(int i=0; i<strings.size(); i++)
        {
            if(i == key)
            {
                sw = true;
                break;
            }
            else
                continue;
        }

        return sw;
    }

    /**
     * 
     * <pre>
     * 해당 List<DataMap> 배열 내에 해당 key가 있는지 검색 한다.
     * </pre>
     * 
     * @param listMap
     * @param key
     * @return
     */
    public static boolean isExistsKeyInListDataMap(List<DataMap> listMap, int key)
    {
        // True exactly when key is a valid position in the list, whatever the entries hold.
        boolean sw = false;

        if(listMap == null || listMap.size() <= 0) return sw;
        
        for(int i=0; i<listMap.size(); i++)
        {
            if(i == key)
            {
                sw = true;
                break;
            }
            else
                continue;
        }

        return sw;
    }
    
    public static boolean isIndexInArrayList(List<List<DataMap>> list, int index)
    {
        // index must not be negative, because list.get throws IndexOutOfBoundsException for it. A
        // null element counts as absent.
        return (list != null && index < list.size() && list.get(index) != null) ? true : false;
    }
    
    public static boolean isIndexInSingleArrayList(List<DataMap> list, int index)
    {
        return (list != null && index < list.size() && list.get(index) != null) ? true : false;
    }

    /**
     * <pre>
     * 숫자형태의 문자열에서 - . 숫자 빼고다 짤라냄(-.0123456789)
     * </pre>
     * @param src 대상문자열
     * @return
     * @throws Exception
     */
    public static String trimNumberStr(String src) throws Exception {
        
        String dest = "";
        
        // Null or blank input gives "".
        if( ! isNullBool(src) ) return dest;
        
        char[] chars = new char[ src.length() ];
        
        src.getChars( 0, src.length(), chars, 0 );

        // 아래의 문자들은 남겨둬야 함
        char[] digits = {'-', '.', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        
        StringBuffer buf = new StringBuffer();
        
        // Keeps only digits, '-' and '.', in their original order. For example, "-1,234.5원" gives
        // "-1234.5". Several '-' or '.' characters are all kept.
        for(int i=0; i<chars.length; i++) {
            char c = chars[i];
            boolean ok = false;
            for(int j=0; j<digits.length; j++) {
                if(c == digits[j]) {
                    ok = true;
                    break;
                }
            }
            if(ok)
                buf.append(c);
        }

        dest = buf.toString();
        return dest;
        
    }
    
    /**
     * <pre>
     * 숫자문자열의 뒤에서 rot 번째 자리 앞에 taste 문자열을 넣는다.
     * </pre>
     * @param src 대상문자열
     * @param taste 넣을 문자열
     * @param rot 뒤에서부터의 자리수
     * @return
     * @throws Exception
     */
    public static String tasteINS(String src, String taste, int rot) throws Exception {
        // Null or blank src gives "0".
        String dest = "0";
        
        if( ! Utils.isNullBool(src) ) return dest;
        
        char[] chars = new char[ src.length() ];
        
        src.getChars( 0, src.length(), chars, 0 );

        StringBuffer buf = new StringBuffer();
        
        int j = 0;
        // i is the number of characters after position j. taste goes in once rot characters
        // remain, so "12345" with "." and rot 2 gives "123.45". A rot of src.length() or more
        // inserts nothing.
        for(int i=chars.length-1; i>=0; i--) {
            char c = chars[j];            
            buf.append(c);
            
            if(i == rot) buf.append(taste);
            j++;
        }
        
        dest = buf.toString();
        return dest;
    }
    
    /**
     * tasteINS와 같으나 src 길이가 rot 이하이면 앞에 "0"+taste를 붙인다.
     * @param src 대상문자열
     * @param taste 넣을 문자열
     * @param rot 뒤에서부터의 자리수
     * @return
     */
    public static String tasteINS2(String src, String taste, int rot) throws Exception {
        String dest = "0";
        
        if( ! Utils.isNullBool(src) ) return dest;
        
        char[] chars = new char[ src.length() ];
        
        src.getChars( 0, src.length(), chars, 0 );

        StringBuffer buf = new StringBuffer();
        
        int j = 0;
        for(int i=chars.length-1; i>=0; i--) {
            char c = chars[j];
            buf.append(c);
            if(i == rot) buf.append(taste);
            j++;
        }
        
        // Fills in the integer part and leading zeros when src is no longer than rot. For example,
        // "5" with "." and rot 2 gives "0.05", and "45" gives "0.45".
        if(src.length() <= rot) {
            for(int k=src.length(); k<rot; k++) buf.insert(0,"0");
            buf.insert(0,"0"+taste);
        }
        
        dest = buf.toString();
        return dest;
    }
    
    /**
     * <pre>
     * Number String 표기방식을 화면 표기에 맞게 변환한다.
     * 대표적으로 "123456" 형태를 "#,###" 형태로
     * </pre>
     * @param toFormat 초기값 "#,###"
     * @return 결과 값
     * @throws Exception
     */
    public static String formatNumberStr(String numberStr, String toFormat) throws Exception {
        String numberStr_r = "";
        
        // Null or blank input gives "".
        if( ! Utils.isNullBool(numberStr) ) return numberStr_r;
        
        DecimalFormat formatter = new DecimalFormat();
        // Parses with default-locale symbols and stops at the first character it cannot read.
        // Input with no leading number, such as "-" alone, throws ParseException.
        Number number = formatter.parse(numberStr);

        DecimalFormat formatter2 = new DecimalFormat(toFormat);
        numberStr_r = formatter2.format(number);

        return numberStr_r;
    }
    
    /**
     * <pre>
     * Number String 표기방식을 "#,###" 화면 표기에 맞게 바꿔줍니다.
     * </pre>
     * @param numberStr
     * @return
     * @throws Exception
     */
    public static String formatNumberStr(String numberStr) throws Exception {
        // Strips non-numeric characters first, so "1,234원" becomes "1234" and then "1,234".
        return formatNumberStr(trimNumberStr(numberStr), "#,###");
    }

    /**
     * <pre>
     * Number String 표기방식을 "#,###" 화면 표기에 맞게 바꿔줍니다.
     * </pre>
     * @param numberInt
     * @return
     * @throws Exception
     */
    public static String formatNumberStr(int numberInt) throws Exception {
        String numberStr = Integer.toString(numberInt);
        return formatNumberStr(trimNumberStr(numberStr), "#,###");
    }
    
    /**
     * <pre>
     * 정수 변수를 사람이 읽기쉽게 바꿔줍니다.
     * 대표적으로 "123456" 형태를 "#,###" 형태로
     * </pre>
     * @param number 입력값
     * @return
     * @throws Exception
     */
    public static String formatNumber(long number) throws Exception {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(number);
    }
    
    /**
     * <pre>
     * 정수 변수를 사람이 읽기쉽게 바꿔줍니다.
     * 대표적으로 "123456" 형태를 "#,###" 형태로
     * </pre>
     * @param number 입력값
     * @return
     * @throws Exception
     */
    public static String formatNumber(int number) throws Exception {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(number);
    }
    
    /**
     * <pre>
     * 정수 변수를 사람이 읽기쉽게 바꿔줍니다.
     * 대표적으로 "123456" 형태를 "#,###" 형태로
     * </pre>
     * @param number 입력값
     * @return
     * @throws Exception
     */
    public static String formatNumber(String number) throws Exception {
        // Text that does not parse as an int is shown as 0.
        int num = isNull(number, 0);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(num);
    }
    
    /**
     * <pre>
     * 정수 변수를 사람이 읽기쉽게 바꿔줍니다.
     * 대표적으로 "123456" 형태를 "#,###" 형태로
     * </pre>
     * @param number 입력값
     * @return
     * @throws Exception
     */
    public static String formatNumber(Object number) throws Exception {
        // Unparsable values are shown as 0, while null is shown as 0 through cvf.
        int num = isNull(number, 0);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(num);
    }

    /**
    * 문자열의 합을 구한다.
    * @param val 합의 대상 문자열 목록
    * @return long sum
    */
    public static long formatSum(List<String> val) throws Exception {        
        // A null or non-numeric element throws NumberFormatException. A null list gives 0.
        long sum = 0;
        
        if(val != null) {
            for (int i = 0; i < val.size(); i++) {
                sum += Long.parseLong(val.get(i));
            }
        }
        
        return sum;
    }

    /* Converts all not alphanumerics to the form %XX or %uXXXX.
    * <%   -> %3C%25
    * こんにちわ -> %u3053%u3093%u306B%u3061%u308F
    */
    public static String escape(String str) {
        char j;
        StringBuffer tmp = new StringBuffer();
        // Reserves six characters per input character, the length of the longest "%uXXXX" form.
        tmp.ensureCapacity(str.length()*6);
        for (int i=0; i<str.length(); i++) {
            j = str.charAt(i);
            // Letters and digits are kept as they are, and this includes non-ASCII letters such as
            // Hangul, which pass isUpperCase/isLowerCase or isDigit checks only if they are cased
            // or digits.
            if (Character.isDigit(j) || Character.isLowerCase(j) ||
                    Character.isUpperCase(j) ) {
                tmp.append(j);
            } else if (j < 256) {
                tmp.append("%");
                if (j <  16) tmp.append("0");
                // Integer.toString with radix 16 gives lower-case hex, so '<' becomes "%3c". Codes
                // below 16 get a leading "0" to stay two digits wide.
                tmp.append(Integer.toString((int)j, 16));
            } else {
                tmp.append("%u");
                if (j < 4096) tmp.append("0");
                tmp.append(Integer.toString((int)j, 16));
            }
        }
        return tmp.toString();
    }

    /* Converts the form escape(toString).
    *
    */
    public static String unescape(String str) {
        StringBuffer tmp = new StringBuffer();
        tmp.ensureCapacity(str.length());
        int lastPos = 0, pos = 0;
        char ch;
        // "%uXXXX" reads exactly four hex digits and "%XX" reads two. A '%' near the end without
        // enough digits after it throws StringIndexOutOfBoundsException.
        while (lastPos < str.length()) {
            pos = str.indexOf("%", lastPos);
            if (pos == lastPos) {
                if (str.charAt(pos+1) == 'u') {
                    ch = (char)Integer.parseInt(str.substring(pos+2, pos+6), 16);
                    tmp.append(ch);
                    lastPos = pos + 6;
                } else {
                    ch = (char)Integer.parseInt(str.substring(pos+1, pos+3), 16);
                    tmp.append(ch);
                    lastPos = pos + 3;
                }
            } else {
                if (pos == -1) {
                    tmp.append(str.substring(lastPos));
                    lastPos = str.length();
                } else {
                    tmp.append(str.substring(lastPos, pos));
                    lastPos = pos;
                }
            }
        }
        return tmp.toString();
    }

    /**
    * <pre>
    * 정수 변수를 32자리 2진수 문자열로 변환하여 cutBinaryLen-1 번째부터 자른 뒤
    * position 번째 자리 한 글자를 리턴한다.
    * number 또는 position이 음수이면 ""을 리턴한다.
    * </pre>
    * 
    * @param int number 변수
    * @param int cutBinaryLen 자르기 시작할 자리(1부터)
    * @param int position Binary 자리수
    * 
    * @return String strBinary, position 번째 strBinary
    * @throws Exception 
    */
    public static String getBinarySingleFigures(int number, int cutBinaryLen, int position) throws Exception {
        
        String strBinary = "";
        // Negative number or position gives "".
        if (number < 0 || position < 0)
        {
            return strBinary;
        }
    
        String binaryStr = Integer.toBinaryString(number);
        String s = "";
        
        // Pads to 32 bits. For zero, numberOfLeadingZeros is 32, so 31 zeros are added here and
        // toBinaryString supplies the last "0".
        for(int i = 0; i < Integer.numberOfLeadingZeros(number); i++)
        {
            if(number == 0)
            {
                if(i == Integer.numberOfLeadingZeros(number)-1)
                {
                    break;
                }
                
                s += "0";
            }
            else
            {
                s += "0";
            }
        }
        
        s += binaryStr;
        
        // cutBinaryLen counts from 1. For example, number 5 is 29 zeros followed by "101". With
        // cutBinaryLen 1 and position 29 the result is "1", and position 30 gives "0".
        s = s.substring(cutBinaryLen - 1, s.length());
        
        strBinary = s.substring(position, position + 1);
    
        return strBinary;
    }

    /**
     * <pre>
     * 파라미터 내용 byte 단위로 자른다.
     * 잘린 경우 뒤에 "..."을 붙인다.
     * </pre>
     * 
     * @param  s       대상문자열
     * @param  byteLen byte length
     * @return String
     */
    public static String cutByteString(String s, int byteLen) {
        
        String returnVal = "";
        
        if(s == null) {
            returnVal = null;
            return returnVal;
        }
        
        // Uses the platform default charset, so both the byte count and the cut point depend on
        // it.
        byte[] ab = s.getBytes();
        
        int slen = ab.length;
        
        //s 길이가 byteLen 값보다 크면
        if(slen > byteLen) {
            
            //한글 ... 처리 
            boolean useEllipsis = true;
            
            int i = byteLen;
            
            // Moves the cut back until the kept bytes end on a whole character of the default
            // charset.
            while (i > 0 && !Arrays.equals(new String(ab, 0, i).getBytes(), Arrays.copyOf(ab, i))) {
                i--;
            }
                
            if (useEllipsis) {
                // "..." is appended only when the string was cut, and it adds to the byteLen
                // limit.
                returnVal = new String(ab, 0, i) + "...";
            } else {
                returnVal = new String(ab, 0, i);
            }
        } else {
            returnVal = s;
        }
        return returnVal;
    }

    /**
     * <pre>
     * url 텍스트만 뽑기위해 작성
     * <ol>
     * <li>예를들어 아래와 같은 값이 있을 경우</li>
     * <li>/app/page/main/MainPageAction.do</li>
     * <li>return value : MainPageAction</li>
     * </ol>
     * <p>[주의사항]</p>
     * <p>확장자와 / 사이즈를 잘 조절하면 정상적으로 리턴 된다.</p>
     * </pre>
     * 
     * @param s 파라미터 문자열
     * @return
     */
    public static String getUrlPowerString(String s) {
        
        String url_text = "";
        String PowerString = s;
        String p1 = "[/]";
        String p2 = "[.]";
        // The last '/'-separated segment that has a '.' after its first character wins, and only
        // its text before the first '.' is returned. If no segment qualifies the result is "". A
        // null s throws NullPointerException.
        for (String arr_key : PowerString.split(p1)) {
            
            if (arr_key.indexOf(".") > 0) {
                url_text = arr_key.split(p2)[0];
            }
        }
        return url_text;    
    }

    /**
     * 값이 null이면 빈값("")으로 변환합니다.
     *
     * @param  s 값
     * @return  String 값 
     */
    public static String replaceNull(String s)
    {
        s = (s == null) ? "" : s.trim();
        return s;
    }
    
    /**
     * 생일(YYYYMMDD: 20130520)을 파라미터로 받아서 오늘 기준으로 해당 생일에 대한 나이를 구한다.
     * @param birth 생일(YYYYMMDD: 20130520)
     * @return int (만나이)
     */
    public static int getAgeByYYYYMMDD(String birth)
    {
        int age = 0;
        int passNum = 0;     
        
        if (birth != null)
        {
           birth = birth.trim(); 
        }        
        
        // Anything other than exactly eight characters after trimming gives 0. Non-digit text
        // throws NumberFormatException.
        if(birth == null || birth.isEmpty() || birth.length() != 8)
        {
            return age;
        }

        SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMdd");
        String nowYmd =  sdf.format(new Date());
        
        int nowYear = Integer.parseInt(nowYmd.substring(0, 4));
        int nowMonthDay = Integer.parseInt(nowYmd.substring(4, 8));
        
        int yearNum = Integer.parseInt(birth.substring(0, 4));
        int monthDayNum = Integer.parseInt(birth.substring(4, 8));
        
        if(yearNum <= 0 || monthDayNum <= 0)
        {
            return age;
        }
        
        // One year is subtracted until the birthday is reached this year. For example, with a
        // month-day of 0520 and today at 0301, 520 > 301, so the age is nowYear-birthYear-1. On
        // the birthday itself no year is subtracted.
        if (nowMonthDay < monthDayNum) {
            passNum = -1;
        }

        //---------------------------------------
        // 나이 (만)
        //--------------------------------------- 
        age = (nowYear - yearNum) + passNum;

        return age;
    }
    
    /**
     * 생일(YYYY-MM-DD: 2013-05-20)을 파라미터로 받아서 오늘 기준으로 해당 생일에 대한 나이를 구한다.
     * @param birth 생일(YYYY-MM-DD: 2013-05-20)
     * @return int (만나이)
     */
    public static int getAgeByYYYY_MM_DD(String birth)
    {
        int age = 0;
        
        if (birth != null)
        {
            birth = birth.trim();
        }
        if(birth == null || birth.isEmpty() || birth.length() != 10)
        {
            return age;
        }
        
        //2013-05-20 -> 20130520 로의 변환
        birth = birth.replaceAll("-", "");
        age = getAgeByYYYYMMDD(birth);
        
        return age;
    }
    
    /**
     * 주민번호(An example of birth is 840219)를 통해 생년월일 'yyyyMMdd' 구한다.
     * @param ssNo 주민
     * @return String 생년월일
     */
    public static String getBirthBySsNo(String ssNo)
    {
        String birth = null;
        
        if(ssNo == null || ssNo.trim().isEmpty())
        {
            return birth;
        }
        
        // ssNo needs at least seven digits once its hyphens are dropped, or substring throws.
        ssNo = ssNo.replace("-", "");
        String yearNum = ssNo.substring(0, 2);
        String sexNum = ssNo.substring(6, 7);
        String monthDay = ssNo.substring(2, 6);
        
        // 주민등록번호 뒤 6번째 자리가 '1, 2'(외국인 '5, 6')인 경우는 출생 연도가 '19xx'이다.
        if(sexNum.equals("1") || sexNum.equals("2") || sexNum.equals("5") || sexNum.equals("6"))
        {
            birth = "19" + yearNum + monthDay;
        }
        // 주민등록번호 뒤 6번째 자리가 '3, 4'(외국인 '7, 8')인 경우는 출생 연도가 '20xx'이다.
        else if(sexNum.equals("3") || sexNum.equals("4") || sexNum.equals("7") || sexNum.equals("8"))
        {
            birth = "20" + yearNum + monthDay;
        }

        return birth;
    }
    
    /**
     * 주민번호(An example of birth is 840219)를 통해 성별 'male(남)' 또는 'female(여)'를 구한다.
     * @param ssNo 주민
     * @return String (male, female)
     */
    public static String getGenderBySsNo(String ssNo)
    {
        String sex = "none";
        
        if(ssNo == null || ssNo.trim().isEmpty())
        {
            return sex;
        }

        // Digits other than 1 to 8 leave "none".
        String sexNum = ssNo.replace("-", "").substring(6, 7);

        // 주민등록번호 뒤 6번째 자리가  '1, 3'(외국인 '5, 7')인 경우는 남자이다. (과거 1900년생) (현재 2000년생)
        if(sexNum.equals("1") || sexNum.equals("3") || sexNum.equals("5") || sexNum.equals("7"))
        {
            sex = "male";
        }
        // 주민등록번호 뒤 6번째 자리가  '2, 4'(외국인 '6, 8')인 경우는 여자이다. (과거 1900년생) (현재 2000년생)
        else if(sexNum.equals("2") || sexNum.equals("4") || sexNum.equals("6") || sexNum.equals("8"))
        {
            sex = "female";
        }

        return sex;
    }
    
    /**
     * 주민번호(An example of birth is 840219)를 통해  생년월일 'yyyyMMdd'에 대한 나이를 구한다.
     * @param ssNo 주민
     * @return int (만나이)
     */
    public static int getAgeBySsNo(String ssNo)
    {
        int age = 0;
        int passNum = 0;
        
        if(ssNo == null || ssNo.trim().isEmpty())
        {
            return age;
        }
        
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMdd");
        String nowYmd =  sdf.format(new Date());
        
        int nowYear = Integer.parseInt(nowYmd.substring(0, 4));
        int nowMonthDay = Integer.parseInt(nowYmd.substring(4, 8));
        
        // Depends on getBirthBySsNo, which returns null when the seventh digit is not 1 to 8.
        String birth = getBirthBySsNo(ssNo);
        int yearNum = Integer.parseInt(birth.substring(0, 4));
        int monthDayNum = Integer.parseInt(birth.substring(4, 8));
        
        if (nowMonthDay < monthDayNum) {
            passNum = -1;
        }
        
        /*-------------------------------------- 
         * 나이 (만)
         --------------------------------------*/
        age = (nowYear - yearNum) + passNum;

        return age;
    }
    
    /**
     * <pre>
     * email 주소를 배열형태로 리턴한다.
     * </pre>
     * @param email        identifier de email
     * @return
     */
    public static DataMap emailSplit(String email){
        
        DataMap dMap = null;
        String[] tmpArr = null;
        
        if(email == null || email.isEmpty())    return dMap;
        
        dMap = new DataMap();
        // Both keys are always present, so callers get "" rather than a missing key for an absent
        // part.
        dMap.put(0,"");
        dMap.put(1,"");
        
        //! email 구분 문자열
        tmpArr = email.split("@");
        
        if(tmpArr == null || tmpArr.length <= 0)    return dMap;
        
        if(tmpArr[0] != null && !tmpArr[0].isEmpty()){
            dMap.put(0,tmpArr[0].toString());
        }
        
        if(tmpArr.length > 1 && tmpArr[1] != null && !tmpArr[1].isEmpty()){
            dMap.put(1,tmpArr[1].toString());
        }
        
        return dMap;
    }
    
    /**
     * <pre>
     * email 주소를 배열형태에서 하나의 문자열로 리턴한다.
     * </pre>
     * @param email1   email id
     * @param email2   email domain
     * @return
     */    
    public static String emailMerge(String email1, String email2){
        
        StringBuilder sb = new StringBuilder();
        sb.append(email1).append("@").append(email2);
        
        return sb.toString();
    }
    
    /**
     * <pre>
     * TelNo 문자열을 배열형태로 리턴한다.
     * </pre>
     * @param telNo     identity of telNo          
     * @return
     */
    public static DataMap telNoSplit(String telNo){
        DataMap dMap = null;
        String[] tmpArr = null;
        
        if(telNo == null || telNo.isEmpty())    return dMap;
        
        dMap = new DataMap();
        // All three keys are always present. split drops trailing empty parts, so "02-123-" fills
        // only keys 0 and 1.
        dMap.put(0,"");
        dMap.put(1,"");
        dMap.put(2,"");
        
        //! telNo 구분 문자열
        tmpArr = telNo.split("-");
        
        if(tmpArr == null || tmpArr.length <= 0)    return dMap;
        
        if(tmpArr[0] != null && !tmpArr[0].isEmpty()){
            dMap.put(0,tmpArr[0].toString());
        }
        
        if(tmpArr.length > 1 && tmpArr[1] != null && !tmpArr[1].isEmpty()){
            dMap.put(1,tmpArr[1].toString());
        }
        
        if(tmpArr.length > 2 && tmpArr[2] != null && !tmpArr[2].isEmpty()){
            dMap.put(2,tmpArr[2].toString());
        }
        
        return dMap;        
    }
    
    /**
     * <pre>
     * TelNo 배열형태를 하나의 문자열로 합쳐서 리턴한다.
     * singularity : "-"
     * </pre>
     * @param telNo1
     * @param telNo2
     * @param telNo3
     * @return
     */
    public static String telNoMerge(String telNo1, String telNo2, String telNo3){
        StringBuilder sb = new StringBuilder();
        // null parts appear as the text "null".
        sb.append(telNo1).append("-").append(telNo2).append("-").append(telNo3);
        
        return sb.toString();       
    }
    
    /**
     * <pre>
     * CelNo(휴대번호) 문자열을 배열형태로 리턴한다.
     * </pre>
     * @param celNo      identify of CelNo         
     * @return
     */    
    public static DataMap celNoSplit(String celNo){
        
        DataMap dMap = null;
        String[] tmpArr = null;
        
        if(celNo == null || celNo.isEmpty())    return dMap;
        
        dMap = new DataMap();
        dMap.put(0,"");
        dMap.put(1,"");
        dMap.put(2,"");
        
        //! celNo 구분 문자열
        tmpArr = celNo.split("-");
        
        if(tmpArr == null || tmpArr.length <= 0)    return dMap;        
        
        if(tmpArr[0] != null && !tmpArr[0].isEmpty()){
            dMap.put(0,tmpArr[0].toString());
        }        
        
        if(tmpArr.length > 1 && tmpArr[1] != null && !tmpArr[1].isEmpty()){
            dMap.put(1,tmpArr[1].toString());
        }
        
        if(tmpArr.length > 2 && tmpArr[2] != null && !tmpArr[2].isEmpty()){
            dMap.put(2,tmpArr[2].toString());
        }
        
        return dMap;
        
    }
    
    /**
     * <pre>
     * CelNo(휴대번호) 배열형태를 하나의 문자열로 합쳐서 리턴한다.
     * singularity : "-" 
     * </pre>
     * @param celNo1
     * @param celNo2
     * @param celNo3
     * @return
     */    
    public static String celNoMerge(String celNo1, String celNo2, String celNo3){
        
        StringBuilder sb = new StringBuilder();
        sb.append(celNo1).append("-").append(celNo2).append("-").append(celNo3);
        
        return sb.toString();
        
    }
    
    /**
     * <pre>
     * 배열 값을 분리자를 넣어서 하나의 문자열로 만든다.
     * 마지막 배열값 뒤에는 분리자가 안들어간다.
     * </pre>
     * @param separator 구분자
     * @param arr 분리 대상 data List<String>
     * @return
     */
    public static String implode(String separator, List<String> arr){
        
        String implodeStr = "";
        
        if(arr == null || arr.size() <= 0) return implodeStr;
        
        StringBuilder sb = new StringBuilder();
        
        boolean useSeparator = true;
        
        int len = arr.size();
        
        for(int i=0; i<len; i++){
            
            // The separator is withheld only for the last position. If the last element is null or
            // blank, the previous element keeps its separator, so ["a","b"," "] with "," gives
            // "a,b,".
            if(len-1==i){
                useSeparator = false;
            }
            
            // Null elements and elements made only of spaces are skipped.
            if(arr.get(i) != null && !arr.get(i).matches(" *")){
                sb.append(arr.get(i));
                if(useSeparator)
                    sb.append(separator);
            }
        }
        
        if(sb != null && sb.length() > 0){
            implodeStr = sb.toString();
        }
        
        return implodeStr;
    }
    
    /**
     * <pre>
     * 특정 문자열앞에 “\” 붙여주는 메소드이다.
     * \r\n, {, }, [, ], #, $, *, 큰 따옴표(") 앞에 "\" 를 붙이고
     * 작은따옴표(')는 ''로 바꾼다.
     * </pre>
     * @param String 대상문자열
     * @return 특수문자가 처리된 문자열
     */
    public static String addslashes(String s){
        try {
            if(s != null && !s.isEmpty()){
                String target = "";
                String replacement = "";
                
                // "\r\n" is handled first and only as a pair. A lone "\r" or "\n" is left as is.
                target = "\r\n";
                replacement = "\\r\\n";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "{";
                replacement = "\\{";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "}";
                replacement = "\\}";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "[";
                replacement = "\\[";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "]";
                replacement = "\\]";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "#";
                replacement = "\\#";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "$";
                replacement = "\\$";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "*";
                replacement = "\\*";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                // The single quote is doubled rather than backslashed. None of the replacements
                // contain a later target except the quote's, which is its own target, so the order
                // of the other steps does not change the result.
                target = "'";
                replacement = "''";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);
                
                target = "\"";
                replacement = "\\\"";
                if(s.indexOf(target) != -1)
                    s = s.replace(target, replacement);                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * <pre>
     * 문자셋도 적용되게 수정한다.
     * 만약 문자셋 적용이 안될경우...이 메소드를 넣어주면 잘 처리된다.
     * 예를 들면 euc-kr로 뽑아진 데이터를 UTF-8값으로 바꿀때 쓸 수 있다.
     * 단 encoding 처리 체크 유무는 각자 잘 판단하길...
     * </pre>
     * @param in_charset
     * @param out_charset
     * @param str
     * @return
     */
    public static String iconv(String in_charset, String out_charset, String str) {
        try {
            // The text is re-encoded as in_charset bytes and decoded as out_charset. An unknown
            // charset name is printed and the input is returned unchanged.
            if(in_charset != null && out_charset != null && str != null && !str.isEmpty())
                str = new String(str.getBytes(in_charset),out_charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * <pre>
     * iso-8859-1로 읽힌 문자열을 UTF-8로 변환한다.
     * </pre>
     * @param str
     * @return
     */
    public static String hangul(String str){        
        return iconv("iso-8859-1", "UTF-8", str);
    }
    
    /**
     * <pre>
     * 숫자를 "%" + padNum + len + "d" 형식으로 포맷한다.
     * len이 0 이하이면 숫자 그대로 리턴한다.
     * </pre>
     * @param number 숫자
     * @param padNum 채움 설정값
     * @param len 자리수
     * @return
     */
    public static String paddingLeft(int number, int padNum, int len)
    {
        String str;
        
        if(len > 0)
        {
            // padNum and len are joined as digits. padNum 0 with len 5 gives "%05d", so 42 becomes
            // "00042". padNum 1 with len 5 gives "%15d", a width of 15.
            String format = "%"+padNum+len+"d";
            str = String.format(format, number);
        }
        else
        {
            str = String.valueOf(number);
        }
        
        return str;
    }
    
    public static String urlEncode(String str)
    {
        String charsetName = "UTF-8";
        return urlEncode(str, charsetName);
    }
    public static String urlEncode(String str, String charsetName)
    {
        String charset = charsetName != null ? charsetName : "UTF-8";
        // Null or empty input is returned as is. Spaces are encoded as "+" because URLEncoder uses
        // form encoding.
        if(str == null || str.isEmpty()) return str;
        try
        {
            str = URLEncoder.encode(str, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }
    
    public static String urlDecode(String str)
    {
        String charsetName = "UTF-8";
        return urlDecode(str, charsetName);
    }
    public static String urlDecode(String str, String charsetName)
    {
        if(str == null || str.isEmpty()) return str;
        try
        {
            // charsetName is passed through as given. An unsupported name is printed and the input
            // is returned unchanged.
            str = URLDecoder.decode(str, charsetName);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * <pre>
     * hex String -> byte[] 변환
     * java hex string to bytes
     * </pre>
     * @param hex
     * @return
     */
    public static byte[] hexToByteArray(String hex) {
        byte[] ba = null;
        try
        {
            if(hex == null || hex.length() <= 0) return ba;
            // An odd final character is ignored. If a pair fails to parse, the array is returned
            // with that position and all later ones left at zero.
            ba = new byte[hex.length() / 2];
            for (int i = 0; i < ba.length; i++) {
                ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2),
                        16);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ba;
    }
    
    /**
     * <pre>
     * byte[] -> String 변환
     * java Bytes to hex string
     * </pre>
     * @param ba
     * @return
     */
    public static String byteArrayToHex(byte[] ba) {
        String text = null;
        try
        {
            if(ba == null) return text;
            // An empty array gives null, not "".
            if(ba.length <= 0) return text;
            StringBuffer sb = new StringBuffer(ba.length * 2);
            for (int x = 0; x < ba.length; x++) {
                // get hex string
                String hexNumber = Integer.toHexString(0xff & ba[x]);
                // pad with zeros
                if (hexNumber.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexNumber);
            }
            if(sb != null && sb.length() > 0)
            {
                text = sb.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return text;
    }
    
    /**
     * <pre>
     * 반올림[long형태] 관련 처리
     * Math.round(num)인데... 예외처리가 있어 
     * 메소드화
     * </pre>
     * @param value
     * @return
     */
    public static long roundLong(double value)
    {
        long val = 0;
        try
        {
            // NaN rounds to 0, and values outside the long range saturate at Long.MIN_VALUE or
            // Long.MAX_VALUE.
            val = Math.round(value);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;
    }
    
    /**
     * <pre>
     * 반올림[int형태] 관련 처리
     * Math.round(num)인데... 예외처리가 있어 
     * 메소드화
     * </pre>
     * @param value
     * @return
     */
    public static int roundInt(double value)
    {
        int val = 0;
        try
        {
            // The long result is narrowed to int, so values beyond the int range wrap.
            val = (int) Math.round(value);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;
    }    
    
    /**
     * <pre>
     * 올림[long형태] 관련 처리
     * Math.ceil(num)인데... 예외처리가 있어 
     * 메소드화
     * </pre>
     * @param value
     * @return
     */
    public static long cellLong(double value)
    {
        long val = 0;
        try
        {
            // The cast from double saturates at the long range, and NaN becomes 0.
            val = (long) Math.ceil(value);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;
    }
    
    /**
     * <pre>
     * 올림[int형태] 관련 처리
     * Math.ceil(num)인데... 예외처리가 있어 
     * 메소드화
     * </pre>
     * @param value
     * @return
     */
    public static int cellInt(double value)
    {
        int val = 0;
        try
        {
            // The cast from double saturates at the int range, and NaN becomes 0.
            val = (int) Math.ceil(value);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;
    }
    
    /**
     * <pre>
     * 내림[long형태] 관련 처리
     * Math.floor(num)인데... 예외처리가 있어 
     * 메소드화
     * </pre>
     * @param value
     * @return
     */
    public static long floorLong(double value)
    {
        long val = 0;
        try
        {
            val = (long) Math.floor(value);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;
    }
    
    /**
     * <pre>
     * 내림[int형태] 관련 처리
     * Math.floor(num)인데... 예외처리가 있어 
     * 메소드화
     * </pre>
     * @param value
     * @return
     */
    public static int floorInt(double value)
    {
        int val = 0;
        try
        {
            val = (int) Math.floor(value);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;
    }
    
    public static boolean isInteger(String s)
    {
        boolean b = false;
        try {
            // Accepts the full long range and a leading sign, but rejects decimals and surrounding
            // spaces.
            Long.parseLong(s);
            
            b = true;
        } catch (NumberFormatException e) {
            return b;
        }
        
        return b;
    }
    
    
    public static boolean isRealNumber(String s)
    {
        boolean b = false;
        try {
            // Accepts forms Double.parseDouble allows, including "NaN", "Infinity" and exponents.
            // A null s throws NullPointerException, not NumberFormatException.
            Double.parseDouble(s);
            b = true;
        } catch (NumberFormatException e) {
            return b;
        }
        
        return b;
    }
    
    /**
     * <pre>
     * 예외처리 메소드화
     * </pre>
     * @param e
     * @return
     */
    public static String printStackTraceToString(Throwable e)
    {
        StringBuffer sb = new StringBuffer();
        
        try
        {
            sb.append(e.toString());
            sb.append("\n");
            StackTraceElement[] element = e.getStackTrace();
            for (int idx = 0; idx < element.length; idx++)
            {
                sb.append("\tat ");
                sb.append(element[idx].toString());
                sb.append("\n");
            }     
        }
        catch (Exception ex)
        {
            return e.toString();
        }
        
        return sb.toString();
    }
    
    /**
     * <pre>
     * system.out.println 메소드화
     * </pre>
     * @param msg
     */
    public static void out(String msg)
    {
        System.out.println(new Date() + ": " + msg);
    }
    
    /**
     * <pre>
     * system.err.println 메소드화
     * </pre>
     * @param msg
     */
    public static void err(String msg)
    {        
        System.err.println(new Date() + ": " + msg);
    }
    
    /**
     * <pre>
     * system.err.println 메소드화
     * </pre>
     * @param e
     */
    public static void err(Throwable e)
    {
        System.err.println(printStackTraceToString(e));
    }
    
    /**
     * <pre>
     * system.err.println 메소드화
     * </pre>
     * @param e
     * @param msg
     */
    public static void err(Throwable e, String msg)
    {
        System.err.println(new Date() + ": " + msg);        
        // The stack trace goes to System.out, while the message goes to System.err.
        e.printStackTrace(System.out);
    }
}
