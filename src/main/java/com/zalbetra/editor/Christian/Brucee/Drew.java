/*
 * Builds the name-image editor screen. It lists background previews from the app assets and font
 * folders from external storage, then draws a frame, an optional mask, a cropped image and a
 * background for the stored user name into one drawing area. Each image is a Base64 text file that
 * is read, stripped of every match of a stored preference pattern, decoded and scaled to the
 * screen width. Square mode (flag "S") draws through DoMasking and portrait mode ("P") through
 * DoMaskingPortrait; both read static lists, preferences and views that FindControl must set up
 * first. Counter tracks the open bottom panel for onClick and ManageBackPress, and SaveImageSquare
 * writes the finished drawing as a JPEG before the next screen opens.
 */
package com.zalbetra.editor.Christian.Brucee;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Affleck.Shah;
import com.zalbetra.editor.Christian.Bale.Peter;
import com.zalbetra.editor.Christian.Jacksonn.Bullock;
import com.zalbetra.editor.Christian.Jacksonn.Sandra;
import com.zalbetra.editor.MaskableFrameLayout.MaskableFrameLayout;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Williams.Seann;
import com.zalbetra.editor.Williams.Spacey;
import com.zalbetra.editor.Wilsonnb.Zach;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Fragment for composing the name image. Most state is static so that ManageBackPress and
 * BindFonts can be called without an instance, and every view reference belongs to the latest
 * onCreateView.
 */
public class Drew extends Fragment implements View.OnClickListener {

