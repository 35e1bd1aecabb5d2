/*
 * Builds a one-screen activity of five buttons above a result label, and opens one library feature
 * per button through the matching _<name>_click method. onCreate must run first: it creates
 * activityBA and every wrapper that the click methods use. The file chooser is given this activity
 * as its target and reports back through _file_selected. The colour handler also writes its result
 * to the shared label.
 */
package com.dalrovex.ballistic_basics;

import android.app.Activity;
import android.os.Bundle;

import adr.fileselectlib.fileselect;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.streams.File;
import it.giuseppe.salvi.icos.library.appinstalled.ICOSApplicationsInstalledWrapper;
import it.giuseppe.salvi.icos.library.dialogs.ICOSColorDialogsWrapper;
import it.giuseppe.salvi.icos.library.filemanager.ICOSFileManagerActivityWrapper;

/** The app's main activity: it hosts the libraries and opens each from a button. */
public class main extends Activity
{

    public BA activityBA;
    public ActivityWrapper _activity;
    public LabelWrapper _result;
    public fileselect _chooser;
    public ICOSFileManagerActivityWrapper _filemanager;
    public ICOSApplicationsInstalledWrapper _apps;
    public ICOSColorDialogsWrapper _colors;
    public ICOSColorDialogsWrapper.InfoDetails _info;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BA.applicationContext = getApplicationContext();
        BA.packageName = getPackageName();
        // The two static BA fields are set just before this, so they already hold the app's values
        // when the first BA and its wrappers are created.
        activityBA = new BA(this, this);
        activityBA.loadHtSubs(getClass());
        _activity = new ActivityWrapper();
        _activity.Initialize(activityBA, "activity");
        // Holds pairs of event name and caption: even indices name the button's event, and the odd
        // index after each is its text.
        String[] buttons = {"btnchoose", "Choose a file", "btnfilemanager", "File manager", "btnapps", "Installed apps",
            "btncolor", "Pick a colour", "btninfo", "Information"};
        for (int i = 0; i < buttons.length; i += 2)
        {
            ButtonWrapper button = new ButtonWrapper();
            button.Initialize(activityBA, buttons[i]);
            button.setText(buttons[i + 1]);
            // Since i steps by 2, the top is 10 + 30 * i dips: 10, 70, 130, 190 and 250. The
            // buttons are 50 dips tall, so each gap is 10 dips and the last button ends at 300,
            // just above the label at 310.
            _activity.AddView(button.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(10 + 30 * i), Common.PerXToCurrent(90F, activityBA), Common.DipToCurrent(50));
        }
        _result = new LabelWrapper();
        _result.Initialize(activityBA, "result");
        _activity.AddView(_result.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(310), Common.PerXToCurrent(90F, activityBA), Common.DipToCurrent(100));
        try
        {
            _chooser = new fileselect();
            _chooser._initialize(activityBA, _activity, this, true, 0, 0, 0, 0);
        }
        catch (Exception e)
        {
            // Wraps the checked exception because onCreate cannot declare one.
            throw new RuntimeException(e);
        }
        _filemanager = new ICOSFileManagerActivityWrapper();
        _filemanager.Initialize(activityBA, "filemanager");
        _filemanager.setInfoTitle("Ballistic Basics");
        _filemanager.setInfoText("A file manager for Ballistic Basics.");
        _filemanager.setInfoButton("Close");
        _apps = new ICOSApplicationsInstalledWrapper();
        _apps.Initialize(activityBA, "apps");
        _apps.setTitle("Installed apps");
        _apps.setTitleThirdAppButton("Third-party");
        _apps.setTitleSysAppButton("System");
        _apps.setTitleAllAppButton("All");
        _apps.setTitleButton("Close");
        _colors = new ICOSColorDialogsWrapper();
        _colors.Initialize(activityBA, "colors");
        _colors.setTitle("Pick a colour");
        _colors.setTitleButton("Cancel");
        _info = new ICOSColorDialogsWrapper.InfoDetails();
        _info.Initialize(activityBA, "info");
        _info.setInfoTitle("Ballistic Basics");
        _info.setInfoText("Ballistic Basics, built on the ICOS and fileselect libraries.");
        _info.setInfoButton("Close");
    }

    public String _btnchoose_click() throws Exception
    {
        _chooser.listDirectory(File.getDirRootExternal());
        return "";
    }

    public String _btnfilemanager_click()
    {
        _filemanager.FileManager(activityBA);
        return "";
    }

    public String _btnapps_click()
    {
        _apps.ListAppInsalled(activityBA);
        return "";
    }

    /**
     * An int colour such as opaque blue 0xFF0000FF prints as #FF0000FF, because %08X shows all
     * eight hex digits of a negative int's bits.
     */
    public String _btncolor_click()
    {
        _result.setText("Colour: " + String.format("#%08X", _colors.ColorPicker(activityBA)));
        return "";
    }

    public String _btninfo_click()
    {
        _info.ShowInfo();
        return "";
    }

    /**
     * Public and named so that a lookup of "_" plus the sub name, ignoring case, finds it from
     * File_Selected.
     */
    public String _file_selected(String name, String path)
    {
        _result.setText("Selected: " + name + "\n" + path);
        return "";
    }
}
