/*
 * Hosts the app's single screen and swaps fragments in R.id.layout as each fragment reports button
 * presses through OnSelectedButtonListener: start, then date, then camera or horoscope, then end.
 * Each handler plays a click sound and navigates. Most forward moves first call showGoogleADS, and
 * back navigation calls showADS. Both pace interstitials with the shared counters countADS and
 * ads. The flag mVideoAD1 locks the horoscope path until a rewarded video has been shown. It is
 * pushed into DateFragment through setLock. Camera and storage permissions must be granted before
 * the first move past the start screen.
 */
package com.dalvabex.horoscopenewzodiac;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {
    /**
     * Reloaded from its onAdClosed listener, so a fresh ad is loading again right after each one
     * is dismissed.
     */
    private InterstitialAd mInterstitialAd;
    AdsDialog appacheADS;

    /**
     * Parity of this value picks the ad source in showADS: odd uses the alternate dialog, even
     * uses the interstitial.
     */
    int ads = 1;
    /**
     * Spacing counter shared by showADS and showGoogleADS: an ad is only attempted when it exceeds
     * 1. Handlers that skip an ad still increment it, so the next ad comes sooner.
     */
    int countADS = 1;
    /**
     * True while the horoscope entry is locked behind a rewarded video; cleared once in
     * onDialogSelected and never set back during this activity's life.
     */
    private boolean mVideoAD1;

    public SoundPool soundPool;
    public Map<Integer, Integer> soundMap;
    public int volume;
    MediaPlayer mediaPlayer;
    public static final int HIT_SOUND_ID = 1;

    private static final String APP_FB = "com.facebook.android";
    private static final String APP_VK = "com.vkontakte.android";
    private static final String APP_Insta = "com.instagram.android";
    boolean isPermission = false;
    final int MY_PERMISSIONS_REQUEST_CAMERA = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //Инициализация Админ ADS
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));//Инициализация Админ ADS

        //ADS Дабавление баннера в активити
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The emulator and the device in R.string.ID_DEVICE are registered as test devices for
        // this request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);
        // Внедрение баннера и запрос админ ADS
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Requesting again on close keeps a loaded ad ready for the next showGoogleADS or showADS
        // call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        //Внедрение альтернативного ADS баннера Запрос Appache ADS
        appacheADS = new AdsDialog();
        // Only the close callback does anything: it requests a new ad, just as the interstitial
        // listener does.
        appacheADS.setListener(new AppAcheAdsListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                requestNewAppacheADS();
            }
        });
        requestNewAppacheADS();
        //Инициализация Unity ADS
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        //Функция блокировки Видео Рекламы, если видео посмотрели то ложно.
        mVideoAD1 = true;
        //Запуск музыки
        initializeSoundEffects(this);
        // The looping track is only created here; playback starts in onResume, which runs after
        // onCreate.
        mediaPlayer = MediaPlayer.create(this, R.raw.back);
        mediaPlayer.setLooping(true);



        //First Fragment START
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment = new StartFragment();
        // Added without addToBackStack, so it is the root: pressing back here reaches
        // super.onBackPressed with an empty back stack and leaves the activity without an ad.
        fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
        fragmentTransaction.commit();
        // Runs after the first fragment is queued, so the permission dialog appears over the start
        // screen.
        CheckPermissionsAndStart();
    }

    // Физика показа баннера ADS на переходе
    private void requestNewAppacheADS() {
        appacheADS.LoadAd("YOUR_APPACHE_ADS_ID", getApplicationContext());
    }

    /**
     * Alternates ad sources with gaps between attempts. Starting from countADS=1 and ads=1, call 1
     * only raises countADS to 2. Call 2 tries the alternate dialog (ads odd), sets ads to 2 and
     * leaves countADS at 1. Call 3 raises it to 2. Call 4 tries the interstitial. The turn is used
     * up even when the chosen ad is not loaded.
     */
    public void showADS(){
        if(countADS>1) {
            if (ads % 2 == 0) {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            } else {
                if (appacheADS.isLoaded())
                    appacheADS.show(getSupportFragmentManager(), "tag");
            }
            countADS=0;
            ads++;
        }

        countADS++;
    }
    /**
     * Unlike showADS, the counter is reset only when an ad is actually shown. Otherwise it keeps
     * growing, so the first loaded ad after a gap is shown at once.
     */
    public void showGoogleADS(){
         if (mInterstitialAd.isLoaded() && countADS>1) {
             mInterstitialAd.show();
             countADS = 0;
         }
        countADS++;
    }

    /**
     * Sets isPermission directly when both permissions are held; otherwise the answer arrives
     * later through onRequestPermissionsResult.
     */
    public void CheckPermissionsAndStart(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED&&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {isPermission = true;
        }else
        {// Показать диалоговое окно с запросом необходимых разрешений.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // 1. Если запрос отменен, массивы результатов пустые.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED))
                {
                    isPermission = true;
                }
                return;
        }
    }



    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd.loadAd(adRequestI);
    }


    private void initializeSoundEffects(Context context) {
        // At most two streams play at once. The volume is read once here from the music stream and
        // is not refreshed later.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        AudioManager audioManager = (AudioManager)context.getSystemService(AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        soundMap = new HashMap<Integer, Integer>();
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));
    }
    /**
     * Does nothing once soundPool is null; plays once without looping at normal rate.
     */
    private void playSound() {
        if(soundPool != null)
            soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1f);

    }



