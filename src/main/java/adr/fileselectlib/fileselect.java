/*
 * Shows a directory browser inside a panel added to a B4A activity: a gradient header holds a path
 * label, an up button and a top button, and below it a two-line list shows each entry with an
 * icon. _initialize must run first: it calls innerInitialize, whose class_globals event makes
 * _class_globals build every wrapper, and then it loads the icon bitmaps, the storage root names
 * and the layout. listDirectory lists a folder, applies extensionFilter, puts a folder, file or up
 * marker in front of each name, and hands the array to _get_files, which picks an icon and adds
 * each row. Item clicks come back to _lv2_itemclick, which walks into folders or, for a file,
 * hides the panel, records it in selectedFiles and calls File_Selected on the callback object.
 * Long clicks call File_Selected_LongClick and remember the parent folder for
 * _invalidate_fileslist.
 */
package adr.fileselectlib;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * State lives in public fields that _class_globals recreates on every innerInitialize run, so
 * values set before _initialize are lost.
 */
public class fileselect extends B4AClass.ImplB4AClass
    implements BA.SubDelegator
{

    /**
     * Sub lookup table shared by all instances; it is filled once from the first instance's BA and
     * handed to every later BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c;
    public ButtonWrapper upButton;
    public ButtonWrapper topButton;
    public ActivityWrapper activity;
    public GradientDrawable gradient;
    public int gradientColors[];
    public PanelWrapper mainPanel;
    public PanelWrapper headerPanel;
    public LabelWrapper pathLabel;
    public ListViewWrapper fileList;
    /**
     * Lowercased folder names whose list rows get the memory icon; seeded in _initialize and
     * extended by addStorageRoot.
     */
    public List storageRoots;
    /**
     * Absolute path of the folder on screen; it is empty after a file is chosen or after reset,
     * and grows by one name on each folder click.
     */
    public String currentPath;
    /**
     * First folder passed to listDirectory after a reset; empty means the next listDirectory call
     * adopts its argument as the root.
     */
    public String rootPath;
    public Object callback;
    /**
     * True when the folder shown is the root; this hides both header buttons and drops the up row
     * from the list.
     */
    public boolean atRoot;
    public String longClickPath;
    public String selectedName;
    public String selectedPath;
    public String longClickDir;
    public boolean _longclick_isdir;
    /**
     * Chosen files, keyed by trimmed display name with the full path as value; picking the same
     * name again replaces the path.
     */
    public Map selectedFiles;
    /**
     * Icon bitmaps keyed by type name such as "pdf" or "folder", filled in _initialize from
     * ftypes/<name>.png.
     */
    public Map iconBitmaps;
    /**
     * Parent folder of the last long-clicked entry, relisted by _invalidate_fileslist; empty until
     * a long click.
     */
    public String pendingDir;
    /**
     * Comma-separated name suffixes; empty lists every entry.
     */
    public String extensionFilter;
    /**
     * Folder given to the most recent listDirectory call.
     */
    public String currentListing;

    /**
     * Leaves wrappers null and strings empty; the methods here dereference wrappers that only
     * _class_globals creates, so they need _initialize to have run first.
     */
    public fileselect()
    {
        __c = null;
        upButton = null;
        topButton = null;
        activity = null;
        gradient = null;
        gradientColors = null;
        mainPanel = null;
        headerPanel = null;
        pathLabel = null;
        fileList = null;
        storageRoots = null;
        currentPath = "";
        rootPath = "";
        callback = null;
        atRoot = false;
        longClickPath = "";
        selectedName = "";
        selectedPath = "";
        longClickDir = "";
        _longclick_isdir = false;
        selectedFiles = null;
        iconBitmaps = null;
        pendingDir = "";
        extensionFilter = "";
        currentListing = "";
    }

    /**
     * Creates the BA only on the first call, reusing htSubs when another instance already loaded
     * it, and raises class_globals on every call, which runs _class_globals and replaces all
     * fields with fresh objects.
     */
    private void innerInitialize(BA ba1)
        throws Exception
    {
        if(this.ba == null)
        {
            this.ba = new BA(ba1, this, htSubs, "adr.fileselectlib.fileselect");
            if(htSubs == null)
            {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            // Under a ShellBA an extra CREATE event carries the new BA before the globals are
            // reset.
            if(this.ba.getClass().getName().endsWith("ShellBA"))
            {
                this.ba.raiseEvent2(null, true, "CREATE", true, "adr.fileselectlib.fileselect", this.ba);
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Empty input is ignored; other roots are trimmed and lowercased to match _get_files, which
     * lowercases both sides before comparing. A root added after a list is drawn only affects
     * later listings.
     */
    public String addStorageRoot(String root)
        throws Exception
    {
        if(root.length() > 0)
        {
            storageRoots.Add(root.trim().toLowerCase());
        }
        return "";
    }

    /**
     * Returns the position as text, "-1" when search is absent; indexOfText("abc", "c") gives "2".
     */
    public String indexOfText(String full, String search)
        throws Exception
    {
        return BA.NumberToString(full.indexOf(search));
    }

    public String bringPanelToFront()
        throws Exception
    {
        mainPanel.BringToFront();
        return "";
    }

    /**
     * Sends a value made only of the up marker through the item click path, so the up button
     * behaves like the Up One Level row.
     */
    public String _bup_click()
        throws Exception
    {
        _lv2_itemclick(0, Common.Chr(171));
        return "";
    }

    /**
     * Listing rootPath with currentPath already equal to it makes listDirectory mark atRoot and
     * hide both header buttons.
     */
    public String _bup2_click()
        throws Exception
    {
        currentPath = rootPath;
        pathLabel.setText("Root");
        listDirectory(currentPath);
        return "";
    }

    /**
     * Runs through the class_globals event raised by innerInitialize; it gives every field a new
     * wrapper or an empty value, discarding anything set earlier.
     */
    public String _class_globals()
        throws Exception
    {
        upButton = new ButtonWrapper();
        topButton = new ButtonWrapper();
        activity = new ActivityWrapper();
        gradient = new GradientDrawable();
        gradientColors = new int[2];
        mainPanel = new PanelWrapper();
        headerPanel = new PanelWrapper();
        pathLabel = new LabelWrapper();
        fileList = new ListViewWrapper();
        storageRoots = new List();
        currentPath = "";
        rootPath = "";
        callback = new Object();
        atRoot = false;
        longClickPath = "";
        selectedName = "";
        selectedPath = "";
        longClickDir = "";
        _longclick_isdir = false;
        selectedFiles = new Map();
        iconBitmaps = new Map();
        pendingDir = "";
        extensionFilter = "";
        currentListing = "";
        return "";
    }

    /**
     * Reinitializing the Map empties it, dropping every recorded pick.
     */
    public String clearSelectedFiles()
        throws Exception
    {
        selectedFiles.Initialize();
        return "";
    }

    /**
     * Receives the marked names built by listDirectory and the folder they came from, and adds one
     * two-line row with an icon for each name. The checks run in a fixed order and each match
     * replaces the icon picked so far, so the last matching rule wins. It ends by hiding the
     * progress dialog that listDirectory opened.
     */
    public String _get_files(String currentFileNames[], String fullcurrentpath)
        throws Exception
    {
        CanvasWrapper.BitmapWrapper icon = null;
        int i = 0;
        int j = 0;
        String extracted = "";
        String curname = "";
        Common.DoEvents();
        // Image thumbnails and modification times below read files relative to this path.
        currentPath = fullcurrentpath;
        // One wrapper is reinitialized for every row instead of a new one being allocated.
        icon = new CanvasWrapper.BitmapWrapper();
        int count = 0;
        for(i = 0; i < currentFileNames.length; i++)
        {
            // Let the UI breathe every ten entries
            count++;
            if(count > 9)
            {
                Common.DoEvents();
                count = 0;
            }
            curname = currentFileNames[i];
            // Every row starts with the unknown icon, which later matches override.
            icon.Initialize3((Bitmap)iconBitmaps.Get("unknown"));
            // The octal escape is the same character as Chr(187), the marker listDirectory puts in
            // front of each directory.
            if(curname.toLowerCase().startsWith("\273"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("folder"));
            }
            // A folder row whose text ends in the folder marker, a space and a storage root, for
            // example the root "sdcard", gets the memory icon; the break stops at the first
            // matching root.
            for(j = 0; j < storageRoots.getSize(); j++)
            {
                extracted = BA.ObjectToString(storageRoots.Get(j));
                if(curname.toLowerCase().endsWith("\273 " + extracted.trim().toLowerCase()))
                {
                    icon.Initialize3((Bitmap)iconBitmaps.Get("memory"));
                    break;
                }
            }

            // Extension checks are separate ifs on the lowercased text, so a folder named like a
            // file, for example "notes.txt", loses the folder icon to the text icon.
            if(curname.toLowerCase().endsWith(".pdf"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("pdf"));
            }
            if(curname.toLowerCase().endsWith(".mp4"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("mp4"));
            }
            if(curname.toLowerCase().endsWith(".3gp"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("3gp"));
            }
            if(curname.toLowerCase().endsWith(".avi"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("avi"));
            }
            if(curname.toLowerCase().endsWith(".m4v"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("m4v"));
            }
            if(curname.toLowerCase().endsWith(".ogg"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("ogg"));
            }
            if(curname.toLowerCase().endsWith(".wav"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("wav"));
            }
            if(curname.toLowerCase().endsWith(".epub"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("epub"));
            }
            if(curname.toLowerCase().endsWith(".mp3"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("mp3"));
            }
            if(curname.toLowerCase().endsWith(".db"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("db"));
            }
            if(curname.toLowerCase().endsWith(".thumb"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("thumb"));
            }
            if(curname.toLowerCase().endsWith(".m4a"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("m4a"));
            }
            if(curname.toLowerCase().endsWith(".htm"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("htm"));
            }
            if(curname.toLowerCase().endsWith(".html"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("htm"));
            }
            if(curname.toLowerCase().endsWith(".xml"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("xml"));
            }
            if(curname.toLowerCase().endsWith(".apk"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("apk"));
            }
            if(curname.toLowerCase().endsWith(".dat"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("dat"));
            }
            if(curname.toLowerCase().endsWith(".bat"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("bat"));
            }
            if(curname.toLowerCase().endsWith(".pif"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("bat"));
            }
            if(curname.toLowerCase().endsWith(".doc"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("doc"));
            }
            if(curname.toLowerCase().endsWith(".txt"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("text"));
            }
            if(curname.toLowerCase().endsWith(".exe"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("exe"));
            }
            if(curname.toLowerCase().endsWith(".zip"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("zip"));
            }
            if(curname.toLowerCase().endsWith(".rarp"))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("zip"));
            }
            // Pictures get a thumbnail decoded from the file itself, sampled to about 75 by 75
            // pixels; trim removes the three-space file prefix so the name matches the file on
            // disk.
            if(curname.toLowerCase().endsWith(".jpg") || curname.toLowerCase().endsWith(".png") || curname.toLowerCase().endsWith(".jpeg"))
            {
                icon.InitializeSample(currentPath, curname.trim(), 75, 75);
            }
            if(curname.toLowerCase().endsWith(".bmp") || curname.toLowerCase().endsWith(".gif"))
            {
                icon.InitializeSample(currentPath, curname.trim(), 75, 75);
            }
            // The up row is tested last, so its up2 icon replaces the unknown one.
            if(curname.toLowerCase().startsWith(BA.ObjectToString(Common.Chr(171))))
            {
                icon.Initialize3((Bitmap)iconBitmaps.Get("up2"));
            }
            // Drop the display prefix to get the real file name
            String realname = rightChars(currentFileNames[i], (long)(Double.parseDouble(lengthOf(currentFileNames[i])) - 1D)).trim();
            // For "   a.txt" (length 8) rightChars keeps 7 characters and trim leaves "a.txt"; a
            // folder row loses its marker and the space is trimmed the same way.
            String secondLine;
            // The up row has no file behind it, so it gets no date line.
            if(currentFileNames[i].startsWith(BA.ObjectToString(Common.Chr(171))))
            {
                secondLine = "";
            } else
            {
                // LastModified gives milliseconds, which are passed as text to formatDate and
                // parsed back to a long there.
                secondLine = "Last Modified: " + formatDate(BA.NumberToString(File.LastModified("", currentPath + "/" + realname)));
            }
            fileList.AddTwoLinesAndBitmap(currentFileNames[i], secondLine, icon.getObject());
        }

        // The panel is raised again after the rows are added, and then the progress dialog from
        // listDirectory is closed.
        mainPanel.BringToFront();
        Common.ProgressDialogHide();
        return "";
    }

    public String getCurrentListing()
        throws Exception
    {
        return currentListing;
    }

    /**
     * element is a zero-based index into selectedFiles; an index past the last entry returns the
     * text Invalid Element... instead of throwing. ReturnKey chooses the display name (key) or the
     * full path (value).
     */
    public String getMapEntry(int element, boolean ReturnKey)
        throws Exception
    {
        if(element <= selectedFiles.getSize() - 1)
        {
            return ReturnKey ? BA.ObjectToString(selectedFiles.GetKeyAt(element)) : BA.ObjectToString(selectedFiles.GetValueAt(element));
        } else
        {
            return "Invalid Element...";
        }
    }

    /**
     * Compares against "true", the text of BA.ObjectToString(true), case-sensitively, so "True" or
     * any other text returns ReturnFalse.
     */
    public String pickIfNotTrue(String TestBoolean, String ReturnTrue, String ReturnFalse)
        throws Exception
    {
        return !TestBoolean.equals(BA.ObjectToString(true)) ? ReturnFalse : ReturnTrue;
    }

    public String selectIf(boolean TestBoolean, String ReturnTrue, String ReturnFalse)
        throws Exception
    {
        return !TestBoolean ? ReturnFalse : ReturnTrue;
    }

    /**
     * Must be the first call: it runs innerInitialize, which rebuilds every field, then sets up
     * icons, storage roots, the header and the list, and leaves the panel hidden until
     * listDirectory shows it. callobject is the object whose File_Selected and
     * File_Selected_LongClick subs receive results.
     */
    public String _initialize(BA ba1, ActivityWrapper ajaxfilechooseractivity, Object callobject, boolean smallwindow, int left, int top, int width, int height)
        throws Exception
    {
        int i = 0;
        int j = 0;
        List filetypes = null;
        String files[] = null;
        List extstorage = null;
        innerInitialize(ba1);
        currentListing = "";
        extensionFilter = "";
        _longclick_isdir = false;
        longClickPath = "";
        longClickDir = "";
        filetypes = new List();
        filetypes.Initialize();
        // Each name here needs a matching ftypes/<name>.png, because loadBitmap opens every one
        // while building iconBitmaps.
        filetypes.AddAll(Common.ArrayToList(new String[] {
            "3gp", "apk", "avi", "bat", "dat", "db", "doc", "epub", "exe", "folder", 
            "htm", "m4a", "m4v", "memory", "mp3", "mp4", "ogg", "pdf", "text", "thumb", 
            "unknown", "wav", "xml", "zip", "up", "up2"
        }));
        iconBitmaps.Initialize();
        for(i = 0; i < filetypes.getSize(); i++)
        {
            iconBitmaps.Put(filetypes.Get(i), loadBitmap("ftypes/" + BA.ObjectToString(filetypes.Get(i)) + ".png").getObject());
        }

        // The type list is only needed to fill iconBitmaps and is emptied afterwards.
        filetypes.Clear();
        storageRoots.Initialize();
        files = (new String[] {
            "external_sd", "media", "sdcard", "ext_sdcard", "removeable"
        });
        for(j = 0; j < files.length; j++)
        {
            storageRoots.Add(files[j]);
        }

        // Optional asset with one extra storage root per line; blank lines are skipped and the
        // rest are trimmed and lowercased the same way addStorageRoot does it.
        if(File.Exists(File.getDirAssets(), "memdrives.dat"))
        {
            extstorage = File.ReadList(File.getDirAssets(), "memdrives.dat");
            for(j = 0; j < extstorage.getSize(); j++)
            {
                String drive = BA.ObjectToString(extstorage.Get(j));
                if(drive.trim().length() > 0)
                {
                    storageRoots.Add(drive.trim().toLowerCase());
                }
            }
        }
        // The event prefixes bup and bup2 route button clicks to _bup_click and _bup2_click by the
        // B4A naming rule.
        upButton.Initialize(ba, "bup");
        topButton.Initialize(ba, "bup2");
        selectedFiles.Initialize();
        callback = callobject;
        rootPath = "";
        atRoot = false;
        activity = ajaxfilechooseractivity;
        gradientColors[0] = Common.Colors.Blue;
        gradientColors[1] = Common.Colors.Cyan;
        gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "BOTTOM_TOP"), gradientColors);
        pathLabel.Initialize(ba, "ll");
        headerPanel.Initialize(ba, "lt");
        pathLabel.setTextColor(Common.Colors.White);
        pathLabel.setTextSize(22F);
        pathLabel.setGravity(17);
        pathLabel.setText("Root");
        // The prefix lv2 sends item clicks and long clicks to _lv2_itemclick and
        // _lv2_itemlongclick.
        fileList.Initialize(ba, "lv2");
        mainPanel.Initialize(ba, "lv");
        // With smallwindow true the panel fills the activity and left, top, width and height are
        // ignored; otherwise the caller's bounds are used.
        if(smallwindow)
        {
            activity.AddView(mainPanel.getObject(), 0, 0, Common.PerXToCurrent(100F, ba), Common.PerYToCurrent(100F, ba));
        } else
        {
            activity.AddView(mainPanel.getObject(), left, top, width, height);
        }
        // mainPanel.getWidth() reads the width just given to AddView, so the 60 dip header spans
        // the panel.
        mainPanel.AddView(headerPanel.getObject(), 0, 0, mainPanel.getWidth(), Common.DipToCurrent(60));
        mainPanel.setColor(Common.Colors.Blue);
        headerPanel.AddView(pathLabel.getObject(), 0, 0, Common.PerXToCurrent(100F, ba), Common.PerYToCurrent(100F, ba));
        pathLabel.SetLayout(0, 0, mainPanel.getWidth(), Common.DipToCurrent(60));
        headerPanel.setBackground(gradient.getObject());
        headerPanel.AddView(upButton.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(0), Common.DipToCurrent(60), Common.DipToCurrent(60));
        headerPanel.AddView(topButton.getObject(), Common.DipToCurrent(80), Common.DipToCurrent(0), Common.DipToCurrent(120), Common.DipToCurrent(60));
        // Both buttons stay hidden until listDirectory shows a folder below the root.
        upButton.setText("");
        upButton.SetBackgroundImage(loadBitmap("ftypes/up2.png").getObject());
        upButton.setVisible(false);
        topButton.setText("");
        topButton.SetBackgroundImage(loadBitmap("ftypes/top.png").getObject());
        topButton.setVisible(false);
        // The list sits under the header and takes the panel height that is left over.
        mainPanel.AddView(fileList.getObject(), 0, headerPanel.getHeight(), Common.PerXToCurrent(100F, ba), mainPanel.getHeight() - headerPanel.getHeight());
        mainPanel.setVisible(false);
        fileList.Clear();
        mainPanel.setTag("~");
        fileList.setScrollingBackgroundColor(Common.Colors.White);
        fileList.setColor(Common.Colors.White);
        fileList.getTwoLinesAndBitmap().setItemHeight(Common.DipToCurrent(75));
        fileList.getTwoLinesAndBitmap().Label.setTextSize(22F);
        fileList.getTwoLinesAndBitmap().Label.setTextColor(Common.Colors.DarkGray);
        fileList.getTwoLinesAndBitmap().Label.setLeft(Common.DipToCurrent(85));
        fileList.getTwoLinesAndBitmap().Label.setTop(Common.DipToCurrent(15));
        fileList.getTwoLinesAndBitmap().SecondLabel.setTextSize(15F);
        fileList.getTwoLinesAndBitmap().SecondLabel.setTextColor(Common.Colors.Gray);
        fileList.getTwoLinesAndBitmap().SecondLabel.setLeft(Common.DipToCurrent(85));
        fileList.getTwoLinesAndBitmap().SecondLabel.setTop(Common.DipToCurrent(45));
        fileList.getTwoLinesAndBitmap().ImageView.setHeight(Common.DipToCurrent(75));
        fileList.getTwoLinesAndBitmap().ImageView.setWidth(Common.DipToCurrent(75));
        fileList.getTwoLinesAndBitmap().ImageView.setGravity(17);
        fileList.setFastScrollEnabled(true);
        return "";
    }

    /**
     * Relists the parent folder of the last long-clicked entry, and does nothing while pendingDir
     * is empty.
     */
    public String _invalidate_fileslist()
        throws Exception
    {
        if(!pendingDir.equals(""))
        {
            listDirectory(pendingDir);
        }
        return "";
    }

    /**
     * Returns "true" or "false" as text.
     */
    public String isPanelVisible()
        throws Exception
    {
        return BA.ObjectToString(mainPanel.getVisible());
    }

    /**
     * Reads an image through openAsset and decodes it before the stream is closed.
     */
    public CanvasWrapper.BitmapWrapper loadBitmap(String path)
        throws Exception
    {
        CanvasWrapper.BitmapWrapper b = null;
        File.InputStreamWrapper s = null;
        b = new CanvasWrapper.BitmapWrapper();
        s = openAsset(path);
        b.Initialize2(s.getObject());
        s.Close();
        return b;
    }

    /**
     * Clamps count to the string length, so leftChars("abc", 5) gives "abc"; a negative count
     * makes substring throw.
     */
    public String leftChars(String source, long count)
        throws Exception
    {
        if(count > source.length())
        {
            count = source.length();
        }
        return source.substring(0, (int)count);
    }

    /**
     * Returned as text; callers parse it with Double.parseDouble before doing arithmetic.
     */
    public String lengthOf(String source)
        throws Exception
    {
        return BA.NumberToString(source.length());
    }

    /**
     * Prefers the app's assets when they contain an ftypes folder; otherwise the same relative
     * path is looked up as a class-path resource with a leading slash.
     */
    public File.InputStreamWrapper openAsset(String path)
        throws Exception
    {
        File.InputStreamWrapper s = null;
        Reflection r = null;
        if(File.Exists(File.getDirAssets(), "ftypes"))
        {
            s = File.OpenInput(File.getDirAssets(), path);
        } else
        {
            // No assets folder: load the icons from the library jar
            r = new Reflection();
            r.Target = this;
            r.Target = r.RunMethod("getClass");
            s = new File.InputStreamWrapper();
            s.setObject((InputStream)r.RunMethod2("getResourceAsStream", "/" + path, "java.lang.String"));
            // getResourceAsStream yields null for a missing resource, which leaves the wrapper
            // uninitialized; only a red log line is written, and the wrapper is still returned.
            if(!s.IsInitialized())
            {
                Common.LogColor("Cannot find file: " + path, Common.Colors.Red);
            }
        }
        return s;
    }

    public String _lv_click()
        throws Exception
    {
        return "";
    }

    /**
     * value is the row's first line as built by listDirectory. The up marker moves currentPath to
     * its parent; any other row appends its name, then lists it if it is a folder or reports it as
     * chosen if it is a file. The header shows Root whenever currentPath equals rootPath.
     */
    public String _lv2_itemclick(int position, Object value)
        throws Exception
    {
        String templine = "";
        templine = BA.ObjectToString(value);
        if(templine.startsWith(BA.ObjectToString(Common.Chr(171))))
        {
            // Cuts at the last slash: "/mnt/sdcard/docs" has it at index 11, giving "/mnt/sdcard";
            // a path whose only slash is at index 0, such as "/mnt", becomes "/".
            if(currentPath.lastIndexOf("/") == 0)
            {
                currentPath = "/";
            } else
            {
                currentPath = leftChars(currentPath, currentPath.lastIndexOf("/"));
            }
            listDirectory(currentPath);
        } else
        {
            // Dropping two characters and trimming removes either prefix: "   a.txt" (length 8)
            // keeps its last 6 characters " a.txt", which trim to "a.txt". The slash is added only
            // when currentPath does not already end in one, so "/" plus "mnt" gives "/mnt".
            if(currentPath.endsWith("/"))
            {
                currentPath = currentPath + rightChars(BA.ObjectToString(value), (long)(Double.parseDouble(lengthOf(BA.ObjectToString(value))) - 2D)).trim();
            } else
            {
                currentPath = currentPath + "/" + rightChars(BA.ObjectToString(value), (long)(Double.parseDouble(lengthOf(BA.ObjectToString(value))) - 2D)).trim();
            }
            // The list is cleared before the folder test, so it is also empty when a file was
            // picked and the panel hidden.
            fileList.Clear();
            if(File.IsDirectory("", currentPath))
            {
                listDirectory(currentPath);
            } else
            {
                // For a file: hide the browser, record the pick, and clear rootPath and
                // currentPath so the next listDirectory call starts a new root.
                mainPanel.setVisible(false);
                selectedName = templine.trim();
                selectedPath = currentPath;
                // The key is the trimmed display text, which for a file row is the bare name.
                selectedFiles.Put(templine.trim(), currentPath.trim());
                pathLabel.setText("Root");
                rootPath = "";
                currentPath = "";
                // The callback only receives File_Selected when it defines that sub; otherwise the
                // pick is kept only in selectedFiles, selectedName and selectedPath.
                if(Common.SubExists(ba, callback, "File_Selected"))
                {
                    Common.CallSubNew3(ba, callback, "File_Selected", selectedName, selectedPath);
                }
            }
        }
        // After a file pick both paths are empty, so this also resets the label to Root.
        if(currentPath.equals(rootPath))
        {
            pathLabel.setText("Root");
        } else
        {
            pathLabel.setText("" + currentPath);
        }
        return "";
    }

    /**
     * Builds the full path of the pressed row the same way _lv2_itemclick does but without
     * changing currentPath, then passes it with a folder flag to File_Selected_LongClick on the
     * callback when that sub exists. The up row only shows a notice.
     */
    public String _lv2_itemlongclick(int position, Object value)
        throws Exception
    {
        boolean isDir = true;
        String templine = "";
        templine = BA.ObjectToString(value);
        if(templine.startsWith(BA.ObjectToString(Common.Chr(171))))
        {
            Common.Msgbox("LongClick Not Avalible On This Item", "NOTICE", ba);
        } else
        {
            if(currentPath.endsWith("/"))
            {
                templine = currentPath + rightChars(BA.ObjectToString(value), (long)(Double.parseDouble(lengthOf(BA.ObjectToString(value))) - 2D)).trim();
            } else
            {
                templine = currentPath + "/" + rightChars(BA.ObjectToString(value), (long)(Double.parseDouble(lengthOf(BA.ObjectToString(value))) - 2D)).trim();
            }
            if(File.IsDirectory("", templine))
            {
                _longclick_isdir = true;
            } else
            {
                isDir = false;
            }
            // pendingDir is everything before the last slash: "/mnt/sdcard/a.txt" gives
            // "/mnt/sdcard", while "/a.txt" gives an empty string, so _invalidate_fileslist then
            // skips relisting.
            pendingDir = templine.substring(0, templine.lastIndexOf("/"));
            longClickPath = templine;
            longClickDir = pendingDir;
            if(Common.SubExists(ba, callback, "File_Selected_LongClick"))
            {
                Common.CallSubNew3(ba, callback, "File_Selected_LongClick", templine, isDir);
            }
        }
        return "";
    }

    /**
     * Adds a pick by hand; an existing Key gets the new Value.
     */
    public String putMapEntry(String Key, String Value)
        throws Exception
    {
        selectedFiles.Put(Key, Value);
        return "";
    }

    public String _read_me()
        throws Exception
    {
        return "";
    }

    /**
     * Returns the browser to its state before the first listing: hidden, with no root, no current
     * path and no picks. The icons, storage roots and filter are kept.
     */
    public String reset()
        throws Exception
    {
        pathLabel.setText("Root");
        rootPath = "";
        currentPath = "";
        mainPanel.setVisible(false);
        selectedName = "";
        selectedPath = "";
        selectedFiles.Initialize();
        return "";
    }

    /**
     * Renames with java.io.File.renameTo through reflection, and only when nothing exists at
     * newPath. Success is judged by newPath existing afterwards rather than by the result of
     * renameTo; false means the target already existed or did not appear. File.Exists gets an
     * empty folder here, so both paths are full paths.
     */
    public boolean renameFile(String oldPath, String newPath)
        throws Exception
    {
        boolean ret = true;
        Reflection reflection = null;
        Object newFile = null;
        if(Common.Not(File.Exists("", newPath)))
        {
            reflection = new Reflection();
            newFile = reflection.CreateObject2("java.io.File", new Object[] {
                newPath
            }, new String[] {
                "java.lang.String"
            });
            reflection.Target = reflection.CreateObject2("java.io.File", new Object[] {
                oldPath
            }, new String[] {
                "java.lang.String"
            });
            reflection.RunMethod4("renameTo", new Object[] {
                newFile
            }, new String[] {
                "java.io.File"
            });
            Common.Log("Old Name: " + oldPath);
            Common.Log("New Name: " + newPath);
            if(File.Exists("", newPath))
            {
                Common.Log("Renamed: True");
            } else
            {
                Common.Log("Renamed: False");
                ret = false;
            }
        } else
        {
            Common.Log("Not Renamed, File Already Exist");
            ret = false;
        }
        return ret;
    }

    /**
     * Keeps the last count characters, clamped to the length: rightChars("abcde", 3) gives "cde";
     * a negative count makes substring throw.
     */
    public String rightChars(String source, long count)
        throws Exception
    {
        if(count > source.length())
        {
            count = source.length();
        }
        return source.substring((int)(source.length() - count));
    }

    /**
     * unix is a millisecond count as text; the long cast drops any fraction, and DateTime.Date
     * applies B4A's current date format.
     */
    public String formatDate(String unix)
        throws Exception
    {
        return DateTime.Date((long)Double.parseDouble(unix));
    }

    public int mapSize()
        throws Exception
    {
        return selectedFiles.getSize();
    }

    /**
     * Moves and resizes the browser; the list starts under the fixed 60 dip header and gets the
     * remaining height, so h has to exceed 60 dip for the list to get any room.
     */
    public String setLayout(int l, int t, int w, int h)
        throws Exception
    {
        mainPanel.SetLayout(l, t, w, h);
        fileList.SetLayout(0, Common.DipToCurrent(60), w, h - Common.DipToCurrent(60));
        headerPanel.SetLayout(0, 0, w, Common.DipToCurrent(60));
        pathLabel.SetLayout(0, 0, w, Common.DipToCurrent(60));
        return "";
    }

    public String setPanelVisible(boolean vis)
        throws Exception
    {
        mainPanel.setVisible(vis);
        return "";
    }

    public String setPanelShown(boolean vis)
        throws Exception
    {
        mainPanel.setVisible(vis);
        return "";
    }

    /**
     * Takes a comma-separated list of suffixes, used from the next listDirectory call on; an empty
     * string turns filtering off.
     */
    public String setExtensionFilter(String extensions)
        throws Exception
    {
        extensionFilter = extensions;
        return "";
    }

    /**
     * Lists absolutepath, filters and sorts it, puts a marker in front of each entry and hands the
     * names to _get_files, with a progress dialog shown until _get_files closes it. The first call
     * after a reset makes absolutepath the root; later calls decide atRoot by comparing
     * currentPath, not absolutepath, with rootPath, and _lv2_itemclick and _bup2_click update
     * currentPath before calling.
     */
    public String listDirectory(String absolutepath)
        throws Exception
    {
        List files = null;
        List filteredFiles = null;
        String fileNames[] = null;
        int i = 0;
        bringPanelToFront();
        if(rootPath.equals(""))
        {
            rootPath = absolutepath;
            atRoot = true;
        } else
        if(currentPath.equals(rootPath))
        {
            atRoot = true;
        } else
        {
            atRoot = false;
        }
        upButton.setVisible(Common.Not(atRoot));
        topButton.setVisible(Common.Not(atRoot));
        fileList.Clear();
        mainPanel.setVisible(true);
        // DoEvents lets the dialog draw before ListFiles runs.
        Common.ProgressDialogShow(ba, "Retrieving Files...");
        Common.DoEvents();
        files = File.ListFiles(absolutepath);
        currentListing = absolutepath;
        if(!extensionFilter.equals(""))
        {
            filteredFiles = new List();
            filteredFiles.Initialize();
            // A name is added once for each filter entry it ends with, so a name ending in two
            // entries is added twice. Names are lowercased before the test but filter entries are
            // only trimmed, so "PDF" matches nothing while "pdf" matches "Report.PDF".
            String Filter[] = Regex.Split(",", extensionFilter);
            for(i = 0; i < files.getSize(); i++)
            {
                int j = 0;
                String templine = BA.ObjectToString(files.Get(i));
                for(j = 0; j < Filter.length; j++)
                {
                    if(templine.toLowerCase().trim().endsWith(Filter[j].trim()))
                    {
                        filteredFiles.Add(templine.trim());
                        files.Set(i, "");
                    }
                }

                // Entries without an extension (folders) and hidden entries are always kept
                if(Common.Not(templine.contains(".")) && templine.length() > 0 || templine.startsWith("."))
                {
                    filteredFiles.Add(templine.trim());
                    files.Set(i, "");
                }
            }

        } else
        {
            filteredFiles = files;
        }
        // An empty result is reinitialized to a fresh empty list, so the size used below is zero.
        if(filteredFiles.IsInitialized())
        {
            if(filteredFiles.getSize() < 1)
            {
                filteredFiles.Initialize();
            }
        } else
        {
            filteredFiles.Initialize();
        }
        // Below the root one extra slot holds the "up one level" entry
        if(atRoot)
        {
            fileNames = new String[filteredFiles.getSize()];
            Arrays.fill(fileNames, "");
        } else
        {
            // Three entries below the root give four slots, and the last one holds the up row.
            fileNames = new String[filteredFiles.getSize() + 1];
            Arrays.fill(fileNames, "");
        }
        // Sorting runs on bare names, so folders and files are interleaved alphabetically, and it
        // runs before the up row is added, which keeps that row last.
        filteredFiles.SortCaseInsensitive(true);
        Common.DoEvents();
        for(i = 0; i < filteredFiles.getSize(); i++)
        {
            // Folders get the Chr(187) marker and a space, files get three spaces; _get_files and
            // the click handlers rely on these prefixes to tell rows apart and to strip them.
            if(File.IsDirectory(absolutepath, BA.ObjectToString(filteredFiles.Get(i))))
            {
                fileNames[i] = BA.ObjectToString(Common.Chr(187)) + " " + BA.ObjectToString(filteredFiles.Get(i));
            } else
            {
                fileNames[i] = "   " + BA.ObjectToString(filteredFiles.Get(i));
            }
        }

        if(!atRoot)
        {
            fileNames[fileNames.length - 1] = BA.ObjectToString(Common.Chr(171)) + " Up One Level";
        }
        _get_files(fileNames, absolutepath);
        return "";
    }

    /**
     * Records the sender on the shared process BA and reports SubNotFound for every sub name.
     */
    @Override
    public Object callSub(String sub, Object sender, Object args[])
        throws Exception
    {
        ba.sharedProcessBA.sender = sender;
        return BA.SubDelegator.SubNotFound;
    }
}
