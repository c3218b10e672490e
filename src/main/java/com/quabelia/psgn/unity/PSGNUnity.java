/*
 * Bridges a Unity game to the PSGN library through static entry points. Requests arrive as plain
 * strings and JSON text and are parsed into HashMaps or JSONObjects for PSGN. Results come back
 * through PSGNHandler callbacks, which turn their maps into JSON and pass them with
 * UnitySendMessage to a named Unity object and method. Billing results take the same path through
 * one shared PSGNBillingUnity instance, which reads its target names from static fields that
 * PSGN_setBilling fills. PSGN_init and PSGN_doAction move their PSGN calls onto the activity's UI
 * thread.
 */
package com.quabelia.psgn.unity;

import android.app.Activity;

import com.quabelia.psgn.PSGN;
import com.quabelia.psgn.PSGNBillingInterface;
import com.quabelia.psgn.PSGNConst;
import com.quabelia.psgn.PSGNHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PSGNUnity extends UnityPlayerActivity
{
	private static final String TAG = "PSGNUnity";

	/**
	 * Target object and method names for billing results; PSGN_setBilling sets them and
	 * PSGNBillingUnity reads them whenever a result arrives, so they stay null until
	 * PSGN_setBilling runs.
	 */
	private static String billingCallbackObject;
	private static String billingOnSuccessMethod;
	private static String billingOnFailMethod;
	private static String billingOnCancelMethod;
	private static String billingOnRestoreMethod;

	/**
	 * The null string skips parsing, so PSGN.getData receives an empty map.
	 */
	public static void PSGN_getData (String dataTypeName, final String callbackObject, final String callbackMethod)
	{
	       PSGN_getData(dataTypeName, null, callbackObject, callbackMethod);	    
	}
	
	public static void PSGN_getData (String dataTypeName, String valuesJSONString, final String callbackObject, final String callbackMethod)
	{
        HashMap<String, Object> values = new HashMap<String, Object>();
        // A malformed string makes the JSONObject constructor throw before any entry is copied, so
        // the map stays empty and the request is still sent.
        if (valuesJSONString != null)
        {
            try {
                JSONObject jsonObject = new JSONObject(valuesJSONString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Every value is passed on as parsed: objects, arrays, strings and numbers.
                    Object value = jsonObject.get(key);
                    values.put(key, value);
                }
            }catch(JSONException ex)
            {
                
            }
        }
        
		// Only onComplete reaches Unity: the result map becomes one JSON object, so {score=10} is
		// sent as {"score":10}. onFail sends nothing.
		PSGN.getData (dataTypeName, values, new PSGNHandler(){
			@Override
			public void onComplete(HashMap<String, Object> values) 
			{
				JSONObject jObject  = new JSONObject(values);
				String jsonString = jObject.toString();

				UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, jsonString);
            }

			@Override
			public void onFail(HashMap<String, Object> values) {
	
			}
		} );
	}

	/**
	 * Same result path as PSGN_getData, without input values.
	 */
	public static void PSGN_getRemoteGamePlayerData (final String callbackObject, final String callbackMethod)
	{
		PSGN.getRemoteGamePlayerData (new PSGNHandler(){
			@Override
			public void onComplete(HashMap<String, Object> values) 
			{
				JSONObject jObject  = new JSONObject(values);
				String jsonString = jObject.toString();

				UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, jsonString);
            }

			@Override
			public void onFail(HashMap<String, Object> values) {
	
			}
		} );
	}
	
	
	/**
	 * Both outcomes reach Unity here: success and failure maps are sent as JSON to two different
	 * method names on the same object.
	 */
	public static void PSGN_checkLicense (final String callbackObject, final String completeCallbackMethod, final String failCallbackMethod)
	{
        PSGN.checkLicense(new PSGNHandler(){
			@Override
			public void onComplete(HashMap<String, Object> values) 
			{
				JSONObject jObject  = new JSONObject(values);
				String jsonString = jObject.toString();

				UnityPlayer.UnitySendMessage(callbackObject, completeCallbackMethod, jsonString);
            }

			@Override
			public void onFail(HashMap<String, Object> values) {
				JSONObject jObject  = new JSONObject(values);
				String jsonString = jObject.toString();

				UnityPlayer.UnitySendMessage(callbackObject, failCallbackMethod, jsonString);
			}
		} );
	}

	/**
	 * Synchronous read that returns PSGN's player data as JSON text instead of sending a message.
	 */
	public static String PSGN_getGamePlayerData ()
	{
        JSONObject jObject  = PSGN.getGamePlayerData();
        String jsonString = jObject.toString();
        return jsonString;
	}
	
	/**
	 * If the JSON is malformed, the exception is swallowed and PSGN.setGamePlayerData is not
	 * called.
	 */
	public static void PSGN_setGamePlayerData (String gamePlayerJSONString)
	{	
        try {
            JSONObject jObject  = new JSONObject(gamePlayerJSONString);
            PSGN.setGamePlayerData(jObject);
        }catch(JSONException ex)
        {
            
        }
	}

	public static String PSGN_getProperty (String name)
	{
		String stringValue = "";
		try
		{
			// getString throws when the name is missing, and the catch turns that into an empty
			// string; with properties {"lang":"en"}, "lang" gives "en" and "theme" gives "".
			JSONObject props = PSGN.getProperties();
			stringValue = props.getString(name);
		}
		catch(JSONException ex)
		{
			stringValue = "";
		}
		
        return stringValue;
	}
	
	
    /**
     * PSGN_started/PSGN_paused and PSGN_startResume/PSGN_pauseStop make the same increment and
     * decrement calls on PSGN, so the two pairs behave identically.
     */
    public static void PSGN_started(Activity activity)
    {
         PSGN.incrementActivity (activity);
    }
    
    public static void PSGN_paused(Activity activity)
    {
        PSGN.decrementActivity (activity);
    }

    /**
     * The activity comes first here but is passed last to PSGN.setProperty.
     */
    public static void PSGN_setProperty(Activity activity, final String propertyName, final String value)
    {
         PSGN.setProperty (propertyName, value, activity);
    }
    
    public static boolean PSGN_isPSGNReady()
    {
        return PSGN.isPSGNReady();
    }

    public static boolean PSGN_isFBConnected()
    {
        return PSGN.fbConnected();	    
    }

    /**
     * Registers the shared billing instance and then stores the target names. Because the instance
     * reads these fields only when a callback fires, calling this again with new names redirects
     * later results without creating another instance.
     */
    public static void PSGN_setBilling (String callbackObject, String onSuccessMethod, String onFailMethod, String onCancelMethod, String onRestoreMethod)
    {
        PSGN.setBilling(PSGNBillingUnity.getInstance());

        billingCallbackObject   = callbackObject;
        billingOnSuccessMethod  = onSuccessMethod;
        billingOnFailMethod     = onFailMethod;
        billingOnCancelMethod   = onCancelMethod;
        billingOnRestoreMethod  = onRestoreMethod;
    }
	
	/**
	 * The handler sends a fixed "OK" and ignores the map, so Unity learns only that the event
	 * happened.
	 */
	public static void PSGN_setUserChangeHandler (final String callbackObject, final String callbackMethod)
	{
        PSGN.setUserChangeHandler(new PSGNHandler(){
            @Override
            public void onComplete(HashMap<String, Object> values) 
            {
                UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, "OK");
            }

            @Override
            public void onFail(HashMap<String, Object> values) {
    
            }
        } );
		
	}

    /**
     * Same fixed "OK" pattern as PSGN_setUserChangeHandler.
     */
    public static void PSGN_setDialogOpenedHandler (final String callbackObject, final String callbackMethod)
    {
        PSGN.setDialogOpenedHandler(new PSGNHandler(){
            @Override
            public void onComplete(HashMap<String, Object> values) 
            {
            	UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, "OK");
            }

            @Override
            public void onFail(HashMap<String, Object> values) {
    
            }
        } );
        
    }

    /**
     * Same fixed "OK" pattern as PSGN_setUserChangeHandler.
     */
    public static void PSGN_setDialogClosedHandler (final String callbackObject, final String callbackMethod)
    {
        PSGN.setDialogClosedHandler (new PSGNHandler(){
            @Override
            public void onComplete(HashMap<String, Object> values) 
            {
            	UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, "OK");
            }

            @Override
            public void onFail(HashMap<String, Object> values) {

            }
        } );
    }
	
	
    /**
     * Returns at once; PSGN.init runs later on the activity's UI thread, and Unity learns of
     * completion only through the "OK" message.
     */
    public static void PSGN_init(final Activity activity, final String callbackObject, final String callbackMethod)
    {
        activity.runOnUiThread(new Runnable() 
        {
            public void run() 
            {
                PSGN.init( activity, new PSGNHandler(){
                    @Override
                    public void onComplete(HashMap<String, Object> values) 
                    {
                        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, "OK");
                    }

                    @Override
                    public void onFail(HashMap<String, Object> values) {
            
                    }
                } );        
            }
        });
    }

    
    /**
     * Both icon methods are doAction calls with a PSGNConst action and no values.
     */
    public static void PSGN_showIcon(Activity activity)
    {
       PSGN_doAction (activity, PSGNConst.PSGN_SHOW_ICON);    
    }

    public static void PSGN_hideIcon(Activity activity)
    {
       PSGN_doAction (activity, PSGNConst.PSGN_HIDE_ICON);    
    }


    /**
     * Passes "" rather than null, so the string still reaches the parse step of the three-argument
     * form; a parse failure leaves the map empty.
     */
    public static void PSGN_doAction(Activity activity, String action)
    {
        PSGN_doAction(activity, action, "");
    }


    public static void PSGN_doAction(Activity activity, String action, String valuesJSONString)
    {
        HashMap<String, Object> values = new HashMap<String, Object>();
        
        if (valuesJSONString != null)
        {
            
            try {
                JSONObject jsonObject = new JSONObject(valuesJSONString);
                Iterator<String> iterator = jsonObject.keys();
            
                while (iterator.hasNext()) 
                {
                    String key = iterator.next();
                    // Values are read with getString, so doAction receives string values, unlike
                    // PSGN_getData, which passes values as parsed.
                    String value = jsonObject.getString(key);   
                
                    // For example, {"level":3} puts the string "3" under "level".
                    values.put(key, value);
                }
            }catch(JSONException ex)
            {
            
            }
        }

        // The map is built on the calling thread and handed whole to the UI thread; the Runnable
        // captures action and values, so neither may be reassigned in this method.
        activity.runOnUiThread(new Runnable() 
        {
            public void run() 
            {
                PSGN.doAction(action, values);
            }
        });

    }

    /**
     * Makes the same calls as PSGN_started and PSGN_paused.
     */
    public static void PSGN_startResume(Activity activity)
    {
        PSGN.incrementActivity(activity);
    }
    
    public static void PSGN_pauseStop(Activity activity)
    {
        PSGN.decrementActivity(activity);
    }

    /**
     * One shared instance handles every billing outcome; each method turns the result map into
     * JSON and sends it to the Unity method stored for that outcome.
     */
    private static class PSGNBillingUnity implements PSGNBillingInterface 
    {
        public PSGNBillingUnity()
        {
        
        }

        private static PSGNBillingUnity INSTANCE = null;
    
        /**
         * Created lazily, on the first PSGN_setBilling call; the null test is repeated inside the
         * class lock before construction.
         */
        public static PSGNBillingUnity getInstance() 
        {
            if (INSTANCE == null) 
            {
                synchronized (PSGNBillingUnity.class) 
                {
                    if (INSTANCE == null) {
                        INSTANCE = new PSGNBillingUnity();
                    }
                }
            }
        
            return INSTANCE;
        }

        public void onSuccess (HashMap<String, Object> values) 
        {
            String jsonString = "";
            JSONObject jsonData = new JSONObject();

            // A null map sends an empty string, while an empty map sends "{}", so Unity can tell
            // the two apart.
            if (values != null)
            {
                Iterator<String> iterator = values.keySet().iterator();  
                while (iterator.hasNext()) 
                {   
                    String key = iterator.next();   
                    Object value = values.get(key);  
                    try{
                        // putOpt skips entries whose key or value is null. An entry that still
                        // throws, such as a non-finite double, is dropped while the rest are kept;
                        // {sku=a, token=null} becomes {"sku":"a"}.
                        jsonData.putOpt(key, value);
                    }catch(JSONException ex)
                    {
                        
                    }
                }  

                jsonString = jsonData.toString();
            }

            // The stored names are read at this moment, so the result goes to whatever
            // PSGN_setBilling stored last.
            UnityPlayer.UnitySendMessage(billingCallbackObject, billingOnSuccessMethod, jsonString);
        }

        /**
         * onFail, onCancel and onRestore repeat onSuccess's conversion and differ only in which
         * stored method name receives the JSON.
         */
        public void onFail (HashMap<String, Object> values)
        {
            String jsonString = "";
            JSONObject jsonData = new JSONObject();

            if (values != null)
            {
                Iterator<String> iterator = values.keySet().iterator();  
                while (iterator.hasNext()) 
                {   
                    String key = iterator.next();   
                    Object value = values.get(key);  
                    try{
                        jsonData.putOpt(key, value);
                    }catch(JSONException ex)
                    {
                        
                    }
                }  

                jsonString = jsonData.toString();
            }

            UnityPlayer.UnitySendMessage(billingCallbackObject, billingOnFailMethod, jsonString);
        }

        /**
         * Same conversion as onSuccess, sent to billingOnCancelMethod.
         */
        public void onCancel (HashMap<String, Object> values)
        {
            String jsonString = "";
            JSONObject jsonData = new JSONObject();

            if (values != null)
            {
                Iterator<String> iterator = values.keySet().iterator();  
                while (iterator.hasNext()) 
                {   
                    String key = iterator.next();   
                    Object value = values.get(key);  
                    try{
                        jsonData.putOpt(key, value);
                    }catch(JSONException ex)
                    {
                        
                    }
                }  

                jsonString = jsonData.toString();
            }

            UnityPlayer.UnitySendMessage(billingCallbackObject, billingOnCancelMethod, jsonString);
        }

        /**
         * Same conversion as onSuccess, sent to billingOnRestoreMethod.
         */
        public void onRestore(HashMap<String, Object> values)
        {
            String jsonString = "";
            JSONObject jsonData = new JSONObject();

            if (values != null)
            {
                Iterator<String> iterator = values.keySet().iterator();  
                while (iterator.hasNext()) 
                {   
                    String key = iterator.next();   
                    Object value = values.get(key);  
                    try{
                        jsonData.putOpt(key, value);
                    }catch(JSONException ex)
                    {
                        
                    }
                }  

                jsonString = jsonData.toString();
            }

            UnityPlayer.UnitySendMessage(billingCallbackObject, billingOnRestoreMethod, jsonString);
        }
    }
}
