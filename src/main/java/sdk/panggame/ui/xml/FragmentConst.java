/*
 * Defines integer codes for SDK screen types and two static helpers that build fresh objects on
 * each call, with no shared state. getFragmentMaps returns a HashMap keyed by every code except
 * TYPE_AutoLogin, each mapped to a null class-name value. setIntentKeyVO copies a fixed set of
 * known Bundle keys into an IntentKeyVO. Each key is copied only when present, so absent keys
 * leave the value object's own defaults untouched.
 */
package sdk.panggame.ui.xml;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FragmentConst {
	
	/**
	 * The codes serve as HashMap keys in getFragmentMaps, so each must stay distinct. A repeated
	 * value would make a later put overwrite the earlier entry and shrink the map.
	 */
	public static final int TYPE_FirstAgree 							= 410;
	public static final int TYPE_FirstAgreeCCorp						= 411;		
    public static final int TYPE_CheckGame 								= 430;
    public static final int TYPE_CheckGameExpired 						= 431;
    public static final int TYPE_ChoiceLogin 							= 440;
    public static final int TYPE_ChoiceGoogleAutoLogin					= 441;    
    public static final int TYPE_ChoiceNaverAutoLogin 					= 443;         
    public static final int TYPE_ChoiceFaceBookAutoLogin 				= 444;      
    public static final int TYPE_PangLogin 								= 4120;
    public static final int TYPE_GuestLoginResult 						= 470;    
    public static final int TYPE_GuestUpgrade 							= 480;   
    public static final int TYPE_GuestUpgradeSuccess 					= 490;     
    public static final int TYPE_BlockMember						 	= 420;       
    public static final int TYPE_Logout		 							= 4110;      
    public static final int TYPE_ResignGame							 	= 4140;         
    public static final int TYPE_DeleteMemberInfo			 			= 460;          
    public static final int TYPE_CSCenter								= 450;
    /**
     * TYPE_AutoLogin is the one code never put into the map, so containsKey(99) on the result is
     * false while it is true for the other nineteen codes.
     */
    public static final int TYPE_AutoLogin								= 99;
    public static final int TYPE_LoginAfterNotice						= 4100;
    public static final int TYPE_SimpleApiSdkAdWebSite					= 4900;          
	
	 /**
     * fragmentClassMap
     */
    public static Map<Integer, String> getFragmentMaps(){
        // A new map is built per call, so a caller that changes its copy does not affect later
        // calls.
        Map<Integer, String> fragmentClassMap = new HashMap<Integer, String>();

        try{
        	//FirstAgree
        	fragmentClassMap.put(TYPE_FirstAgree, null);
        	
        	//FirstAgreeCCorp
        	fragmentClassMap.put(TYPE_FirstAgreeCCorp, null);
        	
        	//CheckGame
        	fragmentClassMap.put(TYPE_CheckGame, null);
        	
        	//CheckGameExpired
        	fragmentClassMap.put(TYPE_CheckGameExpired, null);

            // Every value is null, so get() returns null for both a registered and an unregistered
            // code. Only containsKey tells them apart, for example containsKey(440) is true and
            // containsKey(442) is false.
            fragmentClassMap.put(TYPE_ChoiceLogin, null);
            fragmentClassMap.put(TYPE_ChoiceGoogleAutoLogin, null);
            fragmentClassMap.put(TYPE_ChoiceNaverAutoLogin, null);
            fragmentClassMap.put(TYPE_ChoiceFaceBookAutoLogin, null);
            
            
        	//Login
            fragmentClassMap.put(TYPE_PangLogin, null);
            
			//GuestResult
            fragmentClassMap.put(TYPE_GuestLoginResult, null);
            fragmentClassMap.put(TYPE_GuestUpgrade, null);
            fragmentClassMap.put(TYPE_GuestUpgradeSuccess, null);
            
            //BlockMember
            fragmentClassMap.put(TYPE_BlockMember, null);
            
            //Logout
            fragmentClassMap.put(TYPE_Logout, null);
            
            //ResignGame
            fragmentClassMap.put(TYPE_ResignGame, null);            
            
          //DeleteMemberInfo
            fragmentClassMap.put(TYPE_DeleteMemberInfo, null);               
            
            //CS Center
            fragmentClassMap.put(TYPE_CSCenter, null);              
            
            //LoginAfterNotice
            fragmentClassMap.put(TYPE_LoginAfterNotice, null);
                     
            
            //SimpleApiSdkAdWebSite
            fragmentClassMap.put(TYPE_SimpleApiSdkAdWebSite, null);   
                        

        }catch(Exception e){
            // On an exception the map is still returned, holding whatever entries were put before
            // the failure.
            e.printStackTrace();
        }
        
        return fragmentClassMap;
    }
    
    
    /**
     * Intent xml id 값을 갖지고있는 클래스 setter
     */
    public static IntentKeyVO setIntentKeyVO(Bundle bundle) {

    	IntentKeyVO intentKeyVO = null;

        try{
            // A null Bundle or one with zero entries yields a null result rather than an empty
            // IntentKeyVO, so callers must null-check the return value.
            if(bundle != null && bundle.size() > 0){
            	
            	intentKeyVO = new IntentKeyVO();
            	
            	//화면 방향 설정 값
            	if(bundle.containsKey("orientationResId")){
            		// Bundle.getInt returns 0 when the stored value is not an int, so a wrongly
            		// typed entry becomes orientation 0 instead of failing.
            		int orientationResId = bundle.getInt("orientationResId");
            		intentKeyVO.setOrientationResId(orientationResId);
            	}
            	
            	//화면 백버튼 사용 유무 설정 값
            	if(bundle.containsKey("isUseBackButton")){
            		boolean isUseBackButton = bundle.getBoolean("isUseBackButton");
            		intentKeyVO.setUseBackButton(isUseBackButton);
            	}            	

            	if(bundle.containsKey("path")){
                    intentKeyVO.setPath(bundle.getString("path"));
                }                

                if(bundle.containsKey("appdata")){
                    intentKeyVO.setAppdata(bundle.getString("appdata"));
                }

                if(bundle.containsKey("netdata")){
                    intentKeyVO.setNetdata(bundle.getString("netdata"));
                }

                if(bundle.containsKey("guid")){
                	// guid is read with getLong, so a value stored as an int yields 0 because
                	// Bundle does not widen between types.
                	intentKeyVO.setGuid(bundle.getLong("guid"));
                }                 
                
                if(bundle.containsKey("loginkey")){
                	intentKeyVO.setLoginkey(bundle.getString("loginkey"));
                }                
                
                if(bundle.containsKey("guest_id")){
                	intentKeyVO.setGuest_id(bundle.getString("guest_id"));
                }
                
                if(bundle.containsKey("upgrade_id")){
                	intentKeyVO.setUpgrade_id(bundle.getString("upgrade_id"));
                } 
                
                if(bundle.containsKey("upgrade_email")){
                	intentKeyVO.setUpgrade_email(bundle.getString("upgrade_email"));
                }                                
                
            }

        }catch(Exception e){
        }

        // Exceptions inside the try are swallowed, so the object returned may hold only the fields
        // set before the failure.
        return intentKeyVO;
    }    
	
}
