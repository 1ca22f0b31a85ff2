package ru.dormelio.flytweaksre;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

/*
 * settings activity: stores the working path
 */
public class setting extends Activity{
    //создаем общие подключения
    public static final String APP_PREFERENCES = "settings";
    SharedPreferences mSettings;
    //задаем переменные
    public String APP_PREFERENCES_PATH="/sdcard/flytweaks/";
    // preference key of the working path
    public String pathKey="path";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        //MUST-HAVE Call to super
		super.onCreate(savedInstanceState);
		//set UI
		setContentView(R.layout.settings);
		ActionBar b = getActionBar();
        // Show the Up button
        b.setHomeButtonEnabled(true);
        b.setDisplayHomeAsUpEnabled(true);
        // Подключение к PREFERENCES
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Если существует значение, то устанавливаем его в EditText
        if (mSettings.contains(pathKey)) {
            EditText settingsEditText = (EditText) findViewById(R.id.settingsEditText1);
            // The default is never used here, because contains() was checked first. With no saved
            // key, the field keeps this class's default and the EditText keeps its layout text.
            APP_PREFERENCES_PATH = mSettings.getString(pathKey,"/sdcard/flytweaks/");
            settingsEditText.setText(mSettings.getString(pathKey,"/sdcard/flytweaks/"));
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			Intent upIntent=new Intent(this,MainActivity.class);
			// CLEAR_TOP finishes every activity above an existing MainActivity, so going up does
			// not stack another copy.
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    public void applyCl(View v) {
        //Подключение к prefaces
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        EditText settingsEditText = (EditText) findViewById(R.id.settingsEditText1);
        // Text is stored exactly as typed, including an empty string.
        APP_PREFERENCES_PATH = settingsEditText.getText().toString();
        SharedPreferences.Editor editor1 = mSettings.edit();
        editor1.putString(pathKey, APP_PREFERENCES_PATH);
        // commit() writes synchronously before MainActivity is started.
        editor1.commit();

        //Возвращаем в  Мейн
        Intent upIntent=new Intent(this,MainActivity.class);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(upIntent);
        }
}
