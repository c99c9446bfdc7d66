/*
 * Converts between JSON text, json-simple JSONObject and JSONArray values, and DataMap maps. Text
 * enters through parsingJSON or parsingJSONArray, and castJSONObjectToDataMap then copies each
 * object's entries into a DataMap. The reverse path, castDataMapToJSONObject and
 * castListMapToJSONArray, rebuilds JSON values and picks each value's type through getJSONType and
 * the Utils number checks. Parse failures are printed and turned into null rather than thrown. One
 * further method parses with the org.json library instead of json-simple.
 */
package lorrevex.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONTokener;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SimpleJSONUtils {

    /**
     * json object 형태에서 문제가 없다면 parsingJSON 처리 후 JSONObject 형태로 리턴한다.
     * @param paramMap
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public static JSONObject parsingJSON(DataMap paramMap, String key) {

        JSONObject jsonObj                      = null;

        // An empty map or a missing key gives null. The value is parsed from its String.valueOf
        // text, so a value already held as a JSONObject is serialised and parsed again.
        if ( paramMap != null && paramMap.size() > 0 && paramMap.get(key) != null ) {
            jsonObj                             = parsingJSON(paramMap.getString(key));
        }

        return jsonObj;
    }

    /**
     * JSON text 형태에서 문제가 없다면 parsingJSON 처리 후 JSONObject 형태로 리턴한다.
     * @param jsonText
     * @return
     */
    public static JSONObject parsingJSON(String jsonText) {

        JSONObject jsonObj                      = null;

        if ( jsonText == null || jsonText.isEmpty() ) {
            return jsonObj;
        }

        JSONParser jsonParser                   = null;

        try {

        	jsonParser                          = new JSONParser();
            // Text that parses to an array or a primitive fails this cast; the ClassCastException
            // is caught like a syntax error and null is returned.
            jsonObj                             = (JSONObject) jsonParser.parse(jsonText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj;
    }


    /**
     * json object 형태에서 문제가 없다면 parsingJSON 처리 후 JSONArray 형태로 리턴한다.
     * @param paramMap
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public static JSONArray parsingJSONArray(DataMap paramMap, String key) {

        JSONArray jsonObj                       = null;

        try {

            if ( paramMap != null && paramMap.size() > 0 && paramMap.get(key) != null ) {
                // Parse failures are already caught inside the String overload, so this outer
                // catch only sees errors from the map calls.
                jsonObj                         = parsingJSONArray(paramMap.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj;
    }


    /**
     * 문제가 없다면 parsingJSON 처리 후 JSONArray 형태로 리턴한다.
     * @param jsonText
     * @return
     */
    public static JSONArray parsingJSONArray(String jsonText) {

        JSONArray jsonObj                      	= null;

        if ( jsonText == null || jsonText.isEmpty() ) {
            return jsonObj;
        }

        JSONParser jsonParser                   = null;

        try {
            jsonParser                          = new JSONParser();
            // Likewise, text that parses to an object or a primitive fails this cast and yields
            // null.
            jsonObj                             = (JSONArray) jsonParser.parse(jsonText);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * json object 형태에서 문제가 없다면 DataMap 형태로 변환 후 리턴한다.
     * @param paramMap
     * @param key
     * @return
     */
    public static DataMap parsingJSONTextToDataMap(DataMap paramMap, String key) {

        DataMap dMap                            = null;

        if ( paramMap != null && paramMap.size() > 0 && paramMap.get(key) != null ) {
            dMap                                = parsingJSONTextToDataMap(paramMap.getString(key));
        }

        return dMap;
    }


    /**
     * JSON text 형태에서 문제가 없다면 DataMap 형태로 변환 후 리턴한다.
     * @param jsonText
     * @return
     */
    public static DataMap parsingJSONTextToDataMap(String jsonText) {

        DataMap dMap                            = null;

        if ( jsonText == null || jsonText.isEmpty() ) {
            return dMap;
        }

        JSONObject jsonObj                      = parsingJSON(jsonText);

        // "{}" yields null rather than an empty map, as do invalid text and non-object JSON.
        if ( jsonObj != null && jsonObj.size() > 0 ) {
            dMap                                = castJSONObjectToDataMap(jsonObj);
        }

        return dMap;
    }


    /**
     * jsonText를 List<DataMap> 형태로 변환한다. (json array)
     * @param jsonText
     * @return
     */
    public static List<DataMap> castJSONArrayToListMap(String jsonText) {

        List<DataMap> listMap                   = null;

        if ( jsonText == null || jsonText.isEmpty() ) {
            return listMap;
        }

        JSONArray jsonArr                       = parsingJSONArray(jsonText);

        // An empty or unparsable array yields null, not an empty list.
        if ( jsonArr != null && jsonArr.size() > 0 ) {

            listMap                             = new ArrayList<DataMap>();
            DataMap dMap                        = null;
            for ( int i=0 ; i<jsonArr.size() ; i++ ) {
                // Each element is cast without a check, so a non-object element throws
                // ClassCastException out of this method; a null element becomes null here and is
                // skipped below.
                dMap                            = castJSONObjectToDataMap((JSONObject) jsonArr.get(i));

                /** dMap 이 dMap.size() == 0 일경우 null을 반환한다.(공백) 삭제해야함.**/
                if ( dMap != null && dMap.size() > 0 ) {
                    listMap.add(dMap);
                }
            }
        }

        return listMap;
    }


    /**
     * JSONObject 형태를 DataMap 형태로 변환한다.
     * @param jsonObj
     * @return
     */
    public static DataMap castJSONObjectToDataMap(JSONObject jsonObj) {

        DataMap dMap                            = null;

        if ( jsonObj == null || jsonObj.size() <= 0 ) {
            return dMap;
        }

        dMap                                    = new DataMap();
        // The copy is shallow: nested objects and arrays stay as json-simple values inside the
        // DataMap, and scalars keep their parsed types, such as Long for integers.
        Iterator<String> it                     = jsonObj.keySet().iterator();
        String key                              = "";

        while ( it.hasNext() ) {
            key                                 = it.next();
            dMap.put(key, jsonObj.get(key));
        }

        return dMap;
    }


    /**
     * DataMap 형태를 JSONObject 형태로 변환한다.
     * @param dMap
     * @return
     */
    @SuppressWarnings("unchecked")
    public static JSONObject castDataMapToJSONObject(DataMap dMap) {

        JSONObject jsonObj                      = new JSONObject();

        try {

            // A null map yields an empty object, never null.
            if ( dMap == null ) {
                return jsonObj;
            }

            if ( dMap.size() > 0 ) {
                Iterator<String> it             = dMap.keySet().iterator();
                String key                      = "";
                int jsonType                    = 0;
                while ( it.hasNext() ) {
                    key                         = it.next();

                    // Nested JSONObject and JSONArray values are put back unchanged.
                    jsonType                    = getJSONType(dMap.get(key));

                    if ( jsonType == 1 ) {
                        jsonObj.put(key, (JSONObject) dMap.get(key));
                    } else if ( jsonType == 2 ) {
                        jsonObj.put(key, (JSONArray) dMap.get(key));
                    } else {
                        // Other values are routed by their getString text: text passing
                        // Utils.isInteger is stored through getLong, text passing
                        // Utils.isRealNumber through getDouble, and anything else as the text
                        // itself. A null value reaches these checks as the empty string.
                        if ( Utils.isInteger(dMap.getString(key)) ) {
                            jsonObj.put(key, dMap.getLong(key));
                        } else if ( Utils.isRealNumber(dMap.getString(key)) ) {

                            jsonObj.put(key, dMap.getDouble(key));
                        } else {

                            jsonObj.put(key, dMap.getString(key));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through, such as one from getLong, leaves the entries already
            // added in the returned object.
            e.printStackTrace();
        }

        return jsonObj;
    }


    /**
     * List<DataMap> 형태를 json array 형태로 변환한다.
     * @param listMap
     * @return
     */
    @SuppressWarnings("unchecked")
    public static JSONArray castListMapToJSONArray(List<DataMap> listMap) {

        JSONArray jsonArr                       = new JSONArray();

        try {
            if ( listMap == null ) {
                return jsonArr;
            }

            if ( listMap.size() > 0 ) {
                DataMap dMap                    = null;

                for ( int i=0; i < listMap.size(); i++ ) {

                    dMap                        = listMap.get(i);

                    // Null and empty maps are skipped, so the array can be shorter than the list.
                    if ( dMap != null && dMap.size() > 0 ) {
                        jsonArr.add(castDataMapToJSONObject(dMap));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArr;
    }


    /**
     * jsonObject 인지 jsonArray 인지 판단 후 int 리턴한다.
     * @param obj
     * @return (1 : jsonObject, 2 : jsonArray, 0 : 그 외)
     */
    public static int getJSONType(Object obj) {

        int returnNum                           = 0;

        try {
            // Casting null never throws, so a null value is reported as 1. A plain HashMap, such
            // as a DataMap, is neither type and gets 0.
            JSONObject jsonObj                  = (JSONObject) obj;
            returnNum                           = 1;
        } catch (Exception e) {
            try {
                // This is reached only when the first cast failed.
                JSONArray jsonObj               = (JSONArray) obj;
                returnNum                       = 2;
            } catch (Exception e2) {
            }
        }

        return returnNum;
    }

    /**
     * <li>설명 : pgmp2 플러그인과 통신 json 화 위한 처리부분
     * @param jsonText
     * @return
     */
    public static org.json.JSONObject pgmp2PlugParsingJSON(String jsonText) {

        org.json.JSONObject jsonObj                      	= null;

        if ( jsonText == null || jsonText.isEmpty() ) {
            return jsonObj;
        }

        try {

			// This uses the org.json parser rather than json-simple; a syntax error raises
			// JSONException, which is caught here and gives null.
			JSONTokener tokener						= new JSONTokener(jsonText);
			jsonObj									= new org.json.JSONObject(tokener);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj;
    }
}
