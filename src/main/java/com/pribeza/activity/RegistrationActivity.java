/*
 * Lets the player choose a nickname and country and registers them with the game server. onCreate
 * fills the country spinner from a resource array and limits the nickname to 8 characters. Every
 * edit passes through afterTextChanged, which strips disallowed characters and enables OK only for
 * non-empty text. If a nickname other than "@local@" is stored, the fields are filled and locked
 * and the notices switch to their "Off" texts. OK runs savePlayer; on success it saves name and
 * country to default preferences and shows a message box, whose "ok" result reaches _handler and
 * closes the screen.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvavel.api.GSCountry;
import com.ralvavel.api.GSPlayer;
import com.ralvavel.api.GameServer;
import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Player;
import com.pribeza.tools.Messages;

public class RegistrationActivity  extends Activity  implements TextWatcher {

	ArrayAdapter adapter;
	TextView nickNameTextView;
	Spinner spinner;

	Button ok;
	/**
	 * Closes the screen only when the message box reports "ok"; a missing or different "mbResult"
	 * is ignored.
	 */
	private Handler _handler = new Handler()
    {
       @Override
      public void handleMessage(Message msg)
       {
        final String command = (String) msg.getData().get("mbResult");

         if(command != null && command.equals("ok"))
          {

             finish();
           }
       };
    };

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.register);

        spinner = (Spinner) findViewById(R.id.country);
        nickNameTextView = (TextView) findViewById(R.id.nickname);
        ok = (Button) findViewById(R.id.ok);

    	spinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
						}
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

		// listOfCountries must list countries in the same order as listOfCountryCodes, because
		// savePlayer and getCountryPosition index one array by a position from the other.
		adapter =
				ArrayAdapter.createFromResource(
		        this, R.array.listOfCountries, android.R.layout.simple_spinner_item
		    );

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				okClick();
			}
		});
		// Disable OK initially
		ok.setEnabled(false);

		// Limit input string size to 8 chars
		int maxLength = 8;
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		nickNameTextView.setFilters(FilterArray);

		// Couple text changes to afterTextChanged
		nickNameTextView.addTextChangedListener(this);



		//already registered?
		if (!Player.getNick().equals("@local@")) {
			// setText fires the watcher added above, which enables OK for a non-empty nickname.
			nickNameTextView.setText(Player.getNick());
			int position = getCountryPosition();
			spinner.setSelection(position);
			// Fields are locked so an existing registration cannot be edited; removing
			// focusability also keeps the keyboard from opening on the nickname.
			spinner.setEnabled(false);
			nickNameTextView.setEnabled(false);
			//Disable - set to false edit view
			nickNameTextView.setFocusable(false);
			nickNameTextView.setFocusableInTouchMode(false);

			// This must follow setText, which just enabled OK through afterTextChanged.
			ok.setEnabled(false);
			//Change header
			TextView t1 = (TextView) findViewById(R.id.noticeOn1);
			TextView t2 = (TextView) findViewById(R.id.noticeOn2);
			TextView t3 = (TextView) findViewById(R.id.nicknameOn);
			TextView t4 = (TextView) findViewById(R.id.countryOn);
			t1.setText(getString(R.string.noticeOff1));
			t2.setText(getString(R.string.noticeOff2));
			t3.setText(getString(R.string.nicknameOff));
			t4.setText(getString(R.string.countryOff));
		} else {
		TextView t1 = (TextView) findViewById(R.id.noticeOn1);
		TextView t2 = (TextView) findViewById(R.id.noticeOn2);
		TextView t3 = (TextView) findViewById(R.id.nicknameOn);
		TextView t4 = (TextView) findViewById(R.id.countryOn);
		t1.setText(getString(R.string.noticeOn1));
		t2.setText(getString(R.string.noticeOn2));
		t3.setText(getString(R.string.nicknameOn));
		t4.setText(getString(R.string.countryOn));
		}
		// Remember that this screen has already been shown
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	       SharedPreferences.Editor editor = prefs.edit();

	       // Written on every open of this screen, whether or not registration succeeds.
	       editor.putBoolean("firstTimeOpenSetLogin",false);
	       editor.commit();
	}

	protected void okClick() {

		savePlayer();
	}

	/**
	 * Compares the stored code, lowercased, with each resource code: a stored "FR" matches the
	 * entry "fr". Returns that entry's index, or -1 when nothing matches.
	 */
	private int getCountryPosition() {
		String isoCode = Player.getCountry().getCode();
		String[] cc = getResources().getStringArray(R.array.listOfCountryCodes);
		int i = 0;
		for (String code:cc){
			if (code.equals(isoCode.toLowerCase()) ){
				return i;
			}
			i++;
		}
		return -1;
	}

	private void savePlayer() {

		String[] cc = getResources().getStringArray(R.array.listOfCountryCodes);
		// For an ArrayAdapter the selected item id equals its position, so it indexes the code
		// array directly; the code is sent uppercased.
		String countryCode = cc[(int) spinner.getSelectedItemId()];
		countryCode = countryCode.toUpperCase();
		String playerName = nickNameTextView.getText().toString();
		String countryName = (String)spinner.getSelectedItem();

		GameServer gs = new GameServer();
		GSCountry country = new GSCountry(countryName, countryCode);
		GSPlayer player = new GSPlayer(playerName, country, "M", gs.getDeviceID(this));
		// On failure the message box gets no handler, so the screen stays open and the player can
		// try again.
		boolean serverResult = gs.addPlayer(player, this);
		if (serverResult) {
			  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		       SharedPreferences.Editor editor = prefs.edit();

		       editor.putString("playerName",playerName);
		       editor.putString("countryCode",countryCode);
		       editor.putString("playersCountry",countryName);
		       editor.commit();

		       // Runs after commit so the reloaded preferences include the new name and country.
		       Terminals.getInstance().loadPreferences();

			Messages.MessageBoxInfo(getString(R.string.reg_success_title), getString(R.string.reg_success_yes), this, _handler);

		}else {
			Messages.MessageBoxInfo(getString(R.string.reg_success_title), getString(R.string.reg_success_no), this);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	/**
	 * The regex keeps everything before the first disallowed character, so its length is that
	 * character's index. For "ab-c" it keeps "ab" (length 2) and deletes index 2, giving "abc".
	 * Deleting changes the Editable, which calls this method again, so each further bad character
	 * is removed on a later call.
	 */
	public void afterTextChanged(Editable s) {
		// drop the first character that is not allowed, wherever it was typed or pasted
		if (!checkString(s.toString())) {
			int i = s.toString().replaceFirst("(?s)[^0-9a-zA-Z_].*", "").length();
			s.delete(i, i + 1);
		}
		// OK is enabled only while the nickname is non-empty.
		ok.setEnabled(s.length()>0);
	}
	// only letters, digits and underscores are allowed
	private boolean checkString(String s) {
		return s.matches("[0-9a-zA-Z_]*");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
