/*
 * Builds the home screen: it finds the menu views, sizes the logo and menu from the screen width,
 * loads a banner and a native ad, and fills a five-column app grid from
 * Murray.commonAllAppsArrayList five seconds later. A tap does one of several things: it finishes
 * the host activity and opens Peter, Biggs or Jason, shows RL_OptionMenu, replaces MainContainer
 * with Li, or calls Jenniferr's rating and more-apps helpers. A com.facebook.ads native ad is
 * rendered into MainContainer on success, and a NativeExpressAdView fallback is loaded there on
 * error.
 */
package com.zalbetra.editor.Statham;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalbetra.editor.Affleck.Shah;
import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.Barrymore.Jason;
import com.zalbetra.editor.Christian.Bale.Peter;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Van.Claude;
import com.zalbetra.editor.Williams.Biggs;

public class Jet extends Fragment implements View.OnClickListener, AdListener {
    /**
     * Set to 1 when imgMore opens RL_OptionMenu; Jet never sets it back to 0.
     */
    public static int Counter = 0;
    LinearLayout Ll_Menu;
    RelativeLayout RL_Main;
    FrameLayout MainContainer;
    ImageView img_square, img_Logo, imgMore, LL_Privacy, ll_Mywork, ll_PhotoFrame, LL_MenuAd;
    TextView LL_MoreApp, txtRateUs;
    /**
     * Static, so it refers to the menu from the most recently created view.
     */
    public static RelativeLayout RL_OptionMenu;
    NativeExpressAdView nativeAdView;
    RecyclerView AppAddRecyclerView;
    public static NativeAd nativeAd;

    /**
     * Besides looking up views, this schedules AppData and registers this fragment as the click
     * listener for seven views: five images and two text links.
     */
    private void FindControls(View view) {

        RL_Main = (RelativeLayout) view.findViewById(R.id.RL_Main);

        Ll_Menu = (LinearLayout) view.findViewById(R.id.Ll_Menu);

        MainContainer = (FrameLayout) view.findViewById(R.id.MainContainer);
        img_square = (ImageView) view.findViewById(R.id.img_square);
        imgMore = (ImageView) view.findViewById(R.id.imgMore);
        RL_OptionMenu = (RelativeLayout) view.findViewById(R.id.RL_OptionMenu);
        LL_MenuAd = (ImageView) view.findViewById(R.id.LL_MenuAd);
        ll_Mywork = (ImageView) view.findViewById(R.id.LL_Mywork);
        img_Logo = (ImageView) view.findViewById(R.id.img_Logo);
        ll_PhotoFrame = (ImageView) view.findViewById(R.id.LL_PhotoFrame);

        LL_Privacy = (ImageView) view.findViewById(R.id.LL_Privacy);
        txtRateUs = (TextView) view.findViewById(R.id.txtRateUs);
        LL_MoreApp = (TextView) view.findViewById(R.id.LL_MoreApp);
        AppAddRecyclerView = (RecyclerView) view.findViewById(R.id.AppAddRecyclerView);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        // AppData runs once, 5000 ms after FindControls, on the looper of the thread that built
        // this Handler.
        Handler handler = new Handler();
        final int delay = 5000;
        handler.postDelayed(new Runnable() {
            public void run() {
                AppData();
            }
        }, delay);

        imgMore.setOnClickListener(this);
        ll_Mywork.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        ll_PhotoFrame.setOnClickListener(this);
        LL_Privacy.setOnClickListener(this);
        LL_MoreApp.setOnClickListener(this);
        LL_MenuAd.setOnClickListener(this);
    }

    /**
     * Sizes are percentages of the display width in pixels, multiplied first so integer division
     * loses less. For a width of 1080, the logo is 1026 wide with margins of 32 left and 270 top,
     * and the menu gets a 432 top margin; dividing first would give 10 * 95 = 950.
     */
    private void Design() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(95 * width / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(3 * width / 100, 25 * width / 100, 0, 0);
        img_Logo.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 40 * width / 100, 0, 0);

