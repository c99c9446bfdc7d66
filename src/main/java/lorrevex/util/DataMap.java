package lorrevex.util;

import java.util.HashMap;

/**
 * Values are read back through the typed getters below, which treat a missing key or blank text as
 * "", 0 or false.
 */
public 	class 		DataMap 						extends HashMap implements Comparable<Object> {

	private static final long serialVersionUID = 1036355938050927689L;

	/** sort **/
	public static final 	String 		sort								= "sort";

	@Override
	public int compareTo(Object o) {
		
		String one 								= this.getString(DataMap.sort);
		String two 								= ((DataMap)o).getString(DataMap.sort);
		
		// Ordering uses the "sort" entry. If both values are numeric, they are compared
		// as integers; otherwise they are compared as text.
		return Utils.isNumeric(one) && Utils.isNumeric(two) ? Integer.compare(Integer.parseInt(one), Integer.parseInt(two)) :  one.compareTo(two);
	}
	
	/** get String **/
	public String getString(Object key) {
		// A missing key or a stored null gives "", never null, so callers can chain string calls.
		return this.get(key) == null ? "" : String.valueOf(this.get(key));
	}
	
	/** get Integer **/
	public int getInt(Object key) {
		return this.get(key) != null && !getString(key).trim().isEmpty() ? Integer.parseInt(getString(key)) : 0;
	}
	
	/** get Long **/
	public long getLong(Object key) {
		return this.get(key) != null && !getString(key).trim().isEmpty() ? Long.parseLong(getString(key)) : 0l;
	}
	
	/** get Boolean **/
	public boolean getBoolean(Object key) {
		return this.get(key) != null && !getString(key).trim().isEmpty() ? Boolean.parseBoolean(getString(key)) : false;
	}

	/** get Float **/
	public float getFloat(Object key) {
		return this.get(key) != null && !getString(key).trim().isEmpty() ? Float.parseFloat(getString(key)) : 0.0f;
	}

	/** get Double **/
	public double getDouble(Object key) {

		double d 								= 0d;
		try {
			
			// Only this getter catches parse failures; unparsable text returns 0 instead of
			// throwing.
			if ( this.get(key) != null && !getString(key).trim().isEmpty() ) {
				d								= Double.parseDouble(getString(key));
			}
		} catch (Exception e) {
		}
		
		return d;
	}
}
