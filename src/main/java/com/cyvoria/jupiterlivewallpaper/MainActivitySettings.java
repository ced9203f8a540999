/*
 * Lets the user tune the wallpaper through seek bars and a checkbox that write straight into
 * static fields shared with the renderer. onPause saves those fields to SharedPreferences, and the
 * wallpaper engine reads them back when it becomes visible again. Each seek bar's progress is
 * treated as 0 to 100 and mapped linearly onto a value range. The inverse mapping sets the initial
 * progress and the status labels. On creation the activity also asks the consent SDK whether the
 * request location is in the EEA or unknown and stores that flag. Only when the stored flag is
 * false does it load a banner, plus an interstitial on every fifth opening since the process
 * started.
 */
package com.cyvoria.jupiterlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.jupiterlivewallpaper.planet.model.Atmosphere;
import com.cyvoria.jupiterlivewallpaper.planet.model.Mars;
import com.cyvoria.jupiterlivewallpaper.planet.model.Sun;
import com.cyvoria.jupiterlivewallpaper.cyvoriaShader.AtmosphereicScatteringTerrainShaderProgram2;
import com.cyvoria.womcdmath.Vector3;

public class MainActivitySettings extends Activity {
    // member variables

    public static String MY_PREFS_NAME = "preferencesJupiter";

    // private member variables

    private static int VISITS_TO_SETTINGS_COUNTER = 0;

    private SeekBar seekBarAOV;
    private SeekBar seekBarCameraDistance;
    private SeekBar seekBarScrollingSensitivity;
    private SeekBar seekBarSunRotationSpeed;
    private SeekBar seekBarSunIntensity;
    private SeekBar seekBarAmbientLightIntensity;
    private SeekBar seekBarPlanetRotationSpeed;

    private CheckBox checkBoxScrollOnTouch;

    private TextView textViewAOVStatus;
    private TextView textViewCameraDistanceStatus;
    private TextView textViewScrollingSensitivityStatus;
    private TextView textViewSunRotationSpeedStatus;
    private TextView textViewSunIntensityStatus;
    private TextView textViewAmbientlightIntensity;
    private TextView textViewPlanetRotationSpeedStatus;

    private InterstitialAd mInterstitialAd;
    private AdView adViewBannerJupiterSettings;

    // bounds for editable values

    final float minAOV = -0f;
    /**
     * The tilt formulas subtract minAOV, which is 0 (-0f behaves as 0f here), and use the literals
     * 90 and 180. So progress 0..100 corresponds to xTilt -90..90.
     */
    final float maxAOV = 180f;

    /**
     * Each min/max pair below is the value at progress 0 and at progress 100 for its bar. The
     * initial progress, the listener and the status label all derive from the same pair, so
     * changing a bound moves all three together. Sun intensity has no pair and uses the literals
     * 10 and 40 in its three formulas.
     */
    final float minCameraDistance = 280f;
    final float maxCameraDistance = 450f;

    final float minSunRotationSpeed = -0.25f;
    final float maxSunRotationSpeed = 0.25f;

    final float minPlanetRotationSpeed = -2.0f;
    final float maxPlanetRotationSpeed = 2.0f;

    final float minNightLightIntensity = 0f;
    final float maxNightLightintensity = 0.25f;

    // override methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        // show adds (every five visits)

        VISITS_TO_SETTINGS_COUNTER++;
        // The counter is static, so it counts openings of this activity since the process started
        // and resets when the process restarts. It is incremented before showAds so that
        // showInterstitial sees this visit.
        Context context = getApplicationContext();



        // assign data ui elements to member variables

        seekBarAOV = findViewById(R.id.seekBarAOV);
        seekBarScrollingSensitivity = findViewById(R.id.seekBarScrollingSensitivity);
        seekBarSunIntensity = findViewById(R.id.seekBarSunIntensity);
        seekBarCameraDistance = findViewById(R.id.seekBarCameraDistance);
        seekBarSunRotationSpeed= findViewById(R.id.seekBarSunRotationSpeed);
        seekBarPlanetRotationSpeed= findViewById(R.id.seekBarPlanetRotationSpeed);
        seekBarAmbientLightIntensity = findViewById(R.id.seekBarAmbientLightintensity);

