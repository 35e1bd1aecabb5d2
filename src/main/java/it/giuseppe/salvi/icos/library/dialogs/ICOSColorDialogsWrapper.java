/*
 * Builds two B4A library objects for Android dialogs. One is a modal color picker that shows a
 * grid of color swatches and returns the tapped ARGB value. The other shows an information dialog
 * and custom toasts. Both need Initialize first, which stores the BA instance and event name and
 * raises that event at once; their public methods then check the initialized flag and build views
 * on a BA context. The picker writes the chosen color to a static field from the grid's click
 * handler and returns it once the Msgbox call comes back, while the info helper gathers text, icon
 * and font settings through setters and reads them all when ShowInfo builds the dialog.
 */
package it.giuseppe.salvi.icos.library.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

/**
 * Exposed to B4A under the short name in the annotation. ColorPicker is the only method here that
 * shows anything, and it needs Initialize to have run on the same object first.
 */
@BA.ShortName("B4AColorPicker")
@BA.ActivityObject
public class ICOSColorDialogsWrapper {
	
	/**
	 * Static, so every instance shares it. Each ColorPicker call replaces it with a new adapter on
	 * the given context, and the grid's click handler reads colors from this adapter's mColorInt
	 * array by position.
	 */
	private static ICOSColorAdapterWrapper imageColorAdapter;
	private String eventName;
	/**
	 * BA saved by Initialize and used to raise its event; ColorPicker builds its views on the BA
	 * passed to it rather than on this one.
	 */
	private BA ICOS_BA;
	/**
	 * Label for the dialog's single button; when it is null or empty, ColorPicker adds no button.
	 */
	private CharSequence titleButton;
	/**
	 * Dialog title; null or empty leaves the dialog without a title.
	 */
	private CharSequence title;
	/**
	 * Static result shared by all instances. It starts at 0, is written only when a grid item is
	 * tapped and is never reset, so a picker closed without a tap returns the last color picked
	 * through any instance, or 0 before any pick.
	 */
	private static int mColor;
	private Colors colors;
	/**
	 * Set only by Initialize; ColorPicker throws while it is still false.
	 */
	private boolean isInitialized = false;
	
	public void LIBRARY_DOC() { } // ONLY FOR SHOW HELP DOCUMENTATION
	
	/**
	 * Marks the object usable, stores the event name in lower case and keeps the BA. A null
	 * EventName makes toLowerCase throw a NullPointerException.
	 */
	public void Initialize(BA ba, String EventName) {
		isInitialized = true;
		eventName=EventName.toLowerCase();
		ICOS_BA=ba;
		// The event is raised with no arguments as soon as Initialize runs, not when a color is
		// picked.
		ICOS_BA.raiseEventFromUI(ICOS_BA.eventsTarget, eventName);
	}
	