    static LinearLayout buttom_layout;
    static RecyclerView recyclerView, Back_recycler_view, Fonts_recycler_view;
    /**
     * Shared by showProgress and every dismiss call. Each showProgress call replaces it, so a
     * later dismiss reaches only the most recent dialog.
     */
    static ProgressDialog dia;
    static ImageView imgButtonImage, imgReset, imgBackMain, imgCroppdImage, imgframe;
    static View header;
    /**
     * Screen size in pixels, read once in FindControl. Width is the side of every square bitmap
     * and of the square drawing area, and Height is the portrait canvas height.
     */
    static int width, Height;
    static Context mContext;
    /**
     * Created in FindControl before BindBackground and BindFonts fill them. DoMasking and
     * DoMaskingPortrait index BackgroundArrayList and FrameArrayList with the stored background
     * id.
     */
    static ArrayList<Zach> BackgroundArrayList, FrameArrayList, FontsArrayList;
    static LinearLayout LL_MainMenu, LL_Fonts, LL_Supplier;
    static Rukh appPrefs;
    String path = Environment.getExternalStorageDirectory().toString();
    static RelativeLayout Rl_DrawingView, Rl_DrawingViewSquare, Rl_Supplier, Rl_MainContainer;
    /**
     * Shared by all four fly methods; each call overwrites it, so an end listener works on
     * whatever animation was stored last.
     */
    private static Animation animation;
    /**
     * Starts at 0, the main menu. Being static, it keeps its value across new instances of this
     * fragment.
     */
    static int Counter = 0;
    LinearLayout ll_Text, ll_Frames, LL_Background, LL_AddText;
    String name = "";
    static MaskableFrameLayout imgMaskableFrameLayout;
    /**
     * "S" means square and "P" means portrait. The name dialog reads it to choose which drawing
     * method to call after a new name is entered.
     */
    public static String flag = "S";
    /**
     * Set in onPreExecute and read again in onPostExecute, which rebuilds the saved path from it
     * to check the file.
     */
    String Sfilename = "";
    AdView adView;
    RelativeLayout RL_BannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_next1, container, false);
        // Any exception from setup or ad initialisation is only logged, so the inflated view is
        // returned even when FindControl stops partway.
        try {
            FindControl(rootView);

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());

            AdSettings.addTestDevice(Jenniferr.TestDeviceFB);

            Shah.loadADAudience();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void FindControl(View rootView) {
        // Preferences, context and screen size are set first because the static methods below
        // reach them only through these static fields.
        appPrefs = new Rukh(getActivity());
        mContext = getActivity();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        Height = display.getHeight();

        buttom_layout = (LinearLayout) rootView.findViewById(R.id.buttom_layout);
        header = rootView.findViewById(R.id.header);
        Rl_DrawingView = (RelativeLayout) rootView.findViewById(R.id.Rl_DrawingView);
        Rl_DrawingViewSquare = (RelativeLayout) rootView
                .findViewById(R.id.Rl_DrawingViewSquare);
        Rl_Supplier = (RelativeLayout) rootView.findViewById(R.id.Rl_Supplier);
        Rl_MainContainer = (RelativeLayout) rootView
                .findViewById(R.id.Rl_MainContainer);
        Rl_DrawingViewSquare.setDrawingCacheEnabled(true);
        Rl_DrawingViewSquare.buildDrawingCache();
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) rootView.findViewById(R.id.imgReset);
        // The icon set here is the same one the reset toggle shows while flag is "S", so it
        // matches the starting square mode.
        imgReset.setVisibility(View.GONE);
        imgReset.setImageResource(R.drawable.ic_portrait);
        imgReset.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        imgBackMain = (ImageView) rootView.findViewById(R.id.imgBackMain);
        imgCroppdImage = (ImageView) rootView.findViewById(R.id.imgCroppdImage);
        imgframe = (ImageView) rootView.findViewById(R.id.imgframe);
        imgMaskableFrameLayout = (MaskableFrameLayout) rootView.findViewById(R.id.imgMaskableFrameLayout);
        LL_MainMenu = (LinearLayout) rootView.findViewById(R.id.LL_MainMenu);
        ll_Text = (LinearLayout) rootView.findViewById(R.id.ll_Text);
        ll_Frames = (LinearLayout) rootView.findViewById(R.id.ll_Frames);
        LL_Background = (LinearLayout) rootView.findViewById(R.id.LL_Background);
        LL_AddText = (LinearLayout) rootView.findViewById(R.id.LL_AddText);

        LL_Fonts = (LinearLayout) rootView.findViewById(R.id.LL_Fonts);

        LL_Supplier = (LinearLayout) rootView.findViewById(R.id.LL_Supplier);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        Back_recycler_view = (RecyclerView) rootView.findViewById(R.id.Back_recycler_view);
        Fonts_recycler_view = (RecyclerView) rootView.findViewById(R.id.Fonts_recycler_view);

        ll_Text.setOnClickListener(this);
        ll_Frames.setOnClickListener(this);
        LL_Background.setOnClickListener(this);
        LL_AddText.setOnClickListener(this);
        LL_Supplier.setOnClickListener(this);


        //***************Start of Banner ad implementation*********************

        RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        // The banner is built here but added to the screen only from onAdLoaded, so the container
        // stays empty until an ad arrives.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Jenniferr.AM_BANNER_ON_HOME);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Jenniferr.TestDeviceID)
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Clearing the container first detaches adView if it was already added, so a
                    // second onAdLoaded can add it again without it having two parents.
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //***************End of Banner ad implementation *********************
        try {
            // Fresh lists on each FindControl run; BindBackground and BindFonts append to them and
            // do not create them.
            BackgroundArrayList = new ArrayList<Zach>();
            FrameArrayList = new ArrayList<Zach>();
            FontsArrayList = new ArrayList<Zach>();

            BindBackground();
            BindFonts();

            // Draws square mode with the stored name in lower case. This needs BackgroundArrayList
            // already filled by BindBackground above.
            DoMasking(appPrefs.getUserName().toLowerCase());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the horizontal background picker from the asset folder Back/prev, then fills
     * BackgroundArrayList and FrameArrayList from Back/frame. Each step has its own catch, so a
     * failed listing leaves only that list short.
     */
    private void BindBackground() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Back_recycler_view.setLayoutManager(layoutManager);

        ArrayList<Zach> arrayList = new ArrayList<Zach>();
        try {
            String[] files1 = getActivity().getResources().getAssets()
                    .list("Back/prev");
            // The picker gets an adapter only when the listing returns an array; an empty folder
            // gives an empty picker.
            if (files1 != null) {
                for (String file1 : files1) {
                    arrayList.add(new Zach("Back", "prev", file1));
                }
                Sandra adapter = new Sandra(
                        arrayList, getActivity());
                Back_recycler_view.setAdapter(adapter);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            String[] files1 = getActivity().getResources().getAssets()
                    .list("Back/frame");
            // BackgroundArrayList and FrameArrayList come from the same folder in the same order,
            // so one index Bpos selects matching entries in both.
            if (files1 != null) {
                for (String file1 : files1) {
                    BackgroundArrayList.add(new Zach("Back", "frame", file1));
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            String[] frames = getActivity().getAssets().list("Back/frame");
            if (frames != null) {
                for (String frame : frames) {
                    FrameArrayList.add(new Zach("Back", "frame", frame));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static so it can run again without an instance. It uses mContext, Fonts_recycler_view and
     * FontsArrayList, so FindControl must have run first.
     */
    public static void BindFonts() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false);
        Fonts_recycler_view.setLayoutManager(layoutManager);

        try {
            ArrayList<Zach> arrayList = new ArrayList<Zach>();
            String path = Environment.getExternalStorageDirectory().toString();
            File fontsDir = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts);
            // listFiles returns null when the folder is missing or unreadable; the picker then
            // gets an empty adapter.
            File[] files = fontsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The "temp" subfolder is skipped, and a font folder shows in the picker only
                    // when it holds a pr.png thumbnail.
                    if (file.isDirectory()
                            && !file.getName().equals("temp")) {
                        File thumb = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts
                                + file.getName() + "/pr.png");
                        if (thumb.exists()) {
                            arrayList.add(new Zach(
                                    file.getName(), "/pr.png"));
                        }
                    }
                }
            }

            Bullock adapter = new Bullock(
                    arrayList, mContext);
            Fonts_recycler_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String path = Environment.getExternalStorageDirectory().toString();
            File fontsDir = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts);
            File[] files = fontsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Unlike the picker list, this list also keeps folders without pr.png.
                    // Positions in the two lists therefore match only when every folder has a
                    // thumbnail. The list is never cleared here, so each call adds the folders
                    // again.
                    if (file.isDirectory()
                            && !file.getName().equals("temp")) {
                        FontsArrayList.add(new Zach(
                                Jenniferr.SDCardPath, Jenniferr.AssFonts, file.getName()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new modal dialog each time and stores it in dia. It cannot be cancelled by back or
     * by touch, so it closes only through dismiss.
     */
    public static void showProgress() {
        dia = new ProgressDialog(mContext);
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Reads a whole asset as UTF-8 text and removes every match of the trimmed BIT128 preference,
     * which replaceAll treats as a regular expression, leaving text for Base64.decode. If the read
     * fails, json stays null and replaceAll throws, and the drawing methods' catch handles that.
     */
    public static String readFileAsBase64String(String path) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        String co = appPrefs.getBIT128().trim();

        return json.replaceAll(co, "");
    }

    /**
     * Same as readFileAsBase64String but reads from external storage. The argument is appended to
     * the storage root exactly as given, with no separator added between them.
     */
    public static String readFileFromDiskBase64String(String path) {
        String json = null;

        String pat = Environment.getExternalStorageDirectory().toString();
        try {
            File file = new File(pat + path);
            InputStream is = new FileInputStream(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        String co = appPrefs.getBIT128().trim();

        return json.replaceAll(co, "");
    }

    /**
     * Square mode: sizes the drawing area to width by width, then draws the font frame for Name
     * and the background image.txt for the stored background index. For Name "anna" the frame file
     * is the font folder of the stored font id plus "/annaf.txt". Every exception is caught here,
     * so the IOException in the signature never reaches callers.
     */
    public static void DoMasking(String Name) throws IOException {

        try {

            showProgress();
            // A square canvas the width of the screen; portrait mode replaces this with width by
            // Height.
            Rl_DrawingView.setLayoutParams(new RelativeLayout.LayoutParams(
                    width, width));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // The background id preference is parsed as a list index. A value that is not a number
            // or is out of range throws and lands in the catch, leaving the previous images on
            // screen.
            int Bpos = Integer.parseInt(appPrefs.getBackgroundId());


            String framestring = readFileFromDiskBase64String(Jenniferr.SDCardPath + Jenniferr.AssFonts + appPrefs.getFontsID() + "/" + Name + "f.txt");
            byte[] framebytes = Base64.decode(framestring, Base64.DEFAULT);
            Bitmap bitmapFrame = BitmapFactory.decodeByteArray(framebytes, 0, framebytes.length, options);
            // Scaled without filtering to a width by width square so it fits the drawing area
            // exactly.
            bitmapFrame = Bitmap.createScaledBitmap(bitmapFrame, width, width, false);

            imgframe.setImageBitmap(bitmapFrame);


            String Backgroundstring = readFileAsBase64String(BackgroundArrayList.get(Bpos).getRootDirName() + "/" + BackgroundArrayList.get(Bpos).getDirName() + "/" + BackgroundArrayList.get(Bpos).getImageName() + "/image.txt");
            byte[] Backgroundbytes = Base64.decode(Backgroundstring, Base64.DEFAULT);
            Bitmap BackgroundFrame = BitmapFactory.decodeByteArray(Backgroundbytes, 0, Backgroundbytes.length, options);
            BackgroundFrame = Bitmap.createScaledBitmap(BackgroundFrame, width, width, false);

            imgBackMain.setImageBitmap(BackgroundFrame);

            // The dialog is dismissed on both the success path and the catch path, so a failed
            // draw still closes it.
            dia.dismiss();
        } catch (Exception e) {
            dia.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Portrait mode: the drawing area becomes the full screen height, a width-square area is
     * centred in it, and four layers are drawn. These are the mask m.txt and frame f.txt for Name
     * from the font folder, the cropped image.txt from FrameArrayList and the background pbg.txt
     * from BackgroundArrayList, all at the stored background index.
     */
    public static void DoMaskingPortrait(String Name) throws IOException {

        try {
            showProgress();
            Rl_DrawingView.setLayoutParams(new RelativeLayout.LayoutParams(
                    width, Height));

            // The square part stays width by width and is centred, so on a tall screen the
            // portrait background shows above and below it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            Rl_DrawingViewSquare.setLayoutParams(layoutParams);


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int Bpos = Integer.parseInt(appPrefs.getBackgroundId());


            // The mask file sits beside the frame file; for Name "anna" it is "annam.txt" in the
            // same font folder.
            String maskstring = readFileFromDiskBase64String(Jenniferr.SDCardPath + Jenniferr.AssFonts + appPrefs.getFontsID() + "/" + Name + "m.txt");

            byte[] bytes = Base64.decode(maskstring, Base64.DEFAULT);
            Bitmap bitmapMask = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            bitmapMask = Bitmap.createScaledBitmap(bitmapMask, width, width, false);


            Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmapMask);
            // The scaled mask bitmap becomes the shape through which the maskable layout shows its
            // content.
            imgMaskableFrameLayout.setMask(drawable);



            /* Start of Frame */

            String framestring = readFileFromDiskBase64String(Jenniferr.SDCardPath + Jenniferr.AssFonts + appPrefs.getFontsID() + "/" + Name + "f.txt");
            byte[] framebytes = Base64.decode(framestring, Base64.DEFAULT);
            Bitmap bitmapFrame = BitmapFactory.decodeByteArray(framebytes, 0, framebytes.length, options);
            bitmapFrame = Bitmap.createScaledBitmap(bitmapFrame, width, width, false);

            imgframe.setImageBitmap(bitmapFrame);

            /* End of Frame */


            /* Start of Main Cropped Image */


            String cropstring = readFileAsBase64String(FrameArrayList.get(Bpos).getRootDirName() + "/" + FrameArrayList.get(Bpos).getDirName() + "/" + FrameArrayList.get(Bpos).getImageName() + "/image.txt");
            // The cropped image uses the same index Bpos in FrameArrayList, which is filled from
            // the same folder as BackgroundArrayList.
            byte[] cropbytes = Base64.decode(cropstring, Base64.DEFAULT);
            Bitmap bitmapCrop = BitmapFactory.decodeByteArray(cropbytes, 0, cropbytes.length, options);
            bitmapCrop = Bitmap.createScaledBitmap(bitmapCrop, width, width, false);

            imgCroppdImage.setImageBitmap(bitmapCrop);

            /* End of Main Cropped Image */


            /* Start of Background */

            String Backgroundstring = readFileAsBase64String(BackgroundArrayList.get(Bpos).getRootDirName() + "/" + BackgroundArrayList.get(Bpos).getDirName() + "/" + BackgroundArrayList.get(Bpos).getImageName() + "/pbg.txt");

            // Unlike square mode, the background file is pbg.txt instead of image.txt.
            byte[] Backgroundbytes = Base64.decode(Backgroundstring, Base64.DEFAULT);
            Bitmap BackgroundFrame = BitmapFactory.decodeByteArray(Backgroundbytes, 0, Backgroundbytes.length, options);
            // Scaled to the full portrait size, width by Height, and centre-cropped, so it fills
            // the taller drawing area.
            BackgroundFrame = Bitmap.createScaledBitmap(BackgroundFrame, width, Height, false);
            imgBackMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgBackMain.setImageBitmap(BackgroundFrame);

            /* End of Background */

            dia.dismiss();
        } catch (Exception e) {
            dia.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Counter records which panel is open: 0 main menu, 1 fonts, 2 frames list, 3 backgrounds, 4
     * supplier. ManageBackPress repeats this same state table, so the two must be changed
     * together.
     */
    @Override
    public void onClick(View v) {
        // Case by case, Counter moves from 0 to 1, 2, 3 or 4 as a panel opens, and back to 0 as it
        // closes. The supplier panel is the exception and returns to 1.
        switch (v.getId()) {

            case R.id.imgButtonImage:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                // While a panel is open the main button acts as back and closes it; only on the
                // main menu does it save the drawing.
                if (Counter != 0) {
                    switch (Counter) {
                        case 1:
                            flyOut(LL_Fonts, LL_MainMenu);
                            Counter = 0;
                            break;

                        case 2:
                            flyOut(recyclerView, LL_MainMenu);
                            Counter = 0;
                            break;

                        case 3:
                            flyOut(Back_recycler_view, LL_MainMenu);
                            Counter = 0;
                            break;
                        case 4:
                            imgButtonImage.setImageResource(R.drawable.ic_true);
                            flyOutSupplier(Rl_Supplier, Rl_MainContainer);
                            // Leaving the supplier sets Counter to 1, so the next press closes the
                            // fonts panel and shows the main menu.
                            Counter = 1;
                            break;

                    }

                } else {
                    try {
                        // The cache is built here on the main thread because
                        // SaveImageSquare.onPreExecute copies getDrawingCache into its own bitmap.
                        Rl_DrawingView.setDrawingCacheEnabled(true);
                        Rl_DrawingView.buildDrawingCache();
                        new SaveImageSquare().execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case R.id.imgReset:
                // The main button icon is reset first so it matches the panel state, since both
                // redraw methods leave it unchanged.
                if (Counter != 0) {
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                } else {
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
                // Tapping in square mode switches to portrait and redraws; tapping in portrait
                // mode switches back to square.
                if (flag.equals("S")) {
                    imgReset.setImageResource(R.drawable.ic_squareenable);
                    flag = "P";
                    try {

                        DoMaskingPortrait(appPrefs.getUserName().toLowerCase());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    flag = "S";
                    imgReset.setImageResource(R.drawable.ic_portrait);
                    try {
                        DoMasking(appPrefs.getUserName().toLowerCase());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_Text:
                Counter = 1;
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, LL_Fonts);
                break;

            case R.id.ll_Frames:
                Counter = 2;
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, recyclerView);
                break;

            case R.id.LL_Background:
                Counter = 3;
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, Back_recycler_view);
                break;

            case R.id.LL_AddText:
                // Adding text does not change Counter, so the open panel, if any, stays as it is.
                imgButtonImage.setImageResource(R.drawable.ic_next);
                dialog();
                break;

            case R.id.LL_Supplier:
                Counter = 4;
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOutSupplier(Rl_MainContainer, Rl_Supplier);
                break;

            default:
                break;
        }

    }

    /**
     * Handles back from the host. While a panel is open it does the same as the main button's back
     * branch. On the main menu it asks for confirmation, and Yes discards the editor by finishing
     * Peter.activity and opening Seann.
     */
    public static void ManageBackPress() {
        imgButtonImage.setImageResource(R.drawable.ic_next);
        if (Counter != 0) {
            switch (Counter) {
                case 1:
                    flyOut(LL_Fonts, LL_MainMenu);
                    Counter = 0;
                    break;

                case 2:
                    flyOut(recyclerView, LL_MainMenu);
                    Counter = 0;
                    break;

                case 3:
                    flyOut(Back_recycler_view, LL_MainMenu);
                    Counter = 0;
                    break;
                case 4:
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                    flyOutSupplier(Rl_Supplier, Rl_MainContainer);
                    Counter = 1;
                    break;

            }

        } else {
            new SweetAlertDialog(mContext,
                    SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No").setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            Peter.activity.finish();
                            Intent i = new Intent(Peter.activity,
                                    Seann.class);
                            mContext.startActivity(i);
                            Peter.activity.overridePendingTransition(
                                    R.anim.right_in, R.anim.left_out);
                        }
                    }).show();

        }
    }

    /**
     * Plays the slide-down animation on view. Only when it ends does it hide view and slide
     * ViewFlyIn in, so the incoming panel appears after the outgoing one is gone.
     */
    public static void flyOut(final View view, final View ViewFlyIn) {

        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // The listener is detached and the animation cleared before hiding, and before
                // flyIn overwrites the shared animation field.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

                flyIn(ViewFlyIn);
                // The panel is made visible right after its fly-in animation starts, so it is
                // already animating when it appears.
                ViewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void flyIn(final View view) {

        // Detaching its own listener at the end leaves the view in its final state.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    /**
     * Horizontal version of flyOut used for the supplier panel: left_out on the leaving view, then
     * right_in on the arriving one.
     */
    public static void flyOutSupplier(final View view, final View ViewFlyIn) {

        animation = AnimationUtils.loadAnimation(
                mContext, R.anim.left_out);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

                flyInSupplier(ViewFlyIn);
                ViewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same as flyIn but with the right_in slide, paired with flyOutSupplier.
     */
    public static void flyInSupplier(final View view) {
        animation = AnimationUtils.loadAnimation(
                mContext, R.anim.right_in);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    /**
     * Asks for a new name in a titleless dialog. On OK with non-empty text the name is stored in
     * upper case and the drawing is redone in the current mode. Cancel or empty text leaves the
     * name unchanged.
     */
    public void dialog() {

        final Dialog promptDialog = new Dialog(getActivity());
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.setContentView(R.layout.promptlayout);

        final EditText TitleText = (EditText) promptDialog
                .findViewById(R.id.titletext);
        final FrameLayout FL_Cancel = (FrameLayout) promptDialog.findViewById(R.id.FL_Cancel);
        final FrameLayout FL_OK = (FrameLayout) promptDialog.findViewById(R.id.FL_OK);

        final TextView txtCancel = (TextView) promptDialog.findViewById(R.id.txtCancel);
        final TextView txtOk = (TextView) promptDialog.findViewById(R.id.txtOk);

        FL_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                try {
                    if (!TitleText.getText().toString().equals("")) {

                        // Stored in upper case but read back in lower case for file names: typing
                        // "Anna" stores "ANNA" and loads "annaf.txt".
                        name = TitleText.getText().toString().toUpperCase();
                        appPrefs.setUserName(name);

                        try {
                            if (flag.equals("S")) {

                                DoMasking(appPrefs.getUserName().toLowerCase());
                            } else {
                                DoMaskingPortrait(appPrefs.getUserName().toLowerCase());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            }
        });


        FL_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });

        // Back does not close it, so only OK or Cancel dismiss it.
        promptDialog.setCancelable(false);

        promptDialog.show();
    }

    /**
     * Returns a value from LowerLimit to UpperLimit inclusive. For 1000000 and 5000000, nextInt
     * gets 4000001 and returns 0 to 4000000, plus 1000000.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /**
     * Saves the drawing and opens the result screen. The bitmap is captured on the main thread,
     * the file is written in the background, and the result is checked back on the main thread.
     */
    private class SaveImageSquare extends AsyncTask<Object, Integer, String> {

        Bitmap bmSquare;
        Bitmap bmpPortrait;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();

            // The copy has the drawing area's current size. The drawing cache must already exist,
            // which the main button builds just before execute.
            bmSquare = Bitmap.createBitmap(
                    Rl_DrawingView.getWidth(),
                    Rl_DrawingView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmSquare);
            canvas.drawBitmap(Rl_DrawingView.getDrawingCache(), 0, 0, null);

            // The captured bitmap is also kept in Jenniferr.FinalBitmap, outside this task.
            Jenniferr.FinalBitmap = bmSquare;

            // For example 3141592 gives "3141592.jpg", saved as "photox_3141592.jpg".
            Sfilename = generateRandomName(1000000, 5000000) + ".jpg";

        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The returned path is ignored; onPostExecute checks the file on disk instead.
                saveImageToSD(bmSquare, "photox_" + Sfilename, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed again here because saveImageToSD dismisses the dialog only on its success
            // path.
            dia.dismiss();
            String pat = Environment.getExternalStorageDirectory().toString();
            // Must match the folder and "photox_" prefix used by saveImageToSD.
            String saved = pat + "/CHKDFName/Gallery/photox_" + Sfilename;
            // Nothing saved (an empty or missing file): the editor stays, with a message.
            if (new File(saved).length() == 0) {
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            getActivity().finish();

            Intent i = new Intent(getActivity(), Spacey.class);
            i.putExtra("FinalURI", saved);

            startActivity(i);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

        }
    }

    /**
     * Writes bmp to CHKDFName/Gallery under external storage and records it in MediaStore. "" is
     * returned when the write fails or a NullPointerException is caught.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {

            String pat = Environment.getExternalStorageDirectory().toString();
            FileOutputStream out = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressed in memory at full quality before any file is opened; format is JPEG for
            // SaveImageSquare.
            bmp.compress(format, 100, bytes);

            File folder = new File(pat + "/CHKDFName/Gallery/");
            if (!folder.exists()) {
                // Creates any missing parent folders; an existing folder is used as is.
                folder.mkdirs();
            }
            File file = new File(folder, filename);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // If opening fails, out stays null, the write below throws NullPointerException,
                // and the outer catch returns "".
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                out.write(bytes.toByteArray());
                out.close();

                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write is closed and removed, so SaveImageSquare finds no file.
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                file.delete();
                return "";
            }

            // Closes the progress dialog once the file is on disk, before the MediaStore record is
            // added.
            if (dia.isShowing()) {
                dia.dismiss();
            }

            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            // DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN in milliseconds, hence
            // the division by 1000 for two of them.
            image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            image.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);

            File parent = file.getParentFile();

            // The bucket id is the hash of the lower-cased folder path, so every image saved to
            // this folder gets the same id and bucket name.
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);

            // Read after the write, so it is the final file size.
            image.put(MediaStore.Images.Media.SIZE, file.length());

            // From Android 10 on, the provider sets the path itself and refuses one given here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            // The full path of the written file; the MediaStore insert result is not checked.
            return file.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        }
    }
}