//Настройка фоновой музыки
    @Override
    protected void onResume() {
        super.onResume();
        if(!mediaPlayer.isPlaying())
            mediaPlayer.start();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before the player exists.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        soundPool.release();
    }

//Старт приложения
    @Override
    public void onStartFragmentSelected(int buttonIndex) {
        // Indices: 1 opens the date screen once permissions are held; 2 opens the link in
        // R.string.appelsin outside the app. Other values only play the sound.
        playSound();
        switch (buttonIndex){
            case 1:
                if(isPermission) {
                    showGoogleADS();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    DateFragment dateFragment = new DateFragment();
                    // The fragment receives the current lock state before it is shown.
                    dateFragment.setLock(mVideoAD1);
                    fragmentTransaction.replace(R.id.layout, dateFragment, "date_Fragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else CheckPermissionsAndStart();
                break;
            case 2:
                // No ad is shown for leaving to the link, but the counter still advances so the
                // next ad comes sooner.
                countADS++;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.appelsin)));
                startActivity(intent);
                break;
        }

    }



//Фрагмент с горoскопа и мой день
    @Override
    public void onDateFragment(int buttonIndex, int day, int mounth) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Index 0 goes back; 1 opens the camera screen with the chosen day and month; 2 opens the
        // horoscope, or shows the unlock popup while mVideoAD1 is true.
        switch (buttonIndex){
            case 0:
                onBackPressed();
                break;
            case 1:
                showGoogleADS();
                CameraFragment cameraFragment = new CameraFragment();
                cameraFragment.setDate(day, mounth);
                fragmentTransaction.replace(R.id.layout, cameraFragment, "game_Fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 2:
                if (mVideoAD1) {
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    // Added as an overlay in R.id.dialogLayout without a back-stack entry;
                    // onBackPressed and onDialogSelected remove it by the tag "dialog_fragment".
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commit();
                }else{
                    showGoogleADS();
                    HoroFragment horoFragment = new HoroFragment();
                    fragmentTransaction.replace(R.id.layout, horoFragment, "horo_Fragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                break;
        }
    }



//Игровой фрагмент
    @Override
    public void onGameFragment(int button) {
    }

    @Override
    public void onCameraFragment(int buttonIndex) {
        playSound();
        // Only index 0 (back) and 2 (end screen) are handled; other indices just play the sound.
        switch (buttonIndex){
            case 0:
                onBackPressed();
                break;
            case 2:
                showGoogleADS();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                EndFragment endFragment = new EndFragment();
                fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }

    }

//Фрагмент Попап
    @Override
    public void onDialogSelected(int buttonIndex) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonIndex){
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;
            case 2:
                // Unlocks only when the video SDK is initialized and ready; otherwise a wait
                // message is shown and the lock stays.
                if (UnityAds.isInitialized()& UnityAds.isReady()){
                    UnityAds.show(this);
                    // The lock is cleared as soon as the video is shown. The date fragment, still
                    // in the back stack under its tag, is told directly so its view reflects the
                    // unlock.
                    mVideoAD1 = false;
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                    DateFragment dateFragment = (DateFragment)fragmentManager.findFragmentByTag("date_Fragment");
                    dateFragment.setLock(mVideoAD1);
                }else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

//Фрагмент с шарингом лого
    @Override
    public void onEndClickButton(int buttonIndex) {
        playSound();
        // Every end-screen press, including back, moves the ad counter forward.
        countADS++;
        switch (buttonIndex){
            case 0:
                onBackPressed();
                break;
            case 1:
                shareResult(APP_Insta);
                break;
            case 2:
                shareResult(APP_VK);
                break;
            case 3:
                shareResult(APP_FB);
                break;
            case 4:
                shareResult();
                break;
        }
    }

    /**
     * Sends the GIF at CameraFragment.BASE_PATH with the share text as a plain ACTION_SEND,
     * letting the system pick the receiving app.
     */
    private void shareResult(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/gif");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CameraFragment.BASE_PATH)));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(sendIntent);
    }

    /**
     * Same payload restricted to one package; when the package is missing, isAppInstall shows a
     * toast and nothing is sent.
     */
    private void shareResult(String pack){
        if(isAppInstall(pack)){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/gif");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CameraFragment.BASE_PATH)));
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            sendIntent.setPackage(pack);
            startActivity(sendIntent);
        }
    }



    private boolean isAppInstall(String pack) {
        boolean appInstalled = false;
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // the catch branch is the usual "not installed" path.
            PackageInfo pi = pm.getPackageInfo(pack,0);
            if(pi != null){
                appInstalled=true;
            } else Toast.makeText(getApplicationContext(), getString(R.string.pack),Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.pack),Toast.LENGTH_SHORT).show();
        }
        return appInstalled;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An open unlock popup takes priority: back closes only the popup and does not navigate.
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");
        if (dialog != null) {
            if (dialog.isVisible()) {
                fragmentTransaction.remove(dialog);
                fragmentTransaction.commit();
            }
        }  else{
            // An ad may appear only when back pops a fragment, never when back leaves the activity
            // from the start screen.
            if(fragmentManager.getBackStackEntryCount()!= 0) {

                showADS();
            }

            super.onBackPressed();
        }
    }
}
