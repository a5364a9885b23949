package com.spring.virtualmetersm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.spring.virtualmetersm.R;
import com.spring.virtualmetersm.services.AppGetSharedPreference;
import com.spring.virtualmetersm.spring_mobile.SpringMobile_Spring;
import com.spring.virtualmetersm.util.AlertDisplayOneBtn;
import com.spring.virtualmetersm.util.InternetConnectionCheck;
import com.spring.virtualmetersm.util.JSONObject_ForRequest;
import com.spring.virtualmetersm.util.JSONParser;
import com.spring.virtualmetersm.util.LuhnAlgorithm;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends Activity implements TextWatcher{
	EditText regText;
	public Button regButton;
	public EditText textEdit;
	public ProgressDialog dialog = null;
	Context mContext;
	public SpringMobile_Spring spring_Mobile;
	public AppGetSharedPreference registrationPref;
	public InternetConnectionCheck connectionCheck;
	public Boolean foregroud=true;
	public String stringMessage = "";
	Boolean SSID1_registered, SSID2_registered;
	
	   
	@Override
	//Creation
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.registration_screen);
			registrationPref = new AppGetSharedPreference(
					getApplicationContext(), "registration");
			// The progress dialog cannot be cancelled by the user, so every path that shows it
			// must dismiss it.
			dialog = new ProgressDialog(RegistrationActivity.this);
			dialog.setCancelable(false);
			
			regText = findViewById(R.id.editText1);
			
			Boolean registered = registrationPref.getSharedPref_ReportId_Bool("registered", false);
			SSID1_registered = registrationPref.getSharedPref_ReportId_Bool("SSID1_registered",false);
			SSID2_registered = registrationPref.getSharedPref_ReportId_Bool("SSID2_registered",false);
			mContext = RegistrationActivity.this;
			regText.addTextChangedListener(this);
			// A registered app opens MainActivity at once. This activity is not finished and stays
			// below it.
			if(registered){
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivityForResult(intent, 1000);
			}
			
			regButton = findViewById(R.id.regBtn);
			regButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String stringnum;
					Boolean net = InternetConnectionCheck.isNetworkAvailable(mContext);
					if(!net){
						showNoInternetDialog();
					}
					else {
						InputMethodManager imm = (InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if((RegistrationActivity.this.getCurrentFocus()!=null)  && (RegistrationActivity.this.getCurrentFocus().getWindowToken() != null)){
							imm.hideSoftInputFromWindow(
									RegistrationActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
						String regtxt=regText.getText().toString();
						String splittedString[] = regtxt.split("-");
						if(regtxt.isEmpty()){
							showWrongRegistrationDialog(getResources().getString(R.string.KeyEmpty));
						}else {
							if(isContainSpecialCharacter(regtxt)){
								showWrongRegistrationDialog(getResources().getString(R.string.specialCharValidation));
							}else {
								int firstIndex = regtxt.indexOf("-");
								if(firstIndex == -1){
									showWrongRegistrationDialog(getResources().getString(R.string.most_contain_single_dash));
								}
								else if (regtxt.equals("-") || splittedString.length == 1){
									showWrongRegistrationDialog(getResources().getString(R.string.KeyAndDegitValied));
								}
								else if(splittedString.length > 1 && splittedString.length <3) {
									String str1 = splittedString[0];
									String str2 = splittedString[1];
									// A leading dash such as "-123456789" splits into an empty
									// first part and is rejected here by the two-character
									// minimum.
									if(str1.length() < 2 || str2.length() ==0 || str2.length() !=9){
										showWrongRegistrationDialog(getResources().getString(R.string.KeyAndDegitValied));
									}
									else {
										String userName = splittedString[0];
										String willBeDigit = splittedString[1];
										String splitDotAndDigit[]  =userName.split("\\.");
										int indexPostionOfDot = userName.indexOf(".");
										int count = splitDotAndDigit.length;
										int length_OfUserName = splitDotAndDigit.length;
										// A three-character name ending in a dot, such as "AB.",
										// is rejected here before the dot-count check.
										if(userName.length()==3 && ((indexPostionOfDot)== 2)){
											showWrongRegistrationDialog(getResources().getString(R.string.KeyDotAndDashValidation));
										}
										else if (count > 2){
											showWrongRegistrationDialog(getResources().getString(R.string.most_contain_single_dot));
										} 
										else {
											if(!splittedString[0].matches("[a-zA-Z.]+")){
												showWrongRegistrationDialog(getResources().getString(R.string.numberNotAllowedServiceName));
											}
											else {
												if((!willBeDigit.matches("^[0-9]{9,9}$"))){
													showWrongRegistrationDialog(getResources().getString(R.string.only_nine_digit));
												}
												else {
													// With exactly one dot, the service name needs at
													// least two characters before the dot and exactly
													// three after it, e.g. "AB.CDE". The return skips
													// every later check.
													if((count == length_OfUserName) && (count == 2)){
														String afterDot = splitDotAndDigit[1];
														if(splitDotAndDigit[0].length() <2 || afterDot.length() != 3){
															showWrongRegistrationDialog(getResources().getString(R.string.KeyDotAndDashValidation));
															return;
														}
													}
													// validateUserName sets stringMessage as a side
													// effect, and the else branch below shows that
													// message. The call must therefore come before
													// stringMessage is read.
													Boolean isValidUserName = validateUserName(userName);
													if (isValidUserName) {
														// The text watcher keeps the field upper case, and
														// the name must still equal its upper-case form
														// here.
														if(userName.toUpperCase().equals(userName)){
															stringnum = splittedString[1];
															// The first seven digits are stored as the home
															// number and the eighth as the set id. For
															// "123456789" these are "1234567" and "8".
															String homeNumber = stringnum.substring(0, 7);
															String setID = stringnum.substring(7,8);
															// The last of the nine digits is a Luhn check digit over the eight before it
															int keyLength= regtxt.length();
															// The nine digits are the tail of the whole key. For
															// "ABC-123456789" (length 13), endIndex is 4 and
															// checkDigit is "123456789". The Luhn digit is then
															// computed over "12345678" and compared with "9".
															int endIndex= keyLength-9;
															String checkDigit = regtxt.substring(endIndex, keyLength);
															int length_CheckDigit = checkDigit.length();
															int lastlength = (length_CheckDigit-1);
															String LuhnAlgoCheckDigit = checkDigit.substring(0,lastlength);
															String checkdigitForVerify = checkDigit.substring(lastlength);
															int finalCheckDigit = LuhnAlgorithm.generateChecksumDigit(LuhnAlgoCheckDigit);
															int givenCheckDigit = Integer.parseInt(checkdigitForVerify);
															if (finalCheckDigit == givenCheckDigit) {
																// These values are saved before the key check starts
																// because KeyCheckforRegistration reads "key" and
																// "homeNumber" back from preferences in
																// doInBackground rather than taking them as
																// arguments.
																registrationPref.saveSharedPref_ReportId(
																		"key", regText.getText().toString());
																registrationPref.saveSharedPref_ReportId(
																		"homeNumber", homeNumber);
																registrationPref.saveSharedPref_ReportId(
																		"computerNumber", setID);
																registrationPref.saveSharedPref_ReportId(
																		"serviceName", splittedString[0]);
																String url = "https://install.vm.example/vms/checkKey";
																new KeyCheckforRegistration().execute(url);
															}
															else {
																// A checksum mismatch shows the invalid-key title
																// with an empty message.
																showWrongRegistrationDialog("");
															}
														}
														else {
															showWrongRegistrationDialog(getResources().getString(R.string.lowerCaseValidation));
														}
													}
													else {
														showWrongRegistrationDialog(stringMessage);
													}
												}
											}
										}
									}
								}
								else {
									showWrongRegistrationDialog(getResources().getString(R.string.most_contain_single_dash));
								}
							}
						}
					}
				}
			});
	}
	
	/**
	 * The dialog has a white 18sp title and can only be closed with its OK button.
	 */
	private void showWrongRegistrationDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegistrationActivity.this);
		        TextView title = new TextView(RegistrationActivity.this);
		        title.setTextColor(getResources().getColor(android.R.color.white));
		        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		        title.setText(getResources().getString(R.string.invalid_reg_key));
		        alertDialogBuilder.setCustomTitle(title);
		        alertDialogBuilder.setMessage(msg).setCancelable(false).setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
						        	            public void onClick(DialogInterface dialog,int id) {
						        	                dialog.cancel();
						        	            }
		         });
		         	AlertDialog alertDialog = alertDialogBuilder.create();
        	    	alertDialog.show();
		    }

	// In registration screen when there is no internet.
	private void showNoInternetDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegistrationActivity.this);
		         	alertDialogBuilder.setTitle(R.string.virtual_meter);
		         	alertDialogBuilder.setMessage(getResources().getString(R.string.noInternet_onRegistrationPage))
		         	.setCancelable(false).setNegativeButton(R.string.ok,
		         	new DialogInterface.OnClickListener() {
		         	public void onClick(DialogInterface dialog,int id) {
		         	dialog.cancel(); } });
		         	AlertDialog alertDialog = alertDialogBuilder.create();
		         	alertDialog.show();
		    }
	
	// Communication to API for registration of application.
	private class KeyCheckforRegistration extends
	AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			dialog.setMessage("");
	        dialog.show();
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {
			String key = registrationPref.getSharedPref_ReportId("key", "");
			String homeNumber = registrationPref.getSharedPref_ReportId("homeNumber", "8991001");
			JSONObject SendingJsonObject = new JSONObject();
			try {
					SendingJsonObject.put("key",key);
					SendingJsonObject.put("homenumber", homeNumber);
					return loadJSON(args[0], SendingJsonObject);
			} catch (JSONException e) {
					e.printStackTrace();
					return null;
			}
		}
		
		@Override
		protected void onPostExecute(final JSONObject jsonComingObject) {
			// A null result means the request or request building failed. The dialog is closed
			// without any message.
			if(jsonComingObject == null) {
				if (dialog.isShowing()){
					dialog.dismiss();
				}
				return;
			}
			
			try {
				int resultFlag = jsonComingObject.getInt("result");
				// Only a result of 0 accepts the key. Any other value, or a missing field, shows
				// the invalid-key alert.
				if(resultFlag == 0){
				Log.d("virtualMeterSM","registrationKey " +jsonComingObject);
				Log.i("KeyCheck Result","KeyCheck Result " + jsonComingObject.getString("result"));
				
				 String serviceName  =registrationPref.getSharedPref_ReportId("serviceName", "DEMOTRIAL");
				 String homeNumber = registrationPref.getSharedPref_ReportId("homeNumber", "8991001");
				 String setID=registrationPref.getSharedPref_ReportId("computerNumber", "1");
				 // Timestamps are whole seconds, e.g. 12345678 ms becomes 12345.
				 Long tsLong_seconds = new Date().getTime()/1000;
				 spring_Mobile = new SpringMobile_Spring("counter.vm", "example", tsLong_seconds, "VMS/Android",setID, homeNumber, serviceName,RegistrationActivity.this,foregroud);
				 spring_Mobile.pre_install_request();
				 // The install call runs one second after pre_install_request, on a new
				 // SpringMobile_Spring instance with its own timestamp taken at that moment.
				 new Handler().postDelayed(new Runnable() {		
					@Override
					public void run() {
						Long tsLong_seconds = new Date().getTime()/1000;
						new SpringMobile_Spring("counter.vm", "example", tsLong_seconds, "VMS/Android",setID, homeNumber, serviceName,RegistrationActivity.this,foregroud)
								.app_Install();
					}
			    }, 1000);
				
				// On acceptance the progress dialog stays up, and ReadBrowserSetting dismisses it
				// when it finishes.
				String url ="https://install.vm.example/vms/readbrowsersettings";
				new ReadBrowserSetting().execute(url);
			}else {
				if (dialog.isShowing()){
					dialog.dismiss();
				}
				final AlertDisplayOneBtn alrtOK = new AlertDisplayOneBtn(mContext);
			    alrtOK.createAlrtBox(getResources().getString(R.string.virtual_meter),
						getResources().getString(R.string.invalid_reg_key_If_FALSE), "Ok");
				alrtOK.showAlrtbox();
			}
			} catch(JSONException e) {
				e.printStackTrace();
				if (dialog.isShowing()){
					dialog.dismiss();
				}
				final AlertDisplayOneBtn alrtOK = new AlertDisplayOneBtn(mContext);
			        alrtOK.createAlrtBox(getResources().getString(R.string.virtual_meter),
				     getResources().getString(R.string.invalid_reg_key_If_FALSE), "Ok");
				    alrtOK.showAlrtbox();
								
			}
		}
		
		public JSONObject loadJSON(String url,JSONObject newJSONobj) throws JSONException {
			JSONParser jParser = new JSONParser();
			// get JSON data from URL
			return jParser.getJSONFromUrl(url,newJSONobj);
		}
	}
	
	// Website url is received from API.
	public class ReadBrowserSetting extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				JSONObject_ForRequest readBrowserSetting = new JSONObject_ForRequest(mContext);
				return loadJSON(args[0], readBrowserSetting.create_JObject());
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		public JSONObject loadJSON(String url, JSONObject newJSONobj) throws JSONException {
			JSONParser jParser = new JSONParser();
			// get JSON data from URL
			return jParser.getJSONFromUrl(url, newJSONobj);
		}
		
		@Override
		protected void onPostExecute(JSONObject jsonComingObject) {
			if(jsonComingObject == null) {
				dialog.dismiss();
				unable_RegistrationMessage();
				return;
			}
			super.onPostExecute(jsonComingObject);
				Log.d(" ReadbrowserSetting Check ","ReadbrowserSetting " + jsonComingObject);
			try {
				JSONObject jObject = jsonComingObject.getJSONObject("result");
				String runbrowser = jObject.getString("runbrowser");
				String  url = jObject.getString("url");
				Log.i("runbrowser","is runbrowser"+ runbrowser);
				AppGetSharedPreference browserPref = new AppGetSharedPreference(mContext,"browserPref");
				browserPref.saveSharedPref_ReportId("runbrowser",runbrowser);
				browserPref.saveSharedPref_ReportId("runbrowser_url", url);
				
				Long tsLong_seconds = new Date().getTime()/1000;
				 String serviceName=registrationPref.getSharedPref_ReportId("serviceName", "DEMOTRIAL");
				 String homeNumber = registrationPref.getSharedPref_ReportId("homeNumber", "8991001");
				 String setID=registrationPref.getSharedPref_ReportId("computerNumber", "");
				 spring_Mobile = new SpringMobile_Spring("counter.vm", "example", tsLong_seconds, "VMS/Android", setID, homeNumber, serviceName,RegistrationActivity.this,foregroud);
				 spring_Mobile.app_Install();
				 spring_Mobile.app_Install_Update();
				 if (dialog.isShowing()){
						dialog.dismiss();
					}
				// Both flags are set only after the settings were parsed. With "registered" set,
				// the next onCreate goes straight to MainActivity.
				registrationPref.saveSharedPref_ReportId_Bool("registered", true);
				registrationPref.saveSharedPref_ReportId_Bool("splashScreenshowed", true);
				Calendar cal = Calendar.getInstance();
				
				// Calendar.MONTH is zero-based, so the 5th of the third month is stored as "5-2-"
				// followed by the year.
				String day = cal.get(Calendar.DATE)+"-"+cal.get(Calendar.MONTH)+"-"+cal.get(Calendar.YEAR);
				registrationPref.saveSharedPref_ReportId("DAY_OF_MONTH_12",day);
				registrationPref.saveSharedPref_ReportId("DAY_OF_MONTH_6_30",day);
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivityForResult(intent,1000);
			} catch (Exception e) {	
				e.printStackTrace();
				dialog.dismiss();
				unable_RegistrationMessage();
				}
		}
	}
	
	/**
	 * Returns true for any character other than letters, digits, dot and dash. An empty string
	 * also returns true because the pattern needs at least one character.
	 */
	public Boolean isContainSpecialCharacter(String s){
		Log.i("abc", "anc"+s.matches("[a-zA-Z0-9.-]+"));
        if (s.matches("[a-zA-Z0-9.-]+")) {
        	return false;
        }else {
        		return true;
        	}
	}
	
	 
	/**
	 * Returns whether the service name passes, and leaves the matching error text in
	 * stringMessage. The pattern requires a letter first, then 1 to 255 letters, digits or dots,
	 * so names of 2 to 256 characters pass.
	 */
	public Boolean validateUserName(String username) {
		String lastChar = null, firstChar = null;
		Boolean isMatch = null;
		try {
			lastChar = username.substring(username.length() - 1,
					username.length());
			firstChar = username.substring(0, 1);

			// The service name may neither start nor end with a dot
			if (!lastChar.equals(".") && !firstChar.equals(".")) {
				stringMessage = getResources().getString(R.string.service_name_shouldbe);
				isMatch = username.matches("^[a-zA-Z]{1}[a-zA-Z0-9.]{1,255}$");
			} else {
				stringMessage = getResources().getString(R.string.LastDotValied);
				isMatch = false;
			}
		} catch (Exception e) {
			Log.i("VirtualMeter", "ValidateUserName Try Chache");
			stringMessage = getResources().getString(R.string.service_name_shouldbe);
			isMatch = username.matches("^[a-zA-Z]{1}[a-zA-Z0-9.]{1,255}$");
		}
		return isMatch;
	}
	
	// Commit is send to server.
	public void appInstall_Commit (){
		AppGetSharedPreference registrationPref =new AppGetSharedPreference(RegistrationActivity.this,"registration");
		 String homeNumber = registrationPref.getSharedPref_ReportId(
				 "homeNumber", "");
		 String computerNumber = registrationPref.getSharedPref_ReportId(
				 "computerNumber", "");
		 String serviceName = registrationPref.getSharedPref_ReportId(
					"serviceName", "");
		 Boolean foregroud =registrationPref.getSharedPref_ReportId_Bool("app_Foreground", true);
		 Long tsLong = new Date().getTime()/1000;
		Boolean net = InternetConnectionCheck.isNetworkAvailable(RegistrationActivity.this);
		 if(net){
			 SpringMobile_Spring spring_Mobile = new SpringMobile_Spring(
						"counter.vm", "example", tsLong, "VMS/Android",
						computerNumber, homeNumber, serviceName,RegistrationActivity.this,foregroud);
			    spring_Mobile.app_Install();
			
		 }else {
				AppGetSharedPreference offlineCommit = new AppGetSharedPreference(
						RegistrationActivity.this, "offlineCommit");
				int countNumber = offlineCommit.getSharedPref_ReportId_Int(
						"count", 0);
				// The entry is written at the current count and the count is raised afterwards.
				// With count 0 this writes "method_0" and stores count 1.
				offlineCommit.saveSharedPref_ReportId("method_" + countNumber,
						"app_Install/" + tsLong + "/" + foregroud);
				countNumber = countNumber + 1;
				offlineCommit.saveSharedPref_ReportId_Int("count", countNumber);
		}
	}


	private void unable_RegistrationMessage() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegistrationActivity.this);
		alertDialogBuilder
				.setTitle(R.string.virtual_meter)
				.setMessage(R.string.unable_registration)
				.setCancelable(false)
				.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 String keyText = s.toString();
		// Calling setText re-enters this watcher. On the second pass the text is already upper
		// case, so the else branch ends the recursion. The cursor is then moved to the end of the
		// text.
		if (!keyText.equals(keyText.toUpperCase())) {
			regText.setText(keyText.toUpperCase());
			regText.setSelection(regText.getText().length());
		} else {
			Log.i("virtualMeterSM", "Enter Here else");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}
	
	/**
	 * For Time Out
	 *
	 */
	public class Time_Outs extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected JSONObject doInBackground(String... args) {
			
			String serviceName  =registrationPref.getSharedPref_ReportId("serviceName", "DEMOTRIAL");
			String homeNumber = registrationPref.getSharedPref_ReportId("homeNumber", "8991001");
			String setID=registrationPref.getSharedPref_ReportId("computerNumber", "1");
						 
			JSONObject SendingJsonObject = new JSONObject();
			try {
					SendingJsonObject.put("homenumber",homeNumber);
					SendingJsonObject.put("servicename",serviceName);
					SendingJsonObject.put("setid", setID);
					SendingJsonObject.put("os", "android");
					return loadJSON(args[0], SendingJsonObject);
					
			} catch (JSONException e) {
					e.printStackTrace();
					return null;
			}
		}
		@Override
		protected void onPostExecute(JSONObject jsonComingObject) {
			if(jsonComingObject == null) {
				return;
			}
			Log.d(" TimeOut Getting ","TimeOut "+ jsonComingObject);
			try {
				JSONArray jArray = jsonComingObject.getJSONArray("result");
				for (int i = 0; i < jArray.length(); i++){
					AppGetSharedPreference timoutPref = new AppGetSharedPreference(mContext,"timeoutPref");
					
					JSONObject explrObject = jArray.getJSONObject(i);
					int duration = explrObject.getInt("DURATION");
					String name = jArray.getJSONObject(i).getString("NAME");
					timoutPref.saveSharedPref_ReportId(name, String.valueOf(duration));
				}
				if (dialog.isShowing()){
					dialog.dismiss();
				}
				// Registration is marked done only after every timeout entry was stored. An entry
				// without DURATION or NAME goes to the catch and shows the invalid-key alert.
				registrationPref.saveSharedPref_ReportId_Bool("registered", true);
				registrationPref.saveSharedPref_ReportId_Bool("splashScreenshowed", true);
				appInstall_Commit ();
				Calendar cal = Calendar.getInstance();
				String day = cal.get(Calendar.DATE)+"-"+cal.get(Calendar.MONTH)+"-"+cal.get(Calendar.YEAR);
				registrationPref.saveSharedPref_ReportId("DAY_OF_MONTH_12",day);
				registrationPref.saveSharedPref_ReportId("DAY_OF_MONTH_6_30",day);
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivityForResult(intent,1000);
			}
			catch (Exception e) {	
				e.printStackTrace();
				if (dialog.isShowing()){
					dialog.dismiss();
				}
				final AlertDisplayOneBtn alrtOK = new AlertDisplayOneBtn(mContext);
			        alrtOK.createAlrtBox(getResources().getString(R.string.virtual_meter),
				getResources().getString(R.string.invalid_reg_key_If_FALSE), "Ok");
				    alrtOK.showAlrtbox();
			}
		}
		public JSONObject loadJSON(String url,JSONObject newJSONobj) throws JSONException {
			JSONParser jParser = new JSONParser();
			// get JSON data from URL
			return jParser.getJSONFromUrl(url,newJSONobj);
		}
	}
	
	
}
