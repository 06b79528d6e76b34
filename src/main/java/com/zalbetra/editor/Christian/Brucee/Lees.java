/*
 * Collects the title text for a new design and shows a banner and a native ad while the user
 * types. onCreateView looks up the views, then starts the com.facebook.ads native ad with this
 * fragment as its listener. Its onAdLoaded renders the ad into template_Container, and its onError
 * loads a NativeExpressAdView from the gms ads library into the same container as a fallback.
 * Pressing OK with non-empty text stores the uppercased title plus default frame, font and
 * background ids in Rukh, then replaces this fragment with Drew.
 */
package com.zalbetra.editor.Christian.Brucee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Affleck.Shah;
import com.zalbetra.editor.R;

public class Lees extends Fragment implements View.OnClickListener, AdListener {
    RelativeLayout RL_BannerAd;
    FrameLayout template_Container;
    EditText TitleText;
    String name = "";
    ImageView imgAdd;
    Rukh appPrefs;
    AdView adView;
    ProgressDialog dia;
    NativeExpressAdView nativeAdView;
    /**
     * Static, so each new Lees overwrites it; onAdLoaded renders whatever this field holds when
     * the callback runs.
     */
    public static NativeAd nativeAd;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_create, container, false);

        // Any exception here is dropped and the inflated view is still returned; because
        // FindControl runs first, a failure inside it also skips SDK setup and the native ad load.
        try {
            // Must run before loadAd, because the ad callbacks write into imgAdd and
            // template_Container, which stay null until FindControl assigns them.
            FindControl(rootView);

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Jenniferr.TestDeviceFB);

            Shah.loadADAudience();

            nativeAd = new NativeAd(getActivity(), Jenniferr.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();

        } catch (Exception e) {
        }

        return rootView;
    }

    private void FindControl(View rootView) {

        template_Container = (FrameLayout) rootView.findViewById(R.id.template_Container);
        imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);
        appPrefs = new Rukh(getActivity());

        TitleText = (EditText) rootView.findViewById(R.id.titletext);
        FrameLayout FL_Cancel = (FrameLayout) rootView.findViewById(R.id.FL_Cancel);
        FrameLayout FL_OK = (FrameLayout) rootView.findViewById(R.id.FL_OK);
        TextView txtCancel = (TextView) rootView.findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) rootView.findViewById(R.id.txtOk);

        FL_OK.setOnClickListener(this);
        FL_Cancel.setOnClickListener(this);

        // The banner is attached only once it has loaded; removeAllViews first keeps RL_BannerAd
        // to a single child if onAdLoaded fires more than once.
        RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Jenniferr.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Jenniferr.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        FragmentManager fragmentManager = getFragmentManager();

        switch (v.getId()) {

            case R.id.FL_OK:
                try {
                    // Empty text does nothing: no preference is written and Drew is not opened.
                    // Non-empty text is stored uppercased, so "Sam" becomes "SAM".
                    if (!TitleText.getText().toString().equals("")) {
                        name = TitleText.getText().toString();
                        name = name.toUpperCase();

                        appPrefs.setUserName(name);
                        // Each OK press resets frame, font and background to these defaults;
                        // FontsID is the same key that Bullock later sets to a font folder name.
                        appPrefs.setFrameId("0");
                        appPrefs.setFontsID("AbabilScriptDE");
                        appPrefs.setBackgroundId("0");

                        // addToBackStack records the swap, but Peter.onBackPressed sends back
                        // presses to Drew.ManageBackPress rather than popping it.
                        Drew nextFragment = new Drew();
                        fragmentManager.beginTransaction().replace(R.id.MainContainer, nextFragment)
                                .addToBackStack(null).commit();

                    }
                } catch (Exception e) {
                    // The exception is swallowed; fillInStackTrace only refreshes its trace and
                    // logs nothing.
                    e.fillInStackTrace();
                }
                break;
            case R.id.FL_Cancel:
                try {
                    TitleText.setText("");
                    TitleText.setHint("Enter Your Text");
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
        }

    }

    /**
     * Blocks the screen: neither back presses nor outside touches close the dialog, and the dialog
     * is kept in dia.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();

    }

    /**
     * Only the BG_Native_KEY placement falls back, and errors from any other placement are
     * ignored. The fallback requests a 360 by 320 ad from unit AM_NATIVE_BIG_HOME.
     */
    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {

        if (ad.getPlacementId().equals(Jenniferr.BG_Native_KEY)) {
            try {
                Log.e("Native Ad", "Error");
                nativeAdView = new NativeExpressAdView(getActivity());
                nativeAdView.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                nativeAdView.setAdSize(new AdSize(360, 320));
                nativeAdView.setAdUnitId(Jenniferr.AM_NATIVE_BIG_HOME);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.addTestDevice(Jenniferr.TestDeviceID).build();
                nativeAdView.loadAd(request);
            } catch (Exception e) {
                // No fallback view (e.g. the fragment has left its activity): nothing to listen to.
                return;
            }

            // Attached after loadAd, and reached only when the try above completed, since its
            // catch returns.
            nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    try {
                        // Hides the imgAdd placeholder and clears template_Container, so the
                        // fallback ad is its only child.
                        imgAdd.setVisibility(View.GONE);
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Unlike the fallback path, the rendered view uses the HEIGHT_300 template and is added
        // without removing existing children.
        if (ad.getPlacementId().equals(Jenniferr.BG_Native_KEY)) {

            try {
                View adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
                Log.e("Native Ad", "Loaded");
                imgAdd.setVisibility(View.GONE);
                template_Container.addView(adView);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Required by AdListener; clicks and impressions need no handling here.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
