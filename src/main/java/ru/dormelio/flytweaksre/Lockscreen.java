/*
 * Lets the user pick one of two lockscreen values and writes the choice into /system/build.prop
 * with root rights. Each button opens a confirmation dialog, with id 21 or 22, whose positive
 * listener starts a background thread that calls write_new_build_prop with 1 or 403. That method
 * copies build.prop to a staging file, leaving out every line that contains curlockscreen, and
 * appends the new setting. It then feeds an su shell commands that remount /system writable and
 * copy the file back, and it returns the user to MainActivity.
 */
package ru.dormelio.flytweaksre;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class Lockscreen extends Activity {
	/**
	 * Holds the curlockscreen search result for the line being copied; -1 means the line is kept.
	 */
	int keyIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_lockscreen);
		
		ActionBar ab = getActionBar();
		// The home button becomes an up arrow, and onOptionsItemSelected handles a tap on it by
		// going back to MainActivity.
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		
	}
	
	public void Lockscreen_1cl (View v) {
		// showDialog passes id 21 to onCreateDialog, which builds the dialog the first time; later
		// calls show the same dialog again.
		showDialog(21);
	}
	
	public void Lockscreen_2cl (View v) {
		showDialog(22);
	}
    
    /**
     * Builds a confirmation that cannot be dismissed with the back key; any id other than 21 or 22
     * yields null.
     */
    protected Dialog onCreateDialog(int id) 
    {
    	AlertDialog.Builder adb = new AlertDialog.Builder(this);
    	switch (id) 
    	{

    	case 21:
        // Создать алерт диалог с двумя кнопками Сменить и Отмена
        adb.setMessage("Сменить локскрин в build.prop?")
            .setCancelable(false)
            .setPositiveButton("Сменить", new SetLockscreenOneListener())
            .setNegativeButton("Отмена", new CancelFirstListener());
        return adb.create();

    	case 22:
        // Создать алерт диалог с двумя кнопками Сменить и Отмена
        adb.setMessage("Сменить локскрин в build.prop?")
            .setCancelable(false)
            .setPositiveButton("Сменить", new SetLockscreenTwoListener())
            .setNegativeButton("Отмена", new CancelSecondListener());
        return adb.create();
    	}
		return null;     
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
        	Intent intent = new Intent(this, MainActivity.class);
        	// CLEAR_TOP brings an existing MainActivity in the task to the front and closes the
        	// activities above it, rather than stacking a new copy.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
            return true;
        	default:
    			return super.onOptionsItemSelected(item);
		}			
	}
	
    class SetLockscreenOneListener
    implements android.content.DialogInterface.OnClickListener {

    	public void onClick(DialogInterface dialog, int id) {
    		// The copy and the wait for the root shell run off the main thread, so the screen
    		// stays responsive while su asks for permission or remounts /system.
    		new Thread(new Runnable() {
    			public void run() {
    				write_new_build_prop (1);
    			}
    		}).start();
    		dialog.cancel();
    	}
    }
    class CancelFirstListener implements android.content.DialogInterface.OnClickListener {
    	public void onClick(DialogInterface dialog, int id) {
    		dialog.cancel();
    	}
    }  
    class SetLockscreenTwoListener
    implements android.content.DialogInterface.OnClickListener {

    	public void onClick(DialogInterface dialog, int id) {
    		// Off the main thread, as in SetLockscreenOneListener.
    		new Thread(new Runnable() {
    			public void run() {
    				write_new_build_prop (403);
    			}
    		}).start();
    		dialog.cancel();
    	}
    }
    class CancelSecondListener implements android.content.DialogInterface.OnClickListener {
    	public void onClick(DialogInterface dialog, int id) {
    		dialog.cancel();
    	}
    }  
       
    /**
     * p is written as the curlockscreen value exactly as given. Any existing line that mentions
     * curlockscreen anywhere, comments included, is dropped, so repeated runs leave a single
     * setting; for example, p = 403 ends the file with the marker comment and curlockscreen=403.
     */
    public void write_new_build_prop (int p) {
    	
    	try {
    	    
            File f1=new File("/system/build.prop");
            InputStream in = new FileInputStream(f1);
            InputStreamReader in2 = new InputStreamReader(in);
            BufferedReader buff = new BufferedReader(in2, 8192);
            
	        // The edited copy is staged under the app's own data path, because /system stays
	        // read-only until the root shell remounts it.
	        File f2=new File("data/data/ru.dormelio.flytweaksre/build.prop.new");
	        f2.createNewFile();
	        OutputStream fdst = new FileOutputStream(f2);
	        PrintWriter dstw = new PrintWriter(fdst);
	        
	        String strline = "";
            // readLine returns null at end of file, which ends the loop.
            while (strline != null) {
            	strline = buff.readLine();
	   				if (strline != null) {
	   					keyIndex = strline.indexOf("curlockscreen");
	   					if(keyIndex == -1){
			            	dstw.println(strline);
			            }
	   				}
	   			}
            dstw.println("# Added by flytweaks program");
            dstw.println("curlockscreen=" + String.valueOf(p));
            in2.close();
            in.close();
            buff.close();
            
            // The staged file is flushed and closed before the shell starts, so dd copies it
            // complete.
            dstw.flush();
            dstw.close();            
	        fdst.close();
	        
            // Commands go to su's standard input in order: remount /system read-write, copy the
            // staged file over build.prop with dd, set its mode, then exit so the shell ends.
            Process su = Runtime.getRuntime().exec("su");
            OutputStream os = su.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            dos.writeBytes("mount -o rw,remount -t ext4 /dev/block/mmcblk0p3 /system\n");
            dos.writeBytes("dd if=data/data/ru.dormelio.flytweaksre/build.prop.new of=/system/build.prop\n");
            dos.writeBytes("chmod 755 /system/build.prop\n");
            dos.writeBytes("exit\n");
            dos.flush();
            // The activity is started before waitFor, so the user lands on MainActivity while the
            // root shell may still be running.
            Intent intent = new Intent(this, MainActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
            try {
				// This blocks only the background thread; an interrupt is just logged.
				su.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
    }
}
