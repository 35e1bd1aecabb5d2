/*
 * Shows a file browser inside a full-screen AlertDialog: a bar of buttons sits above a ListView of
 * the current directory, and a long press opens a menu to see details, delete, rename, copy, move,
 * compress, extract or open an entry. Initialize must run before FileManager, which builds the
 * views, picks the start directory and attaches every listener. Navigation keeps two values in
 * step: the File `path` and `pathDirsList`, which holds its '/'-separated segments.
 * `updateCurrentDirectory` rebuilds both the shown path and `copyDest` from those segments.
 * `fileList` is the adapter's backing list; it is refilled in place and redrawn through
 * `updateCurrent`. Slow file work runs in AsyncTask subclasses that show a progress dialog and
 * report the outcome with toasts.
 */
package it.giuseppe.salvi.icos.library.filemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import it.giuseppe.salvi.icos.library.utility.ICOSUtilityWrapper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Simple file manager/explorer,
 * move/cut/copy/paste file(s)/folder(s).
 */

@BA.Author("Sample Author")
@BA.ShortName("B4AFileManager")
@BA.Version(1.50f)
@BA.ActivityObject
@SuppressWarnings("rawtypes")
public class ICOSFileManagerActivityWrapper {
	/**
	 * Sort modes stored in mSortType and read by populateFileList. The values 0 to 3 also serve as
	 * item indexes in the preferences sort chooser, so their order must match the labels "Sort
	 * None", "Sort Name", "Sort Type" and "Sort Size".
	 */
	public static final int SORT_NONE = 0;
	public static final int SORT_NAME = 1;
	public static final int SORT_TYPE = 2;
	public static final int SORT_SIZE = 3;
	/**
	 * Ids passed to menu.add when the context menu is built. For delete, rename, copy, move, zip
	 * and unzip, the same value is passed to BackgroundWorkOperation, whose three methods switch
	 * on it. Copy and move share one branch there.
	 */
	private static final int MENU_DETAILS_TYPE = 1;
	private static final int MENU_DELETE_TYPE = 2;
	private static final int MENU_RENAME_TYPE = 3;
	private static final int MENU_COPY_TYPE = 4;
	private static final int MENU_MOVE_TYPE = 5;
	private static final int MENU_ZIP_TYPE = 6;
	private static final int MENU_UNZIP_TYPE = 7;
	private static final int MENU_LAUNCH_TYPE = 8;
	private static final int MENU_SEARCH_TYPE = 9;
	private static final int MENU_CREATE_DIR_TYPE = 10;
	private static final String LOGTAG = "F_PATH";
	/**
	 * Index in fileList of the row last long-pressed. It is static, so every instance shares it.
	 * The Open menu item reads the name at this index, and a successful delete removes this index
	 * from fileList instead of listing the directory again.
	 */
	private static int filePosition = 0;
	/**
	 * Copy of mSortType, refreshed each time the sort chooser opens. It gives the item the chooser
	 * marks as selected.
	 */
	private static int sort_state = SORT_NONE;
	/**
	 * Recursive counts of the files and folders below the long-pressed directory.
	 * BackgroundWorkInfo resets them to zero and fills them, and getDetails shows them for
	 * folders. They are static, so instances share them.
	 */
	private static int mFileCount = 0;
	private static int mDirCount = 0;
	/**
	 * Set in Initialize. Its context parents every view, dialog and toast built here, and its
	 * activity supplies the window manager used for the screen metrics.
	 */
	private BA ICOS_BA;
	private ICOSUtilityWrapper utilityWrapper;
	private ImageButton btnHome;
	private ImageButton btnBack;
	private ImageButton btnMulti;
	private ImageButton btnPaste;
	private ImageButton btnCut;
	private ImageButton btnSearch;
	private ImageButton btnInfo;
	private ImageButton btnExternal;
	private ImageButton btnLogOut;
	private ImageButton btnPrefer;
	private ImageButton btnNewFolder;
	private ImageButton btnRefresh;
	/**
	 * Entry names of the directory being shown, or the single placeholder "Directory is empty".
	 * This exact list object backs mAdapter, so it is always cleared and refilled in place, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	protected static ArrayList<String> fileList = new ArrayList<String>();
	/**
	 * Segments of path as split on '/'. An absolute path therefore starts with an empty segment:
	 * "/storage/emulated" gives "", "storage", "emulated". Opening a folder appends its name, and
	 * going up removes the last entry, so the list stays in step with path.
	 */
	private ArrayList<String> pathDirsList = new ArrayList<String>();
	/**
	 * Read by the copy/move worker. While it is empty, the worker copies the single source
	 * params[0] into params[1]. Otherwise params[0] is the destination and every later param is a
	 * source.
	 */
	private ArrayList<String> mMultiSelectData = new ArrayList<String>();
	/**
	 * Directory currently listed. It stays null until setInitialDirectory first runs from
	 * FileManager, and every listing and comparator resolves names against it.
	 */
	private File path = null;
	/**
	 * Entry picked by the last long press. It gives the icon for menus and dialogs, and the menu
	 * uses it to choose between Extract and Compress by its ".zip" suffix.
	 */
	private File menuFile = null;
	/**
	 * Path label at the top of the bar, written by updateCurrentDirectory.
	 */
	private TextView displayPath;
	private TextView displayTxt1;
	private TextView displayTxt2;
	private TextView displayTxt3;
	/**
	 * Name of the row last clicked or long-pressed. It is used as the context menu title.
	 */
	private String chosenFile;
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	private AlertDialog fileListBuilder;
	private InputMethodManager keyboard;
	private ImageView imageView;
	private EditText createDir;
	private String infoTitle = "";
	private String infoButton = "";
	private String InfoText = "";
	/**
	 * Absolute path of the long-pressed entry. It is the source path for details, delete, rename,
	 * copy, move and zip. The two AsyncTasks take its last segment as their dialog title.
	 */
	private String mPathName;
	/**
	 * Formatted total size, such as "1.5 MB", built by BackgroundWorkInfo and shown for folders by
	 * getDetails.
	 */
	private String mDisplaySize;
	/**
	 * Start directory used when homeDir is empty, and the target of the Home button. Its value is
	 * read from the platform when the object is constructed.
	 */
	private String mHomeDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Start directory chosen by the host through setHomeDir. The empty default makes
	 * setInitialDirectory fall back to mHomeDir.
	 */
	private String homeDir = "";
	/**
	 * Directory being shown, with a trailing '/', rebuilt by updateCurrentDirectory. It is the
	 * target for paste and cut, and the base for new folders, for the name given to delete, and
	 * for the zip and extract output.
	 */
	private String copyDest;
	private String eventName;
	private int mSortType = SORT_NAME;
	private int infoTypeFaceStyle = Typeface.NORMAL;
	/**
	 * Text colour of the list rows. -1 is an int with every bit set, which as ARGB is opaque
	 * white. It is static, so it outlives any single FileManager dialog.
	 */
	private static int text_color_state = -1;
	private int infoTextSize = 18;
	/**
	 * Index of the background theme picked last, used to preselect it the next time the theme
	 * chooser opens. 0 means no theme.
	 */
	private int index_theme = 0;
	/**
	 * Background picked in the theme chooser. The list receives it only when the preferences
	 * Change button is pressed.
	 */
	private Drawable background_theme;
	/**
	 * Set to true by the Move menu item and to false by Copy. When true, the copy worker deletes
	 * each source after copying it successfully, and the messages say "Moving" and "Moved". It is
	 * reset after every copy or move finishes.
	 */
	private boolean delete_after_copy = false;
	/**
	 * Written by updateCurrentDirectory: false only when pathDirsList is empty, meaning the root.
	 * getkeyBack acts on the Back key only while it is true.
	 */
	private boolean mKeyEvents      = true;
	/**
	 * Chosen by the Compress item according to whether mPathName is a regular file. It selects the
	 * single-file or multiple-file zip call, and is reset after the zip finishes.
	 */
	private boolean singleFile      = false;
	/**
	 * Whether the long-pressed entry is a directory. The long-press handler sets it, and it
	 * decides which set of fields getDetails shows.
	 */
	private boolean folder          = true;
	private boolean mShowHiddenFiles = false;
	private boolean directoryShownIsEmpty = false;
	private Bitmap infoIcon = null;
	private Typeface infoTypeFace = Typeface.DEFAULT;
	/**
	 * Guard checked by FileManager, which throws while this is still false.
	 */
	private boolean isInitialized = false;
	public  void LIBRARY_DOC (){};
	/**
	 * Initialize the library.
	 */
	public void Initialize(final BA ICOS_BA, String EventName) {
		// Set first so that FileManager's guard passes afterwards.
		isInitialized = true;
		// The ListView is created here, not in FileManager, so setFastScrollEnabled can be called
		// between Initialize and FileManager. The same list is reused on every later FileManager
		// call.
		mListView = new ListView(ICOS_BA.context);
		// The event name is stored in lower case and is raised at once, at the end of this method.
		eventName = EventName.toLowerCase();
		this.ICOS_BA = ICOS_BA;
		// Every icon, directory operation and size or permission string in this class goes through
		// this helper, so nothing works before it exists.
		utilityWrapper = new ICOSUtilityWrapper(ICOS_BA.context);
		// Used only to hide the soft keyboard when the rename and new-folder dialogs close.
		keyboard = (InputMethodManager) BA.applicationContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Raises the event named by eventName toward eventsTarget as the last step, after all
		// fields are ready.
		ICOS_BA.raiseEventFromUI(ICOS_BA.eventsTarget, eventName);
	}
	/**
	 * Set the Home Directory of the FileManager.
	 */
	public void setHomeDir(String homeDir) {
		// Read only when FileManager runs, so it must be set before that call to take effect.
		this.homeDir = homeDir;
 	}
	private String getHomeDir() {
		return homeDir;
	}
	/**
	 * Return the primary external storage directory of the device.
	 */
	public String getPrimarySdCard() {
		// Needs Initialize first, since utilityWrapper is created there.
		return utilityWrapper.getPrimarySdCard();
	}
	/**
	 * Return the secondary storage directory for the current device.
	 */
	public String getSecondarySdCard() {
		return utilityWrapper.getSecondarySdCard();
	}
	private void setBackGround(Drawable background) {
      background_theme = background;
	}
	private Drawable getBackGround() {
		return background_theme;
	}
	/**
	 * Enable or disable fast scrolling of the file list.
	 */
	public void setFastScrollEnabled(boolean Enabled) {
		// Needs Initialize first, because mListView is null until then.
		mListView.setFastScrollEnabled(Enabled);
	}
	/**
	 * Set Info Text size.
	 */
	public void setInfoTextSize(int infoTextSize) {
		// ShowInfo uses 16 instead when this value is 0 or less.
		this.infoTextSize = infoTextSize ;
	}
	private int getInfoTextSize() {
		return infoTextSize ;
	}
	/**
	 * Set Info TypeFace Style.
	 */
	public void setInfoTypeFaceStyle(int infoTypeFaceStyle) {
		// When this is 0 or less, ShowInfo shows Typeface.DEFAULT in normal style and ignores the
		// face set through setInfoTypeFace. A face set there is kept only when this style is above
		// 0.
		this.infoTypeFaceStyle = infoTypeFaceStyle;
	}
	private int getInfoTypeFaceStyle() {
		return infoTypeFaceStyle;
	}
	/**
	 * Set Info TypeFace.
	 */
	public void setInfoTypeFace(Typeface infoTypeFace) {
		this.infoTypeFace = infoTypeFace;
	}
	private Typeface getInfoTypeFace() {
		return infoTypeFace;
	}
	/**
	 * Set Info Icon.
	 */
	public void setInfoIcon(Bitmap infoIcon) {
		// When this is null, ShowInfo shows the bundled info icon instead.
		this.infoIcon = infoIcon;
	}
	private Bitmap getInfoIcon() {
		return infoIcon;
	}
	/**
	 * Set Info Text.
	 */
	public void setInfoText(String infoText) {
		// ShowInfo reads this field directly. An empty text leaves the dialog body blank.
		InfoText = infoText;
	}
	private String getInfoText() {
		return InfoText;
	}
	/**
	 * Set Info Button.
	 */
	public void setInfoButton(String infoButton) {
		// When this is empty, the info dialog's button is labelled "Exit".
		this.infoButton = infoButton;
	}
	private String getInfoButton() {
		return infoButton;
	}
	/**
	 * Set Info Title.
	 */
	public void setInfoTitle(String infoTitle) {
		// When this is empty, the info dialog is titled "Information".
		this.infoTitle = infoTitle;
	}
	private String getInfoTitle() {
		return infoTitle;
	}
	/**
	 * Show Hidden Files (boolean value).
	 */
	public void setShowHiddenFiles(boolean choice) {
		// Takes effect the next time populateFileList runs. The preferences checkbox calls this as
		// well.
		mShowHiddenFiles = choice;
	}
	private boolean getShowHiddenFiles() {
		return mShowHiddenFiles;
	}
	/**
	 * Set SORT Type.
	 */
	public void setSortType(int type) {
		// Expects one of the SORT_ constants. Any other value leaves entries in the order
		// path.list() returns, because populateFileList's default branch returns without sorting.
		mSortType = type;
	}
	private int getSortType() {
		return mSortType;
	}
	/**
	 * Paste button for a pending copy. It disables itself, then copies mPathName into copyDest,
	 * which is the directory shown at the moment of the press, not the one shown when Copy was
	 * chosen.
	 */
	private OnClickListener OnPaste() {
		return new OnClickListener() {
			public void onClick(View viewPaste) {
				// Disabled and greyed before the copy starts, so one Copy selection allows one
				// paste.
				btnPaste.setEnabled(false);
				btnPaste.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_paste_2.png", 48, 48));
		        // Last path segment of the source: "/sdcard/a/b.txt" gives "b.txt".
		        final String file_name = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
		        // copyDest already ends with '/', so plain concatenation forms the target path.
		        File copy_file = new File(copyDest + file_name);
		        String message;
		        // Here the wording depends on whether the source, menuFile, is a directory.
		        if (menuFile.isDirectory()) {
		        	message = "\nexist, do you want overwrite it, with all of its contents?";
		        } else {
		        	message = "\nexist, do you want overwrite it?";
		        }
		        // When the target exists, the copy waits for Overwrite. Cancel only closes the
		        // question and leaves Paste disabled, so the user must choose Copy again.
		        if(copy_file.exists()){
		        new AlertDialog.Builder(ICOS_BA.context)
		            .setPositiveButton("Overwrite", new DialogInterface.OnClickListener() {
		        		@Override
		                public void onClick(DialogInterface dialog,int which) {
		        			new BackgroundWorkOperation(MENU_COPY_TYPE).execute(mPathName, copyDest);
		                }
		            })
		            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                 @Override
		                 public void onClick(DialogInterface dialog, int which) {
		                	dialog.dismiss();
		         }
		       })
               .setTitle(file_name + message)
               .setCancelable(false)
               .setIcon(utilityWrapper.getSdIcon(menuFile))
               .create()
               .show();
		        } else {
		        	 // No entry of that name exists in the target, so the copy starts at once.
		        	 new BackgroundWorkOperation(MENU_COPY_TYPE).execute(mPathName, copyDest);
		        }
			}
		};
	}
	/**
	 * Cut button for a pending move. It follows the same flow as OnPaste, but passes
	 * MENU_MOVE_TYPE. delete_after_copy, set by the Move item, makes the worker delete the source
	 * after each successful copy.
	 */
	private OnClickListener OnCut() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				btnCut.setEnabled(false);
				btnCut.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_cut_2.png", 48, 48));
		        final String file_name = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
		        File copy_file = new File(copyDest + file_name);
		        String message;
		        // Unlike OnPaste, the wording here depends on whether the existing target is a
		        // directory.
		        if (copy_file.isDirectory()) {
		        	message = "\nexist, do you want overwrite it, with all of its contents?";
		        } else {
		        	message = "\nexist, do you want overwrite it?";
		        }
		        if(copy_file.exists()){
		        new AlertDialog.Builder(ICOS_BA.context)
		            .setPositiveButton("Overwrite", new DialogInterface.OnClickListener() {
		              @Override
		                public void onClick(DialogInterface dialog,int which) {
		                new BackgroundWorkOperation(MENU_MOVE_TYPE).execute(mPathName, copyDest);
		                }
		            })
		            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                 @Override
		                 public void onClick(DialogInterface dialog, int which) {
		                	 dialog.dismiss();
		         }
		       })
               .setTitle(file_name + message)
               .setCancelable(false)
               .setIcon(utilityWrapper.getSdIcon(menuFile))
               .create()
               .show();
		        } else {
		        	 new BackgroundWorkOperation(MENU_MOVE_TYPE).execute(mPathName, copyDest);
		        }
		        }
		};
	}
	/**
	 * Only shows an information toast. btnMulti is created hidden in getButtons.
	 */
	private OnClickListener OnMulti() {
		return new OnClickListener() {
			public void onClick(View viewMulti) {
				showNotImplemented("Not yet implemented", utilityWrapper.getBitmapFromAssets("icons/filetype_info3.png", 48, 48));
			    }
			};
	}
	/**
	 * The order matters: setInitialDirectory sets path, parseDirectoryPath splits it into
	 * pathDirsList, and updateCurrent lists and relabels from both.
	 */
	private OnClickListener OnHome() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				setInitialDirectory(mHomeDir);
				parseDirectoryPath();
				updateCurrent();
		    }
		};
	}
	/**
	 * An empty card path sends the user to mHomeDir. A path that is not a directory leaves the
	 * current directory in place, because setInitialDirectory changes path only for a directory.
	 */
	private OnClickListener OnExternal() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				setInitialDirectory(getSecondarySdCard());
				parseDirectoryPath();
				updateCurrent();
		    }
		};
	}
	/**
	 * Lists the same directory again, picking up changes made outside the browser and any new
	 * preference values.
	 */
	private OnClickListener OnRefresh() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				updateCurrent();
		    }
		};
	}
	/**
	 * loadDirectoryUp removes the last segment and clears fileList, and updateCurrent then fills
	 * it for the parent. The button is disabled at the root, where there is no segment left to
	 * remove.
	 */
	private OnClickListener OnBack() {
		return new OnClickListener() {
			public void onClick(View viewBack) {
				loadDirectoryUp();
				updateCurrent();
				}
			};
	    }
	/**
	 * Only shows an information toast. btnSearch is created hidden in getButtons.
	 */
	private OnClickListener OnSearch() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				showNotImplemented("Not yet implemented", utilityWrapper.getBitmapFromAssets("icons/filetype_info3.png", 48, 48));
				}
			};
	}
	/**
	 * Passes the stored info settings to ShowInfo, which applies the fallbacks for empty or zero
	 * values.
	 */
	private OnClickListener OnShowInfo() {
		return new OnClickListener() {
			public void onClick(View viewBack) {
				    ShowInfo(ICOS_BA, getInfoTitle(), getInfoButton(), getInfoText(), getInfoIcon(), getInfoTextSize(), getInfoTypeFace(), getInfoTypeFaceStyle());
				}
			};
	}

	/**
	 * Opens the folder-name prompt. The folder is created in copyDest, the directory being shown.
	 */
	private OnClickListener OnCreate() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				OnCreateNewFolder("Type the name of the folder you would like to create.");
			    }
			};
	}

    /**
     * Builds the preferences dialog by hand. A RelativeLayout stacks rows through BELOW rules that
     * refer to fixed view ids. The checkbox and the three choosers store their values as soon as
     * they are used. The Change button then applies the background and lists the directory again
     * with the new settings.
     */
    private OnClickListener OnPreferences() {
		return new OnClickListener() {
			public void onClick(View viewHome) {
				AlertDialog.Builder builder;
		        // Theme_Black gives a full-screen dark dialog, the same style as the browser
		        // itself.
		        builder = new AlertDialog.Builder(ICOS_BA.context, android.R.style.Theme_Black);
		        final AlertDialog dialog = builder.create();
		        Display display = ICOS_BA.activity.getWindowManager().getDefaultDisplay();
		        DisplayMetrics displaymetrics = new DisplayMetrics();
		        display.getMetrics(displaymetrics);
		        TableRow tableRow = new TableRow(ICOS_BA.context);
		        tableRow.setGravity(Gravity.CENTER_VERTICAL);
		        LinearLayout tableRowLayout = new LinearLayout(ICOS_BA.context);
		        tableRowLayout.setOrientation(LinearLayout.VERTICAL);
		        tableRowLayout.setGravity(Gravity.CENTER_VERTICAL);
		        // Row height is the full screen height in pixels with weight 1, so the block of
		        // settings fills the dialog.
		        LinearLayout.LayoutParams paramTableRow = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.FILL_PARENT,
		                displaymetrics.heightPixels,
		                1.0f);
		        paramTableRow.setMargins(15, 5, 15, 5);
		        tableRow.setLayoutParams(paramTableRow);
		        RelativeLayout active_layout = new RelativeLayout(ICOS_BA.context);
                final RelativeLayout.LayoutParams divider0Props = new RelativeLayout.LayoutParams(
                 		RelativeLayout.LayoutParams.FILL_PARENT, 20);
                TextView divider0 = new TextView(ICOS_BA.context);
                // Explicit ids are needed because the RelativeLayout rules below refer to siblings
                // by id. Each id must be unique within active_layout, or the BELOW and ALIGN rules
                // would attach to the wrong view.
                divider0.setId(0x00000100);
                divider0.setBackgroundColor(Color.DKGRAY);
                divider0Props.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                divider0.setLayoutParams(divider0Props);
                RelativeLayout.LayoutParams preferenceProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, 100);
                TextView preferences = new TextView(ICOS_BA.context);
                preferences.setText("Preferences");
                preferences.setTextColor(Color.YELLOW);
        	    preferences.setGravity(Gravity.CENTER_VERTICAL);
                preferences.setId(0x00000101);
                preferences.setTextSize(30);
                Drawable preference_icon = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("icons/filetype_pref.png", 64, 64));
                preferences.setCompoundDrawablesRelativeWithIntrinsicBounds(preference_icon, null, null, null);  
		        // Converts 15 dp to pixels with rounding. At density 2.0 this gives 15 × 2 + 0.5 =
		        // 30.5, truncated to 30 px.
		        int dp15 = (int) (15 * ICOS_BA.context.getResources().getDisplayMetrics().density + 0.5f);  
		        preferences.setCompoundDrawablePadding(dp15);  
		        preferences.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                preferenceProps.addRule(RelativeLayout.BELOW, divider0.getId());
                preferences.setLayoutParams(preferenceProps);
                RelativeLayout.LayoutParams dividerProps = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT, 25);
                TextView divider = new TextView(ICOS_BA.context);
                divider.setGravity(Gravity.CENTER_VERTICAL);
                divider.setId(0x00000102);
                divider.setText("Display files and folder that begin with a (period)");
                divider.setBackgroundColor(Color.DKGRAY);
                dividerProps.addRule(RelativeLayout.BELOW, preferences.getId());
                divider.setLayoutParams(dividerProps);
                RelativeLayout.LayoutParams showHiddenFilesProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        64);
                TextView showHiddenFiles = new TextView(ICOS_BA.context);
                showHiddenFiles.setGravity(Gravity.CENTER_VERTICAL);
                showHiddenFiles.setId(0x00000103);
                showHiddenFiles.setText("ShowHiddenFiles");
                showHiddenFiles.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                showHiddenFiles.setTextColor(Color.YELLOW);
                showHiddenFiles.setTextSize(18);
                showHiddenFilesProps.addRule(RelativeLayout.BELOW, divider.getId());
                showHiddenFiles.setLayoutParams(showHiddenFilesProps);
                RelativeLayout.LayoutParams checkBoxShowHiddenFilesProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        64);
                final CheckBox checkBoxShowHiddenFiles = new CheckBox(ICOS_BA.context);
                checkBoxShowHiddenFiles.setId(0x00000104);
                checkBoxShowHiddenFiles.setChecked(getShowHiddenFiles());
                // Aligned to the right edge and placed below the same divider as the
                // "ShowHiddenFiles" label, so the two share one visual row.
                checkBoxShowHiddenFilesProps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                checkBoxShowHiddenFilesProps.addRule(RelativeLayout.BELOW, divider.getId());
                checkBoxShowHiddenFiles.setLayoutParams(checkBoxShowHiddenFilesProps);
                RelativeLayout.LayoutParams divider1Props = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT, 25);
                TextView divider1 = new TextView(ICOS_BA.context);
                divider1.setGravity(Gravity.CENTER_VERTICAL);
                divider1.setId(0x00000105);
                divider1.setText("Choose how to sort files and folders");
                divider1.setBackgroundColor(Color.DKGRAY);
                divider1Props.addRule(RelativeLayout.BELOW, showHiddenFiles.getId());
                divider1.setLayoutParams(divider1Props);
                RelativeLayout.LayoutParams sortTypeProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        64);
                TextView sortType = new TextView(ICOS_BA.context);
                sortType.setGravity(Gravity.CENTER_VERTICAL);
                sortType.setId(0x00000106);
                sortType.setText("Sorting Type");
                sortType.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                sortType.setTextColor(Color.YELLOW);
                sortType.setTextSize(18);
                sortTypeProps.addRule(RelativeLayout.BELOW, divider1.getId());
                sortType.setLayoutParams(sortTypeProps);
                RelativeLayout.LayoutParams imageButtonTypeProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageButton imageButtonType = new ImageButton(ICOS_BA.context);
                imageButtonType.setId(0x00000107);
                imageButtonType.setBackgroundColor(Color.BLACK);
                imageButtonType.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_more.png", 40, 40));
                imageButtonTypeProps.addRule(RelativeLayout.BELOW, divider1.getId());
                // Right-aligned below divider1, so the chooser button sits on the same row as the
                // "Sorting Type" label. The colour and background rows repeat this pattern.
                imageButtonTypeProps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageButtonType.setLayoutParams(imageButtonTypeProps);
                RelativeLayout.LayoutParams divider2Props = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT, 25);
                TextView divider2 = new TextView(ICOS_BA.context);
                divider2.setGravity(Gravity.CENTER_VERTICAL);
                divider2.setId(0x00000108);
                divider2.setText("Change the preferred text color");
                divider2.setBackgroundColor(Color.DKGRAY);
                divider2Props.addRule(RelativeLayout.BELOW, sortType.getId());
                divider2.setLayoutParams(divider2Props);
                RelativeLayout.LayoutParams textColorProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        64);
                TextView textColor = new TextView(ICOS_BA.context);
                textColor.setGravity(Gravity.CENTER_VERTICAL);
                textColor.setId(0x00000109);
                textColor.setText("Change Text Color");
                textColor.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                textColor.setTextColor(Color.YELLOW);
                textColor.setTextSize(18);
                textColorProps.addRule(RelativeLayout.BELOW, divider2.getId());
                textColor.setLayoutParams(textColorProps);
                RelativeLayout.LayoutParams imageButtonColorProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageButton imageButtonColor = new ImageButton(ICOS_BA.context);
                imageButtonColor.setId(0x0000010A);
                imageButtonColor.setBackgroundColor(Color.BLACK);
                imageButtonColor.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_more.png", 40, 40));
                imageButtonColorProps.addRule(RelativeLayout.BELOW, divider2.getId());
                imageButtonColorProps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageButtonColor.setLayoutParams(imageButtonColorProps);
                RelativeLayout.LayoutParams divider4Props = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT, 25);
                TextView divider4 = new TextView(ICOS_BA.context);
                divider4.setGravity(Gravity.CENTER_VERTICAL);
                divider4.setId(0x0000010E);
                divider4.setText("Change the preferred Background image");
                divider4.setBackgroundColor(Color.DKGRAY);
                divider4Props.addRule(RelativeLayout.BELOW, textColor.getId());
                divider4.setLayoutParams(divider4Props);
                RelativeLayout.LayoutParams changeBackGroundThemeProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        64);
                TextView changeBackGroundTheme = new TextView(ICOS_BA.context);
                changeBackGroundTheme.setGravity(Gravity.CENTER_VERTICAL);
                changeBackGroundTheme.setId(0x0000010F);
                changeBackGroundTheme.setText("Change BackGround Image");
                changeBackGroundTheme.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                changeBackGroundTheme.setTextColor(Color.YELLOW);
                changeBackGroundTheme.setTextSize(18);
                changeBackGroundThemeProps.addRule(RelativeLayout.BELOW, divider4.getId());
                changeBackGroundTheme.setLayoutParams(changeBackGroundThemeProps);
                RelativeLayout.LayoutParams imageButtonBackGroundThemeProps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageButton imageButtonBackGroundTheme = new ImageButton(ICOS_BA.context);
                imageButtonBackGroundTheme.setId(0x00000110);
                imageButtonBackGroundTheme.setBackgroundColor(Color.BLACK);
                imageButtonBackGroundTheme.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_more.png", 40, 40));
                imageButtonBackGroundThemeProps.addRule(RelativeLayout.BELOW, divider4.getId());
                imageButtonBackGroundThemeProps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageButtonBackGroundTheme.setLayoutParams(imageButtonBackGroundThemeProps);
                RelativeLayout.LayoutParams divider5Props = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT, 20);
                TextView divider5 = new TextView(ICOS_BA.context);
                divider5.setGravity(Gravity.CENTER_VERTICAL);
                divider5.setId(0x00000111);
                divider5.setBackgroundColor(Color.DKGRAY);
                divider5Props.addRule(RelativeLayout.BELOW, changeBackGroundTheme.getId());
                divider5.setLayoutParams(divider5Props);
                // The order of addView does not decide position here; the BELOW and ALIGN rules
                // set earlier do.
                active_layout.addView(divider0);
                active_layout.addView(preferences);
                active_layout.addView(divider);
                active_layout.addView(showHiddenFiles);
                active_layout.addView(checkBoxShowHiddenFiles);
                active_layout.addView(divider1);
                active_layout.addView(sortType);
                active_layout.addView(imageButtonType);
                active_layout.addView(divider2);
                active_layout.addView(textColor);
                active_layout.addView(imageButtonColor);
                active_layout.addView(divider4);
                active_layout.addView(changeBackGroundTheme);
                active_layout.addView(imageButtonBackGroundTheme);
                active_layout.addView(divider5);
                tableRow.addView(active_layout);
                tableRowLayout.addView(tableRow);
		        dialog.setView(tableRowLayout);
                // Change applies only the background. The hidden-file, sort and colour choices are
                // already stored, and updateCurrent lists the directory again with them. Rows pick
                // up the new colour because getView reads text_color_state each time it builds a
                // row.
                dialog.setButton("Change",  new DialogInterface.OnClickListener() {
					@Override
                    public void onClick(DialogInterface dialog, int pos) {
						mListView.setBackground(getBackGround());
                        updateCurrent();
                        dialog.dismiss();
                    }
                });
                // Not cancelable, so the Change button is the only way to close this dialog.
                dialog.setCancelable(false);
		        dialog.show();
				// These are ordinary view listeners on views already inside the dialog, so
				// attaching them after show() still works.
				checkBoxShowHiddenFiles.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundbutton,boolean showHiddenFiles) {
                  setShowHiddenFiles(showHiddenFiles);
				}
				});
		        imageButtonBackGroundTheme.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ICOS_BA.context);
				// The option index equals the theme number: index 3 loads theme_003.jpg, and index
				// 0 clears the background.
				CharSequence[] optionsTheme = {"No Theme", "Theme 1", "Theme 2", "Theme 3", "Theme 4", "Theme 5", "Theme 6", "Theme 7", "Theme 8", "Theme 9", "Theme 10"};
				Display display = ICOS_BA.activity.getWindowManager().getDefaultDisplay();
			    DisplayMetrics displaymetrics = new DisplayMetrics();
			    display.getMetrics(displaymetrics);
			    builder.setTitle("Change BackGround Color");
				// index_theme preselects the theme picked last.
				builder.setSingleChoiceItems(optionsTheme, index_theme, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int index) {
   				switch (index) {
				case 0: {
					// Only stores the drawable. mListView receives it when the outer Change button
					// is pressed.
					background_theme = null;
					setBackGround(background_theme);
					index_theme = 0;
				}
				break;
				case 1: {
					// Each theme image is loaded at the screen's pixel width and height, read from
					// displaymetrics in this handler.
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_001.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 1;
				}
				break;
				case 2: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_002.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 2;
				}
        		break;
				case 3: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_003.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 3;
				}
				break;
				case 4: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_004.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 4;
				}
				break;
				case 5: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_005.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 5;
				}
				break;
				case 6: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_006.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 6;
				}
				break;
				case 7: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_007.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 7;
				}
				break;
				case 8: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_008.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 8;
				}
				break;
				case 9: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_009.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 9;
				}
				break;
				case 10: {
					background_theme = new BitmapDrawable(utilityWrapper.getBitmapFromAssets("themes/theme_010.jpg", displaymetrics.widthPixels, displaymetrics.heightPixels));
					setBackGround(background_theme);
					index_theme = 10;
				}
				break;
			}
   				// Any pick closes the chooser at once, so there is no separate confirm step.
   				dialog.dismiss();
				}
				});
				AlertDialog alert = builder.create();
				alert.show();
				}});
				imageButtonColor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ICOS_BA.context);
				CharSequence[] optionsTextColor = {"White", "Magenta", "Yellow", "Red", "Cyan", "Blue", "Green", "Gray", "Lite Gray", "Dark Gray"};
				// Preselection is derived from the stored colour. For white, or the initial -1,
				// the mask gives 0xFFFFFF = 16777215, shifting left by 2 gives 67108860, and that
				// value mod 10 is 0, so "White" is marked.
				int index_text_color_state = (((text_color_state & 0x00FFFFFF) << 2) % optionsTextColor.length);
			    builder.setTitle("Change Text Color");
				// The picked index is turned into a Color constant by the switch below. The rows
				// show it after the outer Change button lists the directory again.
				builder.setSingleChoiceItems(optionsTextColor, index_text_color_state, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
	   				switch (index) {
					case 0: {
						text_color_state = Color.WHITE;
					}
					break;
					case 1: {
						text_color_state = Color.MAGENTA;
					}
					break;
					case 2: {
						text_color_state = Color.YELLOW;
					}
					break;
					case 3: {
						text_color_state = Color.RED;
					}
					break;
					case 4: {
						text_color_state = Color.CYAN;
					}
					break;
					case 5: {
						text_color_state = Color.BLUE;
					}
					break;
					case 6: {
						text_color_state = Color.GREEN;
					}
					break;
					case 7: {
						text_color_state = Color.GRAY;
					}
					break;
					case 8: {
						text_color_state = Color.LTGRAY;
					}
					break;
					case 9: {
						text_color_state = Color.DKGRAY;
					}
					break;
					}
                   dialog.dismiss();
	 			}
				});
				AlertDialog alert = builder.create();
				alert.show();
				}});
				imageButtonType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				AlertDialog.Builder builderSort = new AlertDialog.Builder(ICOS_BA.context);
				// Reloaded from mSortType each time this opens, so the marked item matches the
				// current mode. Each SORT_ constant equals its option index.
				sort_state = getSortType();
				CharSequence[] optionType = {"Sort None", "Sort Name", "Sort Type", "Sort Size"};
		        builderSort.setTitle("Sort Type");
				builderSort.setSingleChoiceItems(optionType, sort_state, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
                switch (index) {
				case 0: {
					// Stored at once. The list is sorted this way the next time populateFileList
					// runs, either on Change or on any navigation.
					setSortType(SORT_NONE);
					sort_state = getSortType();
				}
				break;
				case 1: {
					setSortType(SORT_NAME);
					sort_state = getSortType();
				}
				break;
				case 2: {
					setSortType(SORT_TYPE);
					sort_state = getSortType();
				}
				break;
				case 3: {
					setSortType(SORT_SIZE);
					sort_state = getSortType();

				}
				break;
				}
				dialog.dismiss();
				}
				});
				AlertDialog alert = builderSort.create();
				alert.show();
			}});
		    }
		};
    }
    /**
     * Yes dismisses only the browser dialog, fileListBuilder, and leaves the host activity
     * running. No just closes the question.
     */
    private OnClickListener OnExit() {
		return new OnClickListener() {
			public void onClick(View viewExit) {
				new AlertDialog.Builder(ICOS_BA.context)
                .setTitle("Information")
                .setIcon(new BitmapDrawable(utilityWrapper.getBitmapFromAssets("icons/filetype_info.png", 48, 48)))
                .setMessage("Do you really want quit the application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	 fileListBuilder.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                          }
                	})
                .setCancelable(false)
                .create()
                .show();
			    }
		        };
	     }
    /**
     * Takes the bare name and deletes copyDest + name. The long press came from this listing, so
     * that path names the same entry as mPathName.
     */
    private void OnDelete(final String deleteMessage) {
	    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(ICOS_BA.context);
     	deleteBuilder.setTitle("Warning ");
     	deleteBuilder.setIcon(new BitmapDrawable(utilityWrapper.getBitmapFromAssets("icons/filetype_error.png", 48, 48)));
     	deleteBuilder.setMessage("Deleting " + deleteMessage + ", cannot be undone. Are you sure you want to delete?");
     	deleteBuilder.setCancelable(false);
        deleteBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
		      dialog.dismiss();
	        }
	        });
        deleteBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
                // On success the worker removes the row at filePosition without listing the
                // directory again.
                new BackgroundWorkOperation(MENU_DELETE_TYPE).execute(copyDest + deleteMessage);
            }
            });
        AlertDialog alert_d = deleteBuilder.create();
        alert_d.show();
	}
    /**
     * Asks for a folder name to create in copyDest. On an existing or empty name it shows a toast
     * and opens a new copy of itself with the error as the prompt, so the prompt repeats until the
     * user gives a valid name or cancels.
     */
    private void OnCreateNewFolder(String message) {
        AlertDialog.Builder createNewFolderBuilder = new AlertDialog.Builder(ICOS_BA.context);
        LinearLayout createNFLayout = new LinearLayout(ICOS_BA.context);
        createNFLayout.setOrientation(LinearLayout.VERTICAL);
        // The field is replaced on each call, so the listeners of the newest dialog read the
        // EditText they belong to.
        createDir = new EditText(ICOS_BA.context);
        TextView msgText = new TextView(ICOS_BA.context);
        msgText.setText(message);
        msgText.setTextSize(18.0f);
        createDir.setTextSize(20.0f);
        createNFLayout.addView(msgText);
        createNFLayout.addView(createDir);
        createNewFolderBuilder
         .setTitle("Create a new Folder")
         .setIcon(new BitmapDrawable(utilityWrapper.getBitmapFromAssets("icons/filetype_new_folder.png", 48, 48)));
         createNewFolderBuilder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		// copyDest ends with '/', so this is the would-be folder path in the directory
        		// being shown.
        		File verify = new File(copyDest + createDir.getText().toString());
                // A name that already exists triggers the reopen path instead of a create attempt.
                if(createDir.length() > 0 && verify.exists()) {
                	Toast.makeText(ICOS_BA.context, "Folder exist, Please enter a valid name.", Toast.LENGTH_SHORT).show();
    	    		OnCreateNewFolder("Folder exist, Please enter a valid name.");
    	    	}
    	    	else if (createDir.length() > 0) {
                    // A return value of 0 counts as success, as it does for the worker operations.
                    // The list is refreshed only on success.
                    if (utilityWrapper.createDir(copyDest, createDir.getText().toString()) == 0) {
                	    keyboard.hideSoftInputFromWindow(createDir.getWindowToken(), 0);
                	    Toast.makeText(ICOS_BA.context,  "Folder Successfully Created !! ", Toast.LENGTH_LONG).show();
            	        updateCurrent();
                    } else {
                	    keyboard.hideSoftInputFromWindow(createDir.getWindowToken(), 0);
                	    Toast.makeText(ICOS_BA.context,  "Create Folder Failed !! ", Toast.LENGTH_LONG).show();
                    }
    	    	} else {
    	    		// An empty name also reopens the prompt, with a message saying why.
    	    		Toast.makeText(ICOS_BA.context, "The name can not be null,Please enter a valid name.", Toast.LENGTH_SHORT).show();
    	    		OnCreateNewFolder("The name can not be null,Please enter a valid name.");
    	    	}
        		// Dismisses this dialog on every branch. A reopened prompt is a separate dialog,
        		// so it stays up.
        		dialog.dismiss();
        	}
       });
         createNewFolderBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		keyboard.hideSoftInputFromWindow(createDir.getWindowToken(), 0);
        	    dialog.dismiss();
        	}
        });
         createNewFolderBuilder.setView(createNFLayout);
         createNewFolderBuilder
            .setCancelable(false)
            .create()
            .show();
        }
    /**
     * Key handler for the list. It returns true for every key event, so the list consumes all of
     * them, not only Back.
     */
    private View.OnKeyListener getkeyBack() {
    	return new View.OnKeyListener() {
    		@Override
    		public boolean onKey(View view, int keyCode, KeyEvent event) {
    			// Acts only on key-down. The matching key-up is consumed without action, so one
    			// press moves up one level only.
    			if (mKeyEvents && (event.getAction() == KeyEvent.ACTION_DOWN)) {
    				// At a non-root directory, Back moves one level up and relists, the same as
    				// the Back button.
    				if (mKeyEvents && (keyCode == KeyEvent.KEYCODE_BACK)) {
    					loadDirectoryUp();
    		            updateCurrent();
    				} else if (!mKeyEvents && (keyCode == KeyEvent.KEYCODE_BACK)) {
    					new AlertDialog.Builder(ICOS_BA.context)
    	                .setTitle("Do you want exit?")
    	                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
    	                	@Override
    	                    public void onClick(DialogInterface dialog, int which) {
    	                        dialog.dismiss();
    	                    }
    	                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
    	                @Override
    	                    public void onClick(DialogInterface dialog, int which) {
    	                }
    	                })
    	                .setCancelable(false)
    	                .create()
    	                .show();}
    				}
    			return true;
    		}
    	};
    }
	/**
	 * Show FileManager Simple Interface..
	 */
	public void FileManager(BA ICOS_BA) {
		// Calling this before Initialize throws, because mListView, utilityWrapper and keyboard
		// are created there.
		if (!isInitialized) {
			throw new NullPointerException("\nYou Should Initialize The Object Before.");
		} else {
		// A new dialog is built on each call, while mListView is reused from Initialize.
		fileListBuilder = new AlertDialog.Builder(ICOS_BA.context, android.R.style.Theme_Black).create();
		LinearLayout mListViewLayout = new LinearLayout(ICOS_BA.context);
		mListViewLayout.setOrientation(LinearLayout.VERTICAL);
	    mListViewLayout.setGravity(Gravity.CENTER);
	    // getButtons must run before updateCurrentDirectory below, because that method writes
	    // displayPath and btnBack, which getButtons creates.
	    mListViewLayout.addView(getButtons());

		Display display = ICOS_BA.activity.getWindowManager().getDefaultDisplay();
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    display.getMetrics(displaymetrics);
	    // The list gets the full screen height in pixels with weight 1, below the bar of buttons.
	    LinearLayout.LayoutParams paramListView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				displaymetrics.heightPixels,
				1.0f);
		paramListView.setMargins(15, 5, 15, 5);
		// Start sequence: resolve the directory from homeDir, split it into segments, fill
		// fileList, wrap it in the adapter, then write the path label and copyDest.
		setInitialDirectory(getHomeDir());
		parseDirectoryPath();
		// fileList is filled before the adapter is created, and the adapter keeps this same list
		// object. Later in-place refills show after notifyDataSetChanged.
		populateFileList();
		createFileListAdapter();
		updateCurrentDirectory();
		mListView.setLayoutParams(paramListView);
		mListView.setTextFilterEnabled(true);
		mListView.setAdapter(mAdapter);
		// Registering the list lets showContextMenu, called from the long-press handler, open the
		// menu built below.
		ICOS_BA.activity.registerForContextMenu(mListView);
		// The list must be focusable to receive the key events handled by getkeyBack.
		mListView.setFocusableInTouchMode(true);
		mListView.setFocusable(true);
		mListView.setOnKeyListener(getkeyBack());
		// Builds the context menu from the state the long-press handler just set: chosenFile,
		// menuFile, mPathName, folder and filePosition.
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo mContextMenuInfo) {
				AdapterContextMenuInfo info = (AdapterContextMenuInfo) mContextMenuInfo;
                menu.setHeaderTitle(chosenFile)
                    .setHeaderIcon(utilityWrapper.getSdIcon(menuFile))
                    .add(0, MENU_DETAILS_TYPE, 0, "Details")
                    .setOnMenuItemClickListener(new OnMenuItemClickListener() {
                	   @Override
  			           public boolean onMenuItemClick(MenuItem item) {
                		  // Details counts and measures mPathName in the background, then opens
                		  // getDetails.
                		  new BackgroundWorkInfo().execute(mPathName);
                		  return true;
                	        }
                	});
                menu.add(0, MENU_DELETE_TYPE, 0, "Delete")
			        .setOnMenuItemClickListener(new OnMenuItemClickListener() {
				       @Override
				       public boolean onMenuItemClick(MenuItem item) {
					       // Only the name is passed. OnDelete rebuilds the full path from
					       // copyDest.
					       final String deleteName = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
					       OnDelete(deleteName);
					       return true;
				       }
			    });
				menu.add(0, MENU_RENAME_TYPE, 0, "Rename")
				    .setOnMenuItemClickListener(new OnMenuItemClickListener() {
					   @Override
					   public boolean onMenuItemClick(MenuItem item) {
						   LinearLayout ll = new LinearLayout(ICOS_BA.context);
						   ll.setOrientation(LinearLayout.VERTICAL);
						   final EditText renameText = new EditText(ICOS_BA.context);
						   TextView msgText = new TextView(ICOS_BA.context);
						   msgText.setTextSize(18.0f);
						   renameText.setTextSize(20.0f);
						   // The current name prefills the field, so the user edits it rather than
						   // typing it in full.
						   final String renameName = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
						   renameText.setText(renameName);
							if (menuFile.isDirectory()) {
								msgText.setText("Please type the new name you want to call this folder.");
							} else {
								msgText.setText("Please type the new name you want to call this file.");
							}
							ll.addView(msgText);
							ll.addView(renameText);
							new AlertDialog.Builder(ICOS_BA.context)
								.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// An empty name just closes the dialog without renaming.
										if (renameText.getText().length() > 0) {
											keyboard.hideSoftInputFromWindow(renameText.getWindowToken(), 0);
										    // The worker renames mPathName, the old full path, to
										    // the typed text.
										    new BackgroundWorkOperation(MENU_RENAME_TYPE).execute(renameText.getText().toString());
										} else {
											keyboard.hideSoftInputFromWindow(renameText.getWindowToken(), 0);
											dialog.dismiss();}
										}
									})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										keyboard.hideSoftInputFromWindow(renameText.getWindowToken(), 0);
										dialog.dismiss();
									}
								})
								.setView(ll)
								.setTitle(" " + renameName)
								.setCancelable(false)
								.setIcon(utilityWrapper.getSdIcon(menuFile))
								.create()
								.show();
                            return true;
						  }
			        });
				menu.add(0, MENU_COPY_TYPE, 0, "Copy")
						.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
							   // Copy enables Paste and disables Cut. The source remains
							   // mPathName, and the target is whatever directory is shown when
							   // Paste is pressed.
							   btnCut.setEnabled(false);
							   btnCut.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_cut_2.png", 48, 48));
							   delete_after_copy = false;
							   btnPaste.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_paste.png", 48, 48));
							   btnPaste.setEnabled(true);
		                      return true;
				            }
						});
				menu.add(0, MENU_MOVE_TYPE, 0, "Move")
						.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
						   // Move enables Cut and disables Paste. delete_after_copy makes the
						   // later copy remove the source.
						   delete_after_copy = true;
						   btnPaste.setEnabled(false);
					   	   btnPaste.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_paste_2.png", 48, 48));
				           btnCut.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_cut.png", 48, 48));
						   btnCut.setEnabled(true);
						   return true;
						   }
						});
				// The case-insensitive ".zip" suffix decides whether the menu offers Extract or
				// Compress.
				if (menuFile.getName().toLowerCase().endsWith(".zip")) {
					menu.add(0, MENU_UNZIP_TYPE, 0, "Extract")
							.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
							   final String unzipName = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
							   // Passes only the archive name. The worker pairs it with copyDest
							   // when extracting.
							   new BackgroundWorkOperation(MENU_UNZIP_TYPE).execute(unzipName);
							   return true;
							}
						});
					} else {
					menu.add(0, MENU_ZIP_TYPE, 0, "Compress")
						.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {	
								// A regular file takes the single-file zip path. Anything else,
								// such as a directory, takes the multiple-file path.
								File zipTest = new File(mPathName);
								if (zipTest.isFile()) {
									singleFile = true;
								} else {
									singleFile = false;
								}
							new BackgroundWorkOperation(MENU_ZIP_TYPE).execute(mPathName);
							return true;
							}
						});
					}
				    menu.add(0, MENU_LAUNCH_TYPE, 0, "Open")
							.setOnMenuItemClickListener(new OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
		                          // Reads the name at filePosition, the row last long-pressed,
		                          // rather than chosenFile.
		                          String mChosenFile = fileList.get(filePosition);
		   		                  File sel = new File(path + "/" + mChosenFile);
			                        if (sel.isDirectory()) {
									    pathDirsList.add(mChosenFile);
									    // Concatenating with "" gives the same path as sel. The
									    // segment added just before keeps pathDirsList in step
									    // with path.
									    path = new File(sel + "");
									    Log.d(LOGTAG, "Just reloading the list");
									    updateCurrent();
									    Log.d(LOGTAG, path.getAbsolutePath());
				    	                }
				                        if (sel.isFile())
				                        	openFile(sel);
							            return true;
								}
							});
			}
		});
		// Records the pressed entry for the context menu and then opens it. An unreadable entry
		// gets a toast and no menu, and the placeholder row, being neither file nor directory,
		// opens nothing.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			    @Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    chosenFile = fileList.get(position);
		            filePosition = position;
		            File sel = new File(path + "/" + chosenFile);
                    // Same entry as sel, built with the two-argument constructor. menuFile is kept
                    // for icons and the ".zip" check.
                    menuFile = new File(path, chosenFile);
				    if(sel.isDirectory()) {
				    	if(sel.canRead()) {
				    	   folder = true;
				    	   mPathName = sel.getAbsolutePath();
				    	   mListView.showContextMenu();
					      } else {
						   showToast("--  Cannot be read --", sel);
					      }
				       }
				    if(sel.isFile()) {
				    	if(sel.canRead()) {
				    	   folder = false;
				    	   mPathName = sel.getAbsolutePath();
				    	   mListView.showContextMenu();
					      } else {
						   showToast("--  Cannot be read --", sel);
					    }
				    }
				    // Returning true consumes the long press, so a normal click is not fired as
				    // well.
				    return true;
			    }
		 });
		 // A readable directory is opened by appending its name to pathDirsList and replacing
		 // path, which keeps the two in step. A readable file goes to openFile.
		 mListView.setOnItemClickListener(new OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
			    chosenFile = fileList.get(position);
			    File sel = new File(path + "/" + chosenFile);
			    if(sel.isDirectory()) {
			    	if(sel.canRead()) {
			    	   pathDirsList.add(chosenFile);
				       path = new File(sel + "");
				       Log.d(LOGTAG, "Just reloading the list");
				       updateCurrent();
				       Log.d(LOGTAG, path.getAbsolutePath());
				      } else {
					   showToast("--  Cannot be read --", sel);
				      }
			       }
			    if(sel.isFile()) {
			    	if(sel.canRead()) {
			    	   openFile(sel);
				      } else {
					   showToast("--  Cannot be read --", sel);
				    }
			    } else {
				     Log.d(LOGTAG, "item clicked");
				     if(!directoryShownIsEmpty) {
				     Log.d(LOGTAG, "File selected:" + chosenFile);
				    }
			    }
			}
		});
		 Log.d(LOGTAG, path.getAbsolutePath());
		 // A view can have only one parent, and the list created in Initialize outlives earlier
		 // FileManager dialogs, so it is detached from the old layout before being added.
		 if (mListView.getParent() != null) ((ViewGroup) mListView.getParent()).removeView(mListView);
		 mListViewLayout.addView(mListView);
		 fileListBuilder.setView(mListViewLayout);
		 fileListBuilder.show();
		}
	}
	/**
	 * Refills fileList, rewrites the path label and copyDest, and then notifies the adapter. The
	 * notify must come after the in-place change.
	 */
	private void updateCurrent() {
		populateFileList();
		updateCurrentDirectory();
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Picks a MIME type from the lower-cased extension and starts an ACTION_VIEW intent with a
	 * file Uri. Only the pdf, html and text branches catch ActivityNotFoundException. A file
	 * matching none of the lists opens nothing.
	 */
	private void openFile(File file) {
		if(file.getName().toLowerCase().endsWith(".jpg")||
		   file.getName().toLowerCase().endsWith(".bmp")||
		   file.getName().toLowerCase().endsWith(".png")||
		   file.getName().toLowerCase().endsWith(".gif")||
		   file.getName().toLowerCase().endsWith(".tiff")||
		   file.getName().toLowerCase().endsWith(".jpeg")) {
			Intent pictureIntent = new Intent();
			pictureIntent.setAction(android.content.Intent.ACTION_VIEW);
			pictureIntent.setDataAndType(Uri.fromFile(file),"image/*");
			ICOS_BA.context.startActivity(pictureIntent);
		} else if (file.getName().endsWith(".apk")) {
			Intent apkIntent = new Intent(Intent.ACTION_VIEW);
			apkIntent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())), 
					"application/vnd.android.package-archive");
			apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ICOS_BA.context.startActivity(apkIntent);
		} else if (file.getName().toLowerCase().endsWith(".m4v")||
				   file.getName().toLowerCase().endsWith(".3gp")||
				   file.getName().toLowerCase().endsWith(".wmv")||
				   file.getName().toLowerCase().endsWith(".mp4")||
				   file.getName().toLowerCase().endsWith(".ogg")||
				   file.getName().toLowerCase().endsWith(".avi")||
				   file.getName().toLowerCase().endsWith(".wav")||
				   file.getName().toLowerCase().endsWith(".flv")||
				   file.getName().toLowerCase().endsWith(".swf")||
				   file.getName().toLowerCase().endsWith(".mpg")||
				   file.getName().toLowerCase().endsWith(".mpeg")||
				   file.getName().toLowerCase().endsWith(".mpeg4")) {
			Intent movieIntent = new Intent();
			movieIntent.setAction(android.content.Intent.ACTION_VIEW);
			movieIntent.setDataAndType(Uri.fromFile(file), "video/*");
			ICOS_BA.context.startActivity(movieIntent);
		} else if (file.getName().toLowerCase().endsWith(".pdf")) {
			Intent pdfIntent = new Intent();
			pdfIntent.setAction(android.content.Intent.ACTION_VIEW);
			pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
			try {
				ICOS_BA.context.startActivity(pdfIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(ICOS_BA.context, "Sorry, couldn't find a pdf viewer", Toast.LENGTH_SHORT).show();
			}
		} else if (file.getName().toLowerCase().endsWith(".html") || 
			   file.getName().toLowerCase().endsWith(".xhtml")) {
			Intent htmlIntent = new Intent();
			htmlIntent.setAction(android.content.Intent.ACTION_VIEW);
			htmlIntent.setDataAndType(Uri.fromFile(file), "text/html");
			try {
				ICOS_BA.context.startActivity(htmlIntent);
			} catch (ActivityNotFoundException e) {
			    Toast.makeText(ICOS_BA.context, "Sorry, couldn't find a HTML viewer", Toast.LENGTH_SHORT).show();
		    }
		} else if (file.getName().toLowerCase().endsWith(".txt")||
				   file.getName().toLowerCase().endsWith(".log")||
				   file.getName().toLowerCase().endsWith(".xml")||
				   file.getName().toLowerCase().endsWith(".php")||
				   file.getName().toLowerCase().endsWith(".css")){
           Intent txtIntent = new Intent();
           txtIntent.setAction(android.content.Intent.ACTION_VIEW);
           txtIntent.setDataAndType(Uri.fromFile(file), "text/plain");
           try {
            ICOS_BA.context.startActivity(txtIntent);
           } catch (ActivityNotFoundException e) {
           // no application found to open this file
            txtIntent.setDataAndType(Uri.fromFile(file), "text/*");
            try {
             ICOS_BA.context.startActivity(txtIntent);
            } catch (ActivityNotFoundException e2) {
             Toast.makeText(ICOS_BA.context, "Sorry, couldn't find a text viewer", Toast.LENGTH_SHORT).show();
            }
      }
    }
}

	/**
	 * The candidate is the argument if non-empty, else mHomeDir. path is replaced only when the
	 * candidate is a directory, so a bad candidate keeps the current directory. Only while path is
	 * still null does it fall back to readable external storage, else "/".
	 */
	private void setInitialDirectory(String initialDir) {
	    String requestedStartDir;
	    if (initialDir.length() > 0) {
			requestedStartDir = initialDir;
		} else {
			requestedStartDir = mHomeDir;
		}
		if (requestedStartDir!=null && requestedStartDir.length()>0) {
			File tempFile = new File(requestedStartDir);
			if(tempFile.isDirectory())
				path = tempFile;
	    }
		if(path == null) {
			if(Environment.getExternalStorageDirectory().isDirectory() && Environment.getExternalStorageDirectory().canRead())
				path = Environment.getExternalStorageDirectory();
				else path = new File("/");
		}
    }
	/**
	 * Rebuilds pathDirsList from path. For example, "/storage/emulated/0" gives "", "storage",
	 * "emulated", "0". For "/", String.split drops the trailing empty strings and returns no
	 * segments, so the list ends up empty, which updateCurrentDirectory treats as the root.
	 */
	private void parseDirectoryPath() {
		pathDirsList.clear();
		String pathString = path.getAbsolutePath();
		String[] parts = pathString.split("/");
		int i = 0;
		while(i < parts.length) {
			pathDirsList.add(parts[i]);
			i++;
		}
	}
	/**
	 * Removes the last segment and cuts path just before its last occurrence.
	 * "/storage/emulated/0" with segment "0" becomes "/storage/emulated/", and File drops the
	 * trailing slash. It needs a non-empty pathDirsList; the Back button and Back key are blocked
	 * at the root.
	 */
	private void loadDirectoryUp() {
		String s = pathDirsList.remove(pathDirsList.size() - 1);
		path = new File(path.toString().substring(0, 
		path.toString().lastIndexOf(s)));
		// Cleared here. The updateCurrent that follows at each call site refills it for the
		// parent.
		fileList.clear();
	}
	/**
	 * Appends '/' after every segment: "", "storage", "emulated" gives "/storage/emulated/". The
	 * leading empty segment yields the leading slash, and the trailing slash lets copyDest take a
	 * name directly.
	 */
	private void updateCurrentDirectory() {
		String curDirString = "";
		for(int i = 0; i < pathDirsList.size(); i++) {
			curDirString += pathDirsList.get(i) + "/";
		}
		// An empty segment list means the root. Back is disabled there and the key handler ignores
		// Back.
		if(pathDirsList.size() == 0) {
			curDirString = "/";
			mKeyEvents = false;
			btnBack.setEnabled(false);
		} else {
			mKeyEvents = true;
			btnBack.setEnabled(true);
			}
		displayPath.setText(" " + curDirString);
		this.copyDest = curDirString;
	}
	/**
	 * Fills fileList with path's entry names, dropping names that start with '.' unless hidden
	 * files are shown, then reorders them by mSortType. Every sort branch returns early, so the
	 * placeholder is added only when path is missing or unreadable. A readable empty directory
	 * leaves fileList empty.
	 */
	private void populateFileList() {
		if (!fileList.isEmpty()) {
		    fileList.clear();
		}
		if (path.exists() && path.canRead()) {
			String[] list = path.list();
			int i = 0;
			int len = list.length;
			while (i < len) {
				if (!mShowHiddenFiles) {
			     // Checking only the first character is enough, since entry names from list() are
			     // never empty.
			     if (list[i].charAt(0) != '.') {
				      fileList.add(list[i]);
			        }
				  } else {
			      fileList.add(list[i]);
			     }
			     i++; 
		    }
			switch (mSortType) {
			case SORT_NAME:
				// Sorted in an array copy and then copied back, so the adapter's list object stays
				// the same.
				Object[] name_ar = fileList.toArray();
				fileList.clear();
				Arrays.sort(name_ar, compName);
				for (Object a : name_ar) {
					fileList.add((String) a);
				}
				return;
			case SORT_TYPE:
				// dirindex counts the directories inserted so far, and each directory is inserted
				// at that index. Example: compType orders docs, music, a.txt, b.zip (names without
				// a dot compare by the whole name). With docs and music as directories, the result
				// is docs, music, a.txt, b.zip.
				int dirindex = 0;
				Object[] type_ar = fileList.toArray();
				final String current = path.getAbsolutePath();
				Arrays.sort(type_ar, compType);
				fileList.clear();
				// directories are kept ahead of files
				for (Object a : type_ar) {
					if (new File(current + "/" + (String) a).isDirectory()) {
						fileList.add(dirindex++, (String) a);
					} else {
						fileList.add((String) a);
					}
				}
				return;
			// Same layout as the type sort, ordered by compSize: directories in ascending length
			// first, then files from smallest to largest.
			case SORT_SIZE:
				int index = 0;
				Object[] size_ar = fileList.toArray();
				final String dir = path.getAbsolutePath();
				Arrays.sort(size_ar, compSize);
				fileList.clear();
				for (Object a : size_ar) {
					if (new File(dir + "/" + (String) a).isDirectory()) {
						fileList.add(index++, (String) a);
					} else {
						fileList.add((String) a);
					}
				}
				return;
			// SORT_NONE, or any unknown value, keeps the order path.list() returned.
			default:
				return;
			}
		}
		// Reached only when path does not exist or cannot be read. The row then shows this text as
		// if it were an entry name.
		fileList.add("Directory is empty");
	}
	/**
	 * Adapter over fileList that ignores convertView and builds a new row on each call. A row has
	 * the icon at the left, the name and then the size or item count beside it, and the date and
	 * permissions at the bottom right.
	 */
	private void createFileListAdapter() {
		mAdapter = new ArrayAdapter<String>(BA.applicationContext, android.R.layout.select_dialog_item, fileList) {
		// A field of the adapter, updated only when list() returns an array, which is the
		// readable-directory case. It is displayed only for directories.
		int num_items = 0;
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout rl = new RelativeLayout(BA.applicationContext);
            // The imageView and displayTxt fields are reassigned for every row, so they always
            // hold the views of the row built last.
            imageView = new ImageView(BA.applicationContext);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48, 48);
            // The ids 10 to 13 are scoped to this row's RelativeLayout, where the RIGHT_OF and
            // BELOW rules refer to them.
            imageView.setId(10);
            imageView.setLayoutParams(params);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            final RelativeLayout.LayoutParams displayTxt1Props = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.WRAP_CONTENT,
            		RelativeLayout.LayoutParams.WRAP_CONTENT);
            displayTxt1 = new TextView(BA.applicationContext);
            displayTxt1.setTextColor(text_color_state);
            displayTxt1.setTextSize(16);
            displayTxt1.setTypeface(null, Typeface.BOLD);
            displayTxt1.setId(11);
            displayTxt1.setPaddingRelative(5, 5, 0, 0);
            displayTxt1.setLayoutParams(displayTxt1Props);
            displayTxt1Props.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            final RelativeLayout.LayoutParams displayTxt2Props = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.WRAP_CONTENT,
            		RelativeLayout.LayoutParams.WRAP_CONTENT);
            displayTxt2 = new TextView(BA.applicationContext);
            displayTxt2.setTextColor(text_color_state);
            displayTxt2.setTextSize(16);
            displayTxt2.setTypeface(null, Typeface.BOLD);
            displayTxt2.setId(12);
            displayTxt2.setPaddingRelative(5, 5, 0, 0);
            displayTxt2.setLayoutParams(displayTxt2Props);
            displayTxt2Props.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            displayTxt2Props.addRule(RelativeLayout.BELOW, displayTxt1.getId());
            final RelativeLayout.LayoutParams displayTxt3Props = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.WRAP_CONTENT,
            		RelativeLayout.LayoutParams.WRAP_CONTENT);
            displayTxt3 = new TextView(BA.applicationContext);
            displayTxt3.setTextColor(text_color_state);
            displayTxt3.setTextSize(16);
            displayTxt3.setTypeface(null, Typeface.BOLD);
            displayTxt3.setId(13);
            displayTxt3.setLayoutParams(displayTxt3Props);
            displayTxt3Props.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            displayTxt3Props.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // mFile resolves the name against path for size and date. modify is the bare name as a
            // relative File, so its getPath is just the name.
            File mFile = new File(path, fileList.get(position));
            File modify = new File(fileList.get(position));
            String[] list = mFile.list();
            if (list != null) {
                num_items = list.length;
            }
            imageView.setImageDrawable(utilityWrapper.getSdIcon(mFile));
            displayTxt1.setText(modify.getPath());
            displayTxt2.setTextSize(18);
            displayTxt2.setTypeface(null, Typeface.BOLD);
            if (mFile.isDirectory()) {
                displayTxt2.setText(num_items + " Items");
            } else {
                displayTxt2.setText(utilityWrapper.getDisplaySize(mFile.getAbsolutePath()));
            }
            // Bottom line: the locale-formatted modification time, then the permission string,
            // separated by " | ".
            displayTxt3.setText(String.format("%1$s   |  %2$s ", new Date(mFile.lastModified()).toLocaleString(),
            		                            utilityWrapper.getFilePermissions(mFile)));
            rl.addView(imageView);
            rl.addView(displayTxt1);
            rl.addView(displayTxt2);
            rl.addView(displayTxt3);
            return rl;
    	    }
        };
	}
	/**
	 * Builds the top bar: the path label across the full width, then a chain of 64x64 buttons,
	 * each RIGHT_OF the previous one, inside a horizontal scroller for narrow screens.
	 */
	private HorizontalScrollView getButtons() {
		HorizontalScrollView hscrollView = new HorizontalScrollView(ICOS_BA.context);
	    hscrollView.setLayoutParams(new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT, 
	    		LinearLayout.LayoutParams.WRAP_CONTENT));
	    RelativeLayout relativeLayout = new RelativeLayout(ICOS_BA.context);
	    relativeLayout.setGravity(Gravity.CENTER);
	    displayPath = new TextView(ICOS_BA.context);
	    displayPath.setId(0x00000030);
	    displayPath.setTextColor(Color.YELLOW);
        final RelativeLayout.LayoutParams displayPathProps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        displayPathProps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        displayPath.setLayoutParams(displayPathProps);
        final RelativeLayout.LayoutParams btnHomeProps = new RelativeLayout.LayoutParams(64, 64);
        btnHome = new ImageButton(ICOS_BA.context);
        btnHome.setBackgroundColor(Color.BLACK);
        btnHome.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_home.png", 48, 48));
        btnHome.setId(0x00000031);
        btnHomeProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnHome.setLayoutParams(btnHomeProps);
        final RelativeLayout.LayoutParams btnBackProps = new RelativeLayout.LayoutParams(64, 64);
        btnBack = new ImageButton(ICOS_BA.context);
        btnBack.setBackgroundColor(Color.BLACK);
        btnBack.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_back.png", 48, 48));
        btnBack.setId(0x00000032);
        btnBackProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnBackProps.addRule(RelativeLayout.RIGHT_OF, btnHome.getId());
        btnBack.setLayoutParams(btnBackProps);
        final RelativeLayout.LayoutParams btnMultiProps = new RelativeLayout.LayoutParams(64, 64);
        btnMulti = new ImageButton(ICOS_BA.context);
        btnMulti.setBackgroundColor(Color.BLACK);
        btnMulti.setVisibility(View.GONE);
        btnMulti.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_multi.png", 48, 48));
        btnMulti.setId(0x00000033);
        btnMultiProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnMultiProps.addRule(RelativeLayout.RIGHT_OF, btnBack.getId());
        btnMulti.setLayoutParams(btnMultiProps);
        final RelativeLayout.LayoutParams btnPasteProps = new RelativeLayout.LayoutParams(64, 64);
        btnPaste = new ImageButton(ICOS_BA.context);
        btnPaste.setBackgroundColor(Color.BLACK);
        btnPaste.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_paste_2.png", 48, 48));
        // Paste starts disabled and is enabled only by the Copy menu item.
        btnPaste.setEnabled(false);
        btnPaste.setId(0x00000034);
        btnPasteProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnPasteProps.addRule(RelativeLayout.RIGHT_OF, btnMulti.getId());
        btnPaste.setLayoutParams(btnPasteProps);
        final RelativeLayout.LayoutParams btnCutProps = new RelativeLayout.LayoutParams(64, 64);
        btnCut = new ImageButton(ICOS_BA.context);
        btnCut.setBackgroundColor(Color.BLACK);
        btnCut.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_cut_2.png", 48, 48));
        // Cut starts disabled and is enabled only by the Move menu item.
        btnCut.setEnabled(false);
        btnCut.setId(0x00000035);
        btnCutProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnCutProps.addRule(RelativeLayout.RIGHT_OF, btnPaste.getId());
        btnCut.setLayoutParams(btnCutProps);
        final RelativeLayout.LayoutParams btnSearchProps = new RelativeLayout.LayoutParams(64, 64);
        btnSearch = new ImageButton(ICOS_BA.context);
        btnSearch.setBackgroundColor(Color.BLACK);
        btnSearch.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_search.png", 48, 48));
        btnSearch.setVisibility(View.GONE);
        btnSearch.setId(0x00000036);
        btnSearchProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnSearchProps.addRule(RelativeLayout.RIGHT_OF, btnCut.getId());
        btnSearch.setLayoutParams(btnSearchProps);
        final RelativeLayout.LayoutParams btnInfoProps = new RelativeLayout.LayoutParams(64, 64);
        btnInfo = new ImageButton(ICOS_BA.context);
        btnInfo.setBackgroundColor(Color.BLACK);
        btnInfo.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_info.png", 48, 48));
        btnInfo.setId(0x00000037);
        btnInfoProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnInfoProps.addRule(RelativeLayout.RIGHT_OF, btnSearch.getId());
        btnInfo.setLayoutParams(btnInfoProps);
        final RelativeLayout.LayoutParams btnNewFolderProps = new RelativeLayout.LayoutParams(64, 64);
        btnNewFolder = new ImageButton(ICOS_BA.context);
        btnNewFolder.setBackgroundColor(Color.BLACK);
        btnNewFolder.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_new_folder.png", 48, 48));
        btnNewFolder.setId(0x00000038);
        btnNewFolderProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnNewFolderProps.addRule(RelativeLayout.RIGHT_OF, btnInfo.getId());
        btnNewFolder.setLayoutParams(btnNewFolderProps);
        final RelativeLayout.LayoutParams btnPreferProps = new RelativeLayout.LayoutParams(64, 64);
        btnPrefer = new ImageButton(ICOS_BA.context);
        btnPrefer.setBackgroundColor(Color.BLACK);
        btnPrefer.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_pref.png", 48, 48));
        btnPrefer.setId(0x00000039);
        btnPreferProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnPreferProps.addRule(RelativeLayout.RIGHT_OF, btnNewFolder.getId());
        btnPrefer.setLayoutParams(btnPreferProps);
        final RelativeLayout.LayoutParams btnLogOutProps = new RelativeLayout.LayoutParams(64, 64);
        btnLogOut = new ImageButton(ICOS_BA.context);
        btnLogOut.setBackgroundColor(Color.BLACK);
        btnLogOut.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_logout.png", 48, 48));
        btnLogOut.setId(0x0000003A);
        btnLogOutProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnLogOutProps.addRule(RelativeLayout.RIGHT_OF, btnPrefer.getId());
        btnLogOut.setLayoutParams(btnLogOutProps);
        final RelativeLayout.LayoutParams btnExternalProps = new RelativeLayout.LayoutParams(64, 64);
        btnExternal = new ImageButton(ICOS_BA.context);
        btnExternal.setBackgroundColor(Color.BLACK);
        btnExternal.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_sdcard.png", 48, 48));
        btnExternal.setId(0x0000003B);
        btnExternalProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnExternalProps.addRule(RelativeLayout.RIGHT_OF, btnLogOut.getId());
        btnExternal.setLayoutParams(btnExternalProps);
        final RelativeLayout.LayoutParams btnRefreshProps = new RelativeLayout.LayoutParams(64, 64);
        btnRefresh = new ImageButton(ICOS_BA.context);
        btnRefresh.setBackgroundColor(Color.BLACK);
        btnRefresh.setImageBitmap(utilityWrapper.getBitmapFromAssets("icons/filetype_refresh.png", 48, 48));
        btnRefresh.setId(0x0000003C);
        btnRefreshProps.addRule(RelativeLayout.BELOW, displayPath.getId());
        btnRefreshProps.addRule(RelativeLayout.RIGHT_OF, btnExternal.getId());
        btnRefresh.setLayoutParams(btnRefreshProps);
        // Each button gets a new listener from its factory method. Those listeners read shared
        // fields such as mPathName and copyDest at click time, not at creation.
        btnHome.setOnClickListener(OnHome());
        btnBack.setOnClickListener(OnBack());
        btnMulti.setOnClickListener(OnMulti());
        btnPaste.setOnClickListener(OnPaste());
        btnCut.setOnClickListener(OnCut());
        btnSearch.setOnClickListener(OnSearch());
        btnInfo.setOnClickListener(OnShowInfo());
        btnNewFolder.setOnClickListener(OnCreate());
        btnPrefer.setOnClickListener(OnPreferences());
        btnLogOut.setOnClickListener(OnExit());
        btnExternal.setOnClickListener(OnExternal());
        btnRefresh.setOnClickListener(OnRefresh());
        relativeLayout.addView(displayPath);
        relativeLayout.addView(btnHome);
		relativeLayout.addView(btnBack);
		relativeLayout.addView(btnMulti);
		relativeLayout.addView(btnPaste);
		relativeLayout.addView(btnCut);
		relativeLayout.addView(btnSearch);
		relativeLayout.addView(btnInfo);
		relativeLayout.addView(btnNewFolder);
		relativeLayout.addView(btnPrefer);
		relativeLayout.addView(btnLogOut);
		relativeLayout.addView(btnExternal);
		relativeLayout.addView(btnRefresh);
		hscrollView.addView(relativeLayout);
		return hscrollView;
	}
	/**
	 * Shows a details dialog. Directories show the counts and mDisplaySize that BackgroundWorkInfo
	 * just prepared. Files get their size, permissions, date and an MD5 computed here; since this
	 * runs from onPostExecute, the MD5 is computed on the UI thread.
	 */
	private void getDetails(Context context, File files, boolean folder) {
        final AlertDialog mDetails = new AlertDialog.Builder(ICOS_BA.context).create();
        final LinearLayout ll = new LinearLayout(ICOS_BA.context);
        ll.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            // The ".apk" check is case-sensitive. For a match the icon passes through an ImageView
            // before reaching the dialog.
            if (files.getName().endsWith(".apk")) {
            final ImageView im = new ImageView(ICOS_BA.context);
            im.setLayoutParams(new LinearLayout.LayoutParams(48, 48));
            im.setImageDrawable(utilityWrapper.getSdIcon(files));
            mDetails.setIcon(im.getDrawable());
        } else {
        	mDetails.setIcon(utilityWrapper.getSdIcon(files));
        }
        mDetails.setTitle(files.getName());
        final Button button = new Button(ICOS_BA.context);
        button.setLayoutParams(lp);
        button.setText("OK");
        final TextView txtName   = new TextView(ICOS_BA.context);
        final TextView txtPath   = new TextView(ICOS_BA.context);
        final TextView txtNumberFile = new TextView(ICOS_BA.context);
        final TextView txtNumberFolder = new TextView(ICOS_BA.context);
        final TextView txtSize   = new TextView(ICOS_BA.context);
        final TextView txtPermissions   = new TextView(ICOS_BA.context);
        final TextView txtLastModified   = new TextView(ICOS_BA.context);
        txtName.setLayoutParams(lp);
        txtPath.setLayoutParams(lp);
        txtNumberFile.setLayoutParams(lp);
        txtNumberFolder.setLayoutParams(lp);
        txtSize.setLayoutParams(lp);
        txtPermissions.setLayoutParams(lp);
        txtLastModified.setLayoutParams(lp);
        txtName.setTextSize(16.0f);
        txtPath.setTextSize(16.0f);
        txtNumberFile.setTextSize(16.0f);
        txtNumberFolder.setTextSize(16.0f);
        txtSize.setTextSize(16.0f);
        txtPermissions.setTextSize(16.0f);
        txtLastModified.setTextSize(16.0f);
        // Folder mode: seven lines, including the recursive file and folder counts.
        if (folder) {
        	final String mess0 = "<b>Name: <font color='yellow'>" + files.getName()+"</font><b>";
        	final String mess1 = "<b>Path: <font color='yellow'>" + files.getAbsolutePath()+"</font><b>";
            final String mess2 = "<b>Number of File: <font color='yellow'>" + mFileCount+"</font><b>";
            final String mess3 = "<b>Number of Folder: <font color='yellow'>" + mDirCount+"</font><b>";
        	final String mess4 = "<b>Size: <font color='yellow'>" + mDisplaySize + "</font><b>";
        	final String mess5 = "<b>Permissions: <font color='yellow'>" + utilityWrapper.getFilePermissions(files)+"</font><b>";
        	final String mess6 = "<b>Last Modified: <font color='yellow'>" + new Date(files.lastModified()).toLocaleString()+"</font><b>";
        	txtName.setText(Html.fromHtml(mess0),TextView.BufferType.SPANNABLE);
        	txtPath.setText(Html.fromHtml(mess1),TextView.BufferType.SPANNABLE);
        	txtNumberFile.setText(Html.fromHtml(mess2),TextView.BufferType.SPANNABLE);
        	txtNumberFolder.setText(Html.fromHtml(mess3),TextView.BufferType.SPANNABLE);
        	txtSize.setText(Html.fromHtml(mess4),TextView.BufferType.SPANNABLE);
        	txtPermissions.setText(Html.fromHtml(mess5),TextView.BufferType.SPANNABLE);
        	txtLastModified.setText(Html.fromHtml(mess6),TextView.BufferType.SPANNABLE);
            ll.addView(txtName);
            ll.addView(txtPath);
            ll.addView(txtNumberFile);
            ll.addView(txtNumberFolder);
            ll.addView(txtSize);
            ll.addView(txtPermissions);
            ll.addView(txtLastModified);
            ll.setGravity(Gravity.CENTER_VERTICAL);
        } else {
        	final String mess0 = "<b>Name: <font color='yellow'>" + files.getName()+"</font><b>";
        	final String mess1 = "<b>Path: <font color='yellow'>" + files.getAbsolutePath()+"</font><b>";
            final String mess2 = "<b>Size: <font color='yellow'>" +  utilityWrapper.getDisplaySize(files.getAbsolutePath()) + "</font><b>";
        	final String mess3 = "<b>Permissions: <font color='yellow'>" + utilityWrapper.getFilePermissions(files)+"</font><b>";
        	final String mess4 = "<b>Last Modified: <font color='yellow'>" + new Date(files.lastModified()).toLocaleString()+"</font><b>";
        	final String mess5 = "<b>MD5: <font color='yellow'>" + utilityWrapper.getMD5(files.getAbsolutePath())+"</font><b>";
        	txtName.setText(Html.fromHtml(mess0),TextView.BufferType.SPANNABLE);
        	txtPath.setText(Html.fromHtml(mess1),TextView.BufferType.SPANNABLE);
        	txtNumberFile.setText(Html.fromHtml(mess2),TextView.BufferType.SPANNABLE);
        	txtSize.setText(Html.fromHtml(mess3),TextView.BufferType.SPANNABLE);
        	txtPermissions.setText(Html.fromHtml(mess4),TextView.BufferType.SPANNABLE);
        	txtLastModified.setText(Html.fromHtml(mess5),TextView.BufferType.SPANNABLE);
            ll.addView(txtName);
            ll.addView(txtPath);
            ll.addView(txtNumberFile);
            ll.addView(txtSize);
            ll.addView(txtPermissions);
            ll.addView(txtLastModified);
            ll.setGravity(Gravity.CENTER_VERTICAL);
        }
        ll.addView(button);
        mDetails.setView(ll);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		// The OK button is the only control on the dialog and closes it.
        		mDetails.dismiss();
        		mDetails.cancel();
        	}
        });
        mDetails.show();    	
	}
	/**
	 * Reuses the default toast's own view, cast to LinearLayout, and puts the file icon and an
	 * HTML message in front of it, centred on screen. The cast relies on the default toast view
	 * being a LinearLayout.
	 */
	private void showToast(String message, File fileToast) {
        final Context mContext = ICOS_BA.context;
        Toast showToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        showToast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout ll = (LinearLayout) showToast.getView();
        ll.setOrientation(LinearLayout.HORIZONTAL);
        final ImageView imgageToast = new ImageView(mContext);
        imgageToast.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imgageToast.setImageDrawable(utilityWrapper.getSdIcon(fileToast));
        TextView showText = new TextView(mContext);
        showText.setPaddingRelative(8, 0, 0, 0);
        showText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // HTML text with the file name in bold and the message in yellow below it.
        String txt0 = "<b>  [ " + fileToast.getName() + " is Protected ]\n<p align=center> <font color='yellow'>" + message + "</font></b></p>";
        showText.setText(Html.fromHtml(txt0),TextView.BufferType.SPANNABLE);
        showText.setTextSize(18.0f);
        showText.setGravity(Gravity.CENTER);
        ll.addView(imgageToast, 0);
        ll.addView(showText, 1);
        showToast.setView(ll);
        showToast.show();
	}
	/**
	 * Same toast layout as showToast, with a plain yellow text and a supplied bitmap instead of a
	 * file icon.
	 */
	private void showNotImplemented(String text, Bitmap icon) {
        final Context mContext = ICOS_BA.context;
        Toast showToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        showToast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout ll = (LinearLayout) showToast.getView();
        ll.setOrientation(LinearLayout.HORIZONTAL);
        final ImageView imgageToast = new ImageView(mContext);
        imgageToast.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imgageToast.setImageBitmap(icon);
        TextView showInfo = new TextView(mContext);
        showInfo.setPaddingRelative(8, 0, 0, 0);
        showInfo.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        showInfo.setText(text);
        showInfo.setTextSize(18.0f);
        showInfo.setTextColor(Color.YELLOW);
        showInfo.setGravity(Gravity.CENTER);
        ll.addView(imgageToast, 0);
        ll.addView(showInfo, 1);
        showToast.setView(ll);
        showToast.show();
    }
    /**
     * Builds the scrollable info dialog with fallbacks: size 16 when size is 0 or less,
     * "Information" for an empty title, "Exit" for an empty button, and the bundled icon for a
     * null bitmap.
     */
    private void ShowInfo(BA ICOS_BA, String titleInfo, String buttonInfo, String textInfo, Bitmap iconInfo, int size, Typeface typeFace, int style) {
		final AlertDialog infoBuilder = new AlertDialog.Builder(ICOS_BA.context).create();
		LinearLayout linearLayout = new LinearLayout(ICOS_BA.context);
		linearLayout.setOrientation( LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		ScrollView infoScroll = new ScrollView(ICOS_BA.context);
		TextView infoText =   new TextView(ICOS_BA.context);
		infoScroll.setLayoutParams(new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.FILL_PARENT));
		infoText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
        if (size > 0) {
        	infoText.setTextSize(size);
        } else {
        	infoText.setTextSize(16);
        }
        if (typeFace != null) {
        	infoText.setTypeface(typeFace);
        } else {
        	infoText.setTypeface(Typeface.DEFAULT);
        }
        // This second setTypeface call replaces the first one. A style of 0 or less always ends
        // with Typeface.DEFAULT in normal style.
        if (style > 0) {
        	infoText.setTypeface(typeFace, style);
        } else {
        	infoText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
		if (titleInfo.length() > 0) {
			infoBuilder.setTitle(titleInfo);
		} else {
			infoBuilder.setTitle("Information");
		}
		String buttonText;
		// When the argument is non-empty, the label is read from the field through getInfoButton,
		// which holds the same value when called from OnShowInfo.
		if (buttonInfo.length() > 0) {
			buttonText = getInfoButton();
		} else {
			buttonText = "Exit";	
		}
		// The body comes from the InfoText field rather than the textInfo argument. From
		// OnShowInfo the two are equal.
		if (InfoText.length() > 0) {
			infoText.setText(InfoText);
		} else {
			infoText.setText("");
		}
		if (iconInfo != null) {
			infoBuilder.setIcon(new BitmapDrawable(iconInfo));
		} else {
			infoBuilder.setIcon(new BitmapDrawable(utilityWrapper.getBitmapFromAssets("icons/filetype_info.png", 48, 48)));
		}  
		infoScroll.addView(infoText);
	    infoBuilder.setView(infoScroll);
	    infoBuilder.setButton(buttonText, new DialogInterface.OnClickListener() {
           	public void onClick(DialogInterface dialog, int id) {
           		infoBuilder.dismiss();
               }
        });
		infoBuilder.show();  
        }
	/**
	 * Returns the same number as the Version annotation on the class.
	 */
	public  static double getVersion(){
		return 1.5;
	}
	/**
	 * Runs one file operation off the UI thread. onPreExecute shows a progress dialog that cannot
	 * be cancelled. doInBackground calls utilityWrapper and stores success, meaning a return of 0,
	 * in oper_rtn. onPostExecute reports the result and relists. type chooses the branch in all
	 * three methods.
	 */
	private class BackgroundWorkOperation extends AsyncTask<String, Void, ArrayList<String>> {
    	private ProgressDialog pr_dialog;
    	private String message;
    	/**
    	 * Initialized at construction from mPathName, so the title shows the last segment of the
    	 * entry long-pressed when the task was created.
    	 */
    	private String fileName = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
    	private boolean oper_rtn;
    	private int type;
        public BackgroundWorkOperation(int type) {
             this.type = type;
             // Created in the constructor, which runs on the thread that creates the task. Here
             // that is always a click handler on the UI thread.
             pr_dialog = new ProgressDialog(ICOS_BA.context);
        }
        @Override
        protected void onPreExecute() {
        	    pr_dialog.setIcon(utilityWrapper.getSdIcon(menuFile));
        	    pr_dialog.setTitle(fileName);
                pr_dialog.setIndeterminate(true);
                pr_dialog.setCancelable(false);
                // A type with no case here shows no progress dialog.
                switch (type) {
                case MENU_DELETE_TYPE:
               	 message = "Deleting Please wait...";
               	 pr_dialog.setMessage(message);
                 pr_dialog.show();
                break;
                case MENU_RENAME_TYPE:
               	 message = "Renaming Please wait...";
               	 pr_dialog.setMessage(message);
                 pr_dialog.show();
                break;
                case MENU_COPY_TYPE:
                case MENU_MOVE_TYPE: {
               	 // For copy and move, the wording follows delete_after_copy, not type. Both type
               	 // values share this branch.
               	 if (delete_after_copy) {
               		 message = "Moving Please wait...";}
               		 else {
                   	     message = "Copying Please wait...";}
               		            pr_dialog.setMessage(message);
               		            pr_dialog.show(); 
                	                             }
                break;
                case MENU_ZIP_TYPE:
                   	 message = "Compressing Please wait...";
                   	 pr_dialog.setMessage(message);
                     pr_dialog.show();
                break;
                case MENU_UNZIP_TYPE:
                   	 message = "Decompressing Please wait...";
                   	 pr_dialog.setMessage(message);
                     pr_dialog.show();
                break;
                case MENU_SEARCH_TYPE:
                   	 message = "Searching current file  Please wait...";
                   	 pr_dialog.setMessage(message);
                     pr_dialog.show();
                break;
                }
        }
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			switch (type) {
            case MENU_DELETE_TYPE:
            	// Each param is deleted in turn, but oper_rtn keeps only the result of the last
            	// one.
            	for (int i=0,size=params.length;i<size; i++) {
            	oper_rtn = utilityWrapper.deleteTarget(params[i]) == 0;
                }
            break;
            case MENU_RENAME_TYPE:{
            	// mPathName is the old full path and params[0] the new name typed by the user.
            	oper_rtn = utilityWrapper.renameTarget(mPathName, params[0]) == 0;
            	break;
            }
            case MENU_COPY_TYPE:
            case MENU_MOVE_TYPE: {
            final int len = params.length;
            // Single-source mode: params[0] is the source and params[1] the target directory. In
            // the other branch params[0] is the target and every later param is a source.
            if (mMultiSelectData == null || mMultiSelectData.isEmpty()) {
                oper_rtn = utilityWrapper.copyToDirectory(params[0], params[1]) == 0;
                // The delete runs only after a successful copy, so a failed copy leaves the source
                // where it was.
                if (delete_after_copy && oper_rtn) {
                	oper_rtn = utilityWrapper.deleteTarget(params[0]) == 0;}
                } else {
                	for (int i = 1; i < len; i++) {
                	oper_rtn = utilityWrapper.copyToDirectory(params[i], params[0]) == 0;	
                	       if (delete_after_copy && oper_rtn) {
                	    	oper_rtn = utilityWrapper.deleteTarget(params[i]) == 0;}
                       }
                }
                break;
            }
            case MENU_ZIP_TYPE:{
            	if(singleFile) {
            		// Both arguments are params[0], the path of the file being compressed.
            		oper_rtn = utilityWrapper.createZipSingleFile(params[0], params[0]) == 0;
            	} else {
            		// The output goes to copyDest, the directory shown when the task runs.
            		oper_rtn = utilityWrapper.createZipMultipleFiles(params[0], copyDest) == 0;
            	}
            	break;
                }
            case MENU_UNZIP_TYPE:{
            	// params[0] holds only the archive name, paired here with copyDest.
            	oper_rtn = utilityWrapper.extractZipFiles(params[0], copyDest) == 0;
        	    break;
            }
		                  }
		 // Results travel through oper_rtn and the shared fields, so the returned list is always
		 // null.
		 return null;
		 }
		@Override
	    protected void onPostExecute(ArrayList<String> file) {
	    	 switch (type) {
             case MENU_DELETE_TYPE:
                if (oper_rtn) {
            	Toast.makeText(ICOS_BA.context,  "Successfully Deleted" , Toast.LENGTH_SHORT).show();
        		// A successful delete removes the row at filePosition directly, without listing
        		// the directory again.
        		fileList.remove(filePosition);
        		mAdapter.notifyDataSetChanged();
            } else {
            	Toast.makeText(ICOS_BA.context,  "Delete Failed !! ", Toast.LENGTH_LONG).show();
            }
                pr_dialog.dismiss();
             break;
             case MENU_RENAME_TYPE:
               	if (oper_rtn) {
               		Toast.makeText(ICOS_BA.context,  "Successfully Renamed !! ", Toast.LENGTH_LONG).show();
               	    updateCurrent();
                    } else {
            	    Toast.makeText(ICOS_BA.context,  "Rename Failed !! ", Toast.LENGTH_LONG).show();
                    }
               	    pr_dialog.dismiss();
             break;
             case MENU_COPY_TYPE:
             case MENU_MOVE_TYPE: 
			 if (oper_rtn) {
                 if (delete_after_copy) {
                	 Toast.makeText(ICOS_BA.context, "Successfully Moved", Toast.LENGTH_SHORT).show();
                   } else {
                	 Toast.makeText(ICOS_BA.context, "Successfully Copied", Toast.LENGTH_SHORT).show();
                   }
              updateCurrent();
              } else {
            	  if (delete_after_copy) {
            		  Toast.makeText(ICOS_BA.context, "Move Failed", Toast.LENGTH_SHORT).show();
        	        } else {
                      Toast.makeText(ICOS_BA.context, "Copy Failed", Toast.LENGTH_SHORT).show();
        		      }
           }
              // Reset on both outcomes, so the next Copy or Move starts with a clean value.
              delete_after_copy = false;
              pr_dialog.dismiss();
		  break;
          case MENU_ZIP_TYPE: 
			 if (oper_rtn) {
				 Toast.makeText(ICOS_BA.context,  "Successfully Compressed !! ", Toast.LENGTH_LONG).show();
				 updateCurrent();
			   } else {
               Toast.makeText(ICOS_BA.context,  "Compress Failed !! ", Toast.LENGTH_LONG).show();
           }
           // Reset on both outcomes so the next Compress decides it again.
           singleFile = false;
           pr_dialog.dismiss();
		 break;
          case MENU_UNZIP_TYPE:
		     if (oper_rtn) {
				 Toast.makeText(ICOS_BA.context,  "Successfully Decompressed !! ", Toast.LENGTH_LONG).show();
				 updateCurrent();
			   } else {
               Toast.makeText(ICOS_BA.context,  "DeCompress Failed !! ", Toast.LENGTH_LONG).show();
               }
           pr_dialog.dismiss();
		   break;
          case MENU_SEARCH_TYPE:
          break;
		 }
    }
  }
	/**
	 * Counts files and folders recursively and totals their size off the UI thread, writing
	 * mFileCount, mDirCount and mDisplaySize. It then opens getDetails from onPostExecute.
	 */
	private class BackgroundWorkInfo extends AsyncTask<String, Void, Long> {
		 private ProgressDialog infoDialog;
		 private String titleInfo = mPathName.substring(mPathName.lastIndexOf("/") + 1, mPathName.length());
		 public BackgroundWorkInfo() {
			 infoDialog = new ProgressDialog(ICOS_BA.context);
		 }
		 @Override
		 protected void onPreExecute() {
			    infoDialog.setIcon(utilityWrapper.getSdIcon(menuFile));
 	            infoDialog.setTitle(titleInfo);
 	            infoDialog.setMessage("Getting Informations Please wait....");
 	            infoDialog.setIndeterminate(true);
 	            infoDialog.setCancelable(false);
 	            infoDialog.show(); 
		 }
		@Override
		protected Long doInBackground(String... vals) {
			long size = 0;
		    // The counters are static and accumulate across the recursion, so they must be cleared
		    // before each count.
		    mFileCount = 0;
		    mDirCount  = 0; 
		    mDisplaySize = "";
		    getCountFilFolder(vals[0]);
			size = getFolderSize(new File(vals[0]));
			String unitSize = "Bytes";
			double dSize = size;
			// The thresholds are strict: exactly 1024 bytes stays "1024 Bytes". 1,572,864 bytes is
			// above 1,048,576 but not above 1,073,741,824, so it becomes 1.5 MB.
			if(dSize > 1073741824 ) {
				dSize = (dSize / 1073741824);unitSize = "GB";}
			else if (dSize > 1048576) {
				dSize = (dSize / 1048576); unitSize = "MB";}
			else if (dSize > 1024) {
				dSize = (dSize / 1024); unitSize = "KB";  }
			// At most two decimals with no padding: 1.5 prints as "1.5" and 2.0 as "2".
			DecimalFormat df = new DecimalFormat("###.##");
			mDisplaySize = df.format(dSize) + " " + unitSize;
			return size;
		}
		@Override
	    protected void onPostExecute(Long result) {
		  File details = new File(mPathName);
		  getDetails(ICOS_BA.context, details, folder);
		  // The progress dialog is cancelled after the details dialog is shown.
		  infoDialog.cancel();
        }
		/**
		 * A regular file returns its own length. Anything else sums the lengths of its files and
		 * recurses only into readable subdirectories.
		 */
		private long getFolderSize(File folder) {
		 long mSize = 0;
		 if (!folder.isFile()) {
			 File[] files = folder.listFiles();
			 for (File file : files){
	 		     if (file.isFile())
					mSize += file.length();
	 		     else if(file.canRead()) mSize += getFolderSize(file);
			 }
		 } else {
			 mSize = folder.length();
		 }
		 return mSize;
		}
		/**
		 * Counts every descendant, recursing through directories. A listFiles result of null, such
		 * as for an unreadable directory, adds nothing.
		 */
		private void getCountFilFolder(String dirPath) {
			File f = new File(dirPath);
			File[] files = f.listFiles();
			if (files != null){
	         for(int i=0,size=files.length; i<size; i++) {
	     		File file = files[i];
	     		if (file.isDirectory()) {
	     			mDirCount++;
	     			getCountFilFolder(file.getAbsolutePath());
	     		  } else {
	     			mFileCount++;
	       	 	    }
	             }
	          }
	    }
	}
    /**
     * Orders names case-insensitively by comparing their lower-case forms, so "b" sorts after "A".
     */
    private static final Comparator compName = new Comparator<String>() {

		@Override
		public int compare(String comp1, String comp2) {
			return comp1.toLowerCase().compareTo(comp2.toLowerCase());
		}
	};
	/**
	 * Orders names by File.length, resolved against the current path at compare time, ascending.
	 * It is not static because it reads the path field.
	 */
	private final Comparator compSize = new Comparator<String>() {

		@Override
		public int compare(String comp1, String comp2) {
			final String dir = path.getAbsolutePath();
			Long first = new File(dir + "/" + comp1).length();
			Long second = new File(dir + "/" + comp2).length();
			return first.compareTo(second);
		}
	};
	/**
	 * The extension is the text after the last dot, or the whole name when there is no dot. Ties
	 * fall back to the full name: "a.txt" and "b.TXT" share the extension "txt", so "a.txt" comes
	 * first.
	 */
	private final Comparator compType = new Comparator<String>() {
		@Override
		public int compare(String comp1, String comp2) {
			String ext = comp1.substring(comp1.lastIndexOf(".") + 1);
			String ext2 = comp2.substring(comp2.lastIndexOf(".") + 1);
			int ret = ext.toLowerCase().compareToIgnoreCase(ext2.toLowerCase());
			if (ret == 0)
				ret = comp1.toLowerCase().compareToIgnoreCase(
						comp2.toLowerCase());
			return ret;
		}
	};
}