	// Class for get local colors
	public static class Colors {
		/**
		 * Each constant is a packed ARGB int with alpha 0xff (fully opaque) in the top byte,
		 * followed by the red, green and blue bytes; for example Red, 0xffff0000, has red 255 and
		 * green and blue 0. Some names share a value, such as Lime and Green1, SpringGreen1 and
		 * SpringGreen2, or VioletRed and VioletRed1, so a value cannot be mapped back to a single
		 * name.
		 */
		public static final int AliceBlue = 0xffeffbff;
		public static final int AntiqueWhite = 0xffffebd6;
		public static final int Aqua = 0xff00fefe;
		public static final int AquaMarine = 0xff7bffd6;
		public static final int Azure = 0xffefffff;
		public static final int Beige = 0xfff7f7de;
		public static final int Bisque = 0xffffe3c6;
		public static final int Black = 0xff000000;
		public static final int BlanchedAlmod = 0xffffebce;
		public static final int Blue = 0xff0000ff;
		public static final int Brown = 0xffa52829;
		public static final int BurlyWood= 0xffdeb684;
		public static final int CadetBlue = 0xff5a9e9c;
		public static final int CadetBlue1 = 0xff77bfc7;		
		public static final int CadetBlue2 = 0xff4c787e;
		public static final int Chartreuse = 0xff7bff00;	
		public static final int Chartreuse1 =0xff8afb17;		
		public static final int Chartreuse2 = 0xff7fe817;
		public static final int Chartreuse3 = 0xff6cc417;
		public static final int Chartreuse4 = 0xff437c17;
		public static final int Chocolate = 0xffc85a17;
		public static final int Chocolate1 = 0xffd66918;
		public static final int Coral = 0xffff7d52;
		public static final int Coral1 = 0xfff76541;
		public static final int Coral2 = 0xffe55b3c;
		public static final int Coral3 = 0xffc34a2c;
		public static final int CornFlowerBlue = 0xff151b8d;
		public static final int CornFlowerBlue1 = 0xff6396ef;
		public static final int CornSilk = 0xfffffbde;
		public static final int Crimson = 0xffde1439;
		public static final int Cyan = 0xff00ffff;
		public static final int Cyan1 = 0xff57feff;		
		public static final int Cyan2 = 0xff50ebec;
		public static final int Cyan3 = 0xff46c7c7;
		public static final int Cyan4 = 0xff307d7e;
		public static final int DarkBlue = 0xff00008c;
		public static final int DarkCyan = 0xff008a8c;
		public static final int DarkGoldenRod = 0xffaf7817;
		public static final int DarkGoldenRod1 = 0xffb58608;		
		public static final int DarkGoldenRod2 = 0xfffbb117;
		public static final int DarkGoldenRod3 = 0xffe8a317;
		public static final int DarkGoldenRod4 = 0xffc58917;
		public static final int DarkGoldenRod5 = 0xff7f5217;				
		public static final int DarkGray = 0xffadaaad;
		public static final int DarkGreen = 0xff006500;
		public static final int DarkGreen1 = 0xff254117;		
		public static final int DarkOliveGreen = 0xff526929;
		public static final int DarkOliveGreen1 = 0xffccfb5d;
		public static final int DarkOliveGreen2 = 0xffbce954;
		public static final int DarkOliveGreen3 = 0xffa0c544;
		public static final int DarkOliveGreen4 = 0xff667c26;		
		public static final int DarkOrange = 0xffff8a00;	
		public static final int DarkOrange1 = 0xfff88017;
		public static final int DarkOrange2 = 0xfff87217;
		public static final int DarkOrange3 = 0xffe56717;
		public static final int DarkOrange4 = 0xff7e3117;
		public static final int DarkOrange5 = 0xffc35617;				
		public static final int DarkOrchid=0xff7d1b7e;	
		public static final int DarkOrchid1=0xffb041ff;
		public static final int DarkOrchid2=0xffa23bec;
		public static final int DarkOrchid3=0xff8b31c7;
		public static final int DarkOrchid4=0xff571b7e;		
		public static final int DarkRed = 0xff8c0000;
		public static final int DarkSalmon = 0xffe18b6b;
		public static final int DarkSalmon1 = 0xffef967b;		
		public static final int DarkSeaGreen = 0xff8cba8c;
		public static final int DarkSeaGreen1 = 0xff8bb381;
		public static final int DarkSeaGreen2 = 0xffc3fdb8;
		public static final int DarkSeaGreen3 = 0xffb5eaaa;
		public static final int DarkSeaGreen4 = 0xff99c68e;
		public static final int DarkSeaGreen5 = 0xff617c58;		
		public static final int DarkSlateBlue = 0xff2b3856;
		public static final int DarkSlateGray = 0xff25383c;
		public static final int DarkSlateGray1 = 0xff294d4a;
		public static final int DarkSlateGray2 = 0xff9afeff;
		public static final int DarkSlateGray3 = 0xff8eebec;
		public static final int DarkSlateGray4 = 0xff78c7c7;
		public static final int DarkSlateGray5 = 0xff4c7d7e;	
		public static final int DarkTurquoise = 0xff00cfd6;
		public static final int DarkTurquoise1 = 0xff3B9C9C;		
		public static final int DarkViolet = 0xff842dce;
		public static final int DeepPink = 0xffff1494;
		public static final int DeepPink1 = 0xfff52887;
		public static final int DeepPink2 = 0xffe4287c;
		public static final int DeepPink3 = 0xffC12267;
		public static final int DeepPink4 = 0xff7d053f;		
		public static final int DeepSkyBlue = 0xff00beff;
		public static final int DeepSkyBlue1 = 0xff3BB9FF;
		public static final int DeepSkyBlue2 = 0xff38acec;
		public static final int DeepSkyBlue3 = 0xff3090c7;
		public static final int DeepSkyBlue4 = 0xff25587E;		
		public static final int DimGray = 0xff6b696b;
		public static final int DimGray1 = 0xff463E41;		
		public static final int DodgerBlue = 0xff1589ff;
		public static final int DodgerBlue2 = 0xff157dec;
		public static final int DodgerBlue3 = 0xff1569c7;
		public static final int DodgerBlue4 = 0xff188eff;
		public static final int DodgerBlue5 = 0xff153e7e;		
		public static final int FireBrick = 0xffb52021;
		public static final int FireBrick1 = 0xff800517;
		public static final int FireBrick2 = 0xfff62817;
		public static final int FireBrick3 = 0xffe42217;
		public static final int FireBrick4 = 0xffC11B17;		
		public static final int FloralWhite = 0xfffffbef;
		public static final int ForestGreen = 0xff218a21;
		public static final int ForestGreen1 = 0xff4e9258;		
		public static final int GainSboro = 0xffdedbde;
		public static final int GhostWhite = 0xfffffbff;
		public static final int Gold = 0xffd4a017;
		public static final int Gold1 = 0xffFDD017;
		public static final int Gold2 = 0xffEAC117;
		public static final int Gold3 = 0xffC7A317;
		public static final int Gold4 = 0xff806517;		
		public static final int GoldenRod = 0xffdea621;
		public static final int GoldenRod1 = 0xffedda74;
		public static final int GoldenRod2 = 0xfffbb917;
		public static final int GoldenRod3 = 0xffe9ab17;
		public static final int GoldenRod4 = 0xffc68e17;
		public static final int GoldenRod5 = 0xff805817;		
		public static final int Gray = 0xff848284;
		public static final int Gray1 = 0xff736F6E;
		public static final int Gray10 = 0xff3b3131;
		public static final int Gray11 = 0xff3e3535;
		public static final int Gray12 = 0xff413839;		
		public static final int Gray13 = 0xff41383c;
		public static final int Gray14 = 0xff463e3f;
		public static final int Gray15 = 0xff4a4344;
		public static final int Gray16 = 0xff4c4646;
		public static final int Gray17 = 0xff4e4848;		
		public static final int Gray18 = 0xff504a4b;
		public static final int Gray19 = 0xff544e4f;
		public static final int Gray2 = 0xff150517;
		public static final int Gray20 = 0xff565051;
		public static final int Gray21 = 0xff595454;		
		public static final int Gray22 = 0xff5c5858;
		public static final int Gray23 = 0xff5f5a59;
		public static final int Gray24 = 0xff625d5d;
		public static final int Gray25 = 0xff646060;
		public static final int Gray26 = 0xff666362;
		public static final int Gray27 = 0xff696565;		
		public static final int Gray28 = 0xff6d6968;
		public static final int Gray29 = 0xff6e6a6b;
		public static final int Gray3 = 0xff250517;
		public static final int Gray30 = 0xff726e6d;
		public static final int Gray31 = 0xff747170;		
		public static final int Gray4 = 0xff2b1b17;
		public static final int Gray5 = 0xff302217;
		public static final int Gray6 = 0xff302226;
		public static final int Gray7 = 0xff342826;
		public static final int Gray8 = 0xff34282c;
		public static final int Gray9 = 0xff382d2c;
		public static final int Green = 0xff008200;
		public static final int Green1 = 0xff00ff00;
		public static final int Green2 = 0xff5FFB17;
		public static final int Green3 = 0xff59e817;
		public static final int Green4 = 0xff4cc417;		
		public static final int Green5 = 0xff347C17;
		public static final int GreenYellow = 0xffadff29;
		public static final int GreenYellow1 = 0xffB1FB17;
		public static final int Honeydew = 0xffefffef;
		public static final int HotPink = 0xffff69b5;
		public static final int HotPink1 = 0xffF660AB;
		public static final int HotPink2 = 0xfff665ab;
		public static final int HotPink3 = 0xffE45E9D;
		public static final int HotPink4 = 0xffC25283;
		public static final int HotPink5 = 0xff7d2252;
		public static final int IndianRed = 0xffcd5c5c;
		public static final int IndianRed1 = 0xfff75D59;
		public static final int IndianRed2 = 0xffe55451;
		public static final int IndianRed3 = 0xffC24641;
		public static final int IndianRed4 = 0xff7e2217;		
		public static final int Ivory = 0xffffffef;
		public static final int Khaki = 0xffada96e;
		public static final int Khaki1 = 0xfffff380;
		public static final int Khaki2 = 0xffede275;
		public static final int Khaki3 = 0xffc9be62;
		public static final int Khaki4 = 0xff827839;		
		public static final int Lavender = 0xffe3e4fa;
		public static final int LavenderBlush = 0xffffeff7;
		public static final int LavenderBlush1 = 0xffFDEEF4;
		public static final int LavenderBlush2 = 0xffEBDDE2;
		public static final int LavenderBlush3 = 0xffc8bbbe;
		public static final int LavenderBlush4 = 0xff817679;
		public static final int LawnGreen = 0xff87f717;
		public static final int LawnGreen1 = 0xff7bfa00;		
		public static final int LemonChiffon = 0xfffff8c6;	
		public static final int LemonChiffon2 = 0xffece5b6;
		public static final int LemonChiffon3 = 0xffc9c299;
		public static final int LemonChiffon4 = 0xff827b60;
		public static final int LightBlue = 0xffadd7e7;
		public static final int LightBlue1 = 0xffADDFFF;
		public static final int LightBlue2 = 0xffbdedff;
		public static final int LightBlue3 = 0xffafdcec;
		public static final int LightBlue4 = 0xff95B9C7;
		public static final int LightBlue5 = 0xff5e767e;
		public static final int LightCoral = 0xffef8284;
		public static final int LightCoral1 = 0xffE77471;		
		public static final int LightCyan = 0xffdeffff;
		public static final int LightCyan1 = 0xffE0FFFF;
		public static final int LightCyan2 = 0xffcfecec;
		public static final int LightCyan3 = 0xffafc7c7;
		public static final int LightCyan4 = 0xff717d7d;		
		public static final int LightGolden2 = 0xffecd672;
		public static final int LightGoldenrod = 0xffecd872;
		public static final int LightGoldenrod1 = 0xffffe87c;
		public static final int LightGoldenrod3 = 0xffc8b560;
		public static final int LightGoldenrod4 = 0xff817339;		
		public static final int LightGoldenrodYellow = 0xfffaf8cc;
		public static final int LightGray = 0xffd6d3d6;
		public static final int LightGreen = 0xff8cef8c;
		public static final int LightPink = 0xffffb6c6;
		public static final int LightPink1 = 0xfffaafba;
		public static final int LightPink2 = 0xfff9a7b0;
		public static final int LightPink3 = 0xffe799a3;
		public static final int LightPink4 = 0xffC48189;
		public static final int LightPink5 = 0xff7F4E52;
		public static final int LightSalmon = 0xffff9e7b;
		public static final int LightSalmon1 = 0xffF9966B;
		public static final int LightSalmon2 = 0xffE78A61;
		public static final int LightSalmon3 = 0xffC47451;
		public static final int LightSalmon4 = 0xff7F462C;
		public static final int LightSeaGreen = 0xff3ea99f;	
		public static final int LightSeaGreen1 = 0xff21b2ad;	
		public static final int lightSkyBlue1 = 0xff84cfff;
		public static final int LightSkyBlue = 0xff82cafa;		
		public static final int LightSkyBlue2 = 0xffa0cfec;		
		public static final int LightSkyBlue3 = 0xff87AFC7;
		public static final int LightSkyBlue4 = 0xff566d7e;
		public static final int LightSlateBlue = 0xff736aff;		
		public static final int LightSlateGray = 0xff73869c;		
		public static final int LightSlateGray1 = 0xff6D7B8D;
		public static final int LightSteelBlue = 0xff728fce;		
		public static final int LightSteelBlue1 = 0xffC6DEFF;
		public static final int LightSteelBlue2 = 0xffB7CEEC;
		public static final int LightSteelBlue4 = 0xff646d7e;
		public static final int LightSteelBlue5 = 0xffadc3de;
		public static final int Lime = 0xff00ff00;
		public static final int LimeGreen = 0xff31cf31;
		public static final int LimeGreen1 = 0xff41A317;
		public static final int Linen = 0xffffefe7;		
		public static final int Magenta = 0xffff00ff;
		public static final int Magenta1 = 0xffF433FF;	
		public static final int Magenta2 = 0xffE238EC;
		public static final int Magenta3 = 0xffc031c7;
		public static final int Maroon = 0xff810541;		
		public static final int Maroon1   = 0xff840000;
		public static final int Maroon2   = 0xfff535aa;
		public static final int Maroon3   = 0xffe3319d;
		public static final int Maroon4   = 0xffc12283;
		public static final int Maroon5   = 0xff7d0552;	
		public static final int MediumAquaMarine   = 0xff348781;
		public static final int MediumAquaMarine1   = 0xff63cfad;
		public static final int MediumBlue   = 0xff0000ce;
		public static final int MediumForestGreen   = 0xff347235;				
		public static final int MediumOrchid   = 0xffb048b5;
		public static final int MediumOrchid1   = 0xffd462ff;
		public static final int MediumOrchid2   = 0xffc45aec;
		public static final int MediumOrchid3   = 0xffa74ac7;
		public static final int MediumOrchid4   = 0xff6a287e;
		public static final int MediumPurple   = 0xff8467d7;
		public static final int MediumPurple1   = 0xff9E7BFF;
		public static final int MediumPurple2   = 0xff9172ec;
		public static final int MediumPurple3   = 0xff7a5dc7;
		public static final int MediumPurple4   = 0xff4E387E;
		public static final int MediumSeaGreen   = 0xff39b273;
		public static final int MediumSeaGreen1  = 0xff306754;
		public static final int MediumSlateBlue   =0xff5e5a80;
		public static final int MediumSpringGreen   = 0xff00fb9c;
		public static final int MediumSpringGreen1  = 0xff348017;
		public static final int MediumTurquoise   =0xff4ad3ce;
		public static final int MediumTurquoise1   =0xff48cccd;				
		public static final int MediumVioletRed   = 0xffc61484;
		public static final int MediumVioletRed1   = 0xffca226b;
		public static final int MidnightBlue = 0xff151b54;			
		public static final int MintCream   = 0xfff7ffff;
		public static final int MistyRose   = 0xffffe3e7;		
		public static final int NavajoWhite = 0xffffdfad;
		public static final int Navy   = 0xff000084;
		public static final int OldLace   = 0xfffff7e7;
		public static final int Olive   = 0xff848200;
		public static final int OliveDrab  = 0xff6b8e21;
		public static final int Orange   = 0xffffa600;
		public static final int OrangeRed   = 0xffff4500;
		public static final int PaleGreen   = 0xff94fb94;
		public static final int PaleTorquoise   = 0xffadefef; 
		public static final int PaleTurquoise1   = 0xff92c7c7; 
		public static final int PaleTurquoise2   = 0xff5e7d7e; 
		public static final int PaleVioletRed   = 0xffde7194; 
		public static final int PaleVioletRed1   = 0xffd16587; 
		public static final int PaleVioletRed2   = 0xffF778A1; 
		public static final int PaleVioletRed3   = 0xffE56E94; 
		public static final int PaleVioletRed4   = 0xffC25A7C; 
		public static final int PaleVioletRed5   = 0xff7e354d; 
		public static final int Peru   = 0xffce8639; 
		public static final int Pink   = 0xffffbece; 
		public static final int Pink1   = 0xfffaafbe; 	
		public static final int Pink2   = 0xffE7A1B0; 	
		public static final int Pink3   = 0xffC48793; 	
		public static final int Pink4   = 0xff7f525d; 	
		public static final int Plum   = 0xffb93b8f; 
		public static final int Plum1   = 0xfff9b7ff; 
		public static final int Plum2   = 0xffE6A9EC; 
		public static final int Plum3   = 0xffC38EC7; 		
		public static final int Plum4   = 0xff7E587E; 		
		public static final int PowderBlue   = 0xffaddfe7; 
		public static final int Purple   = 0xff8e35ef; 
		public static final int Purple1   = 0xff893BFF; 
		public static final int Purple2   = 0xff7f38ec; 
		public static final int Purple3   = 0xff6c2dc7; 
		public static final int Purple4   = 0xff461b7e; 
		public static final int Red   = 0xffff0000; 
		public static final int Red1   = 0xfff62217; 
		public static final int Red2   = 0xffe41b17; 
		public static final int RosyBrown   = 0xffbd8e8c; 
		public static final int RosyBrown1   = 0xffB38481;
		public static final int RosyBrown2   = 0xffFBBBB9;
		public static final int RosyBrown3   = 0xffE8ADAA;
		public static final int RosyBrown4   = 0xffc5908e;
		public static final int RosyBrown5   = 0xff7F5A58;
		public static final int RoyalBlue   = 0xff2b60de;
		public static final int RoyalBlue1   = 0xff306eff;
		public static final int RoyalBlue2   = 0xff2b65ec;
		public static final int RoyalBlue3   = 0xff2554C7;
		public static final int RoyalBlue4   = 0xff15317e;	
		public static final int RoyalBlue5   = 0xff4269e7;	
		public static final int SaddleBrown   = 0xff8c4510;
		public static final int Salmon   = 0xffff8273;
		public static final int Salmon1   = 0xffF88158;	
		public static final int Salmon2   = 0xffE67451;	
		public static final int Salmon3   = 0xffc36241;	
		public static final int Salmon4   = 0xff7e3817;	
		public static final int SandyBrown   = 0xffee9a4d;
		public static final int SandyBrown1   = 0xfff7a263;	
		public static final int SeaGreen   = 0xff298a52;
		public static final int SeaGreen1   = 0xff4e8975;
		public static final int SeaGreen2   = 0xff6afb92;
		public static final int SeaGreen3   = 0xff64e986;
		public static final int SeaGreen4   = 0xff54c571;
		public static final int SeaGreen5   = 0xff387c44;
		public static final int SeaShell   = 0xfffff7ef;
		public static final int Sienna   = 0xff8A4117;
		public static final int Sienna1   = 0xff9c5129;
		public static final int Sienna2   = 0xfff87431;
		public static final int Sienna3   = 0xffe66c2c;
		public static final int Sienna4   = 0xffc35817;
		public static final int Sienna5   = 0xff7e3517;
		public static final int Silver   = 0xffbdbebd;
		public static final int SkyBlue  = 0xff6698ff;
		public static final int SkyBlue1   = 0xff84cfef;		
		public static final int SkyBlue2   = 0xff82caff;		
		public static final int SkyBlue3   = 0xff79baec;		
		public static final int SkyBlue4   = 0xff659ec7;		
		public static final int SkyBlue5   = 0xff41627e;		
		public static final int SlateBlue   = 0xff357ec7;
		public static final int SlateBlue1   = 0xff737ca1;
		public static final int SlateBlue2   = 0xff6960ec;
		public static final int SlateBlue4   = 0xff342d7e;
		public static final int SlateGray   = 0xff657383;
		public static final int SlateGray1   = 0xff73828c;
		public static final int SlateGray2   = 0xffC2DFFF;
		public static final int SlateGray3   = 0xffB4CFEC;
		public static final int SlateGray4   = 0xff98afc7;
		public static final int SlateGray5   = 0xff616d7e;
		public static final int Snow   = 0xfffffbff;
		public static final int SpringGreen   = 0xff00ff7b;	
		public static final int SpringGreen1   = 0xff4aa02c;	
		public static final int SpringGreen2   = 0xff4aa02c;	
		public static final int SpringGreen3   = 0xff5efb6e;	
		public static final int SpringGreen4   = 0xff57e964;	
		public static final int SpringGreen5   = 0xff4cc552;	
		public static final int SpringGreen6   = 0xff347c2c;	
		public static final int SteelBlue  = 0xff4282b5;
		public static final int SteelBlue1   = 0xff4863a0;
		public static final int SteelBlue2   = 0xff5cb3ff;
		public static final int SteelBlue3   = 0xff56a5ec;
		public static final int SteelBlue4   = 0xff488ac7;
		public static final int SteelBlue5   = 0xff2b547e;
		public static final int Tan   = 0xffd6b28c;
		public static final int Teal   = 0xff008284;
		public static final int Thistle   = 0xffd2b9d3;
		public static final int Thistle1   = 0xffFCDFFF;
		public static final int Thistle2   = 0xffE9CFEC;
		public static final int Thistle3   = 0xffC6AEC7;
		public static final int Thistle4   = 0xff806d7e;
		public static final int Tomate   = 0xffff6142;		
		public static final int Turquoise   = 0xff42dfce;	
		public static final int Turquoise1   = 0xff43C6DB;	
		public static final int Turquoise2   = 0xff52f3ff;	
		public static final int Turquoise3   = 0xff4ee2ec;	
		public static final int Turquoise4   = 0xff43bfc7;	
		public static final int Violet   = 0xff8d38c9;
		public static final int VioletRed   = 0xfff6358a;
		public static final int VioletRed1   = 0xfff6358a;
		public static final int VioletRed2   = 0xffe4317f;
		public static final int VioletRed3   = 0xffc12869;
		public static final int VioletRed4   = 0xff7d0541;
		public static final int Wheat   = 0xfff5deb3;
		public static final int Wheat1   = 0xfff7dfb5;		
		public static final int White   = 0xffffffff;		
		public static final int WhiteSmoke  = 0xffF5F5F5;	
		public static final int Yellow   = 0xffffff00;
		public static final int Yellow1   = 0xffFFFC17;
		public static final int YellowGreen   = 0xff52d017;
		public static final int YellowGreen1   = 0xff9ccf31;		
	}
	
