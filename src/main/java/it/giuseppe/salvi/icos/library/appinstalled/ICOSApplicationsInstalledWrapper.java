/*
 * Builds a full-screen dialog listing installed packages, sorted by label and filtered by the
 * system flag, with a details dialog per row to launch or uninstall a package. Initialize must run
 * first; it stores the BA and event name, and ListAppInsalled throws otherwise. ListAppInsalled
 * adds buttons only for non-empty titles, loads the list through loadInstalledApps, wraps it in
 * AppInstalledAdapter and starts LoadAppInstalledIcons, which later hands an icon map to whatever
 * adapter is current. The filter lives in two static fields shared by every instance, so a chosen
 * filter carries over to later calls.
 */
package it.giuseppe.salvi.icos.library.appinstalled;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import it.giuseppe.salvi.icos.library.utility.ICOSUtilityWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BA.ShortName("B4AInstalledApp")
@BA.ActivityObject()

public class ICOSApplicationsInstalledWrapper {
	
	/**
	 * Includi le APP di Sistema Disabilitate e non
	 */
	private static boolean INCLUDE_SYSTEM_APPS = false;
	/**
	 * Compared with the masked FLAG_SYSTEM bit (value 1) in loadInstalledApps when
	 * INCLUDE_SYSTEM_APPS is false: 1 keeps packages whose bit is 0 (third-party), 0 keeps
	 * packages whose bit is 1 (system). The defaults false and 1 therefore show third-party apps
	 * only.
	 */
	private static int INC_SYS_APPS = 1;	
	/**
	 * Adapter Contenente i dati 
	 */
	private AppInstalledAdapter mAdapter  ; 
	private BA ICOS_BA;
	private String eventName;
    /**
     * Taken from the application context at construction; the package manager below is used for
     * loading, launching and icon lookup.
     */
    private Context mContext = BA.applicationContext;
    private PackageManager pm = mContext.getPackageManager();
    private ICOSUtilityWrapper utilityWrapper;	
    private boolean isInitialized = false;  
    /**
     * The same list object is handed to the adapter, so removing an entry here also removes the
     * row the adapter shows.
     */
    private List <AppInstalled> mApps;


	public void LIBRARY_DOC() {
	 }

/** Inizializza la libreria
 * @param ba          Started Activity Wrapper.  ( An activity context from which Dialog would be launched )
 * @param EventName   Nome dell'evento 
 */
	 public void Initialize(final BA ba, String EventName)
	 {
		 // Set first because ListAppInsalled refuses to run while this is false.
		 this.isInitialized = true;
		 // Lowercased before use; the same name is raised at once below, with no suffix, as soon
		 // as initialization finishes.
		 eventName = EventName.toLowerCase();
		 this.ICOS_BA = ba;
		 utilityWrapper = new ICOSUtilityWrapper(ICOS_BA.context);
		 ICOS_BA.raiseEventFromUI(ICOS_BA.eventsTarget, eventName);	
	}
	 
	 /**
	  * Each text starts empty, and an empty text means the matching title or button is left out of
	  * the dialog.
	  */
	 private CharSequence Title = "";
	 private CharSequence TitleAllAppButton = "";
	 private CharSequence TitleSysAppButton = "";
	 private CharSequence TitleThirdAppButton = "";
	 private CharSequence TitleButtonExit = "";
	/**
	 * Setta il Titolo 
	 */
	public void setTitle(CharSequence title) {
		Title = title;
	}
	
	private CharSequence getTitle() {
		return Title;
	}
	/**
	 * Setta il Testo del BottoneAll App 
	 */
	public void setTitleAllAppButton(CharSequence title) {
		TitleAllAppButton = title;
	}
	
	private CharSequence getTitleAllAppButton() {
		return TitleAllAppButton;
	}
	
	/**
	 * Setta il Testo button Sys App 
	 */
	 public void setTitleSysAppButton(CharSequence title) {
		TitleSysAppButton = title;
	}
	private CharSequence getTitleSysAppButton() {
		return TitleSysAppButton;
	}
	
	/**
	 * Setta il Testo button Third App
	 */
	public void setTitleThirdAppButton(CharSequence title) {
		TitleThirdAppButton = title;
	}
	private CharSequence getTitleThirdAppButton() {
		return TitleThirdAppButton;
	}
	