        Ll_Menu.setLayoutParams(params1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main1, container, false);

        try {


            FindControls(rootView);
            // Design must follow FindControls because it sets layout params on img_Logo and
            // Ll_Menu, which are found there.
            Design();
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Jenniferr.TestDeviceFB);
            Shah.loadADAudience();

            // The banner is attached to RL_BannerAd only after it loads; removeAllViews keeps a
            // single child if onAdLoaded fires more than once.
            RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            AdView adView = new AdView(getActivity());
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

            // Loaded after FindControls, so img_square and MainContainer exist when onAdLoaded or
            // onError run.
            nativeAd = new NativeAd(getActivity(), Jenniferr.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();

        switch (v.getId()) {
            case R.id.imgMore:
                Counter = 1;
                RL_OptionMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.LL_PhotoFrame:
                // PhotoFrame and Mywork finish the host activity before starting Peter or Biggs,
                // so the home screen does not stay beneath them.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Peter.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.LL_Mywork:
                getActivity().finish();
                startActivity(new Intent(getActivity(), Biggs.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.LL_MenuAd:
                // Jason opens when at least one of Murray's four lists has entries; with all four
                // empty, the tap falls back to Jenniferr.moreApps. In this branch finish comes
                // after startActivity, and the extra "Exit Dialog" is set to "OnClick".
                if (Murray.allAppsArrayList.size() == 0 && Murray.withBannersArrayList.size() == 0
                        && Murray.commonAllAppsArrayList.size() == 0 && Murray.withoutBannersArrayList.size() == 0) {
                    Jenniferr.moreApps(getActivity());
                } else {
                    Intent i = new Intent(getActivity(), Jason.class);
                    i.putExtra("Exit Dialog", "OnClick");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                }
                break;
            case R.id.LL_Privacy:
                Li privacyPolicyFragment = new Li();
                // Replaces the MainContainer content with Li and adds the swap to the back stack.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
            case R.id.txtRateUs:
                Jenniferr.ratingDialog(getActivity());
                break;
            case R.id.LL_MoreApp:
                Jenniferr.moreApps(getActivity());
                break;
        }
    }

    /**
     * The grid always gets a five-column layout manager, but it gets an adapter only when
     * commonAllAppsArrayList has entries, so an empty list leaves the grid without items.
     */
    private void AppData() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);

        if (Murray.commonAllAppsArrayList.size() > 0) {
            Claude appsAdapter = new Claude(Murray.commonAllAppsArrayList, getActivity());
            AppAddRecyclerView.setAdapter(appsAdapter);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the BG_Native_KEY placement triggers the fallback. Here the listener is attached
        // inside the try, so a failure while building the view skips it silently.
        if (ad.getPlacementId().equals(Jenniferr.BG_Native_KEY)) {
            Log.e("Native Ad", "Error");
            try {
                nativeAdView = new NativeExpressAdView(getActivity());
                nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                nativeAdView.setAdSize(new AdSize(360, 320));
                nativeAdView.setAdUnitId(Jenniferr.AM_NATIVE_BIG_HOME);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.addTestDevice(Jenniferr.TestDeviceID).build();
                nativeAdView.loadAd(request);
                nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();


                        try {
                            // Removes the img_square placeholder and every existing child of
                            // MainContainer before adding the fallback ad.
                            img_square.setVisibility(View.GONE);
                            MainContainer.removeAllViews();
                            MainContainer.addView(nativeAdView);
                            Log.e("NativeAddStatus", "Loded");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Renders with the HEIGHT_300 template and appends the view to MainContainer without clearing
     * it first; a rendering failure is only printed.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (ad.getPlacementId().equals(Jenniferr.BG_Native_KEY)) {
            try {
                View adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
                Log.e("Native Ad", "Loaded");
                img_square.setVisibility(View.GONE);
                MainContainer.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty; AdListener requires these callbacks.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