	/**
	 * The title setters are public for B4A code. The matching getters are private and are read
	 * only inside ColorPicker, which treats null and empty text the same way.
	 */
	public void setTitleButton(CharSequence titleButton) { this.titleButton = titleButton; }
	private CharSequence getTitleButton() { return titleButton; } // RETURN TITLE BUTTON
	public void setTitle(CharSequence title) { this.title = title; }
	private CharSequence getTitle() { return title; } // RETURN TITLE MESSAGE	
	/**
	 * Returns the Colors object made in the constructor, which gives B4A code a handle for
	 * reaching the static color constants; the private setter is called only from the constructor.
	 */
	public Colors getColors() { return colors; }
	private void setColors(Colors colors) { this.colors = colors; }
	
	/**
	 * Every instance gets its own Colors object, so getColors never returns null; isInitialized
	 * stays false until Initialize is called.
	 */
	public ICOSColorDialogsWrapper() {
		super();
		setColors(new Colors());
	}
	
	/**
	 * Builds the color grid dialog, shows it modally and returns the chosen ARGB color. The order
	 * is: check initialization, create the shared adapter, build an unshown dialog with the black
	 * theme, configure the grid, wrap it in a vertical layout, add the optional button and the
	 * item click handler, then show it through Msgbox.msgbox and return mColor. The result is
	 * whatever mColor holds when msgbox returns.
	 */
	public int ColorPicker(BA ICOS_BA) {
		// Calling this before Initialize throws a NullPointerException with this message and shows
		// nothing.
		if(!isInitialized) throw new NullPointerException("\nYou Should Initialize The Object Before.");
		
		// Must be assigned before the item click handler can fire, because that handler reads
		// colors from this static adapter.
		imageColorAdapter = new ICOSColorAdapterWrapper(ICOS_BA.context);
		
		// create() returns the dialog without showing it. The title, view and button are set on it
		// afterwards, and it appears only when Msgbox.msgbox is called below.
		final AlertDialog colorBuilder = new AlertDialog.Builder(ICOS_BA.context, android.R.style.Theme_Black).create();
		GridView colorGridview = new GridView(ICOS_BA.context);

		// set title
		if(getTitle() != null && getTitle().length() > 0) colorBuilder.setTitle(getTitle());
		
		// set width color view
		colorGridview.setNumColumns(GridView.AUTO_FIT);
		// With AUTO_FIT, the column count follows the grid's width: each column takes 100 pixels
		// plus 5 pixels of spacing, and STRETCH_COLUMN_WIDTH spreads any leftover width across the
		// columns.
		colorGridview.setColumnWidth(100);
		colorGridview.setVerticalSpacing(5);
		colorGridview.setHorizontalSpacing(5);
		colorGridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		colorGridview.setGravity(Gravity.CENTER);
	
		// line layout
		LinearLayout colorLayout = new LinearLayout(ICOS_BA.context);
        // The vertical layout holds only the grid and becomes the dialog's content view. The grid
        // is given a second adapter built from the same constructor and context, while click
        // positions are looked up in imageColorAdapter.
        colorLayout.setOrientation(LinearLayout.VERTICAL);
         
        // colors copy in imageAdapter
        colorGridview.setAdapter(new ICOSColorAdapterWrapper(ICOS_BA.context));        
        // add color view in line layout
        colorLayout.addView(colorGridview);
        // add line layot in builder view
        colorBuilder.setView(colorLayout);
    	
        // if exists title button set it
        if(getTitleButton() != null && getTitleButton().length() > 0) {
        	// The button only cancels the dialog. mColor is left unchanged, so the picker returns
        	// the previous value.
        	colorBuilder.setButton(getTitleButton(), new DialogInterface.OnClickListener() {
        		@Override
        		   public void onClick(DialogInterface dialog, int which) {
        			// colorBuilder is final so that this anonymous listener can capture it.
        			colorBuilder.cancel();
        		}
        	});
        }
        
        // A tap on a swatch is the only path that writes mColor.
        colorGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// position indexes mColorInt directly, so the array needs an entry for every grid
        		// position; for example, tapping the fourth swatch stores mColorInt[3].
        		mColor = imageColorAdapter.mColorInt[position];
        		// Dismissing the dialog lets the msgbox call below return with the color just
        		// stored.
        		colorBuilder.dismiss();
        	}
        });
        
		// Shows the dialog through the B4A Msgbox helper. The following line reads mColor only
		// after this call returns, so the result depends on how the dialog closed: by a tap, by
		// the button or by cancellation.
		Msgbox.msgbox(colorBuilder, false);
		// Returns the static value, which can come from an earlier call if no swatch was tapped
		// this time.
		return mColor;
	}
	/**
	 * A separate B4A object with its own short name that shows a scrollable information dialog and
	 * custom toasts on the context of the BA given to Initialize. Its fields hold defaults that
	 * the public setters overwrite before ShowInfo reads them. The toast methods do not check
	 * isInitialized, but they use ICOS_BA, so calling them before Initialize fails on a null BA.
	 */
	@BA.ShortName("B4ADialogs")
	@BA.ActivityObject
	public static class InfoDetails {
		
		private String eventName;
		private boolean isInitialized = false;
		private BA ICOS_BA;
		/**
		 * Title, button and text start empty rather than null because showInfo calls length() on
		 * them; setting any of them to null makes ShowInfo throw a NullPointerException.
		 */
		private String infoTitle ="";
		private String infoButton="";
		private String InfoText ="";
		/**
		 * Style passed to TextView.setTypeface. NORMAL is 0, which showInfo treats as no extra
		 * style.
		 */
		private int infoTypeFaceStyle=Typeface.NORMAL;
		/**
		 * Default text size of 18; showInfo falls back to 16 only when the size is 0 or negative.
		 */
		private int infoTextSize = 18;
		/**
		 * Optional dialog icon; null leaves the dialog without one.
		 */
		private Bitmap infoIcon = null;
		private Typeface infoTypeFace = Typeface.DEFAULT;
			
		/**
		 * Same contract as the outer Initialize: it stores the lower-case event name and the BA
		 * and raises the event at once. Without it, ShowInfo throws.
		 */
		public void Initialize(BA ba, String EventName) {
			isInitialized=true;
			eventName=EventName.toLowerCase();
			ICOS_BA=ba;
			ICOS_BA.raiseEventFromUI(ICOS_BA.eventsTarget, eventName);
		}
		
		/**
		 * The setters are public for B4A; the getters are private and are used only when ShowInfo
		 * gathers the current settings.
		 */
		private int getInfoTextSize() { return infoTextSize; }
		public void setInfoTextSize(int infoTextSize) { this.infoTextSize = infoTextSize; }
		private int getInfoTypeFaceStyle() { return infoTypeFaceStyle; }
		public void setInfoTypeFaceStyle(int infoTypeFaceStyle) { this.infoTypeFaceStyle = infoTypeFaceStyle;	}
		private Typeface getInfoTypeFace() { return infoTypeFace; }
		public void setInfoTypeFace(Typeface infoTypeFace) { this.infoTypeFace = infoTypeFace; }
		private Bitmap getInfoIcon() { return infoIcon; }
		public void setInfoIcon(Bitmap infoIcon) { this.infoIcon = infoIcon; }
		private String getInfoText() { return InfoText; }
		public void setInfoText(String infoText) { InfoText = infoText; }
		private String getInfoButton() { return infoButton; }
		public void setInfoButton(String infoButton) { this.infoButton = infoButton; }
		private String getInfoTitle() { return infoTitle; }
		public void setInfoTitle(String infoTitle) { this.infoTitle = infoTitle; }
				
		/**
		 * Checks initialization, then passes every stored setting to showInfo in one call, so
		 * setters must be called before this for their changes to appear.
		 */
		public void ShowInfo() {
			if(!isInitialized) throw new NullPointerException("\nYou Should Initialize The Object Before.");
			showInfo(getInfoTitle(), getInfoButton(), getInfoText(), getInfoIcon(), getInfoTextSize(),
					 getInfoTypeFace(), getInfoTypeFaceStyle());
		}
		
		/**
		 * Builds a default-themed AlertDialog whose content is a ScrollView holding one TextView,
		 * then applies size, typeface, title, button text, body text and icon. It falls back to 16
		 * for a non-positive size, "Information" for an empty title and "Exit" for an empty button
		 * label. Then it attaches the button listener and shows the dialog. Unlike ColorPicker,
		 * show() does not wait, so the method returns while the dialog is still open.
		 */
		private void showInfo(String titleInfo,String buttonInfo, String textInfo, Bitmap iconInfo, int size, Typeface typeFace, int style) {
			// create() gives an unshown dialog, so the title, view and button can still be set
			// before show().
			final AlertDialog infoBuilder = new AlertDialog.Builder(ICOS_BA.context).create();
			
			LinearLayout linearLayout = new LinearLayout(ICOS_BA.context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			// The ScrollView lets text longer than the screen scroll inside the dialog.
			final ScrollView infoScroll = new ScrollView(ICOS_BA.context);
			final TextView infoText = new TextView(ICOS_BA.context);
			// FILL_PARENT is the older name of MATCH_PARENT; both views fill their parent.
			infoScroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			infoText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
			// if size > 0 setTextSize size else set 16
			if(size > 0) infoText.setTextSize(size); else infoText.setTextSize(16);
			// if typeface !null set typeface else set default
			if(typeFace != null) infoText.setTypeface(typeFace); else infoText.setTypeface(Typeface.DEFAULT);
			//Typeface.BOLD = 1; Typeface.ITALIC = 2; Typeface.BOLD_ITALIC = 3;
			if(style > 0) infoText.setTypeface(typeFace, style); else  infoText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			
			// if title.length > 0 setTitle else set "Information"
			if(titleInfo.length() > 0) infoBuilder.setTitle(titleInfo); else  infoBuilder.setTitle("Information");
		    // if button.length > 0 setText button else set "Exit"
			String buttonText =(buttonInfo.length() > 0) ? getInfoButton() : "Exit" ;
			// if text.length > 0 setText text else set ""
			if(InfoText.length() > 0) infoText.setText(InfoText) ; else infoText.setText(""); 
			// if icon != null setIcon
			if(iconInfo != null) infoBuilder.setIcon(new BitmapDrawable(iconInfo));
						
			// The scroll view with its text becomes the whole content of the dialog.
			infoScroll.addView(infoText);
			infoBuilder.setView(infoScroll);
			
			// The closure receives this object and the dialog. The button label is the stored
			// button text, or "Exit" when that text is empty.
			infoBuilder.setButton(buttonText, new ICOSColorDialogsWrapperInfoDetailsClosure(this, infoBuilder));
			
			// Shows the dialog and returns at once; the dialog is closed later through its button.
			infoBuilder.show();
		}
		
		/**
		 * Long-duration toast with white text of size 18 at the bottom with zero offsets; icon may
		 * be null.
		 */
		public void ShowToastLong(CharSequence text, Bitmap icon) {
			showToast(text, Color.WHITE, 18, Toast.LENGTH_LONG, Gravity.BOTTOM, 0, 0, icon);
		}
		
		/**
		 * Same as ShowToastLong but with LENGTH_SHORT.
		 */
		public void ShowToastShort(CharSequence text, Bitmap icon) {
			showToast(text, Color.WHITE, 18, Toast.LENGTH_SHORT, Gravity.BOTTOM, 0, 0, icon);
		}
		
		/**
		 * Gives full control over text color, size, duration, gravity and offsets, with no icon.
		 */
		public void ShowToast(CharSequence text, int textColor, int textSize, int duration, int gravity, int xOffset, int yOffset) {
			showToast(text, textColor, textSize, duration, gravity, xOffset, yOffset, null);
		}
		
		/**
		 * Like ShowToast, but with an icon placed before the text.
		 */
		public void ShowToast2(CharSequence text, int textColor, int textSize, int duration, int gravity, int xOffset, int yOffset,
				Bitmap icon) {
			showToast(text, textColor, textSize, duration, gravity, xOffset, yOffset, icon);
		}
		
		/**
		 * Creates a toast with empty text, takes its default view as a LinearLayout, makes it
		 * horizontal and inserts an ImageView and a TextView at its front, then sets that layout
		 * back as the view and shows the toast. It needs Initialize for ICOS_BA, and the toast's
		 * default view must be a LinearLayout or the cast throws ClassCastException.
		 */
		private void showToast(CharSequence text, int textColor, int textSize, int duration, int gravity, int xOffset, int yOffset, 
				Bitmap icon) {
			Context mContext = ICOS_BA.context;
			// The text is left empty here because the visible message comes from the TextView
			// added below.
			Toast showToast = Toast.makeText(mContext, "", duration);
			// Gravity and offsets place the toast on screen; for example, Gravity.BOTTOM with
			// offsets 0 and 0 puts it at the bottom edge.
			showToast.setGravity(gravity, xOffset, yOffset);
			LinearLayout toastLayout = (LinearLayout) showToast.getView();
			// Horizontal orientation puts the icon and the text side by side.
			toastLayout.setOrientation(LinearLayout.HORIZONTAL);
			ImageView imgageToast = new ImageView(mContext);
			imgageToast.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// With no icon, the ImageView stays empty but is still added.
			if(icon != null) imgageToast.setImageBitmap(icon);
			
			TextView showText;
			showText = new TextView(mContext);
	        // Eight pixels of start padding separate the text from the icon.
	        showText.setPaddingRelative(8,0,0,0);
	        showText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			showText.setText(text);
			showText.setTextColor(textColor);
			
			// A size of 0 or below falls back to 18, the same value the two quick toast methods
			// pass.
			if(textSize > 0)  showText.setTextSize(textSize); else showText.setTextSize(18);
			showText.setTextColor(textColor);
			// The same gravity value that places the toast also aligns the text inside its own
			// view.
			showText.setGravity(gravity);

			// Inserting at indexes 0 and 1 puts the icon, then the text, ahead of any views the
			// default toast layout already holds.
			toastLayout.addView(imgageToast, 0);
			toastLayout.addView(showText, 1);
			
			// Sets the modified default layout back as the toast's view before the toast is shown.
			showToast.setView(toastLayout);
			showToast.show();
		}
	}
}