	/**
	 * Setta il Testo Button Exit 
	 */
	public void setTitleButton(CharSequence title) {
		TitleButtonExit = title;
	}
	private CharSequence getTitleButton() {
		return TitleButtonExit;
	}	
	
	 /** Inlcudi le APP di Sistema (Disabilitate e non)
	  */
	 private boolean getIncludeSysApp() {
		return INCLUDE_SYSTEM_APPS;
	}
	 
	 /**
	  * Mostra solo le APP di Sistema 
	  */
	public void ShowSysApp()
     {
          // Trace: a system package has masked flags 1, and 1 != 0 is true, so it is kept; a
          // third-party package gives 0 != 0, false, so it is skipped.
          INCLUDE_SYSTEM_APPS = false; 
          INC_SYS_APPS = 0;
          return;
     }
     /**
      * Mostra solo le APP di terze parti
      */
	 public void ShowThirdApp()
     {
		  INCLUDE_SYSTEM_APPS = false; 
		  INC_SYS_APPS = 1;
     }
     /**
      * Mostra Tutte le App
      */
	 public void ShowAllApp()
     {
          // INC_SYS_APPS is also reset to 0, so a later ShowSysApp or ShowThirdApp starts from a
          // known value.
          INCLUDE_SYSTEM_APPS = true; 
          INC_SYS_APPS = 0;
     }
	/** Button View App Third 
	 */
	private View.OnClickListener ThirdApp()  {
		// Each filter listener sets the static filter, reloads the packages, builds a new adapter
		// on the new list and starts a new icon task. These listeners are only attached inside
		// ListAppInsalled, after mApps and lView exist.
		return new View.OnClickListener() {
	  		 public void onClick(View v) {	
	  			 // Empties the list the old adapter still holds before mApps is pointed at a
	  			 // freshly loaded list.
	  			 mApps.clear();
	  			 ShowThirdApp();
	  			 mApps = loadInstalledApps(getIncludeSysApp());
	  		 	 mAdapter = new AppInstalledAdapter(ICOS_BA.context);
	  		 	 mAdapter.setListItems(mApps);
	  			 lView.setAdapter(mAdapter);
	             new LoadAppInstalledIcons().execute(mApps.toArray(new AppInstalled[0]));
	             mAdapter.notifyDataSetChanged();
	          }
	  	 };		 	
	  }
	
	/** Button View Sys App 
	 */
	 private View.OnClickListener SysApp()  {
		return new View.OnClickListener() {
	  		 public void onClick(View v) {
	  			mApps.clear(); 	
	  			ShowSysApp(); 
	  			mApps = loadInstalledApps(getIncludeSysApp());
	  		    mAdapter = new AppInstalledAdapter(ICOS_BA.context);
	            mAdapter.setListItems(mApps);
	            lView.setAdapter(mAdapter);
	            new LoadAppInstalledIcons().execute(mApps.toArray(new AppInstalled[0]));
	            mAdapter.notifyDataSetChanged();
	          }
	  	 };		 	
	  }
	 