        textViewAOVStatus = findViewById(R.id.textViewAOVStatus);
        textViewCameraDistanceStatus = findViewById(R.id.textViewCameraDistanceStatus);
        textViewSunIntensityStatus= findViewById(R.id.textViewSunIntensityStatus);
        textViewScrollingSensitivityStatus = findViewById(R.id.textViewScrollingSensitivityStatus);
        textViewSunRotationSpeedStatus = findViewById(R.id.textViewSunRotationSpeedStatus);
        textViewPlanetRotationSpeedStatus = findViewById(R.id.textViewPlanetRotationSpeedStatus);
        textViewAmbientlightIntensity = findViewById(R.id.textViewAmbientLightIntensityStatus);

        // we create an array with all our app IDs associated to the key
        // "pub-XXXXXXXXXXXXXXXX". These will all be tested
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        // The callback stores whether the request location is in the EEA or unknown, and
        // isUserFromEU reads that flag. On failure nothing is stored, so the earlier flag, or the
        // default, stays.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                // look if user is from eu or from an unknown location
                setUserIsFromEU(ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
        if(consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.NON_PERSONALIZED || consentStatus == ConsentStatus.UNKNOWN){
            // either on of the three status that allow us to show ads
        }

        // Runs without waiting for the consent callback above. Unless that callback has already
        // run, it sees the flag stored by an earlier update, or the default true if none exists.
        showAds();

        // set seek bars from current values
        seekBarAOV.setProgress( (int)(((Mars.xTilt+90f-minAOV)/ 180f)*100f) );
        // As with the tilt bar above, progress is set before any listener is attached, so these
        // calls do not write truncated values back. Each bar takes the inverse of its listener's
        // mapping, cut to int. xTilt 0, ESun 25 and camera Z 365 each give 50, and sun rotation
        // 0.125 and planet rotation 1.0 each give 75. Values outside a range fall outside 0..100,
        // and SeekBar clamps them.
        seekBarScrollingSensitivity.setProgress( (int)PlanetHandler.scrollingForce);
        seekBarSunIntensity.setProgress( (int)(((Atmosphere.ESun-10)/(40f-10f))*100f) );
        seekBarCameraDistance.setProgress((int) (((RendererSkeleton.camera.getCameraPosition().getZ() - minCameraDistance)/(maxCameraDistance-minCameraDistance))*100));
        seekBarSunRotationSpeed.setProgress((int)( ((Sun.sunRotationSpeed-minSunRotationSpeed)/(maxSunRotationSpeed-minSunRotationSpeed))*100 ));
        seekBarPlanetRotationSpeed.setProgress((int)( ((PlanetHandler.jupiterRotationSpeed-minPlanetRotationSpeed)/(maxPlanetRotationSpeed-minPlanetRotationSpeed))*100 ));
        seekBarAmbientLightIntensity.setProgress( (int)( ((AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity-minNightLightIntensity)/ (maxNightLightintensity-minNightLightIntensity) )*100 ) );

        // The labels show the same 0..100 positions as the bars, not the raw values.
        setTextViewStatusValues();

        checkBoxScrollOnTouch = findViewById(R.id.checkBoxScrollingOnTouch);
        checkBoxScrollOnTouch.setChecked(GLWallpaperService.scroll);
        // Writes the checked state straight into GLWallpaperService.scroll, so a wallpaper engine
        // in the same process sees it on its next touch. onPause persists it.
        final View.OnClickListener checkBoxlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if(checkBoxScrollOnTouch.isChecked()){
                    GLWallpaperService.scroll = true;
                }else{
                    GLWallpaperService.scroll = false;
                }
            }
        };
        checkBoxScrollOnTouch.setOnClickListener(checkBoxlistener);

        final SeekBar.OnSeekBarChangeListener seekBarChangeListener =new SeekBar.OnSeekBarChangeListener() {
            // Holds only the last progress seen, and each listener has its own copy.
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Progress 25 gives (0.25*2 - 1)*90 = -45, and progress 50 gives 0.
                Mars.xTilt = ((progress / 100f) *2f - 1f) * 90f; // map 0f - 100f to -90f to 90f
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarAOV.setOnSeekBarChangeListener(seekBarChangeListener);

        final SeekBar.OnSeekBarChangeListener scrollingSensitivityChangeListener =new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // progress/100*100 returns progress as a float, so the force equals the bar
                // position: progress 30 gives 30.
                PlanetHandler.scrollingForce = ((progress / 100f) *100f);
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarScrollingSensitivity.setOnSeekBarChangeListener(scrollingSensitivityChangeListener);

        final SeekBar.OnSeekBarChangeListener sunIntensityListener =new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Progress 50 gives 0.5*30 + 10 = 25.
                Atmosphere.ESun = ((progress / 100f) *(40-10f))+10; // map 0f - 100f to 10f - 40f
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarSunIntensity.setOnSeekBarChangeListener(sunIntensityListener);

        final SeekBar.OnSeekBarChangeListener cameraDistanceListener =new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Progress 50 gives Z = 0.5*170 + 280 = 365.
                Vector3 cameraPosition = RendererSkeleton.camera.getCameraPosition();
                // Only Z changes.
                RendererSkeleton.camera.setCameraPosition(new Vector3(cameraPosition.getX(), cameraPosition.getY(), ((progress / 100f) *(maxCameraDistance-minCameraDistance))+minCameraDistance)); // map 0f - 100f to 280f - 450f
                // Updated alongside the camera because saveToSharedPreferences stores
                // cameraDistance, not the camera's Z.
                RendererSkeleton.cameraDistance = RendererSkeleton.camera.getCameraPosition().getZ();
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarCameraDistance.setOnSeekBarChangeListener(cameraDistanceListener);

        final SeekBar.OnSeekBarChangeListener sunRotationSpeedListener =new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Progress 75 gives 0.75*0.5 - 0.25 = 0.125.
                Sun.sunRotationSpeed = ((progress / 100f) *(maxSunRotationSpeed-minSunRotationSpeed))+minSunRotationSpeed; // map 0f - 100f to minSunRotationSpeed (-0.25f) - maxSunRotationSpeed  (0.25f)
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarSunRotationSpeed.setOnSeekBarChangeListener(sunRotationSpeedListener);

        final SeekBar.OnSeekBarChangeListener planetRotationSpeedListener =new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Progress 25 gives 0.25*4 - 2 = -1.0.
                PlanetHandler.jupiterRotationSpeed = ((progress / 100f) *(maxPlanetRotationSpeed-minPlanetRotationSpeed))+minPlanetRotationSpeed; // map 0f - 100f to minPlanetRotationSpeed (-2.0f) - maxPlanetRotationSpeed  (2.0f)
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarPlanetRotationSpeed.setOnSeekBarChangeListener(planetRotationSpeedListener);

        final SeekBar.OnSeekBarChangeListener nightLightIntensityListener =new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Progress 40 gives 0.4*0.25 = 0.1.
                AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity = ((progress / 100f) *(maxNightLightintensity-minNightLightIntensity))+minNightLightIntensity; // map 0f - 100f to minNightLightIntensity (0.0f) - maxNightLightintensity  (0.25f)
                setTextViewStatusValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
        seekBarAmbientLightIntensity.setOnSeekBarChangeListener(nightLightIntensityListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the current static values. The engine runs loadFromSharedPreferences each time
        // the wallpaper becomes visible, so without this save it would restore older values over
        // the ones just edited.
        saveToSharedPreferences();
    }

    // private methods

    private void setTextViewStatusValues(){
        // planet

        textViewAOVStatus.setText(String.valueOf((int)( ((Mars.xTilt+90f-minAOV)/180f)*100f )));
        // Every listener calls this method, so all labels are recomputed after any single change.
        // Each label uses the same inverse mapping as the initial progress in onCreate, truncated
        // toward zero: camera Z 450 shows 100 and Z 280 shows 0.
        textViewCameraDistanceStatus.setText(String.valueOf((int)( (RendererSkeleton.camera.getCameraPosition().getZ()-minCameraDistance)/(maxCameraDistance-minCameraDistance)*100 )));

        // sun

        textViewSunIntensityStatus.setText(String.valueOf((int)(((Atmosphere.ESun-10)/(40f-10f))*100f)));

        // Scrolling force shows as its whole part, for example 37.8 shows as 37, matching its
        // one-to-one bar.
        textViewScrollingSensitivityStatus.setText(String.valueOf((int)PlanetHandler.scrollingForce));
        // Sun rotation -0.25 shows 0, 0 shows 50 and 0.25 shows 100.
        textViewSunRotationSpeedStatus.setText(String.valueOf((int)((Sun.sunRotationSpeed-(minSunRotationSpeed))/(maxSunRotationSpeed-(minSunRotationSpeed))*100f)));
        textViewPlanetRotationSpeedStatus.setText(String.valueOf((int)((PlanetHandler.jupiterRotationSpeed-(minPlanetRotationSpeed))/(maxPlanetRotationSpeed-(minPlanetRotationSpeed))*100f)));
        textViewAmbientlightIntensity.setText(String.valueOf((int)( ((AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity-minNightLightIntensity)/ (maxNightLightintensity-minNightLightIntensity) )*100 ) ) );

    }

    /**
     * Writes each shared setting into the MY_PREFS_NAME file under the keys that
     * GLEngine.loadFromSharedPreferences reads, so both key lists must change together. apply()
     * updates the in-memory preferences at once and writes the file in the background, so no
     * result is checked.
     */
    public void saveToSharedPreferences(){
        System.out.println("saving to sharedPreferences");
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        // planet

        editor.putFloat("xTilt", Mars.xTilt);
        editor.putFloat("scrollingForce", PlanetHandler.scrollingForce);

        // atmosphere

        editor.putFloat("ESun", Atmosphere.ESun);

        // controller

        editor.putFloat("CameraDistance", RendererSkeleton.cameraDistance);

        // planet controller

        editor.putFloat("SunRotationSpeed", Sun.sunRotationSpeed);
        editor.putFloat("NeptuneRotationSpeed", PlanetHandler.jupiterRotationSpeed);
        editor.putFloat("NightLightInrensity", AtmosphereicScatteringTerrainShaderProgram2.nightLightintensity);
        editor.putBoolean("ScrollingOnTouch", GLWallpaperService.scroll);

        editor.apply();
    }

    /**
     * Loads an interstitial only on visits 5, 10, 15 and so on since process start. The ad is
     * shown from onAdLoaded once isLoaded confirms it, so a load that never completes shows
     * nothing.
     */
    private void showInterstitial(){
        // show adds (every five visits)

        if (VISITS_TO_SETTINGS_COUNTER != 0 && VISITS_TO_SETTINGS_COUNTER % 5 == 0){
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequestInterstitial = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequestInterstitial);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * Stored under "userIsFromEU" in the same preference file as the settings.
     */
    private void setUserIsFromEU(boolean userIsFromEU){
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        editor.putBoolean("userIsFromEU", userIsFromEU);
        editor.apply();
    }

    private boolean isUserFromEU(){
        SharedPreferences prefs = getSharedPreferences(
                MY_PREFS_NAME, MODE_PRIVATE);

        // Defaults to true when nothing has been stored, so no ads are requested until a consent
        // update has recorded a location known to be outside the EEA.
        return prefs.getBoolean("userIsFromEU", true);
    }

    private void showAds(){
        // Runs only when the stored flag is false. Otherwise the banner view in the layout is left
        // without any ad request and no interstitial is loaded.
        if(!isUserFromEU()){
            System.out.println("showing personalized ad");
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

            // add banner

            adViewBannerJupiterSettings = findViewById(R.id.adViewBannerJupiterSettings);
            AdRequest adRequestBannerJupiterSettings = new AdRequest.Builder()
                    .build();
            adViewBannerJupiterSettings.loadAd(adRequestBannerJupiterSettings);

            // add interstitial

            showInterstitial();
        }else{
            System.out.println("not showing ads");
        }
    }
}