	 private View.OnClickListener AllApp()  {
			return new View.OnClickListener() {
		  		 public void onClick(View v) {	
		  			 mApps.clear(); 
		  			 ShowAllApp();	
		  			 mApps = loadInstalledApps(getIncludeSysApp());
		  			 mAdapter = new AppInstalledAdapter(ICOS_BA.context);
			  		 mAdapter.setListItems(mApps);
			  		 lView.setAdapter(mAdapter);
			         new LoadAppInstalledIcons().execute(mApps.toArray(new AppInstalled[0]));
			         mAdapter.notifyDataSetChanged();
		          }
		  	 };		 	
		  }
	private ListView lView; 
	/**
	 * Mostra lista App View
	 */
	public void ListAppInsalled(final BA ICOS_BA) {
		if (!this.isInitialized) {
			throw new NullPointerException(
					"\n\nYou Should Initialize The Object Before.");
		}	
		// Uses the dialog's own BA parameter, not the ICOS_BA field, for every view built here;
		// the field is still used by the listeners and the adapter.
		final AlertDialog appInstalledBuilder = new AlertDialog.Builder(ICOS_BA.context , android.R.style.Theme_Black).create();
		LinearLayout ll = new LinearLayout(ICOS_BA.context);
		ll.setOrientation(LinearLayout.VERTICAL);	 
		Display display = ICOS_BA.activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		LinearLayout lbutton = new LinearLayout(ICOS_BA.context);
		lbutton.setOrientation(LinearLayout.HORIZONTAL);
		lbutton.setGravity(Gravity.CENTER);
		
		Button ThirdAppButton = new Button(ICOS_BA.context);
		Button SysAppButton = new Button(ICOS_BA.context);
		Button AllAppButton = new Button(ICOS_BA.context);
		lView = new ListView(ICOS_BA.context);
		// Height is the full screen height in pixels with weight 1, so the list fills what the
		// button row leaves; margins are in pixels.
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, metrics.heightPixels, 1.0f);
		lParam.setMargins(15, 5, 15, 5);
		lView.setLayoutParams(lParam);
		// The three buttons are added in the order third-party, system, all, each only when its
		// title is non-empty.
		if (getTitleThirdAppButton().length() > 0)
		{
		  ThirdAppButton.setText(getTitleThirdAppButton());
		  ThirdAppButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		  lbutton.addView(ThirdAppButton);
		  ThirdAppButton.setOnClickListener(ThirdApp());			
		}
		if (getTitleSysAppButton().length() > 0)
		{
		  SysAppButton.setText(getTitleSysAppButton());
		  SysAppButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		  lbutton.addView(SysAppButton);
		  SysAppButton.setOnClickListener(SysApp());			
		}		
		if (getTitleAllAppButton().length() > 0)
		{
			AllAppButton.setText(getTitleAllAppButton());
			AllAppButton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lbutton.addView(AllAppButton);
			AllAppButton.setOnClickListener(AllApp());			
		}
		
		 // Uses whatever filter the static fields hold now, so the first view matches the last
		 // filter chosen on any instance.
		 mApps = loadInstalledApps(getIncludeSysApp());
  		 mAdapter = new AppInstalledAdapter(ICOS_BA.context);
 		 mAdapter.setListItems(mApps);
 		 lView.setAdapter(mAdapter);
 		 
 		 // Started before the dialog is shown; rows drawn before it finishes fall back to the host
 		 // package's icon resource.
 		 new LoadAppInstalledIcons().execute(mApps.toArray(new AppInstalled[0]));
 		 ll.addView(lbutton);
 		 ll.addView(lView);	 

		//Check if we need to add a title
		if(getTitle().length()>0){
			appInstalledBuilder.setTitle(getTitle());
		}
		appInstalledBuilder.setView(ll);	
		
		//Check if we have at least a Cancel Button Title
		if(getTitleButton().length()>0){
			appInstalledBuilder.setButton(getTitleButton(), new DialogInterface.OnClickListener() {
				
				  public void onClick(DialogInterface dialog, int which)
				  {
					  appInstalledBuilder.cancel();
				  }
			});
		}
		
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {	       
	    		// A fresh details dialog is built on every tap; position is captured for the
	    		// uninstall handler.
	    		final AlertDialog launcher = new AlertDialog.Builder(ICOS_BA.context ).create(); 
	    		final AppInstalled infolauncher = (AppInstalled) parent.getItemAtPosition(position);
	    		// Example: title "Notes", version "2.1", code 21 gives "Notes\n\nVersion:
	    		// 2.1\nVersionCode: (21)" followed by the description block, the APK path and, on
	    		// a new line, its displayed size.
	    		String msg = infolauncher.getTitle() + 
	    				     "\n\nVersion: " + infolauncher.getVersionName() + 
	    				     "\nVersionCode: (" + infolauncher.getVersionCode() + ")" + 
	    				     ((infolauncher.getDescription() != null) ? "\n\n" + infolauncher.getDescription() : "") +
	    			         infolauncher.getInstallDir() +
	    				     "\n" + utilityWrapper.getDisplaySize(infolauncher.getInstallDir());
	    		launcher.setMessage(msg);
	    		launcher.setCancelable(true);
	    		launcher.setTitle(infolauncher.getTitle());
	        	launcher.setIcon(infolauncher.getIcon());
	        	launcher.setButton(launcher.BUTTON_POSITIVE, "Launch",new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
				     // Asks the package manager for the launcher intent; when there is none, the
				     // package name is used as an intent action, and both tries show a toast if no
				     // activity matches.
				     Intent lIntent = pm.getLaunchIntentForPackage(infolauncher.getPackageName());
				     if(lIntent != null){
				         try {
				        	 ICOS_BA.activity.startActivity(lIntent);
				         }catch(android.content.ActivityNotFoundException anfe){
				        	 Toast.makeText(ICOS_BA.context,"Error launching app", Toast.LENGTH_SHORT).show();
				         }
				     }else{
				          try {
				                Intent lIntent2 = new Intent(infolauncher.getPackageName());
				                ICOS_BA.activity.startActivity(lIntent2);
				            }catch (android.content.ActivityNotFoundException anfe) {
				            	Toast.makeText(ICOS_BA.context,"Error launching app", Toast.LENGTH_SHORT).show();
				            }
				       }
				   }
	        	 });
	        	
	        	launcher.setButton(launcher.BUTTON_NEGATIVE, "UnInstall", new DialogInterface.OnClickListener() {
	       			  @Override
	          		  public void onClick(DialogInterface dialog, int which) {
	        	  		final String packName = infolauncher.getPackageName();
	                    // A package: URI with ACTION_DELETE opens the platform uninstall screen
	                    // for that package.
	                    Intent dIntent = new Intent(Intent.ACTION_DELETE,Uri.parse("package:"+ packName));
	                    try {
	                    	ICOS_BA.activity.startActivity(dIntent);
	                    	// The row is removed as soon as startActivity returns without
	                    	// throwing; the list is not reloaded from the package manager.
	                    	mApps.remove(position);
	                    	mAdapter.notifyDataSetChanged();
	                    } catch (android.content.ActivityNotFoundException anfe) {
	                    	Toast.makeText(ICOS_BA.context,"Error UnInstall app", Toast.LENGTH_SHORT).show();
	                    }
	            		  }}
	        	);
	        	
	        	launcher.setButton(launcher.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
       			  @Override
          		  public void onClick(DialogInterface dialog, int which) {
        	  		 dialog.cancel();
            		  }}
        	);	        	
	        	launcher.show();
	        }
	    });
		appInstalledBuilder.show();
	}
	
	/**
	 * Reads every package with flags 0, keeps those that pass the filter, and copies label,
	 * version, update time, description, icon and APK path into a new AppInstalled. Labels,
	 * descriptions and icons are loaded here on the calling thread, so the work grows with the
	 * number of packages. The result is sorted by lowercased title.
	 */
	private List<AppInstalled> loadInstalledApps( boolean includeSysApps) {
		List<AppInstalled> listApk = new ArrayList<AppInstalled>();
		List<PackageInfo> listPackageInfo = pm.getInstalledPackages(0);
		for (int i = 0; i < listPackageInfo.size(); i++) {
			PackageInfo packageInfo = listPackageInfo.get(i);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
 			// Trace with INC_SYS_APPS 1: a system package gives 1 != 1, false, and is skipped; a
 			// user package gives 0 != 1, true, and is kept.
 			if(includeSysApps || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != INC_SYS_APPS))  { 
				AppInstalled apkInstalled = new AppInstalled();
				apkInstalled.setTitle(packageInfo.applicationInfo.loadLabel(pm)
						.toString());
				apkInstalled.setPackageName(packageInfo.packageName);
				apkInstalled.setVersionName(packageInfo.versionName);
				apkInstalled.setVersionCode(packageInfo.versionCode);
				// lastUpdateTime is milliseconds since the epoch; getView turns it into a Date.
				apkInstalled.setLastModified(packageInfo.lastUpdateTime);
				CharSequence description = packageInfo.applicationInfo.loadDescription(pm); 
				// A missing description becomes an empty string, so AppInstalled never holds null
				// here.
				apkInstalled.setDescription(description != null ? description.toString() : "");
				apkInstalled.setIcon(packageInfo.applicationInfo.loadIcon(pm));
				apkInstalled.setInstallDir(packageInfo.applicationInfo.sourceDir);
				listApk.add(apkInstalled);
			} else continue;
		}
		
		// Sorts through an array copy and refills the same list; object arrays use a stable sort,
		// so equal titles keep package manager order.
		Object [] sortApk = listApk.toArray();
		listApk.clear();
		Arrays.sort(sortApk, alph);
		for (Object apk : sortApk)
			listApk.add((AppInstalled)apk);
		return listApk;
	}
	
	/**
	 * Compares lowercased titles, so "apps" sorts before "Browser", whereas plain compareTo would
	 * put "Browser" first because 'B' precedes 'a'.
	 */
	private static final Comparator alph = new Comparator<AppInstalled>() {
		@Override
		public int compare(AppInstalled p1, AppInstalled p2) {
			return p1.getTitle().toLowerCase()
					.compareTo(p2.getTitle().toLowerCase());
		}
	};

	
	/**
	 * Holds one package's data as read by loadInstalledApps; instances belong to an enclosing
	 * wrapper because the class is not static.
	 */
	public class AppInstalled {
		private String description;
		private String packageName;
		private String title;
		private String versionName;
		private int versionCode;
		private Drawable loadIcon;
		private long lastModified;
		/**
		 * Path of the package's APK file, used for the displayed size and the file permissions
		 * string.
		 */
		private String InstallDir;
		
		/**
		 * @return the installDir
		 */
		public String getInstallDir() {
			return InstallDir;
		}
		/**
		 * @param installDir the installDir to set
		 */
		public void setInstallDir(String installDir) {
			InstallDir = installDir;
		}
		/**
		 * @return the lastModified
		 */
		public long getLastModified() {
			return lastModified;
		}
		/**
		 * @param lastUpdateTime the lastModified to set
		 */
		public void setLastModified(long lastUpdateTime) {
			this.lastModified = lastUpdateTime;
		}
		/**
		 * @return the icon
		 */
		public Drawable getIcon() {
			return loadIcon;
		}
		/**
		 * @param loadIcon the icon to set
		 */
		public void setIcon(Drawable loadIcon) {
			this.loadIcon = loadIcon;
		}
		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}
		/**
		 * @param packageName the packageName to set
		 */
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		/**
		 * @return the versionName
		 */
		public String getVersionName() {
			return versionName;
		}
		/**
		 * @param versionName the versionName to set
		 */
		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}
		/**
		 * @return the versionCode
		 */
		public int getVersionCode() {
			return versionCode;
		}
		/**
		 * @param versionCode the versionCode to set
		 */
		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
		}
		/**
		 * @param description the description to set
		 */
		public void setDescription(String description) {
			this.description = description;
		}
	}
	
	/**
	 * Rows are built fresh each time from the shared list and an optional icon map keyed by
	 * package name.
	 */
	private class AppInstalledAdapter extends BaseAdapter  {

		private List<AppInstalled> mApps;
		/**
		 * Holds the image view of the row being built; setIconResources and setIconDrawable write
		 * to it, so they only make sense inside getView after it is assigned.
		 */
		private ImageView imageView;
		private Map<String, Drawable> mIcons; 
		
		 /**
		  * The context argument is not kept; rows use the application context instead.
		  */
		 public AppInstalledAdapter(Context context) {
		        super();
		 }		
		
		 
		
		@Override
		public int getCount() {
			return mApps.size();
		}

		@Override
		public Object getItem(int position) {
			return mApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // A new RelativeLayout and new children are created on every call; convertView is
            // never reused.
            RelativeLayout rl = new RelativeLayout(BA.applicationContext);
            // A fixed 48 by 48 size in pixels, not density-independent units.
            LayoutParams imageViewRlp = new LayoutParams(48,48);
            LayoutParams apkLabelNameRlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            LayoutParams apkSizeRlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            LayoutParams apkLastModRlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            
            imageView = new ImageView(BA.applicationContext);
            TextView apkLabelName = new TextView(BA.applicationContext);
            TextView apkSize = new TextView(BA.applicationContext);
            TextView apkLastMod = new TextView(BA.applicationContext);

            // Ids 10 to 13 only need to be distinct within the row so the RIGHT_OF and BELOW rules
            // can refer to them.
            imageView.setId(10);
            imageView.setLayoutParams(imageViewRlp);
            imageViewRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            apkLabelName.setId(11);
            apkLabelName.setTextSize(16);
            apkLabelName.setTypeface(null, Typeface.BOLD);
            apkLabelName.setPaddingRelative(8, 0, 0, 0);
            apkLabelName.setLayoutParams(apkLabelNameRlp);
            apkLabelNameRlp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());

            apkSize.setId(12);
            apkSize.setTextSize(14);
            apkSize.setPaddingRelative(8, 0, 0, 0);
            apkSize.setLayoutParams(apkSizeRlp);
            apkSizeRlp.addRule(RelativeLayout.BELOW, apkLabelName.getId());
            apkSizeRlp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            
            apkLastMod.setId(13);
            apkLastMod.setTextSize(14);
            apkLastMod.setLayoutParams(apkLastModRlp);
            // Pins the date and permissions line to the bottom-right corner of the row.
            apkLastModRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            apkLastModRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            
            AppInstalled info = mApps.get(position);
            apkLabelName.setText(info.getTitle());
            apkSize.setText(utilityWrapper.getDisplaySize(info.getInstallDir()));
            // Produces "date   |  permissions " from the update time in locale form and the APK
            // file's permissions.
            apkLastMod.setText(String.format("%1$s   |  %2$s ",new Date(info.getLastModified()).toLocaleString(),utilityWrapper.getFilePermissions(new File(info.getInstallDir()))));

            // Icons stay null until the background task has loaded them.
            if (mIcons != null && mIcons.get(info.getPackageName()) != null) {
                    setIconDrawable(mIcons.get(info.getPackageName()));
            } else {
            		// Looks up a drawable named "icon" in the host package; getIdentifier returns
            		// 0 when there is none, and setIconResources then leaves the image empty.
            		final Resources resources = BA.applicationContext.getResources();
                    int drawableId = resources.getIdentifier("icon", "drawable", BA.packageName);
                    setIconResources(drawableId);
            }

            // Add the UI Elements
            rl.addView(imageView);
            rl.addView(apkLabelName);
            rl.addView(apkSize);
            rl.addView(apkLastMod);
            return rl;			
		}
        /**
         * Stores the reference as given, so later changes to the list show after
         * notifyDataSetChanged.
         */
        public void setListItems(List<AppInstalled> list) {
            mApps = list;
        }

        /**
         * Replaces the whole map at once; it is called from the background task's worker thread.
         */
        public void setIcons(Map<String, Drawable> icons) {
            mIcons = icons;
        }

        public void setIconResources(int img) {
            // Resource id 0 means the lookup failed, so nothing is set.
            if (img > 0) {
                    imageView.setImageResource(img);
            }
        }

        public void setIconDrawable(Drawable img) {
            if (img != null) {
                    imageView.setImageDrawable(img);
            }
        }		
	}	

		/**
		 * Background Worker Task to load App Icons without blocking the UI
		 *
		 */
		private class LoadAppInstalledIcons extends AsyncTask<AppInstalled, Void, Void> {

		        @Override
		        protected void onPreExecute() {

		        }

		        @Override
		        protected Void doInBackground(AppInstalled... apps) {

		                // A new map is built per run, so a later task never mixes its icons into
		                // an earlier map.
		                Map<String, Drawable> icone = new HashMap<String, Drawable>();

		                for (AppInstalled app: apps) {

		                        String packageName = app.getPackageName();

		                        Drawable icona = null;
		                        try{
		                                //find launch activity
		                                Intent intent = pm.getLaunchIntentForPackage(packageName);

		                                if (intent != null) {
		                                        icona = pm.getActivityIcon(intent);
		                                }
		                        }catch(PackageManager.NameNotFoundException nnfe){
		                                // A missing activity is logged and the package keeps a
		                                // null icon rather than stopping the loop.
		                                Log.e("ERROR", "Unable to find icon for package '" + packageName + "': " + nnfe.getMessage());
		                        }

		                        // Null icons are stored too; getView treats a null entry like a
		                        // missing one and uses the fallback resource.
		                        icone.put(app.getPackageName(), icona);
		                }

		                mAdapter.setIcons(icone);
		                return null;
		        }

		        @Override
		        protected void onPostExecute(Void aVoid) {
		                // Runs on the UI thread after the map is set, so the list redraws with the
		                // loaded icons.
		                mAdapter.notifyDataSetChanged();
		        }

		}
}
